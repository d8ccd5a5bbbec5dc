/*
 * Wraps a plain Runnable as a prioritized task whose background work just runs it and yields a
 * null Void result. Every constructor chains down to the four-argument one, filling in the minimum
 * queue priority and the default thread priority when they are not given.
 */
package com.dortevan.android.core.task;

import com.dortevan.android.core.task.manager.TaskManager;

public class RunnableTask<T extends RunnableTask, Params, Progress> extends PrioritizedTask<T, Params, Progress, Void> {
        private Runnable mRunnable;

        public RunnableTask(Runnable runnable) {
                this(runnable, MINIMUM_QUEUE_PRIORITY);
        }

        public RunnableTask(Runnable runnable, int queuePriority) {
                this(runnable, queuePriority, TaskManager.ThreadPriority.THREAD_PRIORITY_DEFAULT);
        }

        public RunnableTask(Runnable runnable, int queuePriority, TaskManager.ThreadPriority threadPriority) {
                this(runnable, queuePriority, threadPriority, null);
        }

        public RunnableTask(Runnable runnable, int queuePriority, TaskManager.ThreadPriority threadPriority, Params... params) {
                super(queuePriority, threadPriority, params);
                // The null check runs after the super constructor, so a rejected Runnable has
                // already taken a number from the shared ordered-task sequence.
                if (runnable == null) {
                        throw new IllegalArgumentException("A valid, non-null Runnable is required.");
                }
                mRunnable = runnable;
        }

        public RunnableTask(Runnable runnable, int queuePriority, Params... params) {
                this(runnable, queuePriority, TaskManager.ThreadPriority.THREAD_PRIORITY_DEFAULT, params);
        }

        public RunnableTask(Runnable runnable, Params... params) {
                this(runnable, MINIMUM_QUEUE_PRIORITY, params);
        }

        @Override
        protected Void doInBackground(Params... params) {
                // An exception thrown here reaches the result handler as a task failure rather
                // than a finished result.
                mRunnable.run();
                return null;
        }
}
