package com.dortevan.android.core.task;

import android.os.Handler;

import com.dortevan.android.core.task.manager.TaskManager;

/**
 * A UserInterfaceTask is a task that must eventually return (at some point) and
 * usually it will be used to change some UI state.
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
public abstract class UserInterfaceTask<T extends UserInterfaceTask, Params, Progress, Result>
                extends PrioritizedTask<T, Params, Progress, Result> {

        /**
         * Defaults to the lowest queue priority.
         */
        public UserInterfaceTask() {
                this(MINIMUM_QUEUE_PRIORITY);
        }

        public UserInterfaceTask(int queuePriority) {
                this(queuePriority, TaskManager.ThreadPriority.THREAD_PRIORITY_DEFAULT);
        }

        public UserInterfaceTask(int queuePriority, Params... params) {
                this(queuePriority, TaskManager.ThreadPriority.THREAD_PRIORITY_DEFAULT, params);
        }

        public UserInterfaceTask(int queuePriority, TaskManager.ThreadPriority threadPriority) {
                // Passes a null Params array, so the task's parameters are null.
                this(queuePriority, threadPriority, null);
        }

        public UserInterfaceTask(int queuePriority, TaskManager.ThreadPriority threadPriority, Params... params) {
                super(queuePriority, threadPriority, params);
        }

        public UserInterfaceTask(Params... params) {
                this(MINIMUM_QUEUE_PRIORITY, params);
        }

        /**
         * Everything ManagedTask posts goes to TaskManager.getUiHandler() instead of the standard
         * task handler. This covers results, failures and progress.
         */
        @Override
        protected Handler getTaskResultHandler() {
                // We're posting results to the UI handler rather than the standard result handler.
                return TaskManager.getUiHandler();
        }
}
