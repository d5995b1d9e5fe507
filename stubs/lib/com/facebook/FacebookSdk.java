/* Stand-in for the Facebook Android SDK (facebook-core): its debug switches and its initialised state. */
package com.facebook;

import java.util.EnumSet;
import java.util.Set;

/**
 * Tracks debug switches and an initialised flag in memory only, with no setup work behind them.
 */
public final class FacebookSdk {
    private static volatile boolean debugEnabled;
    private static volatile boolean initialized;
    private static final Set<LoggingBehavior> loggingBehaviors = EnumSet.noneOf(LoggingBehavior.class);

    private FacebookSdk() {
    }

    public static void setIsDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static void addLoggingBehavior(LoggingBehavior behavior) {
        synchronized (loggingBehaviors) {
            loggingBehaviors.add(behavior);
        }
    }

    public static boolean isLoggingBehaviorEnabled(LoggingBehavior behavior) {
        synchronized (loggingBehaviors) {
            return debugEnabled && loggingBehaviors.contains(behavior);
        }
    }

    /**
     * Here this only sets the flag isInitialized reads; the SDK's own fullyInitialize also starts
     * its setup work.
     */
    public static void fullyInitialize() {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
