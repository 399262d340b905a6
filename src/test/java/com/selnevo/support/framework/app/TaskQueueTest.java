/*
 * Checks TaskQueue, a singleton that runs enqueued runnables in order and reports each to a
 * listener. start returns false while the queue is empty and true once tasks wait. The test then
 * polls until the listener reports the queue empty, checks it is no longer running, and releases
 * the singleton at the end.
 */
package com.selnevo.support.framework.app;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TaskQueueTest {

    @Test
    public void runsQueuedTasksInOrderAndReportsToItsListener() throws Exception {
        // Synchronized because tasks add to it while the test thread reads it; reported only gets
        // entries as the main looper is idled.
        final List<String> ran = Collections.synchronizedList(new ArrayList<String>());
        final List<String> reported = new ArrayList<>();
        TaskQueue queue = TaskQueue.getInstance();
        // Nothing enqueued yet, so start refuses and nothing is reported.
        assertFalse(queue.start(new Recorder(reported)));

        queue.enqueue(new Named("a", ran));
        queue.enqueue(new Named("b", ran));
        assertTrue(queue.start(new Recorder(reported)));

        // Polls up to 200 times 10 ms, about two seconds, idling the main looper each round so
        // posted listener calls are delivered.
        for (int i = 0; i < 200 && !reported.contains("empty"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Arrays.asList("a", "b"), ran);
        assertEquals(Arrays.asList("start a", "finish a", "start b", "finish b", "empty"), reported);
        assertFalse(queue.isRunning());
        TaskQueue.release();
    }

    private static class Named implements Runnable {
        final String name;
        final List<String> ran;

        Named(String name, List<String> ran) {
            this.name = name;
            this.ran = ran;
        }

        @Override
        public void run() {
            ran.add(name);
        }

        /**
         * Gives the task its name so Recorder's entries read "start a" rather than an object hash.
         */
        @Override
        public String toString() {
            return name;
        }
    }

    private static class Recorder implements TaskQueue.Listener {
        final List<String> reported;

        Recorder(List<String> reported) {
            this.reported = reported;
        }

        @Override
        public void onTaskStarted(Runnable runnable) {
            reported.add("start " + runnable);
        }

        @Override
        public void onTaskFinished(Runnable runnable) {
            reported.add("finish " + runnable);
        }

        @Override
        public void onQueueEmpty() {
            reported.add("empty");
        }
    }
}
