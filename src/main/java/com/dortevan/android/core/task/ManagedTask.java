package com.dortevan.android.core.task;

import android.os.Handler;
import android.os.Message;

import com.dortevan.android.core.logger.Logger;
import com.dortevan.android.core.task.manager.ManagedTaskHandler;
import com.dortevan.android.core.task.manager.TaskManager;
import com.dortevan.android.core.task.manager.TaskUpdate;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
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
public abstract class ManagedTask<T extends ManagedTask, Params, Progress, Result> implements
		Comparable<T>, Runnable {
	private static final String LOG_TAG = "ManagedTask";

	// Atomics are used to ensure the Task status is the same among threads.
	private final AtomicBoolean cancelled = new AtomicBoolean();
	private final AtomicBoolean taskInvoked = new AtomicBoolean();

	private final FutureTask<Result> task;
	private volatile TaskStatus taskStatus;
	private final ManagedCallable<Params, Result> taskWorker;

	/**
	 * Creates a task without parameters using the default thread priority.
	 */
	public ManagedTask() {
		// The cast picks the varargs constructor with a null array, so getTaskParameters() returns
		// null, not an empty array.
		this((Params[]) null);
	}

	/**
	 * Creates a task using the default thread priority.
	 */
	public ManagedTask(Params... params) {
		this(TaskManager.ThreadPriority.THREAD_PRIORITY_DEFAULT, params);
	}

	/**
	 * Creates a task whose background work runs with the given thread priority.
	 * 
	 * @param threadPriority
	 *            The priority of the thread
	 */
	public ManagedTask(final TaskManager.ThreadPriority threadPriority,
			Params... params) {
		taskStatus = TaskStatus.CREATED;
		cancelled.set(false);
		taskInvoked.set(false);

		// call() runs only when the FutureTask runs. If the future is cancelled before it starts,
		// done() posts the result instead.
		this.taskWorker = new ManagedCallable<Params, Result>() {
			@Override
			public Result call() throws Exception {
				// Set before doInBackground. Once the worker has started, done() never posts a
				// second result, even if the task is cancelled mid-run.
				ManagedTask.this.taskInvoked.set(true);
				android.os.Process.setThreadPriority(threadPriority.getThreadPriority());
				// The result is posted from the worker thread before the future completes. done()
				// then sees taskInvoked and skips its own post.
				return postResult(doInBackground(parameters));
			}
		};
		this.taskWorker.parameters = params;
		this.task = new FutureTask<Result>(taskWorker) {
			@Override
			protected void done() {
				try {
					// get() does not block here because done() runs only after the future has
					// completed.
					postResultIfNotInvoked(get());
				} catch (InterruptedException e) {
					Logger.w(LOG_TAG, e);
				} catch (ExecutionException e) {
					// An exception thrown by doInBackground arrives wrapped and is reported as a
					// failure.
					postResultFailure(e);
				} catch (CancellationException e) {
					// Cancelled before call() ran: a null result is posted so the handler still
					// hears that the task ended.
					postResultIfNotInvoked(null);
				}
			}
		};
	}

	/**
	 * Override this
	 * 
	 * This will be called on a background thread. Do <b>not</b> attempt to
	 * manipulate views or UI components here.
	 */
	protected abstract Result doInBackground(Params... params);

	/**
	 * Message codes on the result handler: 0 carries a result, -1 a failure, 1 progress.
	 */
	private Result postResult(Result result) {
		// You can provide a different handler in getTaskResultHandler
		getTaskResultHandler().obtainMessage(ManagedTaskHandler.TASK_FINISHED, new TaskUpdate(this, result))
				.sendToTarget();
		return result;
	}

	/**
	 * Forwards the cause of the failure (or the exception itself when there is
	 * no cause) to the result handler.
	 */
	private void postResultFailure(final ExecutionException e) {
		Message message = null;
		// FutureTask wraps the thrown exception, so the cause is normally the exception from
		// doInBackground.
		if ((e != null) && (e.getCause() != null)) {
			message = getTaskResultHandler().obtainMessage(ManagedTaskHandler.TASK_FAILED,
					new TaskUpdate(this, new Throwable[] { e.getCause() }));
		} else {
			message = getTaskResultHandler().obtainMessage(ManagedTaskHandler.TASK_FAILED,
					new TaskUpdate(this, new Throwable[] { e }));
		}
		message.sendToTarget();
	}

	private void postResultIfNotInvoked(Result result) {
		if (!this.taskInvoked.get()) {
			postResult(result);
		}
	}

	private abstract class ManagedCallable<Params, Result> implements
			Callable<Result> {
		Params[] parameters;
	}

	/**
	 * You can provide a different handler for the results.
	 */
	protected Handler getTaskResultHandler() {
		return TaskManager.getStandardTaskHandler();
	}

	/**
	 * Hook for work needed before the task executes; does nothing by default.
	 */
	public void onPreExecute(Params... params) {
	}

	/**
	 * Called after doInBackground when the task was cancelled.
	 */
	protected void onCancelled() {
	}

	/**
	 * Called with the result when the task was cancelled; delegates to
	 * onCancelled() by default.
	 */
	protected void onCancelled(Result result) {
		onCancelled();
	}

	/**
	 * Called with the result after doInBackground when the task was not
	 * cancelled.
	 */
	protected void onPostExecute(Result result) {

	}

	/**
	 * Override this if you want to do something when the task fails.
	 */
	protected void onFailure(Throwable throwable) {

	}

	/**
	 * This will power any progress bar updates in your UI
	 */
	public void onProgressUpdate(Progress... values) {

	}

	/**
	 * Notifies the result handler of task progress. Ignored once the task has
	 * been cancelled.
	 */
	protected final void publishProgress(Progress... values) {
		// Progress published after cancel() is dropped.
		if (!isCancelled()) {
			// You can provide a different handler in getTaskResultHandler
			getTaskResultHandler().obtainMessage(ManagedTaskHandler.TASK_UPDATE_PROGRESS, new TaskUpdate(this, values))
					.sendToTarget();
		}
	}

	/**
	 * Base tasks all compare equal. Subclasses refine this and fall back here on ties.
	 */
	@Override
	public int compareTo(T another) {
		// Assumes all equal if not specified
		return 0;
	}

	public final boolean cancel(boolean mayInterruptIfRunning) {
		// The flag is set before cancelling the future, so onFinish sees it when the posted result
		// is handled and routes to onCancelled.
		cancelled.set(true);
		return task.cancel(mayInterruptIfRunning);
	}

	/**
	 * Whether cancel has been called on this task.
	 */
	public final boolean isCancelled() {
		return cancelled.get();
	}

	public void run() {
		// Only a QUEUED task may run, or one whose future is already cancelled. A cancelled
		// FutureTask returns from run() without calling doInBackground.
		if ((taskStatus == TaskStatus.QUEUED)
				|| (task.isCancelled())) {
			setTaskStatus(TaskStatus.RUNNING);
			task.run();
		} else {
			throw new IllegalThreadStateException("The run() method should only be called through the TaskManager.");
		}
	}

	public Params[] getTaskParameters() {
		return this.taskWorker.parameters;
	}

	public TaskStatus getTaskStatus() {
		return taskStatus;
	}

	public void setTaskStatus(TaskStatus taskStatus) {
		this.taskStatus = taskStatus;
	}

	/**
	 * Dispatches the result to onCancelled or onPostExecute and marks the task
	 * as finished.
	 */
	public final void onFinish(Result result) {
		// Routed by the cancel flag, not by whether doInBackground completed. A task cancelled
		// mid-run still goes to onCancelled with its real result.
		if (isCancelled()) {
			onCancelled(result);
		} else {
			onPostExecute(result);
		}
		taskStatus = TaskStatus.FINISHED;
	}

	public void onTaskFailure(Throwable throwable) {
		onFailure(throwable);
		taskStatus = TaskStatus.FINISHED;
	}
}
