/*
 * Drives one Runnable that reposts itself on a main-looper Handler. elapsedMs counts only the
 * periods added after each onExecute, not the initial delay, and startPolling resets it. For
 * example, with period 1000 and max 3000, onExecute runs at delay, delay+1000 and delay+2000, then
 * onTimeout runs at delay+3000.
 */
package com.obbedex.ft_sdk_tw.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * A main-thread timer: after delayMs, onExecute runs every periodMs; once maxMs have passed it
 * stops and onTimeout runs.
 */
public class PollingTimeoutTask {

    public interface PollingListener {
        void onTimeout();

        void onExecute();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int periodMs;
    private final int delayMs;
    private final int maxMs;
    private final PollingListener listener;
    private int elapsedMs;

    public PollingTimeoutTask(int periodMs, int delayMs, int maxMs, PollingListener listener) {
        this.periodMs = periodMs;
        this.delayMs = delayMs;
        this.maxMs = maxMs;
        this.listener = listener;
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // A maxMs of 0 or less times out on the first tick, with no onExecute at all.
            if (elapsedMs >= maxMs) {
                listener.onTimeout();
                return;
            }
            listener.onExecute();
            elapsedMs += periodMs;
            handler.postDelayed(this, periodMs);
        }
    };

    public void startPolling() {
        elapsedMs = 0;
        // Removing any pending tick first means a restart replaces the running cycle instead of
        // adding a second one.
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, delayMs);
    }
}
