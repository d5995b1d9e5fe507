package com.dratetor.router.pool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import sdk.proxy.protocol.ChannelToolProtocol;

/**
 * Every registered component, found by its class name, by the name of any interface it implements,
 * or by one of its aliases. A name held by several components gives the one of highest priority
 * (the first registered among equals).
 */
public final class ComponentPool {

    public static final ComponentPool instance = new ComponentPool();

    public static ComponentPool getInstance() {
        return instance;
    }

    private static final class Entry {
        final Object component;
        final int priority;
        final Set<String> keys = new LinkedHashSet<>();

        Entry(Object component, int priority) {
            this.component = component;
            this.priority = priority;
        }
    }

    /** In priority order, highest first. */
    private final List<Entry> entries = new ArrayList<>();
    private final Map<Object, String[]> adjustments = new HashMap<>();

    private ComponentPool() {
    }

    /** Registers [component] once; a second call for the same instance is ignored. */
    public synchronized void register(Object component, int priority, String... names) {
        if (find(component) != null) {
            return;
        }
        Entry entry = new Entry(component, priority);
        entry.keys.add(nameOf(component.getClass()));
        for (Class<?> c = component.getClass(); c != null; c = c.getSuperclass()) {
            addInterfaces(c, entry.keys);
        }
        for (String name : names) {
            entry.keys.add(name);
        }
        int i = 0;
        while (i < entries.size() && entries.get(i).priority >= priority) {
            i++;
        }
        entries.add(i, entry);
    }

    private static void addInterfaces(Class<?> c, Set<String> keys) {
        for (Class<?> itf : c.getInterfaces()) {
            keys.add(nameOf(itf));
            addInterfaces(itf, keys);
        }
    }

    static String nameOf(Class<?> c) {
        String name = c.getCanonicalName();
        return name != null ? name : c.getName();
    }

    /** Takes [component] out of the pool (a test's own components, when it ends). */
    public synchronized void remove(Object component) {
        entries.remove(find(component));
    }

    /** Keeps the variant and description the mediator gives a component. */
    public synchronized void adjust(Object component, String v1, String des) {
        adjustments.put(component, new String[]{v1, des});
    }

    /** The component registered under [name], null when there is none. */
    public synchronized Object getComponent(String name) {
        if (name == null) {
            return null;
        }
        for (Entry entry : entries) {
            if (entry.keys.contains(name)) {
                return entry.component;
            }
        }
        return null;
    }

    /** Every registered component, highest priority first. */
    public synchronized List<Object> getComponents() {
        List<Object> list = new ArrayList<>();
        for (Entry entry : entries) {
            list.add(entry.component);
        }
        return list;
    }

    public synchronized int priorityOf(Object component) {
        Entry entry = find(component);
        return entry == null ? 0 : entry.priority;
    }

    /** The channel component: the one whose aliases hold the project's channel. */
    public ChannelToolProtocol getChannelComponent() {
        Object component = getComponent(ProxyPool.getInstance().getProjectInfo().getChannel());
        return component instanceof ChannelToolProtocol ? (ChannelToolProtocol) component : null;
    }

    private Entry find(Object component) {
        for (Entry entry : entries) {
            if (entry.component == component) {
                return entry;
            }
        }
        return null;
    }
}
