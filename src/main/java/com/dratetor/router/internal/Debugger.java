package com.dratetor.router.internal;

import android.util.Log;

/**
 * The router's log: info for the flow, debug for details.
 */
public final class Debugger {

    private static final String TAG = "Router";

    private Debugger() {
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void info(String msg, String tag) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
