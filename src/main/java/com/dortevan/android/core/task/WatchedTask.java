package com.dortevan.android.core.task;

import com.dortevan.android.core.task.manager.TaskManager;
import com.dortevan.android.core.task.manager.TaskUpdate;

/**
 * A Watched Task is one that not only provides a handler, but will callback the
 * handler (on it's thread) to let you know that it's done.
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
public abstract class WatchedTask<T extends WatchedTask, H extends WatchedTaskHandler, Params, Progress, Result>
                extends PrioritizedTask<T, Params, Progress, Result> {

        /**
         * Completion, cancellation and failure are sent here as messages, so they are handled on
         * this handler's looper thread.
         */
        private final H handler;

        public WatchedTask(H handler) {
                this(handler, MINIMUM_QUEUE_PRIORITY);
        }

        public WatchedTask(H handler, int queuePriority) {
                this(handler, queuePriority, TaskManager.ThreadPriority.THREAD_PRIORITY_DEFAULT);
        }

        public WatchedTask(H handler, int queuePriority, Params... params) {
                this(handler, queuePriority, TaskManager.ThreadPriority.THREAD_PRIORITY_DEFAULT, params);
        }

        public WatchedTask(H handler, int queuePriority, TaskManager.ThreadPriority threadPriority) {
                this(handler, queuePriority, threadPriority, null);
        }

        public WatchedTask(H handler, int queuePriority, TaskManager.ThreadPriority threadPriority, Params... params) {
                super(queuePriority, threadPriority, params);

                this.handler = handler;
        }

        public WatchedTask(H handler, Params... params) {
                this(handler, MINIMUM_QUEUE_PRIORITY, TaskManager.ThreadPriority.THREAD_PRIORITY_DEFAULT, params);
        }

        @Override
        protected void onCancelled() {
                // The null-result variant is redirected here. onCancelled(Result) below does not
                // call super, so this does not loop back.
                this.onCancelled(null);
        }

        @Override
        protected void onCancelled(Result result) {
                // The result travels as data[0] of the TaskUpdate. WatchedTaskHandler reads it
                // from there.
                this.handler.obtainMessage(WatchedTaskHandler.TASK_CANCELLED, new TaskUpdate(this, result)).sendToTarget();
        }

        @Override
        public void onFailure(Throwable thr) {
                // Wrapped in a one-element array so the handler finds the Throwable at
                // getData()[0].
                this.handler.obtainMessage(WatchedTaskHandler.TASK_FAILED, new TaskUpdate(this, new Throwable[] { thr })).sendToTarget();
        }

        @Override
        protected void onPostExecute(Result result) {
                // Sent only when the task was not cancelled; onFinish routes cancelled tasks to
                // onCancelled.
                this.handler.obtainMessage(WatchedTaskHandler.TASK_FINISHED, new TaskUpdate(this, result)).sendToTarget();
        }
}
