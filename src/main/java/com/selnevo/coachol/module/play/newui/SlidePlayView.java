/*
 * Drives one inflated player layout. It plays a VideoDisplayModel through VideoView, keeps the
 * seek bar and time labels current through a main-looper Handler, and hides the top and bottom
 * controllers five seconds after they are last shown while playback runs. Touches on the root view
 * are split by pointer count. Single-finger streams feed drag deltas to the PlayerCallback and a
 * GestureDetector for taps, double taps and flings. Other streams go to a ScaleGestureDetector
 * whose start only flips the wanted orientation. The flags playing, seeking, controlsShown and
 * errored tie the player listeners, the tick loop and the buttons together.
 */
package com.selnevo.coachol.module.play.newui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selnevo.coachol.R;
import com.selnevo.coachol.model.play.VideoDisplayModel;
import com.selnevo.support.video.TimeFormatter;
import com.selnevo.support.video.VideoView;
import com.selnevo.typicalslideview.util.ViewUtills;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class SlidePlayView {
    /**
     * Posts itself on progressHandler, so hide runs and progress ticks share the main looper and
     * never run at the same time.
     */
    private ControlsHider controlsHider = new ControlsHider();

    @BindView(R.id.centerLayout)
    View centerLayout;

    @BindView(R.id.mainLayout)
    View mainLayout;

    @BindView(R.id.videoview)
    VideoView videoView;

    @BindView(R.id.close)
    ImageView close;

    @BindView(R.id.currentProcessTime)
    TextView currentProcessTimeTextView;

    @BindView(R.id.seekBar)
    SeekBar seekBar;

    @BindView(R.id.durationTime)
    TextView durationTime;

    @BindView(R.id.playButton)
    ImageView playButton;

    @BindView(R.id.centerPlayButton)
    ImageView centerPlayButton;

    @BindView(R.id.reverse)
    ImageView reverse;


    @BindView(R.id.bottomController)
    LinearLayout bottomController;

    @BindView(R.id.topController)
    RelativeLayout topController;

    private View rootView;

    Activity activity;

    /**
     * Position in ms that the next startPlayback seeks to; progress ticks update it while playing,
     * user drags update it, and completion or a new video resets it to 0.
     */
    private long lastPosition;

    /**
     * True while the controllers count as visible; the tick loop stops rescheduling once this
     * turns false.
     */
    private boolean controlsShown;

    boolean playing;

    /**
     * Read once in the constructor and used only for the aspect check in toggleControls.
     */
    float screenWidth;
    float screenHeight;

    private long duration;

    /**
     * True while the user drags the seek bar, so ticks do not move the thumb under the finger.
     */
    boolean seeking;

    private int orientationMode;

    /**
     * Orientation asked for by pinch; each pinch start flips it and reports it through
     * onOrientationChanged, while landscape tracks what this view requested from the activity.
     */
    private boolean wantLandscape = false;

    /**
     * Turns true on the first tick that sees a positive duration, and that tick is the only one
     * that reports buffering off.
     */
    private boolean durationKnown;

    private boolean buffering;

    /**
     * Whether video was playing at the last pauseAndRemember; resume restarts only in that case.
     */
    private boolean resumeOnStart;

    /**
     * Set by the error listener; while true, time labels stop updating and the next startPlayback
     * reloads the URL instead of just starting.
     */
    private boolean errored;

    /**
     * Set when a pinch starts and cleared on the next single-finger ACTION_UP, so single-finger
     * moves left over from that touch report no drags.
     */
    private boolean scaleTouchHeld = false;


    private VideoDisplayModel currentVideo;
    /**
     * Raw screen point of the last single-finger ACTION_DOWN, passed unchanged with every drag
     * step.
     */
    private float downX, downY;

    /**
     * Previous raw point, so onDrag gets per-event deltas rather than totals since the down.
     */
    private float lastX, lastY;

    private PlayerCallback callback;
    private boolean landscape;

    public SlidePlayView(Activity activity, boolean defaultHorizontal) {
        this.activity = activity;
        // Inflated without a parent, so the owner must attach getRootView() to its own hierarchy.
        rootView = LayoutInflater.from(activity).inflate(R.layout.view_play, null);
        // Clickable so the root consumes ACTION_DOWN and keeps getting the rest of the stream,
        // even though the touch listener returns false.
        rootView.setClickable(true);
        // Must run before any bound field such as videoView or seekBar is touched below.
        ButterKnife.bind(this, rootView);

        screenWidth = ViewUtills.getScreenWidth(activity);
        screenHeight = ViewUtills.getScreenHeight(activity);

        if(defaultHorizontal) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            landscape = true;
            wantLandscape = true;
        }else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }

        videoView.initPlayer();

        gestureListener = new SlideGestureListener();
        gestureDetector = new GestureDetector(activity, gestureListener);

        scaleDetector = new ScaleGestureDetector(activity, new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Returning false keeps the detector measuring from the gesture start; no zoom is
                // applied, and the pinch acts only as an orientation toggle when it begins.
                return false;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                // scaling keeps events out of the single-finger branch until onScaleEnd, so a
                // pinch is not also read as a drag or tap.
                scaling = true;
                scaleTouchHeld = true;
                wantLandscape = !wantLandscape;
                if(callback != null) callback.onOrientationChanged(wantLandscape);
                Log.d("SlidePlayViewXX", "onScaleBegin() called with: detector = [" + detector + "]");

                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                scaling = false;
            }
        });
        initListeners();
    }

    private void setTopControllerVisible(boolean visible) {
        if(visible) {
            topController.setVisibility(View.VISIBLE);
            onTopControllerShown();
        }else {
            topController.setVisibility(View.GONE);
        }
    }

    private void onTopControllerShown() {


    }

    /**
     * Showing the bar also refreshes the play or pause icon to match playing at that moment.
     */
    private void setBottomControllerVisible(boolean visible) {
        if(visible) {
            bottomController.setVisibility(View.VISIBLE);
            updatePlayButton();
        }else {
            bottomController.setVisibility(View.GONE);
        }
    }

    /**
     * The icon shows the available action: the pause drawable while playing, the play drawable
     * otherwise.
     */
    private void updatePlayButton() {
        if(playing) {
            playButton.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.play_icon_bottomcontroller_pause));
        }else {
            playButton.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.play_icon_bottomcontroller_play));
        }
    }

    /**
     * Message 1 is a tick that reschedules itself only while not seeking and controls are shown.
     * The delay lines the next tick up with the next whole second of playback; at 12300 ms it
     * waits 1000 - 300 = 700 ms. Once the condition fails, the loop stops until something sends
     * message 1 again.
     */
    private Handler progressHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (!seeking && controlsShown) {
                        long pos = updateProgress();
                        sendMessageDelayed(obtainMessage(1), 1000 - (pos % 1000));

                    }
                    break;
            }
        }
    };

    /**
     * Maps the position onto the 0..1000 seek bar and the buffer percent onto the same scale,
     * times ten. It returns 0 while seeking, otherwise the position in ms. Time labels change only
     * while playing and not errored.
     */
    private long updateProgress() {
        if(seeking)
            return 0;

        long position = videoView.getCurrentPosition();
        long duration = videoView.getDuration();

        if(seekBar != null) {
            if(duration > 0) {
                if(!durationKnown) {
                    durationKnown = true;
                    if(callback != null) callback.onBufferingChanged(false);
                }
                // Multiplies before dividing to keep integer precision; 30000 ms of 120000 ms
                // gives 30000000 / 120000 = 250.
                long pos = 1000 * position / duration;
                seekBar.setProgress( (int) pos);
            }

            int percent = videoView.getBufferPercentage();
            seekBar.setSecondaryProgress(percent * 10);
        }

        if(!errored) {
            if(playing) {
                lastPosition = position;
                currentProcessTimeTextView.setText(TimeFormatter.format((int) (position / 1000)));
                durationTime.setText(TimeFormatter.format((int) (duration / 1000)));
            }
        }
        return position;
    }

    /**
     * Called after the player starts, so every start or restart resumes at lastPosition; it also
     * rearms auto-hide and restarts the tick loop.
     */
    private void seekToProcessFromLastStatus() {

        Log.d("SlidePlayViewXX", "seekToProcessFromLastStatus() called errorIntercept=" + errored + " position=" +lastPosition);
        videoView.seekTo((int) lastPosition);
        controlsHider.scheduleHide();
        progressHandler.sendEmptyMessage(1);

    }


    public void initListeners() {
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.d("MyGestureDetector", "onTouch() called with: v = [" + v + "], event = [" + event + "]");
                // Only single-pointer events outside a pinch reach the drag and tap logic; all
                // other events go to the scale detector.
                if(event.getPointerCount() == 1 && !scaling) {

                    if(event.getAction() == MotionEvent.ACTION_DOWN) {
                        downX = event.getRawX();
                        downY = event.getRawY();
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                    }
                    // Deltas are per move event: a down at y 100, then moves to 130 and 125, gives
                    // dy 30 and then -5.
                    if(event.getAction() == MotionEvent.ACTION_MOVE) {
                        float dx = event.getRawX() - lastX;
                        float dy = event.getRawY() - lastY;
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                        if(callback != null && !scaleTouchHeld) {
                            callback.onDrag(downX, downY, dx, dy);
                        }
                        Log.d("MyGestureDetector", "onTouch() called with: dx = [" + dx + "], dy = [" + dy + "]");

                    }
                    // Drag end is reported on every single-finger up, even if no move came before
                    // it.
                    if(event.getAction() == MotionEvent.ACTION_UP) {
                        scaleTouchHeld = false;
                        if(callback != null) callback.onDragEnd();
                    }
                    gestureDetector.onTouchEvent(event);
                }else {
                    scaleDetector.onTouchEvent(event);
                }

                return false;
            }
        });

        // Shows the total time as soon as the player knows it, in whole seconds.
        videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                Log.d("SlidePlayViewXX", "onPrepared() called with: iMediaPlayer = [" + iMediaPlayer.getDuration() + "]");

                duration = iMediaPlayer.getDuration();
                durationTime.setText(TimeFormatter.format((int)(iMediaPlayer.getDuration() / 1000)));
            }
        });

        // Resets to the start and shows the center overlay, so the next startPlayback begins at 0.
        videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                playing = false;
                lastPosition = 0;
                centerLayout.setVisibility(View.VISIBLE);
                updatePlayButton();
                Log.d("SlidePlayViewXX", "onCompletion() called with: iMediaPlayer = [" + iMediaPlayer + "]");
                if(callback != null) callback.onCompletion2();
            }
        });

        videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int i2, int i1) {
                // errored sends the next startPlayback down the reload path.
                playing = false;
                errored = true;
                Log.d("SlidePlayViewXX", "onError() called with: iMediaPlayer = [" + iMediaPlayer + "], i = [" + i2 + "], i1 = [" + i1 + "]");
                if(callback != null) callback.onPlaybackError();
                return false;
            }
        });

        videoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer iMediaPlayer, int i, int i1) {
                // Buffering start reports buffering on; render start or buffering end reports it
                // off, reports playback started and refreshes the play icon.
                if (i == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    Log.d("SlidePlayViewXX", "videoBlock");
                    if(callback != null) callback.onBufferingChanged(true);

                }
                if (i == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START || i == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {

                    Log.d("SlidePlayViewXX", "onInfo() called with: iMediaPlayer = [IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START]");
                    if (callback != null) {
                        callback.onBufferingChanged(false);
                    }
                    if (callback != null) callback.onPlaybackStarted();
                    refreshControls();

                }
                return true;
            }
        });

        // The bar spans 0..1000 to match updateProgress and the conversions in this listener.
        seekBar.setMax(1000);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(fromUser){

                    long duration = videoView.getDuration();
                    // Converts progress back to ms: 250 of 1000 on a 120000 ms video gives 30000.
                    // While dragging, only the label and lastPosition change; the actual seek
                    // waits for release.
                    int currentPosition =(int) (duration * progress * 1.0 / 1000);
                    lastPosition = currentPosition;
                    currentProcessTimeTextView.setText(TimeFormatter.format(currentPosition/1000));
                    controlsHider.scheduleHide();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seeking = true;
                // Drops pending ticks so none runs while the finger is down.
                progressHandler.removeMessages(1);

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                long duration = videoView.getDuration();
                // Same conversion as in onProgressChanged; clearing seeking before the send lets
                // the loop run again.
                videoView.seekTo((int) (duration * seekBar.getProgress() * 1.0 / 1000));
                seeking = false;
                progressHandler.sendEmptyMessage(1);
            }
        });
    }

    private boolean scaling = false;

    public void setOrientationMode(int orientationMode) {
        //先记下来默认的方向，2 为横屏，1 为竖屏
        this.orientationMode = orientationMode;
        // Any other value leaves landscape as it was.
        if(orientationMode == Configuration.ORIENTATION_LANDSCAPE) landscape = true;
        else if(orientationMode == Configuration.ORIENTATION_PORTRAIT) landscape = false;
    }

    private SlideGestureListener gestureListener;
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;

    /**
     * A double tap toggles play and pause; a fling faster than 300 px/s on either axis asks the
     * callback to switch video; a confirmed single tap toggles the controls.
     */
    class SlideGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent e) {

            onPlayButton();
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            Log.d("MyGestureDetector", "onFling() called with: e1 = [" + e1 + "], e2 = [" + e2 + "], velocityX = [" + velocityX + "], velocityY = [" + velocityY + "]");

            if((Math.abs(velocityX) > 300 || Math.abs(velocityY) > 300 ) && callback != null) {
                callback.onSwipeVideo();
            }
            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            toggleControls();
            return super.onSingleTapConfirmed(e);
        }
    }

    /**
     * The first call or a new display id resets the position to 0 and loads the new URL. The same
     * id keeps the loaded source and lastPosition. Playback starts either way.
     */
    public void setVideoModel(VideoDisplayModel video) {
        if (currentVideo == null || !currentVideo.getDisplayId().equals(video.getDisplayId())) {
            lastPosition = 0;
            currentVideo = video;
            videoView.setVideo(video.getPlayUrl());
        }
        startPlayback();
    }

    public void setCallback(PlayerCallback callback) {
        this.callback = callback;
    }

    /**
     * Each scheduleHide removes any pending run before posting a new one, so the controls hide
     * hideDelayMs (5 s) after the latest call. scheduleHide also marks the controls as shown.
     */
    private class ControlsHider implements Runnable {
        private int hideDelayMs = 5 * 1000;
        public void scheduleHide() {
            if (!controlsShown) {
                controlsShown = true;
                progressHandler.removeCallbacks(this);
                progressHandler.postDelayed(this, hideDelayMs);
            } else {
                progressHandler.removeCallbacks(this);
                progressHandler.postDelayed(this, hideDelayMs);
            }
        }

        public void cancelHide() {
            if (controlsShown) {
                progressHandler.removeCallbacks(this);
                controlsShown = false;
            }
        }

        @Override
        public void run() {
            // While paused nothing is hidden, so the controls stay up until the user acts.
            if (playing) {
                if (controlsShown) {
                    controlsShown = false;
                    progressHandler.removeCallbacks(this);
                }
                setAllUIVisible2(false);
            }
        }
    }

    /**
     * Showing starts a new hide timer and a progress tick; hiding cancels the timer and clears
     * controlsShown, which lets the tick loop stop.
     */
    public void setAllUIVisible2(boolean visible) {
        Log.d("SlidePlayViewXX", "setAllUIVisible() called with: visible = [" + visible + "]");
        setTopControllerVisible(visible);
        setBottomControllerVisible(visible);
        if (visible) {
            controlsHider.scheduleHide();
            progressHandler.sendEmptyMessage(1);
        } else {
            controlsHider.cancelHide();
        }
    }

    public void resume() {
        if(resumeOnStart)
            videoView.start();
    }

    public void setBuffering(boolean buffering) {
        this.buffering = buffering;
    }

    public void pauseAndRemember() {
        // isPlaying must be read before pause, since afterwards it would report false.
        resumeOnStart = videoView.isPlaying();
        videoView.pause();
    }

    public void release() {
        // Pending ticks are removed before release, so no tick reads from the released player.
        if(progressHandler.hasMessages(1))
            progressHandler.removeMessages(1);
        videoView.release();
    }

    public void startPlayback() {
        // After an error the URL is reloaded here, since setVideoModel with the same id does not
        // reload it; it calls back into startPlayback with errored already cleared.
        if(errored) {
            errored = false;
            if(currentVideo != null) {
                videoView.setVideo(currentVideo.getPlayUrl());
                setVideoModel(currentVideo);
            }

        } else if(callback == null || callback.canPlay()){
            centerLayout.setVisibility(View.GONE);
            videoView.start();
            // Buffering is reported on here; the info listener, or the first tick with a known
            // duration, reports it off.
            if(callback != null) callback.onBufferingChanged(true);
            // Seeks after start, so a resumed or restarted video continues at lastPosition.
            seekToProcessFromLastStatus();
            playing = true;
        }
    }

    public void pausePlayback() {
        videoView.pause();
        playing = false;
    }

    /**
     * Requests the sensor orientation opposite to landscape and flips the flag; wantLandscape is
     * left unchanged.
     */
    public void toggleOrientation() {
        if(landscape) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        landscape = !landscape;
    }

    public void toggleControls() {
        if (controlsShown) {
            setAllUIVisible2(false);
        } else {
            // When both wanted and requested orientation are landscape and the startup screen is
            // taller than 16:9, a tap shows nothing: 2160 over 1080 is 2.0, above 16/9; 1920 over
            // 1080 equals 16/9 and does not block.
            if (wantLandscape && landscape && screenHeight / screenWidth > 16f / 9) return;
            setAllUIVisible2(true);
        }
    }

    public void refreshControls() {
        onTopControllerShown();
        updatePlayButton();
    }

    @OnClick
    public void onCenterPlayButton() {
        startPlayback();
        setAllUIVisible2(true);
        // Also hides the overlay when startPlayback did not, as on the error reload path or when
        // canPlay refuses.
        centerLayout.setVisibility(View.GONE);
    }


    @OnClick
    public void onClose() {
        activity.finish();
    }

    @OnClick
    public void onPlayButton() {
        // Double taps land here as well; refreshControls then sets the icon from the new value of
        // playing.
        if (playing) {
            pausePlayback();
        } else {
            startPlayback();
            controlsHider.scheduleHide();
        }
        refreshControls();
    }

    @OnClick
    public void onReverse() {
        toggleOrientation();
    }

    public View getRootView() {
        return rootView;
    }

    public boolean isLandscape() {
        return landscape;
    }

    public RelativeLayout getTopController() {
        return topController;
    }

    public LinearLayout getBottomController() {
        return bottomController;
    }

    public boolean isBuffering() {
        return buffering;
    }

    /**
     * Events the owner receives from this view; canPlay is its only query and gates startPlayback.
     */
    public interface PlayerCallback {
        void onSwipeVideo();

        void onDrag(float downX, float downY, float dx, float dy);
        void onOrientationChanged(boolean wantLandscape);
        void onDragEnd();
        void onBufferingChanged(boolean buffering);
        void onPlaybackStarted();
        void onCompletion2();
        boolean canPlay();
        void onPlaybackError();
    }

}
