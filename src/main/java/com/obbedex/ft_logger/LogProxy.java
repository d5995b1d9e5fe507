package com.obbedex.ft_logger;

import android.util.Log;

/**
 * The SDK's log wrapper: every tag gets the prefix set by setPrefixName; d and i print only in
 * debug mode, e always prints.
 */
public class LogProxy {
    private static String prefixName = "";
    private static boolean debugMode = false;

    public static void setPrefixName(String prefix) {
        prefixName = prefix == null ? "" : prefix;
    }

    public static void setDebugMode(boolean isDebug) {
        debugMode = isDebug;
    }

    public static void d(String tag, String msg) {
        if (debugMode) {
            Log.d(tag(tag), String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (debugMode) {
            Log.i(tag(tag), String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag(tag), String.valueOf(msg));
    }

    private static String tag(String tag) {
        return prefixName.isEmpty() ? String.valueOf(tag) : prefixName + "-" + tag;
    }
}
