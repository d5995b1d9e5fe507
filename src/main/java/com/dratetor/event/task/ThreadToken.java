package com.dratetor.event.task;

/**
 * Where a task runs: DEFAULT on the calling thread, UI on the main thread.
 */
public enum ThreadToken {
    DEFAULT,
    UI
}
