package com.dortevan.android.core.task;

import com.dortevan.android.core.task.manager.TaskManager;

/**
 * A Prioritized Task simply means that its execution order may differ from the
 * instance order.
 * 
 * Priority will also attempt to place its execution ahead of other lower
 * priority Tasks in the Queue.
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
public abstract class PrioritizedTask<T extends PrioritizedTask, Params, Progress, Result> extends
                OrderedTask<T, Params, Progress, Result> {
        public static final int MINIMUM_QUEUE_PRIORITY = 0;
        /**
         * Any non-negative int is accepted; values above this cannot exist.
         */
        public static final int MAXIMUM_QUEUE_PRIORITY = Integer.MAX_VALUE;
        /**
         * Lower numbers are lower priority.
         */
        private final int queuePriority;

        public PrioritizedTask() {
                // Defaults to the lowest queue priority.
                this(MINIMUM_QUEUE_PRIORITY);
        }

        public PrioritizedTask(int queuePriority) {
                this(queuePriority, TaskManager.ThreadPriority.THREAD_PRIORITY_DEFAULT);
        }

        public PrioritizedTask(int queuePriority, Params... params) {
                this(queuePriority, TaskManager.ThreadPriority.THREAD_PRIORITY_DEFAULT, params);
        }

        public PrioritizedTask(int queuePriority, TaskManager.ThreadPriority threadPriority) {
                this(queuePriority, threadPriority, null);
        }

        public PrioritizedTask(int queuePriority, TaskManager.ThreadPriority threadPriority, Params... params) {
                super(threadPriority, params);

                // Checked after the super constructor, so a rejected task has already consumed a
                // sequence number.
                if (queuePriority < MINIMUM_QUEUE_PRIORITY) {
                        throw new IllegalArgumentException("QueuePriority must be non-negative.");
                }

                this.queuePriority = queuePriority;
        }

        public PrioritizedTask(Params... params) {
                this(MINIMUM_QUEUE_PRIORITY, params);
        }

        public int getQueuePriority() {
                return this.queuePriority;
        }

        @Override
        public int compareTo(T another) {
                // Both values are non-negative, so the int subtraction cannot overflow. For
                // example, 5 against 2 gives 3, which returns -1.
                int difference = this.getQueuePriority() - another.getQueuePriority();
                if (difference == 0) {
                        // Equal priorities fall back to creation order.
                        return super.compareTo(another);
                } else if (difference < 0) {
                        // Reversed so that the higher priority sorts first in ascending order.
                        return 1;
                } else {
                        return -1;
                }
        }
}
