package com.obbedex.ft_eventbus;

import android.os.Handler;
import android.os.Looper;

import com.obbedex.ft_logger.LogProxy;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SDK's event bus. A posted event reaches, on the main thread, every public
 * {@code onEventMainThread(T)} of every registered object whose parameter type T the event is an
 * instance of. Posted from the main thread, delivery happens at once; from another thread, it is
 * posted to the main looper.
 */
public class EventBus {
    private static volatile EventBus defaultInstance;

    private final List<Object> subscribers = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static EventBus getDefault() {
        if (defaultInstance == null) {
            synchronized (EventBus.class) {
                if (defaultInstance == null) {
                    defaultInstance = new EventBus();
                }
            }
        }
        return defaultInstance;
    }

    public void register(Object subscriber) {
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public boolean isRegistered(Object subscriber) {
        return subscribers.contains(subscriber);
    }

    public void post(final Object event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(event);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(event);
                }
            });
        }
    }

    private void deliver(Object event) {
        for (Object subscriber : new ArrayList<>(subscribers)) {
            // A subscriber unregistered by an earlier handler of the same event is skipped.
            if (!subscribers.contains(subscriber)) {
                continue;
            }
            for (Method method : subscriber.getClass().getMethods()) {
                if (method.getName().equals("onEventMainThread") && method.getParameterTypes().length == 1
                        && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.setAccessible(true);
                        method.invoke(subscriber, event);
                    } catch (InvocationTargetException e) {
                        // As in the usual event buses, a failing subscriber is logged and the others still run.
                        LogProxy.e("EventBus", "onEventMainThread of " + subscriber.getClass().getName() + " failed: " + e.getCause());
                        e.getCause().printStackTrace();
                    } catch (IllegalAccessException e) {
                        LogProxy.e("EventBus", e.toString());
                    }
                }
            }
        }
    }
}
