/*
 * A SurfaceView that drives an AndroidMediaPlayer through a small state machine: currentState
 * records what the player is doing, and targetState records what callers last asked for. setVideo
 * resets the player and prepares it asynchronously. The prepared callback stores the video size,
 * applies any pending seek and starts playback if start was called meanwhile. The surface
 * callbacks attach the display to the player and detach it whenever the surface comes or goes.
 * State changes are reported to an attached PlaybackController, and player events are passed to
 * listeners set from outside after the view has updated its own state.
 */
package com.selnevo.support.video;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import tv.danmaku.ijk.media.player.AndroidMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Video surface with its own player. A video is opened as soon as it is set, whether or not the
 * surface exists yet; start and seekTo given before the player is prepared are kept and applied
 * once it is. The view keeps the video's aspect ratio inside the space it is given.
 */
public class VideoView extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * currentState takes all seven values. targetState takes IDLE, PLAYING, PAUSED, COMPLETED and
     * ERROR.
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_COMPLETED = 5;

    /**
     * Null until initPlayer runs or a non-empty path is opened, and null again after release.
     */
    private IMediaPlayer player;
    private String path;
    /**
     * Kept so that a player created after the surface exists can still be given the display.
     */
    private SurfaceHolder surfaceHolder;
    private int currentState = STATE_IDLE;
    private int targetState = STATE_IDLE;
    /**
     * A position in ms to seek to once preparing ends. The value 0 means no pending seek, so a
     * pending seek to 0 is dropped, since a new video starts there anyway.
     */
    private int seekWhenPrepared;
    private int bufferPercentage;
    /**
     * Set from the prepared player and reset to 0 while a video is opened. As long as either size
     * is 0, onMeasure uses the sizes given by the layout.
     */
    private int videoWidth;
    private int videoHeight;

    private IMediaPlayer.OnPreparedListener onPreparedListener;
    private IMediaPlayer.OnCompletionListener onCompletionListener;
    private IMediaPlayer.OnErrorListener onErrorListener;
    private IMediaPlayer.OnInfoListener onInfoListener;
    private PlaybackController controller;

    public VideoView(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getHolder().addCallback(this);
    }

    /**
     * Creates the player; setVideo creates it too when it is missing.
     */
    public void initPlayer() {
        // A second call keeps the existing player and its listeners.
        if (player != null) {
            return;
        }
        player = new AndroidMediaPlayer();
        // The player calls the view's own listeners, which update the state before forwarding to
        // the listeners set from outside.
        player.setOnPreparedListener(preparedListener);
        player.setOnCompletionListener(completionListener);
        player.setOnErrorListener(errorListener);
        player.setOnInfoListener(infoListener);
        player.setOnBufferingUpdateListener(bufferingListener);
        if (surfaceHolder != null) {
            player.setDisplay(surfaceHolder);
        }
    }

    /**
     * Opens a file path or URL from its start; an empty one leaves the view without a video.
     */
    public void setVideo(String path) {
        this.path = path;
        // Cleared so that a seek pending for the previous video does not carry over to the new
        // one.
        seekWhenPrepared = 0;
        openVideo();
        // openVideo has zeroed the video size, so the view is measured again at the layout's own
        // size until the new video is prepared.
        requestLayout();
        invalidate();
    }

    private void openVideo() {
        if (player != null) {
            // reset returns the reused player to idle so a new data source can be set on it.
            player.reset();
        }
        currentState = STATE_IDLE;
        bufferPercentage = 0;
        videoWidth = 0;
        videoHeight = 0;
        // With an empty path the player is reset but kept, and the state stays IDLE.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        initPlayer();
        try {
            player.setDataSource(path);
            player.prepareAsync();
            // The state becomes PREPARING only after both calls have succeeded.
            currentState = STATE_PREPARING;
        } catch (Exception e) {
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            // Reported like the player's own errors: later, on the main thread.
            post(new Runnable() {
                @Override
                public void run() {
                    // The listener is read when the runnable runs, so a listener set just after
                    // setVideo still gets the error.
                    if (onErrorListener != null) {
                        onErrorListener.onError(player, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
                    }
                }
            });
        }
    }

    /**
     * True only while prepared, playing, paused or completed, the states in which the player can
     * be started, paused, sought and queried.
     */
    private boolean isInPlaybackState() {
        return player != null && currentState != STATE_ERROR && currentState != STATE_IDLE
                && currentState != STATE_PREPARING;
    }

    /**
     * Plays now, or as soon as the player is prepared; after an error or a release it opens the
     * video again first.
     */
    public void start() {
        // A completed player is in a playback state, so calling start after completion plays the
        // video again.
        if (isInPlaybackState()) {
            player.start();
            currentState = STATE_PLAYING;
            if (controller != null) {
                controller.onStarted();
            }
        } else if (currentState == STATE_ERROR || currentState == STATE_IDLE) {
            openVideo();
        }
        // Set after the branches so that a prepare finishing later knows playback was asked for.
        targetState = STATE_PLAYING;
    }

    public void pause() {
        // Only a playing player is paused. Otherwise only targetState changes, which keeps a video
        // that is still preparing from starting when it is prepared.
        if (isInPlaybackState() && player.isPlaying()) {
            player.pause();
            currentState = STATE_PAUSED;
            if (controller != null) {
                controller.onPaused();
            }
        }
        targetState = STATE_PAUSED;
    }

    /**
     * Opens the video again after a release; otherwise the player is kept as it is.
     */
    public void resume() {
        // A player that still exists is left as it is, even in the ERROR state; only start reopens
        // after an error.
        if (player == null) {
            openVideo();
        }
    }

    /**
     * After release, isInPlaybackState is false, and start or resume reopens the stored path. The
     * controller's ticks stop, but its listeners are not told.
     */
    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        currentState = STATE_IDLE;
        targetState = STATE_IDLE;
        if (controller != null) {
            controller.onPaused();
        }
    }

    /**
     * Before the player is prepared, the position is kept and applied by the prepared listener.
     * The controller hears of the seek at once either way.
     */
    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            player.seekTo(msec);
            seekWhenPrepared = 0;
        } else {
            seekWhenPrepared = msec;
        }
        if (controller != null) {
            controller.onSeeked(msec);
        }
    }

    public boolean isPlaying() {
        return isInPlaybackState() && player.isPlaying();
    }

    /** Position in ms, 0 while no video is ready. */
    public int getCurrentPosition() {
        return isInPlaybackState() ? (int) player.getCurrentPosition() : 0;
    }

    /** Duration in ms, -1 while no video is ready. */
    public int getDuration() {
        return isInPlaybackState() ? (int) player.getDuration() : -1;
    }

    /** How much of a streamed video has been loaded, 0 to 100. */
    public int getBufferPercentage() {
        // The last value the player reported. openVideo resets it to 0 for each new video.
        return player != null ? bufferPercentage : 0;
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        onInfoListener = listener;
    }

    /**
     * Package-private; PlaybackController.attachVideoView sets it, and sets it back to null when
     * it moves to another view.
     */
    void setPlaybackController(PlaybackController controller) {
        this.controller = controller;
    }

    private final IMediaPlayer.OnPreparedListener preparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            // The state becomes PREPARED before the outside listener runs, so that listener can
            // already call seekTo or start on this view.
            currentState = STATE_PREPARED;
            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();
            requestLayout();
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared(mp);
            }
            // The pending seek is applied before start, so playback begins at that position.
            if (seekWhenPrepared != 0) {
                mp.seekTo(seekWhenPrepared);
                seekWhenPrepared = 0;
            }
            if (targetState == STATE_PLAYING) {
                start();
            }
        }
    };

    private final IMediaPlayer.OnCompletionListener completionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            // Setting targetState to COMPLETED keeps a later prepare from starting on its own;
            // start still replays from this state.
            currentState = STATE_COMPLETED;
            targetState = STATE_COMPLETED;
            if (controller != null) {
                controller.onCompleted();
            }
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(mp);
            }
        }
    };

    private final IMediaPlayer.OnErrorListener errorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            // ERROR in both states means only start, which reopens the video, leaves this state;
            // resume does not while the player exists.
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            if (controller != null) {
                controller.onPaused();
            }
            if (onErrorListener != null) {
                onErrorListener.onError(mp, what, extra);
            }
            // The view has handled the error, so the player reports no completion after it.
            return true;
        }
    };

    private final IMediaPlayer.OnInfoListener infoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            // Without an outside listener the info counts as not handled.
            return onInfoListener != null && onInfoListener.onInfo(mp, what, extra);
        }
    };

    private final IMediaPlayer.OnBufferingUpdateListener bufferingListener = new IMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
            bufferPercentage = percent;
        }
    };

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The holder is kept even when there is no player yet; initPlayer gives it to a player
        // created later.
        surfaceHolder = holder;
        if (player != null) {
            player.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The player is kept and is not paused; only the display is taken from it.
        surfaceHolder = null;
        if (player != null) {
            player.setDisplay(null);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Before the video size is known, getDefaultSize uses the size given by the spec, or 0
        // when the spec is unspecified.
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        if (videoWidth > 0 && videoHeight > 0) {
            // Compares the two aspect ratios by cross-multiplying. A 1920x1080 video in a
            // 1000x1000 space gives 1920*1000 > 1000*1080, so the height becomes 1000*1080/1920 =
            // 562 by integer division. A 720x1280 video in the same space instead gets a width of
            // 1000*720/1280 = 562. Equal ratios keep both sizes.
            if (videoWidth * height > width * videoHeight) {
                height = width * videoHeight / videoWidth;
            } else if (videoWidth * height < width * videoHeight) {
                width = height * videoWidth / videoHeight;
            }
        }
        setMeasuredDimension(width, height);
    }
}
