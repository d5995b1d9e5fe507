// Stand-in for React Native's com.facebook.react.bridge.Arguments: makes the maps sent to JS.
package com.facebook.react.bridge;

import java.util.List;
import java.util.Map;

public class Arguments {
    /**
     * This stub returns a Java-side JavaOnlyMap, where React Native's createMap returns a
     * native-backed WritableNativeMap.
     */
    public static WritableMap createMap() {
        return new JavaOnlyMap();
    }

    public static WritableArray createArray() {
        return new JavaOnlyArray();
    }

    /** Copies a Java map (nested maps and lists too) into a map JS can receive. */
    public static WritableMap makeNativeMap(Map<String, ?> map) {
        WritableMap result = createMap();
        if (map == null) return result;
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            Object value = entry.getValue();
            String key = entry.getKey();
            // A value of any type not matched below is stored as its toString() in this stub,
            // whereas React Native's makeNativeMap throws IllegalArgumentException for a type it
            // cannot convert.
            if (value == null) result.putNull(key);
            else if (value instanceof Boolean) result.putBoolean(key, (Boolean) value);
            else if (value instanceof Number) result.putDouble(key, ((Number) value).doubleValue());
            else if (value instanceof Map) result.putMap(key, makeNativeMap((Map<String, ?>) value));
            else if (value instanceof List) result.putArray(key, makeNativeArray((List<?>) value));
            else if (value instanceof ReadableMap) result.putMap(key, (ReadableMap) value);
            else if (value instanceof ReadableArray) result.putArray(key, (ReadableArray) value);
            else result.putString(key, value.toString());
        }
        return result;
    }

    public static WritableArray makeNativeArray(List<?> list) {
        WritableArray result = createArray();
        for (Object value : list) {
            if (value == null) result.pushNull();
            else if (value instanceof Boolean) result.pushBoolean((Boolean) value);
            else if (value instanceof Number) result.pushDouble(((Number) value).doubleValue());
            else if (value instanceof Map) result.pushMap(makeNativeMap((Map<String, ?>) value));
            else if (value instanceof List) result.pushArray(makeNativeArray((List<?>) value));
            else result.pushString(value.toString());
        }
        return result;
    }
}
