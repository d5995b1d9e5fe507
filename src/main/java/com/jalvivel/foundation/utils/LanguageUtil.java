/*
 * Switches the locale of an activity's resources in place.
 */
package com.jalvivel.foundation.utils;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public class LanguageUtil {
    /** Switches the activity's resources to the locale. */
    public static void resetLanguage(Activity activity, Locale locale) {
        Resources resources = activity.getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        // Changes the shared Configuration and pushes it back. Only later resource lookups see the
        // new locale; views already inflated keep their text.
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
