/*
 * Shows a toast at once, from the calling thread.
 */
package com.jalvivel.foundation.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    public static void showMessage(Context context, String msg) {
        // Uses the short duration.
        showMessage(context, msg, false);
    }

    /** isLong: shown for the long duration. */
    public static void showMessage(Context context, String msg, boolean isLong) {
        // Toast.makeText needs a thread with a Looper, normally the main thread.
        Toast.makeText(context, msg, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
