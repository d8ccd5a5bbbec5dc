package com.dortevan.android.core.task;

import com.dortevan.android.core.task.manager.TaskManager;

import java.util.concurrent.atomic.AtomicLong;

/**
 * An Ordered Task is compared by creation order: tasks created earlier sort
 * first.
 * 
 * @param <Params>
 *            The type of the parameters sent to the task upon execution.<br />
 *            Note: This must be declared in the Generics explicitly even if
 *            this Task's constructor is not expecting these parameters.
 * @param <Progress>
 *            The type of the progress units published during the background
 *            computation.
 * @param <Result>
 *            The type of the result of the background computation.
 */
public abstract class OrderedTask<T extends OrderedTask, Params, Progress, Result> extends
                ManagedTask<T, Params, Progress, Result> {
        /**
         * Shared by all ordered tasks in the process.
         */
        private static final AtomicLong sequence = new AtomicLong(0);
        private final long taskId;

        public OrderedTask() {
                this(TaskManager.ThreadPriority.THREAD_PRIORITY_DEFAULT);
        }

        public OrderedTask(Params... params) {
                this(TaskManager.ThreadPriority.THREAD_PRIORITY_DEFAULT, params);
        }

        public OrderedTask(TaskManager.ThreadPriority threadPriority) {
                // Passes a null Params array, so the task's parameters are null.
                this(threadPriority, null);
        }

        public OrderedTask(TaskManager.ThreadPriority threadPriority, Params... params) {
                super(threadPriority, params);
                // Assigned after the super constructor; the first task in the process gets id 0.
                this.taskId = sequence.getAndIncrement();
        }

        /**
         * Returns the sequence number the next created task will receive.
         */
        public static long getLastTaskSequenceNumber() {
                // For example, after tasks with ids 0, 1 and 2 exist, this returns 3.
                return sequence.get();
        }

        public long getTaskId() {
                return this.taskId;
        }

        @Override
        public int compareTo(T another) {
                // Lower id, meaning created earlier, sorts first. Ids come from a counter starting
                // at 0, so only the same instance gives 0.
                long difference = this.getTaskId() - another.getTaskId();
                if (difference == 0) {
                        // Ties fall through to the base comparison, which returns 0.
                        return super.compareTo(another);
                } else if (difference < 0) {
                        return -1;
                } else {
                        return 1;
                }
        }
}
