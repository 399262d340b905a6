/*
 * Thread pool that, for BackgroundTask jobs when a handler is set, runs onPreExecute on the
 * handler's thread before the worker starts the task, and posts onPostExecute there afterwards.
 * The worker waits until onPreExecute ends, so the task body sees its effects. Any other Runnable
 * runs with no callbacks.
 */
package com.selnevo.support.framework.thread;

import android.os.Handler;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class HandlerExecutor extends ThreadPoolExecutor {
    private Handler handler;
    public HandlerExecutor(Handler handler, int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
        this.handler = handler;
    }

    /**
     * nThreads core and maximum threads with an unbounded queue, so extra tasks wait in line
     * instead of adding threads.
     */
    public static HandlerExecutor createFixedPool(Handler handler, int nThreads) {
        return new HandlerExecutor(handler, nThreads, nThreads, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
    }

    /**
     * No core threads. The SynchronousQueue hands each task to an idle thread or makes the pool
     * start a new one, and idle threads exit after keepAliveTimeInSeconds.
     */
    public static HandlerExecutor createCachedPool(Handler handler, long keepAliveTimeInSeconds) {
        return new HandlerExecutor(handler, 0, Integer.MAX_VALUE , keepAliveTimeInSeconds, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
    }

    /**
     * Runs on the worker thread, even when the task threw. onPostExecute is posted and not
     * awaited, so the worker moves on at once.
     */
    @Override
    protected void afterExecute(final Runnable r, Throwable t) {
        super.afterExecute(r, t);
        // Only BackgroundTask runs get callbacks, and none at all without a handler.
        if (r instanceof BackgroundTask && handler != null) {
            final BackgroundTask f = (BackgroundTask)r;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    f.onPostExecute();
                }
            });
        }
    }

    @Override
    protected void beforeExecute(Thread t, final Runnable r) {
        super.beforeExecute(t, r);
        if (r instanceof BackgroundTask && handler != null) {
            final BackgroundTask f = (BackgroundTask)r;
            // The latch makes this worker block until the handler's thread has run onPreExecute.
            final CountDownLatch latch = new CountDownLatch(1);
            boolean posted = handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        f.onPreExecute();
                    } finally {
                        latch.countDown();
                    }
                }
            });
            // post returns false when the handler's looper is exiting. The worker then skips the
            // wait and runs the task without onPreExecute.
            if (posted) {
                try {
                    latch.await();
                } catch (InterruptedException e) {
                    // Restores the interrupt flag and lets the task run without waiting further.
                    Thread.currentThread().interrupt();
                }
            }
        }
    }
}
