package com.ft.plugin

import android.os.Bundle
import com.facebook.react.bridge.ReadableMap

/**
 * Turns event parameters from JS into a Bundle for the Facebook app-event logger.
 */
object ReadableUtil {

    /**
     * Strings, booleans and numbers (as doubles) are copied, nested maps become nested bundles;
     * nulls and arrays are left out.
     */
    @JvmStatic
    fun convertToBundle(map: ReadableMap): Bundle? = toBundle(map.toHashMap())

    private fun toBundle(map: Map<String, Any?>): Bundle {
        val bundle = Bundle()
        for ((key, value) in map) {
            when (value) {
                is String -> bundle.putString(key, value)
                is Boolean -> bundle.putBoolean(key, value)
                is Number -> bundle.putDouble(key, value.toDouble())
                is Map<*, *> -> @Suppress("UNCHECKED_CAST") bundle.putBundle(key, toBundle(value as Map<String, Any?>))
            }
        }
        return bundle
    }
}
