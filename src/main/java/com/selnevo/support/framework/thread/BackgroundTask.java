package com.selnevo.support.framework.thread;

/**
 * A task for HandlerExecutor: run() works on a pool thread, onPreExecute and onPostExecute are
 * posted to the executor's handler before and after it.
 */
public interface BackgroundTask extends Runnable {
    void onPreExecute();

    void onPostExecute();
}
