// Stand-in for React Native's com.facebook.react.bridge.JavaOnlyArray: an array kept on the Java side.
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements only the members the modules call (size, getString, toArrayList and the push
 * methods); React Native's JavaOnlyArray also has typed getters such as getInt, getMap and
 * getArray.
 */
public class JavaOnlyArray implements WritableArray {
    private final List<Object> backingList = new ArrayList<>();

    public static JavaOnlyArray of(Object... values) {
        JavaOnlyArray array = new JavaOnlyArray();
        for (Object value : values) {
            array.backingList.add(value instanceof Number ? ((Number) value).doubleValue() : value);
        }
        return array;
    }

    @Override
    public int size() {
        return backingList.size();
    }

    @Override
    public String getString(int index) {
        return (String) backingList.get(index);
    }

    @Override
    public ArrayList<Object> toArrayList() {
        ArrayList<Object> result = new ArrayList<>();
        for (Object value : backingList) {
            if (value instanceof ReadableMap) value = ((ReadableMap) value).toHashMap();
            else if (value instanceof ReadableArray) value = ((ReadableArray) value).toArrayList();
            result.add(value);
        }
        return result;
    }

    @Override
    public void pushNull() {
        backingList.add(null);
    }

    @Override
    public void pushBoolean(boolean value) {
        backingList.add(value);
    }

    @Override
    public void pushDouble(double value) {
        backingList.add(value);
    }

    @Override
    public void pushString(String value) {
        backingList.add(value);
    }

    @Override
    public void pushMap(ReadableMap value) {
        backingList.add(value);
    }

    @Override
    public void pushArray(ReadableArray value) {
        backingList.add(value);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof JavaOnlyArray && backingList.equals(((JavaOnlyArray) o).backingList);
    }

    @Override
    public int hashCode() {
        return backingList.hashCode();
    }

    @Override
    public String toString() {
        return backingList.toString();
    }
}
