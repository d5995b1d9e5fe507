// Stand-in for React Native's com.facebook.react.bridge.ReadableMap (the members called).
package com.facebook.react.bridge;

import java.util.HashMap;

public interface ReadableMap {
    boolean hasKey(String name);

    boolean isNull(String name);

    ReadableType getType(String name);

    String getString(String name);

    boolean getBoolean(String name);

    HashMap<String, Object> toHashMap();
}
