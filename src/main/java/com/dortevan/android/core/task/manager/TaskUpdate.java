package com.dortevan.android.core.task.manager;

import com.dortevan.android.core.task.ManagedTask;

/**
 * A message to another thread which provides an update on the status of a particular task.
 */
public class TaskUpdate<T extends ManagedTask, Data> {

    /**
     * The updates carried by the message which can be used by the receiving thread to perform on
     * a particular task.
     */
    private final Data[] data;

    /**
     * The task to which this update applies.
     */
    private final T task;

    /**
     * Creates a new task update for the specified task.
     * <br>
     *
     * @param task The task which was the source of the update.
     * @param data The updates which were made to the task.
     */
    public TaskUpdate(T task, Data... data) {
        this.task = task;
        // The varargs array is stored without copying, so changes to a caller-supplied array are
        // visible to the receiver. With no arguments this is an empty array, which the finish and
        // failure handlers index at 0.
        this.data = data;
    }

    /**
     * Returns updates to the task by the source of the update.
     * <br>
     *
     * @return The updates.
     */
    public Data[] getData() {
        // Returns the stored array itself, not a copy.
        return data;
    }

    /**
     * Returns the task for which this update applies.
     * <br>
     *
     * @return The task which was the source of the update.
     */
    public T getTask() {
        return task;
    }
}
