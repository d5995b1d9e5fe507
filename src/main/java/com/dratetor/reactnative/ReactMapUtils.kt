package com.dratetor.reactnative

import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.ReadableType

/**
 * Null-safe reads of a map sent from JS: a missing, null or wrongly typed value gives "" or false.
 */
object ReactMapUtils {

    @JvmStatic
    fun getMapStringValue(map: ReadableMap?, key: String): String {
        if (map == null || !map.hasKey(key) || map.getType(key) != ReadableType.String) return ""
        return map.getString(key) ?: ""
    }

    @JvmStatic
    fun getMapBoolValue(map: ReadableMap?, key: String): Boolean {
        if (map == null || !map.hasKey(key) || map.getType(key) != ReadableType.Boolean) return false
        return map.getBoolean(key)
    }
}
