/*
 * Stand-in for the Facebook Android SDK (facebook-core): app events go nowhere here; each one is written to
 * the log when APP_EVENTS logging is on, as the SDK's debug logging does.
 */
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;

public class AppEventsLogger {
    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, Bundle parameters) {
        log(eventName, null, parameters);
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        log(eventName, valueToSum, parameters);
    }

    private void log(String eventName, Double valueToSum, Bundle parameters) {
        if (FacebookSdk.isLoggingBehaviorEnabled(LoggingBehavior.APP_EVENTS)) {
            Log.d("AppEvents", "event " + eventName + (valueToSum == null ? "" : " value " + valueToSum) + " " + parameters);
        }
    }
}
