package com.dratetor.event.task;

import android.os.Handler;
import android.os.Looper;

public final class ThreadExecutors {

    private ThreadExecutors() {
    }

    /**
     * UI posts the task to the main thread; DEFAULT runs it at once on the calling thread.
     */
    public static void run(final ExecRunnable task, ThreadToken token) {
        if (token == ThreadToken.UI) {
            new Handler(Looper.getMainLooper()).post(task::execute);
        } else {
            task.execute();
        }
    }
}
