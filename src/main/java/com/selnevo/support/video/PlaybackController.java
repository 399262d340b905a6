/*
 * Tracks one VideoView at a time: the view calls the package-private on* methods as its state
 * changes, and the controller passes each event on to its listeners. While the video plays, a
 * Runnable posted to a main-looper Handler reports the position and duration and posts itself
 * again every PROGRESS_INTERVAL_MS, so onProgress always runs on the main thread. Pausing,
 * completion, errors and release all remove that Runnable. stop() pauses through the view, which
 * in turn calls onPaused, and then tells the listeners. A listener must be added, and a view
 * attached, before any events reach the listeners.
 */
package com.selnevo.support.video;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Follows the playback of one VideoView and tells its listeners when it starts, seeks, advances
 * (every 100 ms while playing), completes or is stopped through stop().
 */
public class PlaybackController {
    /**
     * With a 100 ms interval, a 10-second clip gives about 100 onProgress calls while it plays.
     */
    private static final int PROGRESS_INTERVAL_MS = 100;

    /**
     * Each dispatch loops over a copy, so a listener may add another during a callback without a
     * ConcurrentModificationException; the new one is first called in the next round.
     */
    private final List<PlaybackListener> listeners = new ArrayList<PlaybackListener>();
    /**
     * Bound to the main looper, so the progress ticks run on the UI thread whichever thread called
     * onStarted.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private VideoView videoView;

    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            // Ends the loop when no view is attached or it has stopped playing; a later onStarted
            // posts it again.
            if (videoView == null || !videoView.isPlaying()) {
                return;
            }
            // The position and duration are read again for each listener, so two listeners in one
            // tick may see slightly different positions.
            for (PlaybackListener listener : new ArrayList<PlaybackListener>(listeners)) {
                listener.onProgress(videoView.getCurrentPosition(), videoView.getDuration());
            }
            // A listener may have stopped playback.
            if (videoView != null && videoView.isPlaying()) {
                handler.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    public void addListener(PlaybackListener listener) {
        listeners.add(listener);
    }

    /**
     * Unhooks the previous view so its events no longer reach this controller, then hooks the new
     * one. view must not be null.
     */
    public void attachVideoView(VideoView view) {
        if (videoView != null) {
            videoView.setPlaybackController(null);
        }
        videoView = view;
        view.setPlaybackController(this);
        // A view that is already playing raises onStarted at once, so listeners and progress ticks
        // start without waiting for the next start.
        if (view.isPlaying()) {
            onStarted();
        }
    }

    /** Plays on from where the video was paused. */
    public void resume() {
        if (videoView != null) {
            videoView.start();
        }
    }

    /** Pauses the video and tells the listeners it was stopped. */
    public void stop() {
        // The loop is removed first, so no tick runs between the pause and the onStop calls.
        handler.removeCallbacks(progress);
        if (videoView != null) {
            videoView.pause();
        }
        for (PlaybackListener listener : new ArrayList<PlaybackListener>(listeners)) {
            listener.onStop();
        }
    }

    void onStarted() {
        for (PlaybackListener listener : new ArrayList<PlaybackListener>(listeners)) {
            listener.onStart();
        }
        // Removing before posting keeps a single progress loop even when start is reported several
        // times in a row.
        handler.removeCallbacks(progress);
        handler.post(progress);
    }

    void onSeeked(int position) {
        for (PlaybackListener listener : new ArrayList<PlaybackListener>(listeners)) {
            listener.onSeek(position);
        }
    }

    /**
     * Only the ticks stop here; the listeners are not told, unlike with stop().
     */
    void onPaused() {
        handler.removeCallbacks(progress);
    }

    void onCompleted() {
        // The ticks stop before onComplete, so no onProgress arrives after a listener has heard of
        // the completion.
        handler.removeCallbacks(progress);
        for (PlaybackListener listener : new ArrayList<PlaybackListener>(listeners)) {
            listener.onComplete();
        }
    }

    public interface PlaybackListener {
        void onStart();

        void onSeek(int position);

        void onProgress(int position, int duration);

        void onComplete();

        void onStop();
    }
}
