/*
 * Tracks whether the app as a whole is in the foreground through activity lifecycle callbacks on
 * one eagerly created instance. Each pause schedules a delayed check and each resume cancels it,
 * so moving between activities within the grace period never counts as leaving. When the check
 * finds the app still paused, it reports a background event with rounded second timestamps, and
 * the next resume after that reports a return. register must be called with the Application for
 * callbacks to arrive, and setListener supplies the receiver.
 */
package com.selnevo.support.framework.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

public class ForegroundTracker implements Application.ActivityLifecycleCallbacks {
    private static ForegroundTracker instance = new ForegroundTracker();
    private ForegroundListener listener;
    /**
     * Grace period between a pause and the background check. It is also added before each seconds
     * division, so 10,700 ms becomes (10,700 + 500) / 1000 = 11.
     */
    private final int backgroundThresholdMs = 500;
    private long lastResumeTime = 0;
    private long lastPauseTime = 0;
    /**
     * Suppresses the resume event for the very first resume, which has no earlier background
     * period to report.
     */
    private boolean resumedOnce;
    private boolean foreground = false;
    private boolean paused = true;
    private Handler handler;
    private Runnable backgroundCheck;

    public interface ForegroundListener {
        void onResumed(String resumeSec, String pauseSec);
        void onBackgrounded(String resumeSec, String nowSec, String playDurationSec);
    }

    private ForegroundTracker() {
        // The no-argument Handler binds to the looper of the thread that loads this class, so the
        // background check runs on that thread.
        handler = new Handler();
        lastResumeTime = System.currentTimeMillis();
        backgroundCheck = new Runnable() {
            @Override
            public void run() {
                if (foreground && paused) {
                    foreground = false;
                    lastPauseTime = System.currentTimeMillis();
                    Log.i("Foreground", "went backgroundMillis" + (lastPauseTime - lastResumeTime));
                    // Example: a resume at 10,700 ms and a check at 13,300 ms give resume second
                    // 11 and duration (2,600 + 500) / 1000 = 3.
                    String lastResumeSec = "" + ((lastResumeTime + backgroundThresholdMs) / 1000);
                    // Takes a fresh clock reading rather than reusing lastPauseTime.
                    String nowSec = "" + ((System.currentTimeMillis() + backgroundThresholdMs) / 1000);
                    String playDuration = "" + ((System.currentTimeMillis() - lastResumeTime + backgroundThresholdMs) / 1000);
                    if (listener != null) {
                        listener.onBackgrounded(lastResumeSec, nowSec, playDuration);
                    }
                } else {
                    Log.i("Foreground", "still foreground");
                }
            }
        };
    }

    public static ForegroundTracker getInstance() {
        return instance;
    }

    public static void register(Application application) {
        ForegroundTracker instance = getInstance();
        application.registerActivityLifecycleCallbacks(instance);
    }

    public void setListener(ForegroundListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        paused = false;
        // Only a move from background records a new resume time; resuming another activity while
        // already in the foreground leaves it unchanged.
        if (!foreground) {
            lastResumeTime = System.currentTimeMillis();
            if (resumedOnce) {
                if (listener != null) {
                    // The pause second is not rounded with the grace period, and it is 0 until a
                    // background event has happened.
                    listener.onResumed("" + lastResumeTime / 1000, "" + lastPauseTime / 1000);
                }
            } else {
                resumedOnce = true;
            }
        }
        foreground = true;
        if (backgroundCheck != null) {
            // Cancels a pending check, so a quick pause followed by a resume never reaches the
            // background branch.
            handler.removeCallbacks(backgroundCheck);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        paused = true;
        if (backgroundCheck != null) {
            // Removing first keeps a single pending check, timed from the latest pause.
            handler.removeCallbacks(backgroundCheck);
            handler.postDelayed(backgroundCheck, backgroundThresholdMs);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
