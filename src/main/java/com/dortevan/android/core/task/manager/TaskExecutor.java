package com.dortevan.android.core.task.manager;

import android.os.Process;

import com.dortevan.android.core.task.ManagedTask;
import com.dortevan.android.core.task.OrderedTask;
import com.dortevan.android.core.task.RunnableTask;
import com.dortevan.android.core.task.TaskStatus;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * An object that executes submitted tasks. This class performs certain task queue operations
 * which are needed by the {@link TaskManager} class.
 *
 * @see java.util.concurrent.Executor
 */
public class TaskExecutor extends ThreadPoolExecutor {

    /**
     * Creates a new ThreadPoolExecutor.
     * <br>
     *
     * @param corePoolSize    See
     *                        {@link ThreadPoolExecutor ThreadPoolExecutor(int, int, long,
     *                        TimeUnit, BlockingQueue)}
     * @param maximumPoolSize See
     *                        {@link ThreadPoolExecutor ThreadPoolExecutor(int, int, long,
     *                        TimeUnit, BlockingQueue)}
     * @param keepAliveTime   See
     *                        {@link ThreadPoolExecutor ThreadPoolExecutor(int, int, long,
     *                        TimeUnit, BlockingQueue)}
     * @param unit            See
     *                        {@link ThreadPoolExecutor ThreadPoolExecutor(int, int, long,
     *                        TimeUnit, BlockingQueue)}
     * @param workQueue       See
     *                        {@link ThreadPoolExecutor ThreadPoolExecutor(int, int, long,
     *                        TimeUnit, BlockingQueue)}
     * @see java.util.concurrent.ThreadPoolExecutor
     */
    public TaskExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
                        BlockingQueue<Runnable> workQueue) {
        // All constructors behave exactly like the superclass. The only added behaviour is the
        // wrapping done in execute.
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
    }

    /**
     * Creates a new ThreadPoolExecutor.
     * <br>
     *
     * @param corePoolSize    See the
     *                        {@link ThreadPoolExecutor ThreadPoolExecutor(int, int, long,
     *                        TimeUnit, BlockingQueue, ThreadFactory)}
     * @param maximumPoolSize See
     *                        {@link ThreadPoolExecutor ThreadPoolExecutor(int, int, long, TimeUnit,
     *                        BlockingQueue, ThreadFactory)}
     * @param keepAliveTime   See
     *                        {@link ThreadPoolExecutor ThreadPoolExecutor(int, int, long, TimeUnit,
     *                        BlockingQueue, ThreadFactory)}
     * @param unit            See
     *                        {@link ThreadPoolExecutor ThreadPoolExecutor(int, int, long, TimeUnit,
     *                        BlockingQueue, ThreadFactory)}
     * @param workQueue       See
     *                        {@link ThreadPoolExecutor ThreadPoolExecutor(int, int, long, TimeUnit,
     *                        BlockingQueue, ThreadFactory)}
     * @param threadFactory   See
     *                        {@link ThreadPoolExecutor ThreadPoolExecutor(int, int, long,
     *                        TimeUnit, BlockingQueue, ThreadFactory)}
     * @see java.util.concurrent.ThreadPoolExecutor
     */
    public TaskExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
                        BlockingQueue<Runnable> workQueue,
                        ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
    }

    /**
     * Creates a new ThreadPoolExecutor.
     * <br>
     *
     * @param corePoolSize    See
     *                        {@link ThreadPoolExecutor ThreadPoolExecutor(int, int, long,
     *                        TimeUnit, BlockingQueue, RejectedExecutionHandler)}
     * @param maximumPoolSize See
     *                        {@link ThreadPoolExecutor ThreadPoolExecutor(int, int, long, TimeUnit,
     *                        BlockingQueue, RejectedExecutionHandler)}
     * @param keepAliveTime   See
     *                        {@link ThreadPoolExecutor ThreadPoolExecutor(int, int, long, TimeUnit,
     *                        BlockingQueue, RejectedExecutionHandler)}
     * @param unit            See
     *                        {@link ThreadPoolExecutor ThreadPoolExecutor(int, int, long, TimeUnit,
     *                        BlockingQueue, RejectedExecutionHandler)}
     * @param workQueue       See
     *                        {@link ThreadPoolExecutor ThreadPoolExecutor(int, int, long, TimeUnit,
     *                        BlockingQueue, RejectedExecutionHandler)}
     * @param handler         See
     *                        {@link ThreadPoolExecutor ThreadPoolExecutor(int, int, long, TimeUnit,
     *                        BlockingQueue, RejectedExecutionHandler)}
     * @see java.util.concurrent.ThreadPoolExecutor
     */
    public TaskExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
                        BlockingQueue<Runnable> workQueue,
                        RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, handler);
    }

    /**
     * Creates a new ThreadPoolExecutor.
     * <br>
     *
     * @param corePoolSize    See
     *                        {@link ThreadPoolExecutor ThreadPoolExecutor(int, int, long,
     *                        TimeUnit, BlockingQueue, ThreadFactory, RejectedExecutionHandler)}
     * @param maximumPoolSize See
     *                        {@link ThreadPoolExecutor ThreadPoolExecutor(int, int, long, TimeUnit,
     *                        BlockingQueue, ThreadFactory, RejectedExecutionHandler)}
     * @param keepAliveTime   See
     *                        {@link ThreadPoolExecutor ThreadPoolExecutor(int, int, long, TimeUnit,
     *                        BlockingQueue, ThreadFactory, RejectedExecutionHandler)}
     * @param unit            See
     *                        {@link ThreadPoolExecutor ThreadPoolExecutor(int, int, long, TimeUnit,
     *                        BlockingQueue, ThreadFactory, RejectedExecutionHandler)}
     * @param workQueue       See
     *                        {@link ThreadPoolExecutor ThreadPoolExecutor(int, int, long, TimeUnit,
     *                        BlockingQueue, ThreadFactory, RejectedExecutionHandler)}
     * @param threadFactory   See
     *                        {@link ThreadPoolExecutor ThreadPoolExecutor(int, int, long,
     *                        TimeUnit, BlockingQueue, ThreadFactory, RejectedExecutionHandler)}
     * @param handler         See
     *                        {@link ThreadPoolExecutor ThreadPoolExecutor(int, int, long, TimeUnit,
     *                        BlockingQueue, ThreadFactory, RejectedExecutionHandler)}
     * @see java.util.concurrent.ThreadPoolExecutor
     */
    public TaskExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
                        BlockingQueue<Runnable> workQueue,
                        ThreadFactory threadFactory, RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
    }

    /**
     * Executes the Runnable task with the default priority.
     * <br>
     *
     * @param runnable The Runnable task.
     */
    @Override
    public void execute(Runnable runnable) {
        // AbstractExecutorService.submit also calls execute. Its FutureTask therefore comes
        // through here and is wrapped at the default priority.
        execute(runnable, Process.THREAD_PRIORITY_DEFAULT);
    }

    /**
     * Executes the Runnable task with the specified priority. Runnables which are not already
     * {@link OrderedTask ordered tasks} are wrapped in a {@link RunnableTask} first.
     * <br>
     *
     * @param runnable       The Runnable task.
     * @param threadPriority The task's priority.
     * @see android.os.Process
     */
    public void execute(Runnable runnable, int threadPriority) {
        // Wrapping turns arbitrary runnables into ManagedTasks so TaskComparator can order them in
        // the queue. OrderedTask instances and null skip the wrapping. For them threadPriority is
        // not applied.
        if (runnable != null && !(runnable instanceof OrderedTask)) {
            // The requested priority is attached to the wrapper, not to the runnable it contains.
            ManagedTask managedTask = new RunnableTask<>(runnable, threadPriority);
            // The wrapper is marked QUEUED before it reaches the pool. This matches the state
            // TaskManager.executeTask gives managed tasks before queuing them.
            managedTask.setTaskStatus(TaskStatus.QUEUED);
            super.execute(managedTask);
        } else {
            // A null runnable reaches ThreadPoolExecutor.execute, which throws
            // NullPointerException. An OrderedTask goes in unchanged, keeping whatever status it
            // already has.
            super.execute(runnable);
        }
    }
}
