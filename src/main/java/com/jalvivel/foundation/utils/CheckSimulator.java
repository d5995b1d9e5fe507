/*
 * Decides whether the device is an emulator by matching strings in static Build fields; no system
 * service is asked.
 */
package com.jalvivel.foundation.utils;

import android.content.Context;
import android.os.Build;

public class CheckSimulator {
    /** True when the build properties name an emulator. */
    public static boolean isSimulator(Context context) {
        // One match is enough. The checks are case-sensitive, so each one matches only the exact
        // spelling given.
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion") || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu") || Build.PRODUCT.contains("sdk");
    }
}
