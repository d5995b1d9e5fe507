/* Stand-in for the Facebook Android SDK (facebook-core). */
package com.facebook;

public enum LoggingBehavior {
    APP_EVENTS
}
