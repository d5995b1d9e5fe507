/*
 * A task that ThreadExecutors.run executes on the thread its ThreadToken selects.
 */
package com.dratetor.event.task;

public interface ExecRunnable {
    void execute();
}
