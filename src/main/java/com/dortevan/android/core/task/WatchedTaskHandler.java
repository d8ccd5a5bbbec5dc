/*
 * Turns the TaskUpdate messages that a WatchedTask posts into typed callbacks run on this
 * handler's looper thread, with the message code choosing between finished, failed and cancelled.
 * A cancellation is reported as a finish unless a subclass overrides that. The handler can be
 * built on an existing Looper or on a running HandlerThread, which it keeps so killHandler can
 * stop it later.
 */
package com.dortevan.android.core.task;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import com.dortevan.android.core.task.manager.TaskUpdate;

public abstract class WatchedTaskHandler<Result, T extends ManagedTask, H extends WatchedTaskHandler> extends Handler {
        public final static int TASK_FAILED = -1;
        public final static int TASK_FINISHED = 0;
        public final static int TASK_CANCELLED = 1;

        private HandlerThread handlerThread;

        public WatchedTaskHandler(Looper looper) {
                super(looper);
        }

        /**
         * Creates and starts a HandlerThread; no additional tracking or protections are provided.
         * 
         * @return A running HandlerThread
         */
        public static HandlerThread createAndStartHandlerThread(String name) {
                HandlerThread thr = new HandlerThread(name, Process.THREAD_PRIORITY_DEFAULT);
                thr.start();
                return thr;
        }

        /**
         * The HandlerThread must already be started, because getLooper is only meaningful for a
         * live thread; a null or stopped thread is rejected before the Handler is built.
         */
        private static Looper getHandlerLooper(HandlerThread thread) {
                if ((thread == null) || !thread.isAlive()) {
                        throw new IllegalThreadStateException("The handlerThread must be created and running.");
                }
                return thread.getLooper();
        }

        public WatchedTaskHandler(HandlerThread thread) {
                super(getHandlerLooper(thread));
                this.handlerThread = thread;
        }

        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
                // The message object must be a TaskUpdate, and element 0 of its data carries the
                // result or the Throwable.
                TaskUpdate taskUpdate = (TaskUpdate) msg.obj;
                switch (msg.what) {
                case TASK_FINISHED:
                        this.onTaskFinished((Result) taskUpdate.getData()[0], (T) taskUpdate.getTask(), (H) this);
                        break;
                case TASK_FAILED:
                        // If the failure payload is missing or is not a Throwable, a generic
                        // RuntimeException is passed on so onTaskFailed always receives an
                        // exception.
                        if ((taskUpdate.getData()[0] != null) && (taskUpdate.getData()[0] instanceof Throwable)) {
                                this.onTaskFailed((Throwable) taskUpdate.getData()[0], (T) taskUpdate.getTask(), (H) this);
                        } else {
                                this.onTaskFailed(new RuntimeException("Task failed due to unknown error."), (T) taskUpdate.getTask(),
                                                (H) this);
                        }
                        break;
                case TASK_CANCELLED:
                        this.onTaskCancelled((Result) taskUpdate.getData()[0], (T) taskUpdate.getTask(), (H) this);
                        break;
                default:
                        // Any code other than the three constants fails loudly instead of being
                        // dropped.
                        throw new IllegalStateException("Unknown message status: " + msg.what);
                }
        }

        public void killHandler() {
                // Only the HandlerThread constructor sets the thread, so a handler built on a
                // plain Looper does nothing here.
                if (this.handlerThread != null) {
                        this.handlerThread.quit();
                }
        }

        protected abstract void onTaskFailed(Throwable e, T task, H handler);

        /**
         * By default a cancelled task takes the same path as a finished one, with whatever result
         * it was given.
         */
        protected void onTaskCancelled(Result result, T task, H handler) {
                this.onTaskFinished(result, task, handler);
        }

        protected abstract void onTaskFinished(Result result, T task, H handler);
}
