package com.dortevan.android.core.task.manager;

import com.dortevan.android.core.task.ManagedTask;

import java.util.Comparator;

/**
 * The {@link Runnable} comparator which is used in order to sort the {@link ManagedTask} instances
 * in the queue with respect to their priority.
 */
public class TaskComparator implements Comparator<Runnable> {

    /**
     * Compares two given objects on his priority.
     * <br>
     *
     * @param lhs The left certain {@link ManagedTask} object.
     * @param rhs The right certain {@link ManagedTask} object.
     *
     * @return An integer < 0 if lhs is more important than rhs; 0 if they are considered
     * {@link ManagedTask#compareTo(ManagedTask)} equal; and > 0 if lhs is less important than rhs.
     */
    @Override
    public int compare(Runnable lhs, Runnable rhs) {
        // A pair where either side is not a ManagedTask compares as equal. Such runnables have no
        // defined position relative to managed tasks in the priority queue.
        if ((lhs instanceof ManagedTask) && (rhs instanceof ManagedTask)) {
            // The queue puts the element that compares lowest at its head, so this ordering
            // decides which task runs next.
            return ((ManagedTask) lhs).compareTo((ManagedTask) rhs);
        }
        return 0;
    }
}
