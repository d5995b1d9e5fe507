package com.dratetor.router.process;

import com.dratetor.router.internal.Debugger;
import com.dratetor.router.pool.ComponentPool;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Fills fields from the registered components. A class, not a Kotlin file facade, so that Kotlin
 * callers can name it (AutowiredProcessKt.inject(this)).
 */
public final class AutowiredProcessKt {

    private AutowiredProcessKt() {
    }

    /** Sets every instance field of [target] whose type is registered to that component. */
    public static void inject(Object target) {
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.getType().isPrimitive()) {
                    continue;
                }
                Object value = ComponentPool.getInstance().getComponent(field.getType().getCanonicalName());
                if (value != null && field.getType().isInstance(value)) {
                    set(field, target, value);
                }
            }
        }
    }

    /** Sets the field [name] of [target] (declared in its class or a superclass) to the component registered as [type]; leaves it alone when none is. */
    static void autowire(Object target, String name, String type) {
        Object value = ComponentPool.getInstance().getComponent(type);
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                if (value != null && field.getType().isInstance(value)) {
                    set(field, target, value);
                } else {
                    Debugger.info("autowire " + name + ": no " + type + " registered");
                }
                return;
            } catch (NoSuchFieldException ignored) {
            }
        }
        Debugger.info("autowire: " + target.getClass().getName() + " has no field " + name);
    }

    private static void set(Field field, Object target, Object value) {
        try {
            field.setAccessible(true);
            field.set(target, value);
        } catch (Exception e) {
            Debugger.info("autowire " + field.getName() + " failed: " + e);
        }
    }
}
