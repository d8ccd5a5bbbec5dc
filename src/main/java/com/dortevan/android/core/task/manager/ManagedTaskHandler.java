package com.dortevan.android.core.task.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The handler class which is used to asynchronously deliver messages about the task progress and
 * completion status via the Android framework message queue.<br>
 * <br>
 * You can extend this class to alter the handling of task progress and completion to suit your
 * needs, if the default behavior is not sufficient.
 * <br>
 */
public class ManagedTaskHandler<Update extends TaskUpdate> extends Handler {

    /**
     * The delivery message which indicates that a task has failed.
     */
    public static final int TASK_FAILED = -1;

    /**
     * The delivery message which indicates that a task has completed.
     */
    public static final int TASK_FINISHED = 0;

    /**
     * The delivery message which indicates that an update on task progress has been provided.
     */
    public static final int TASK_UPDATE_PROGRESS = 1;

    /**
     * Creates a new ManagedTaskHandler instance using the specified Looper.
     *
     * @param looper The {@link Looper Looper} to use in order to retrieve messages for delivery.
     */
    public ManagedTaskHandler(Looper looper) {
        super(looper);
    }

    /**
     * A public implementation of {@link Handler#handleMessage(android.os.Message)
     * Handler.handleMessage(android.os.Message)}. This method delivers messages related to the
     * task's progress or completion status.
     *
     * @param msg The message which is used to provide information.
     */
    @Override
    public void handleMessage(Message msg) {
        // The cast is unchecked against the generic type. Any msg.obj that is not a TaskUpdate
        // throws ClassCastException here. A null obj passes the cast and then fails in the handler
        // method it reaches.
        @SuppressWarnings("unchecked")
        final Update update = (Update) msg.obj;
        // Messages are dispatched only on the what codes declared above. Subclasses that post
        // their own codes need to override this method.
        switch (msg.what) {
            case TASK_FINISHED:
                onTaskFinished(update);
                break;
            case TASK_UPDATE_PROGRESS:
                onProgressUpdate(update);
                break;
            case TASK_FAILED:
                onTaskFailed(update);
                break;
            default:
                // An unknown code throws on this handler's looper thread instead of being ignored.
                throw new IllegalStateException("Unknown message status: " + msg.what);
        }
    }

    /**
     * Processes the specified {@link ManagedTask task} progress update from a delivered message.
     * This method invokes the task's (specified in the message) method onProgressUpdate().
     * <br>
     * You can override this method to provide your own message processing implementation.
     *
     * @param update The object which include the task and updated data.
     * @see ManagedTask#onProgressUpdate(Object...)
     */
    protected void onProgressUpdate(Update update) {
        // The whole data array is forwarded as the varargs of onProgressUpdate.
        update.getTask().onProgressUpdate(update.getData());
    }

    /**
     * Processes the specified {@link ManagedTask task} failure from a delivered message.
     * This method invokes the task's (specified in the message) onTaskFailure().
     * <br>
     * You can override this method to provide your own message processing implementation.
     *
     * @param update The object which include the task and updated data.
     * @see ManagedTask#onTaskFailure(Throwable)
     */
    protected void onTaskFailed(Update update) {
        // Only the first data element is examined. It is passed on only when it is a Throwable;
        // anything else is replaced with a generic RuntimeException. An update built with no data
        // throws ArrayIndexOutOfBoundsException here.
        if (update.getData()[0] != null && update.getData()[0] instanceof Throwable) {
            update.getTask().onTaskFailure((Throwable) update.getData()[0]);
        } else {
            update.getTask().onTaskFailure(new RuntimeException("Task failed due to unknown error."));
        }
    }

    /**
     * Processes the specified {@link ManagedTask task} completion from a delivered message.
     * This method invokes the task's (specified in the message) {@link ManagedTask#onFinish(Object)}
     * method.
     * <br>
     * You can override this method to provide your own message processing implementation.
     *
     * @param update The object which include the task and updated data.
     * @see ManagedTask#onFinish(Object)
     */
    protected void onTaskFinished(Update update) {
        // Only the first data element becomes the result and any further elements are ignored. An
        // empty data array throws ArrayIndexOutOfBoundsException.
        update.getTask().onFinish(update.getData()[0]);
    }
}
