/*
 * Runs queued Runnables one after another on a pool thread and reports progress through a Listener
 * on the thread that called start. Callers fill the queue with enqueue while idle and then call
 * start. The worker drains the queue, sending a started and a finished message around each task
 * and an empty message at the end. The running flag guards both methods, so during a run only the
 * worker touches the list; release drops the singleton and its state.
 */
package com.selnevo.support.framework.app;

import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;

import com.selnevo.support.framework.thread.ThreadPools;

import java.util.LinkedList;
import java.util.Queue;

// 串行任务处理队列
public class TaskQueue {
    private volatile static TaskQueue instance = null;
    private Handler handler;
    private Queue<Runnable> queue;
    private volatile boolean running = false;

    public interface Listener {
        void onQueueEmpty();
        void onTaskStarted(Runnable task);
        void onTaskFinished(Runnable task);
    }

    private TaskQueue() {

    }

    public static TaskQueue getInstance() {
        if (instance == null) {
            synchronized (TaskQueue.class) {
                if (instance == null) {
                    instance = new TaskQueue();
                }
            }
        }
        return instance;
    }

    /**
     * Later getInstance calls build a fresh instance, while a worker already running keeps its own
     * captured handler and queue.
     */
    public static void release() {
        if (instance != null) {
            TaskQueue queue = instance;
            queue.handler = null;
            queue.queue = null;
            instance = null;
        }
    }

    /**
     * Returns false and does nothing when a run is active or nothing is queued.
     */
    public boolean start(@NonNull final Listener listener) {
        if (!isRunning() && queue != null && queue.size() != 0) {
            running = true;
            // Created on the caller's looper, so listener callbacks run on that thread; the what
            // codes 1, 2 and 3 stand for task started, task finished and queue empty.
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 1:
                            listener.onTaskStarted((Runnable) msg.obj);
                            break;
                        case 2:
                            listener.onTaskFinished((Runnable) msg.obj);
                            break;
                        case 3:
                            listener.onQueueEmpty();
                            break;
                    }
                    super.handleMessage(msg);
                }
            };

            // Copied into final locals so the worker keeps using them even if release clears the
            // fields.
            final Handler taskHandler = handler;
            final Queue<Runnable> taskQueue = queue;
            ThreadPools.execute(new Runnable() {
                @Override
                public void run() {
                    Runnable task = taskQueue.poll();
                    while (task != null) {
                        Message message = taskHandler.obtainMessage(1, task);
                        taskHandler.sendMessage(message);
                        task.run();
                        message = taskHandler.obtainMessage(2, task);
                        taskHandler.sendMessage(message);
                        task = taskQueue.poll();
                    }
                    // Cleared before the empty message is sent, so the listener can enqueue and
                    // start again from onQueueEmpty.
                    running = false;
                    taskHandler.sendEmptyMessage(3);
                }
            });
        } else {
            return false;
        }
        return true;
    }

    /**
     * Refuses tasks while running and returns false. The list is created lazily and reused after
     * each drain.
     */
    public boolean enqueue(Runnable runnable) {
        if (isRunning()) {
            return false;
        }
        if (queue == null) {
            queue = new LinkedList<>();
        }
        return queue.add(runnable);
    }

    public boolean isRunning() {
        return running;
    }
}
