/*
 * Tests TaskManager with a pool of one worker thread. setUp queues a first task that blocks on a
 * gate latch, so later tasks pile up in the queue until a test opens the gate. Tasks record what
 * happened in the shared events list from worker, handler or main-looper threads, and tests wait
 * on latches or poll against a deadline before asserting on it. The tests cover priority ordering,
 * callbacks on the main looper, watched tasks reporting finish, failure and cancellation to a
 * handler, keep-alive settings, and misuse rejected with exceptions. The manager is destroyed
 * after each test.
 */
package com.dortevan.android.core.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.HandlerThread;
import android.os.Looper;

import com.dortevan.android.core.task.manager.TaskManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskManagerTest {

    /**
     * Synchronised because worker, handler and test threads all append to it.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());
    /** Holds the only worker thread until released, so that later tasks wait in the queue. */
    private final CountDownLatch gate = new CountDownLatch(1);

    @Before
    public void setUp() {
        // With a single thread, the order of queued tasks is decided by the queue alone once the
        // gate opens.
        TaskManager.initialize(1);
        TaskManager.executeTask(new RunnableTask<>(() -> {
            try {
                // The bounded wait frees the worker after five seconds even if a test never opens
                // the gate.
                gate.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
        }));
    }

    @After
    public void tearDown() {
        TaskManager.destroy();
    }

    /**
     * Records its name when it runs and again from the thread where onPostExecute runs; posted
     * lets a test wait for that callback.
     */
    private class Job extends PrioritizedTask<Job, String, Void, String> {
        final CountDownLatch posted = new CountDownLatch(1);

        /**
         * A higher queuePriority runs first, as the ordering test shows; name reaches
         * doInBackground as names[0].
         */
        Job(int queuePriority, String name) {
            super(queuePriority, name);
        }

        @Override
        protected String doInBackground(String... names) {
            events.add(names[0]);
            return names[0];
        }

        @Override
        protected void onPostExecute(String result) {
            events.add("posted " + result + " on " + Thread.currentThread().getName());
            posted.countDown();
        }
    }

    @Test
    public void queuedTasksRunByPriorityThenCreationOrder() throws Exception {
        // Four jobs are queued behind the gate: two at priority 5, one at 3 and one at 1, with
        // "high" created before "high too".
        Job low = new Job(1, "low");
        Job[] jobs = { low, new Job(5, "high"), new Job(3, "mid"), new Job(5, "high too") };
        for (Job job : jobs) {
            TaskManager.executeTask(job);
        }
        CountDownLatch plainRan = new CountDownLatch(1);
        // A plain Runnable handed straight to the executor is expected to run last, after even the
        // priority-1 job.
        TaskManager.getStandardTaskExecutor().execute(() -> {
            events.add("plain runnable");
            plainRan.countDown();
        });
        // Opening the gate lets the single worker drain the queue in its own order.
        gate.countDown();

        assertTrue(plainRan.await(5, TimeUnit.SECONDS));
        assertTrue(low.posted.await(5, TimeUnit.SECONDS));
        List<String> runs = new ArrayList<>(events);
        // Post entries come from another thread and may interleave with the runs, so only the run
        // order is compared.
        runs.removeIf(event -> event.startsWith("posted"));
        assertEquals(Arrays.asList("high", "high too", "mid", "low", "plain runnable"), runs);
        // The post callback runs on the thread named StandardTaskHandlerThread, not on the worker.
        assertTrue(events.contains("posted low on StandardTaskHandlerThread"));
        // onFinish marks the task finished on its handler thread right after onPostExecute
        for (long end = System.currentTimeMillis() + 5000;
                low.getTaskStatus() != TaskStatus.FINISHED && System.currentTimeMillis() < end; Thread.sleep(5)) {
        }
        // Polled for up to five seconds, because posted is counted down before the status change.
        assertEquals(TaskStatus.FINISHED, low.getTaskStatus());
    }

    @Test
    public void userInterfaceTaskReportsOnTheMainThread() throws Exception {
        // The gate is opened first, so the UI task runs as soon as it is queued.
        gate.countDown();
        final boolean[] done = { false };
        // Priority 0 with parameters "a" and "b", which reach onPreExecute and doInBackground as
        // words.
        TaskManager.executeTask(new UserInterfaceTask<UserInterfaceTask, String, Integer, String>(0, "a", "b") {
            @Override
            public void onPreExecute(String... words) {
                events.add("pre " + String.join(" ", words) + " on " + Thread.currentThread().getName());
            }

            @Override
            protected String doInBackground(String... words) {
                // Called on the worker; the test expects the matching onProgressUpdate to arrive
                // on the test's thread with the value 50.
                publishProgress(50);
                return String.join(" ", words);
            }

            @Override
            public void onProgressUpdate(Integer... values) {
                events.add("progress " + values[0] + " on " + Thread.currentThread().getName());
            }

            @Override
            protected void onPostExecute(String result) {
                events.add("post " + result + " on " + Thread.currentThread().getName());
                // A one-element array lets the anonymous class set a flag that the polling loop
                // reads.
                done[0] = true;
            }
        });
        // Every callback is expected on the thread running this test, whose looper the loop below
        // idles.
        String main = Thread.currentThread().getName();
        for (long end = System.currentTimeMillis() + 5000; !done[0] && System.currentTimeMillis() < end; Thread.sleep(5)) {
            // Idling the main looper runs the posted pre, progress and post callbacks; without it
            // they would stay queued and the loop would time out.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Arrays.asList("pre a b on " + main, "progress 50 on " + main, "post a b on " + main), events);
    }

    /**
     * Receives each Watched task's outcome on its own handler thread; ended counts down once per
     * outcome, whatever kind it is, three in all.
     */
    private class Watcher extends WatchedTaskHandler<String, Watched, Watcher> {
        final CountDownLatch ended = new CountDownLatch(3);

        Watcher(HandlerThread thread) {
            super(thread);
        }

        @Override
        protected void onTaskFinished(String result, Watched task, Watcher handler) {
            events.add("finished " + result);
            ended.countDown();
        }

        @Override
        protected void onTaskFailed(Throwable e, Watched task, Watcher handler) {
            events.add("failed " + e.getMessage());
            ended.countDown();
        }

        @Override
        protected void onTaskCancelled(String result, Watched task, Watcher handler) {
            events.add("cancelled " + result);
            ended.countDown();
        }
    }

    /**
     * Priority 0; the input "bad" throws, so the failure path reports the exception's message.
     */
    private class Watched extends WatchedTask<Watched, Watcher, String, Void, String> {
        Watched(Watcher watcher, String name) {
            super(watcher, 0, name);
        }

        @Override
        protected String doInBackground(String... names) {
            if (names[0].equals("bad")) {
                throw new IllegalArgumentException("bad input");
            }
            return names[0];
        }
    }

    @Test
    public void watchedTasksReportFinishFailureAndCancellationToTheirHandler() throws Exception {
        Watcher watcher = new Watcher(WatchedTaskHandler.createAndStartHandlerThread("watcher"));
        Watched cancelled = new Watched(watcher, "never");
        TaskManager.executeTask(new Watched(watcher, "good"));
        TaskManager.executeTask(cancelled);
        TaskManager.executeTask(new Watched(watcher, "bad"));
        // Cancelled while still waiting behind the gate, so it never runs and its handler sees a
        // null result.
        TaskManager.cancelTasks(Collections.singletonList(cancelled));
        gate.countDown();

        assertTrue(watcher.ended.await(5, TimeUnit.SECONDS));
        // The handler thread is stopped before the assertion. Events are compared sorted because
        // the three outcomes may arrive in any order.
        watcher.killHandler();
        assertEquals(Arrays.asList("cancelled null", "failed bad input", "finished good"), sorted(events));
    }

    private static List<String> sorted(List<String> list) {
        List<String> copy = new ArrayList<>(list);
        Collections.sort(copy);
        return copy;
    }

    @Test
    public void keepAliveCanBeSetAfterAnInitializeWithoutOne() {
        gate.countDown();
        // The manager from setUp is replaced by one created with a keep-alive of 0, and the
        // keep-alive is set afterwards.
        TaskManager.destroy();
        TaskManager.initialize(1, 0);
        TaskManager.setThreadKeepAliveTime(5000);
        assertEquals(5000, TaskManager.getStandardTaskExecutor().getKeepAliveTime(TimeUnit.MILLISECONDS));
        // A non-zero keep-alive is expected to let core threads time out as well.
        assertTrue(TaskManager.getStandardTaskExecutor().allowsCoreThreadTimeOut());
    }

    @Test
    public void tasksRunOnceAndOnlyThroughAnInitializedManager() throws Exception {
        Job job = new Job(0, "once");
        TaskManager.executeTask(job);
        gate.countDown();
        assertTrue(job.posted.await(5, TimeUnit.SECONDS));
        // After the job has run once, each of these is expected to throw IllegalStateException or
        // IllegalArgumentException: running it again through the manager or directly, a negative
        // priority, a null runnable, and executing after destroy.
        for (Runnable misuse : new Runnable[] { () -> TaskManager.executeTask(job), job::run,
                () -> new Job(-1, "negative"), () -> new RunnableTask<>(null),
                () -> { TaskManager.destroy(); TaskManager.executeTask(new Job(0, "late")); } }) {
            try {
                misuse.run();
                fail();
            } catch (IllegalStateException | IllegalArgumentException expected) {
            }
        }
    }
}
