/*
 * Drives a video player screen. It inflates the player layout, binds its views, and keeps flags
 * for playing, seeking, landscape, control visibility and error state, which every handler reads.
 * showVideo loads a cover and a URL and calls play, which checks the network, starts the VideoView
 * and seeks to the remembered position. While the controls are shown, a repeating main-thread
 * message refreshes the seek bar and time labels once per second. AutoHideRunnable hides the
 * controls five seconds after the last interaction, but only while the video plays.
 */
package com.selnevo.coachol.module.play.weight;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.selnevo.coachol.R;
import com.selnevo.coachol.helper.ImageLoader;
import com.selnevo.coachol.model.play.VideoDisplayModel;
import com.selnevo.support.framework.net.NetworkUtils;
import com.selnevo.support.video.TimeFormatter;
import com.selnevo.support.video.VideoView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class PlayView {
    @BindView(R.id.playButton)
    ImageView playButton;
    @BindView(R.id.currentProcessTime)
    TextView currentProcessTimeTextView;
    @BindView(R.id.seekBar)
    SeekBar seekBar;
    @BindView(R.id.durationTime)
    TextView durationTime;
    @BindView(R.id.reverse)
    ImageView reverse;
    @BindView(R.id.bottomController)
    LinearLayout bottomController;
    @BindView(R.id.close)
    ImageView close;
    @BindView(R.id.topController)
    RelativeLayout topController;
    @BindView(R.id.centerPlayButton)
    ImageView centerPlayButton;
    @BindView(R.id.centerPlayCover)
    SimpleDraweeView centerPlayCover;
    @BindView(R.id.centerLayout)
    View centerLayout;
    @BindView(R.id.mainLayout)
    View mainLayout;
    @BindView(R.id.wifiCheck)
    View wifiCheck;
    @BindView(R.id.videoview)
    VideoView videoView;
    @BindView(R.id.playProgressBar)
    ProgressBar playProgressBar;
    /**
     * Records the orientation this view last requested; it starts false to match the portrait
     * request in the constructor.
     */
    boolean landscape;
    boolean playing;
    boolean seeking;
    Activity activity;
    private VideoDisplayModel videoModel;
    /**
     * Set by pause() to whether the player was running, so resume() restarts only what was
     * playing.
     */
    private boolean resumeOnShow;
    /**
     * True while the controls are shown; the progress tick stops rescheduling itself once this
     * turns false.
     */
    private boolean controlsVisible;
    /**
     * Makes the cover fade and the spinner hide happen once, on the first tick that reads a
     * positive duration.
     */
    private boolean coverHidden;
    /**
     * Position in ms, saved by each tick while playing without error; play() seeks back to it, and
     * completion resets it to 0 so a replay starts at the beginning.
     */
    private long lastPosition;
    /**
     * Set once the user accepts the mobile-data prompt and never cleared for this view's lifetime.
     */
    private boolean wifiAllowed;
    /**
     * Set by the player's error callback; the next play() then reloads the whole model instead of
     * just starting.
     */
    private boolean errorOccurred;
    private long duration;

    // Message 1 refreshes the progress and reschedules itself on the next whole second
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The loop ends by not posting again while seeking or once the controls are
                    // hidden; setAllUIVisible(true) or onStopTrackingTouch start it again.
                    if (!seeking && controlsVisible) {
                        long progress = syncProgress();
                        // Lines the next tick up with the next whole second of playback: at 3250
                        // ms the delay is 750 ms, and at exactly 4000 ms it is a full 1000 ms.
                        long delay = 1000 - (progress % 1000);
                        sendMessageDelayed(obtainMessage(1), delay);
                    }
                    break;
            }
        }
    };

    private View rootView;

    public PlayView(Activity activity) {
        this.activity = activity;
        // Inflated without a parent; the activity adds getRootView() to its own container.
        rootView = LayoutInflater.from(activity).inflate(R.layout.view_play, null);
        ButterKnife.bind(this, rootView);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

        // The player is set up before listeners are attached and before any video is given.
        videoView.initPlayer();
        setupListeners();
    }

    public static void fadeOut(final View view) {
        // A null view or one that is already hidden is left as it is, so a repeated call starts no
        // second animation.
        if (view == null || view.getVisibility() == View.GONE || view.getVisibility() == View.INVISIBLE) return;
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(1500);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (view != null) {
                    view.clearAnimation();
                    // Ends as GONE, not just transparent, so the view no longer takes layout space
                    // or touches.
                    view.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(alphaAnimation);
    }

    private void setTopControllerVisible(boolean visible) {
        if (visible) {
            topController.setVisibility(View.VISIBLE);
            refreshTopController();
        } else {
            topController.setVisibility(View.GONE);
        }
    }

    private void setBottomControllerVisible(boolean visible) {
        if (visible) {
            bottomController.setVisibility(View.VISIBLE);
            updatePlayButtonIcon();
        } else {
            bottomController.setVisibility(View.GONE);
        }
    }

    private void updateControls() {
        refreshTopController();
        updatePlayButtonIcon();
    }

    private void refreshTopController() {

    }

    private void updatePlayButtonIcon() {
        if (playing) {
            playButton.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.play_icon_bottomcontroller_pause));
        } else {
            playButton.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.play_icon_bottomcontroller_play));
        }
    }

    private long syncProgress() {
        long currentTime = 0;
        // While the user drags, nothing is read or drawn, so the tick cannot snap the thumb back.
        if (!seeking) {
            long position = videoView.getCurrentPosition();
            long duration = videoView.getDuration();
            currentTime = position;
            if (seekBar != null) {
                // The duration must be positive: this guards the division below, and the first
                // positive value triggers the one-time cover fade.
                if (duration > 0) {
                    if (!coverHidden) {
                        coverHidden = true;
                        fadeOut(centerPlayCover);
                        playProgressBar.setVisibility(View.GONE);
                    }
                    // The seek bar runs from 0 to 1000, so the position becomes per-mille: 30000
                    // ms of 120000 ms gives 250. Multiplying first keeps precision in the long
                    // division.
                    long pos = 1000 * position / duration;
                    seekBar.setProgress((int) pos);
                }
                int percent = videoView.getBufferPercentage();
                // The buffer percentage, 0 to 100, is scaled by 10 to the same 0 to 1000 range.
                seekBar.setSecondaryProgress(percent * 10);
            }
            // Labels and lastPosition change only during normal playback, so a position read after
            // an error does not move the resume point.
            if (!errorOccurred && playing) {
                Log.d("PlayView", "syncProgress() called errorIntercept=" + errorOccurred + " position=" + position);
                lastPosition = position;
                currentProcessTimeTextView.setText(TimeFormatter.format((int) (position / 1000)));
                durationTime.setText(TimeFormatter.format((int) (duration / 1000)));
            }
        }
        return currentTime;
    }


    private void seekToLastPosition() {
        Log.d("PlayView", "seekToProcessFromLastStatus() called errorIntercept=" + errorOccurred + " position=" + lastPosition);
        // Runs on every normal play(), so playback continues from the last recorded tick, at most
        // about a second behind.
        videoView.seekTo((int) lastPosition);
        // Starts the hide countdown and the tick so the controls and progress are live once
        // playback begins.
        controlsHider.scheduleHide();
        handler.sendEmptyMessage(1);
    }


    private void setupListeners() {
        videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                Log.d("PlayView", "onPrepared() called with: " + "iMediaPlayer = [" + iMediaPlayer.getDuration() + "]");
                duration = iMediaPlayer.getDuration();
                durationTime.setText(TimeFormatter.format((int) (iMediaPlayer.getDuration() / 1000)));
            }
        });
        videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                playing = false;
                // Reset so that the next play() seeks to the start.
                lastPosition = 0;
                // The centre layout with its play button comes back as the replay prompt.
                centerLayout.setVisibility(View.VISIBLE);
                updatePlayButtonIcon();
                Log.d("PlayView", "onCompletion() called with: " + "iMediaPlayer = [" + iMediaPlayer + "]");
            }
        });
        videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
                playing = false;
                // This flag makes the next play() call showVideo again, which reloads the source.
                errorOccurred = true;
                Log.d("PlayView", "onError() called with: " + "iMediaPlayer = [" + iMediaPlayer + "], i = [" + i + "], i1 = [" + i1 + "]");
                if (NetworkUtils.isNetworkAvailable(activity)) {
                    // On mobile data without consent the Wi-Fi prompt appears; with no network at
                    // all, only a toast is shown.
                    if (!NetworkUtils.isWifiConnected(activity) && !wifiAllowed) {
                        wifiCheck.setVisibility(View.VISIBLE);
                    }
                } else {
                    Toast.makeText(activity, "请检查网络状态~~", Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        });
        videoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {

            @Override
            public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int i1) {
                if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    Log.d("PlayView", "videoBlock");
                    // The spinner shows while the player buffers and hides when rendering starts
                    // or buffering ends.
                    playProgressBar.setVisibility(View.VISIBLE);
                }
                if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START || what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    Log.d("PlayView", "onInfo() called with: " + "iMediaPlayer = [" + "IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START" + "]");
                    playProgressBar.setVisibility(View.GONE);
                }

                return true;
            }
        });
        // With 1000 steps, progress is stored as per-mille of the duration in both directions.
        seekBar.setMax(1000);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    long duration = videoView.getDuration();
                    // Maps the thumb back to ms: a duration of 120000 and progress 250 give 30000
                    // ms, shown as 30 seconds. The player itself does not move until the drag
                    // ends.
                    int newpos = (int) ((duration * progress * 1.0) / 1000);
                    currentProcessTimeTextView.setText(TimeFormatter.format(newpos / 1000));
                    // Each drag step restarts the hide countdown, so the controls stay up while
                    // dragging.
                    controlsHider.scheduleHide();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seeking = true;
                // The pending tick is removed so it cannot redraw the thumb in the middle of a
                // drag.
                handler.removeMessages(1);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                long duration = videoView.getDuration();
                videoView.seekTo((int) (duration * seekBar.getProgress() * 1.0 / 1000));
                // seeking is cleared before the tick restarts; otherwise handleMessage would stop
                // at once.
                seeking = false;
                handler.sendEmptyMessage(1);
            }
        });
    }

    public void showVideo(VideoDisplayModel videoModel) {
        this.videoModel = videoModel;
        // The cover shows in the centre at 300 by 300 until the first tick with a positive
        // duration fades it.
        ImageLoader.Builder.of(centerPlayCover)
            .setScaleType(ScalingUtils.ScaleType.FIT_CENTER)
            .setUri(videoModel.getCoverOrigin())
            .setWidth(300)
            .setHeight(300)
            .into();
        videoView.setVideo(videoModel.getPlayUrl());
        // play() runs before the controls are shown; if it stops at the Wi-Fi prompt, the source
        // is set but not started.
        play();
        setAllUIVisible(true);
    }

    public void setAllUIVisible(boolean visible) {
        Log.d("PlayView", "setAllUIVisible() called with: " + "visible = [" + visible + "]");
        setTopControllerVisible(visible);
        setBottomControllerVisible(visible);
        if (visible) {
            // Showing the controls restarts the five-second countdown and the tick; hiding cancels
            // the countdown, and the tick stops itself once controlsVisible is false.
            controlsHider.scheduleHide();
            handler.sendEmptyMessage(1);
        } else {
            controlsHider.cancelHide();
        }
    }


    public void resume() {
        if (resumeOnShow) {
            videoView.start();
        }
    }

    public void pause() {
        // Read before pausing, because isPlaying would be false afterwards.
        resumeOnShow = videoView.isPlaying();
        videoView.pause();
    }

    public void release() {
        // The pending tick is removed so it does not read the released player.
        if (handler.hasMessages(1))
            handler.removeMessages(1);
        videoView.release();
    }

    public void play() {
        // After an error the stored model is reloaded; showVideo calls play() again with the flag
        // now cleared, so that second call takes the normal path.
        if (errorOccurred) {
            errorOccurred = false;
            if (videoModel != null) {
                showVideo(videoModel);
            }
        } else {
            if (NetworkUtils.isNetworkAvailable(activity)) {
                // On mobile data without consent it shows the prompt, hides the spinner and
                // returns without starting; onWifiCheck retries after consent.
                if (!NetworkUtils.isWifiConnected(activity) && !wifiAllowed) {
                    wifiCheck.setVisibility(View.VISIBLE);
                    playProgressBar.setVisibility(View.GONE);
                    return;
                }
            } else {
                // With no network the toast appears, but playback is still attempted.
                Toast.makeText(activity, "请检查网络状态~~", Toast.LENGTH_SHORT).show();
            }
            wifiCheck.setVisibility(View.GONE);
            centerLayout.setVisibility(View.GONE);
            videoView.start();
            playProgressBar.setVisibility(View.VISIBLE);
            seekToLastPosition();
            // Set after the seek; the tick and the auto-hide runnable read it later from the
            // handler queue, so they see true.
            playing = true;
        }
    }

    public void pausePlayback() {
        videoView.pause();
        playing = false;
    }

    public void toggleOrientation() {
        if (landscape) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        landscape = !landscape;
    }

    public boolean handleBackPress() {
        // In landscape, back returns to portrait and false tells the caller the press was handled;
        // in portrait, true lets the activity handle it.
        if (landscape) {
            toggleOrientation();
            return false;
        }
        return true;
    }

    private AutoHideRunnable controlsHider = new AutoHideRunnable();

    private class AutoHideRunnable implements Runnable {
        /**
         * Milliseconds before the controls hide, counted from the last scheduleHide call.
         */
        private int hideDelay = 5000;

        /**
         * Both branches restart the same countdown, and the first also marks the controls as
         * visible; each call moves the hide time to 5 s from now.
         */
        public void scheduleHide() {
            if (!controlsVisible) {
                controlsVisible = true;
                handler.removeCallbacks(this);
                handler.postDelayed(this, hideDelay);
            } else {
                handler.removeCallbacks(this);
                handler.postDelayed(this, hideDelay);
            }
        }

        public void cancelHide() {
            if (controlsVisible) {
                handler.removeCallbacks(this);
                controlsVisible = false;
            }
        }

        @Override
        public void run() {
            // While paused, the controls stay until the user taps, because nothing reschedules the
            // hide.
            if (playing) {
                if (controlsVisible) {
                    // The flag is cleared before setAllUIVisible(false), so cancelHide inside it
                    // has nothing to do, and the tick stops at its next check.
                    controlsVisible = false;
                    handler.removeCallbacks(this);
                }
                setAllUIVisible(false);
            }
        }
    }

    public View getRootView() {
        return rootView;
    }

    @OnClick
    public void onCenterPlayButton() {
        play();
        setAllUIVisible(true);
        // Hidden here as well, because play() returns early at the Wi-Fi prompt without hiding it.
        centerLayout.setVisibility(View.GONE);

    }

    @OnClick
    public void onMainLayout() {
        if (controlsVisible) {
            setAllUIVisible(false);
        } else {
            setAllUIVisible(true);
        }
    }

    @OnClick
    public void onPlayButton() {
        // Pausing leaves the controls visible, since the hide runnable acts only while playing.
        if (playing) {
            pausePlayback();
        } else {
            play();
            controlsHider.scheduleHide();
        }
        updateControls();
    }

    @OnClick
    public void onClose() {
        activity.finish();
    }

    @OnClick
    public void onWifiCheck() {
        // Consent lasts for this view only; play() then passes the mobile-data check.
        wifiAllowed = true;
        play();
        updateControls();
    }

    @OnClick
    public void onReverse() {
        toggleOrientation();
    }
}
