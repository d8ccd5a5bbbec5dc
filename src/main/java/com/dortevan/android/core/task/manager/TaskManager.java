package com.dortevan.android.core.task.manager;

import android.os.HandlerThread;
import android.os.Looper;

import com.dortevan.android.core.logger.Logger;
import com.dortevan.android.core.task.ManagedTask;
import com.dortevan.android.core.task.TaskStatus;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The task manager class is designed to maximize the usefulness of thread pooling.
 * <br>
 * Implements thread pool management for asynchronous tasks.
 * <br>
 * To be managed by the task manager, tasks must extend the
 * {@link com.dortevan.android.core.task.ManagedTask ManagedTask} class.
 * <br>
 * Queued tasks are held in a
 * {@link java.util.concurrent.PriorityBlockingQueue PriorityBlockingQueue} with an initial
 * capacity of {@link TaskManager#DEFAULT_INITIAL_CAPACITY DEFAULT_INITIAL_CAPACITY}, ordered by a
 * {@link TaskComparator TaskComparator}.
 */
public abstract class TaskManager {

    /**
     * The default initial capacity of the task queue.
     */
    private static final int DEFAULT_INITIAL_CAPACITY = 11;

    /**
     * The default time [in milliseconds] allotted for each thread to remain alive after a task has
     * been completed.
     */
    private static final int DEFAULT_CACHED_THREADS_KEEP_ALIVE_MILLISECONDS = 10000;

    /**
     * The tag to use when logging messages from the {@link TaskManager} class.
     */
    private static final String LOG_TAG = "TaskManager";

    /**
     * Hosts the looper of standardTaskHandler. checkStandardTaskHandlerRunning replaces it when it
     * is found dead.
     */
    private static HandlerThread handlerThread;

    /**
     * The standard {@link TaskExecutor} of tasks created from the {@link TaskManager
     * TaskManager}.
     */
    private static TaskExecutor standardTaskExecutor;

    /**
     * The standard handler for sending and receiving notices for tasks that are executed
     * asynchronously via the standard task executor, and for synchronously executed tasks.
     */
    private static ManagedTaskHandler standardTaskHandler;

    /**
     * The handler for sending and receiving notices for the UI thread.
     */
    private static ManagedTaskHandler uiHandler;

    /**
     * A representation for emulating Process#THREAD_PRIORITY_ constants.
     */
    public enum ThreadPriority {

        /**
         * @see Process#THREAD_PRIORITY_LOWEST
         */
        THREAD_PRIORITY_LOWEST(19),

        /**
         * Neither 11 nor 9 has a matching Process constant. Lower numbers mean higher scheduling
         * priority, so the constants run from least to most urgent.
         */
        THREAD_PRIORITY_MINOR_BACKGROUND(11),

        /**
         * @see Process#THREAD_PRIORITY_BACKGROUND
         */
        THREAD_PRIORITY_BACKGROUND(10),

        /**
         * Carries 10, the same value as THREAD_PRIORITY_BACKGROUND, and not the 0 of
         * Process.THREAD_PRIORITY_DEFAULT. initializeHandlers starts the handler thread with this
         * value.
         */
        THREAD_PRIORITY_DEFAULT(10),

        THREAD_PRIORITY_URGENT_BACKGROUND(9),

        /**
         * @see Process#THREAD_PRIORITY_FOREGROUND
         */
        THREAD_PRIORITY_FOREGROUND(-2),

        /**
         * @see Process#THREAD_PRIORITY_DISPLAY
         */
        THREAD_PRIORITY_DISPLAY(-4),

        /**
         * @see Process#THREAD_PRIORITY_URGENT_DISPLAY
         */
        THREAD_PRIORITY_URGENT_DISPLAY(-8),

        /**
         * @see Process#THREAD_PRIORITY_AUDIO
         */
        THREAD_PRIORITY_AUDIO(-16),

        /**
         * @see Process#THREAD_PRIORITY_URGENT_AUDIO
         */
        THREAD_PRIORITY_URGENT_AUDIO(-19);

        private int mThreadPriority;

        ThreadPriority(int p) {
            mThreadPriority = p;
        }

        /**
         * Get ThreadPriority value.
         *
         * @return ThreadPriorityValue.
         */
        public int getThreadPriority() {
            return mThreadPriority;
        }
    }

    /**
     * Attempts to cancel the collection of {@link ManagedTask managed tasks}. This attempt will fail
     * if the task has already executed,
     * has already been cancelled, or could not be cancelled for other reasons. If successful,
     * and this task has not started when called, the task will never be executed. If the task has
     * already started, the thread performing the task will be interrupted.<br>
     * <br>
     * After this method returns, subsequent calls to
     * {@linkplain ManagedTask#isCancelled()} will always return true if the specified {@link ManagedTask
     * managed tasks}
     * were cancelled.<br>
     * <br>
     *
     * @param tasks The {@link ManagedTask managed tasks} to be cancelled. If the managed tasks are
     *              currently executing
     *              they will be interrupted.
     * @see ManagedTask#cancel(boolean)
     */
    public static <T extends ManagedTask> void cancelTasks(Collection<T> tasks) {
        // A null or empty collection, or an uninitialized manager, makes this a silent no-op.
        if (isInitialized() && (tasks != null) && (tasks.size() > 0)) {
            for (T task : tasks) {
                // Removing first drops a task that has not started before it can be taken by a
                // worker. cancel(true) then interrupts one that is already running.
                standardTaskExecutor.remove(task);
                task.cancel(true);
            }

            // Clears any remaining cancelled Future entries out of the work queue.
            standardTaskExecutor.purge();
        }
    }

    /**
     * Performs a check to ensure that the TaskManager has been initialized.
     * <br>
     *
     * @throws IllegalStateException If the TaskManager has not been initialized.
     */
    private static void checkInitialized() throws IllegalStateException {
        if (!isInitialized()) {
            throw new IllegalStateException("Call TaskManager.initialize() prior to execution.");
        }
    }

    /**
     * Checks to see if the handler thread is still running and restarts it if necessary.
     */
    private static void checkStandardTaskHandlerRunning() {
        // A dead handler thread gets a new thread, and both handlers are recreated. Handlers
        // fetched earlier through the getters still point at the old loopers, so callers need to
        // fetch them again.
        if (!handlerThread.isAlive()) {
            Logger.i(LOG_TAG, "Background handler thread is not running.");
            handlerThread.quit();
            initializeHandlers();
        }
    }

    /**
     * Destroys this instance, allowing it to be garbage collected. After destroy is called the
     * TaskManager can not be used without initializing it again.
     * <br>
     *
     * @return A list of task {@link Runnable Runnables} which were cached in the task queue and
     * never started.
     */
    public static List<Runnable> destroy() {
        if (TaskManager.isInitialized()) {
            // shutdownNow interrupts running tasks and returns the elements still queued. Plain
            // runnables come back in their RunnableTask wrappers.
            List<Runnable> notStartedTaskRunnables = standardTaskExecutor.shutdownNow();
            standardTaskExecutor = null;
            // standardTaskHandler and uiHandler are left set. Only the executor reference is
            // cleared, which is what isInitialized checks.
            handlerThread.quit();
            return notStartedTaskRunnables;
        }

        // Returns null rather than an empty list when the manager is not initialized.
        return null;
    }

    /**
     * Executes the given task on the standard task executor.
     *
     * @param task The task to execute.
     * @throws IllegalStateException If the task has already been executed. A task can only be
     *                               executed once.
     */
    public static <T extends ManagedTask> void executeTask(T task) throws IllegalStateException {
        checkInitialized();
        // Runs before queuing so the standard handler is alive while this task executes.
        checkStandardTaskHandlerRunning();
        // A null status throws NullPointerException here. Any status not listed falls through and
        // the task is queued like a CREATED one.
        switch (task.getTaskStatus()) {
            case CREATED:
                break;
            case QUEUED:
                throw new IllegalStateException("Cannot execute task: the task has already been "
                        + "queued.");
            case RUNNING:
                throw new IllegalStateException("Cannot execute task: the task is already "
                        + "running.");
            case FINISHED:
                throw new IllegalStateException("Cannot execute task: the task has already been "
                        + "executed (a task can be executed only once)");
        }

        // Runs on the calling thread before queuing. If it throws, the status stays CREATED and
        // nothing is queued.
        task.onPreExecute(task.getTaskParameters());
        task.setTaskStatus(TaskStatus.QUEUED);

        standardTaskExecutor.execute(task);
    }

    /**
     * Returns the approximate number of threads that are actively executing tasks.
     *
     * @return The number of threads actively executing tasks.
     */
    public static int getActiveTaskCount() {
        checkInitialized();
        return standardTaskExecutor.getActiveCount();
    }

    /**
     * Returns the approximate total number of tasks that have completed execution.
     *
     * @return The total number of tasks that have completed execution.
     */
    public static long getCompletedTaskCount() {
        checkInitialized();
        return standardTaskExecutor.getCompletedTaskCount();
    }

    /**
     * Returns the approximate number of tasks both running and waiting in the queue.
     *
     * @return The number of tasks both running and waiting in the queue.
     */
    public static int getCurrentTaskCount() {
        checkInitialized();
        // Two separate snapshots are added together. A task moving from the queue to a thread
        // between the reads can be counted twice or missed.
        return getActiveTaskCount() + getQueuedTaskCount();
    }

    /**
     * Returns the approximate number of tasks waiting in the queue. Tasks that are currently
     * being executed, as well as tasks that are complete, are not included in this count.
     *
     * @return The number of tasks waiting in the queue.
     */
    public static int getQueuedTaskCount() {
        checkInitialized();
        return standardTaskExecutor.getQueue().size();
    }

    /**
     * Get the standard {@link TaskExecutor TaskExecutor}.
     * <br>
     *
     * @return The task executor, or null if the TaskManager is not initialized.
     */
    public static TaskExecutor getStandardTaskExecutor() throws IllegalStateException {
        // Performs no initialization check. Returns null before initialize and after shutdown or
        // destroy.
        return standardTaskExecutor;
    }

    /**
     * Gets a reference to the standard handler {@link ManagedTaskHandler ManagedTaskHandler} which
     * is queued on the background thread.
     * <br>
     *
     * @return The standard task handler.
     */
    public static ManagedTaskHandler getStandardTaskHandler() throws IllegalStateException {
        // Null before the first initialize. A new instance replaces it each time the handler
        // thread is restarted.
        return standardTaskHandler;
    }

    /**
     * Returns the approximate total number of threads which are allowed in the standard
     * {@link TaskExecutor}.
     *
     * @return The current standard thread pool size.
     */
    public static int getThreadPoolSize() {
        checkInitialized();
        // Reports the core size. setThreadPoolSize and initialize always keep core and maximum
        // equal.
        return standardTaskExecutor.getCorePoolSize();
    }

    /**
     * Retrieves a {@link ManagedTaskHandler ManagedTaskHandler} which is queued on the main thread.
     * <br>
     *
     * @return Current setting of the {@linkplain ManagedTaskHandler}.
     */
    public static ManagedTaskHandler getUiHandler() {
        // Replaced along with the standard handler whenever the handler thread is restarted.
        return uiHandler;
    }

    /**
     * Initialize the TaskManager and set the default
     * {@link TaskExecutor task executor}
     * which specifies the number of threads for the thread pool. Each idle thread is kept alive
     * for {@link TaskManager#DEFAULT_CACHED_THREADS_KEEP_ALIVE_MILLISECONDS
     * DEFAULT_CACHED_THREADS_KEEP_ALIVE_MILLISECONDS}.
     * <br>
     *
     * @param threadPoolSize The thread pool size to be used by this TaskManager.
     */
    public static void initialize(int threadPoolSize) {
        initialize(threadPoolSize, DEFAULT_CACHED_THREADS_KEEP_ALIVE_MILLISECONDS);
    }

    /**
     * Initializes the thread and message handling system for the TaskManager.
     */
    private static void initializeHandlers() {
        // Every call builds a new thread and both handlers. Earlier handler instances are not
        // reused.
        handlerThread = new HandlerThread("StandardTaskHandlerThread",
                ThreadPriority.THREAD_PRIORITY_DEFAULT.getThreadPriority());
        handlerThread.start();

        // getLooper waits until the started thread has prepared its looper. It returns null only
        // if that thread is no longer alive.
        Looper handlerThreadLooper = handlerThread.getLooper();
        if (handlerThreadLooper == null) {
            // The fallback makes standard-handler messages run on the calling thread. It is null
            // on a thread without a looper, which leads to the exception below.
            handlerThreadLooper = Looper.myLooper();
        }

        if (handlerThreadLooper == null) {
            throw new IllegalStateException("Unable to start TaskManager handler thread.");
        }

        standardTaskHandler = new ManagedTaskHandler(handlerThreadLooper);
        uiHandler = new ManagedTaskHandler(Looper.getMainLooper());
    }

    /**
     * Determines whether or not the TaskManager is initialized an ready to use.
     * <br>
     *
     * @return If this TaskManager is initialized and ready to use.
     */
    public static boolean isInitialized() {
        return standardTaskExecutor != null;
    }

    /**
     * Determines whether or not the TaskManager is working.
     * <br>
     *
     * @return If this TaskManager is working on tasks.
     */
    public static boolean isWorking() {
        checkInitialized();
        return getCurrentTaskCount() > 0;
    }

    /**
     * Sets the keep alive time for the threads in the {@link TaskExecutor TaskExecutor}.
     * <br>
     *
     * @param keepAliveTimeMilliseconds The number of milliseconds to wait before terminating idle
     *                                  threads.
     * @throws IllegalStateException If the TaskManager is not initialized.
     */
    public static void setThreadKeepAliveTime(long keepAliveTimeMilliseconds)
            throws IllegalStateException {
        checkInitialized();
        // Zero keeps core threads alive forever; a positive value lets them time out. The flag is
        // cleared before a zero time is set, and a positive time is set before the flag, because
        // ThreadPoolExecutor rejects a zero keep-alive while core threads may time out.
        if (keepAliveTimeMilliseconds == 0) {
            standardTaskExecutor.allowCoreThreadTimeOut(false);
        } else if (keepAliveTimeMilliseconds > 0) {
            standardTaskExecutor.setKeepAliveTime(keepAliveTimeMilliseconds, TimeUnit.MILLISECONDS);
            standardTaskExecutor.allowCoreThreadTimeOut(true);
        }

        // A negative value changes neither flag above and is rejected here with
        // IllegalArgumentException.
        standardTaskExecutor.setKeepAliveTime(keepAliveTimeMilliseconds, TimeUnit.MILLISECONDS);
    }

    /**
     * Sets the maximum number of tasks that the standard {@link TaskExecutor} can execute at
     * the same time.
     * <br>
     *
     * @param threadPoolSize The maximum number of tasks which can be run concurrently.
     * @throws IllegalStateException If the TaskManager is not initialized.
     */
    public static void setThreadPoolSize(int threadPoolSize) throws IllegalStateException {
        checkInitialized();
        // Zero and negative sizes are ignored without error.
        if (threadPoolSize > 0) {
            standardTaskExecutor.setCorePoolSize(threadPoolSize);
            // Core and maximum stay equal. With the unbounded queue the pool could never grow past
            // the core size anyway.
            standardTaskExecutor.setMaximumPoolSize(threadPoolSize);
        }
    }

    /**
     * Cleanly shuts down this task manager, allowing currently executing and queued tasks to
     * finish before releasing its manager instance such that it may be garbage collected.
     * After shutdown is called the TaskManager can not be used without initializing it again.
     * This method will wait up to 30 seconds for tasks to complete.
     */
    public static void shutdown() throws IllegalStateException {
        if (TaskManager.isInitialized()) {
            standardTaskExecutor.shutdown();

            // Polls every 500 ms while the countdown is at least 0. Starting at 30000 this allows
            // up to 61 sleeps, about 30.5 seconds.
            int shutdownCountdownInMs = 30000;
            while (!standardTaskExecutor.isTerminated() && (shutdownCountdownInMs >= 0)) {
                try {
                    // Blocks the calling thread for the whole wait, including when called from the
                    // main thread.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    // Kept for the caller; each later sleep then throws at once, so the wait ends.
                    Thread.currentThread().interrupt();
                }
                // An interrupted sleep still counts as a full 500 ms step.
                shutdownCountdownInMs -= 500;
            }

            // Cleared even when the wait ran out. Tasks still running continue on the released
            // executor.
            standardTaskExecutor = null;
            handlerThread.quit();
        }
    }

    /**
     * Initialize the TaskManager and set the default
     * {@link TaskExecutor task executor}
     * which specifies the number of threads for the thread pool. Specify how long
     * each thread will remain active before it is terminated after a task has been completed.
     * <br>
     *
     * @param threadPoolSize         The thread pool size to be used by this TaskManager.
     * @param cachedThreadsKeepAlive The number of milliseconds to wait before terminating
     *                               idle threads.
     */
    public static void initialize(int threadPoolSize, long cachedThreadsKeepAlive) {
        // A second initialize needs shutdown or destroy first, since only the executor reference
        // is checked.
        if (isInitialized()) {
            throw new IllegalStateException("TaskManager is already initialized.");
        }

        // Runs before the executor exists. If the executor constructor then throws, for a
        // non-positive pool size, the handler thread is already started and isInitialized still
        // reports false.
        initializeHandlers();

        // The queue is unbounded, so 11 is only its starting capacity. Equal core and maximum
        // sizes give a fixed-size pool ordered by TaskComparator.
        standardTaskExecutor = new TaskExecutor(threadPoolSize, threadPoolSize,
                cachedThreadsKeepAlive, TimeUnit.MILLISECONDS,
                new PriorityBlockingQueue(
                        DEFAULT_INITIAL_CAPACITY, new TaskComparator()));

        // The guard is needed because ThreadPoolExecutor rejects core thread time-out with a zero
        // keep-alive. With zero, core threads stay alive indefinitely.
        if (cachedThreadsKeepAlive > 0) {
            standardTaskExecutor.allowCoreThreadTimeOut(true);
        }
    }
}
