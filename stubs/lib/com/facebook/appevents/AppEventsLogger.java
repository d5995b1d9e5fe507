/*
 * Stand-in for the Facebook Android SDK (facebook-core): app events go nowhere here. Each one is kept, in
 * order, for a test to read (getLoggedEvents), and written to the log when APP_EVENTS logging is on.
 */
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppEventsLogger {
    private static final List<String> logged = new CopyOnWriteArrayList<>();

    /** Every event logged so far: "name", "name value" (with a value to sum), then " " + the parameters. */
    public static List<String> getLoggedEvents() {
        return logged;
    }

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
        String event = eventName + (valueToSum == null ? "" : " " + valueToSum) + " " + parameters;
        logged.add(event);
        if (FacebookSdk.isLoggingBehaviorEnabled(LoggingBehavior.APP_EVENTS)) {
            Log.d("AppEvents", "event " + event);
        }
    }
}
