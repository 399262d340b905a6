/*
 * Static holders for two HandlerExecutors and one plain cached executor. execute sends work to the
 * cached HandlerExecutor.
 */
package com.selnevo.support.framework.thread;

import android.os.Handler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPools {
    /**
     * new Handler() binds to the looper of the thread that first loads this class, and that thread
     * receives the callbacks. Loading it on a thread without a looper throws.
     */
    private static HandlerExecutor cachedPool = HandlerExecutor.createCachedPool(new Handler(), 60);
    private static HandlerExecutor fixedPool = HandlerExecutor.createFixedPool(new Handler(), 4);
    private static ExecutorService cachedExecutor;

    static {
        cachedExecutor = Executors.newCachedThreadPool();
    }

    public static ExecutorService getCachedExecutor() {
        return cachedExecutor;
    }

    public static void execute(Runnable r) {
        cachedPool.execute(r);
    }
}
