package com.dortevan.android.core.task;

/**
 * Lifecycle states of a ManagedTask.
 *
 */
public enum TaskStatus {
        CREATED,
        /**
         * run() refuses a task not in this state unless its future was cancelled.
         */
        QUEUED,
        RUNNING,
        FINISHED
}
