/*
 * Lets the user choose a time window of a video by dragging two thumbs over a horizontally
 * scrolling strip of frame thumbnails, previews that window, and posts a processing request on the
 * event bus. Positions are kept in pixels, startTrim from the left screen edge and endTrim from
 * the right. They become seconds through the scroll offset, durationSeconds and scaledWidth, so
 * every conversion gives zero until onVideoInfo has run. Thumb releases, scrolling and the end of
 * the window all pause playback and call setupControls. When processing finishes,
 * onFinishTrimVideo hands the result to the edit-info screen.
 */
package com.selnevo.coacholupload.activity;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;
import com.selnevo.coacholupload.R;
import com.selnevo.coacholupload.event.ProcessVideoChangeCoverEvent;
import com.selnevo.coacholupload.event.ProcessVideoDoneEvent;
import com.selnevo.coacholupload.event.ProcessVideoEvent;
import com.selnevo.coacholupload.event.ProcessVideoInfoEvent;
import com.selnevo.coacholupload.event.ProcessVideoThumbUpEvent;
import com.selnevo.coacholupload.media.ThumbnailStrip;
import com.selnevo.coacholupload.model.models.Video;
import com.selnevo.coacholupload.chooser.VideoProcessor;
import com.selnevo.coacholupload.widget.CustomHorizontalScrollView;
import com.selnevo.support.ui.util.ImageLoader;
import com.selnevo.support.ui.util.StringResolver;
import com.selnevo.support.video.PlaybackController;
import com.selnevo.support.video.TimeFormatter;
import com.selnevo.support.video.VideoView;

import java.io.File;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class ProcessVideoActivity extends BaseToolbarActivity {

    @BindView(R.id.time) TextView durationText;

    @BindView(R.id.scroll) CustomHorizontalScrollView scrollView;
    @BindView(R.id.framecontainer) LinearLayout frameContainer;
    @BindView(R.id.video_view) VideoView videoView;

    @BindView(R.id.startposition) View startThumbView;
    @BindView(R.id.endposition) View endThumbView;
    @BindView(R.id.startmask) View startMask;
    @BindView(R.id.endmask) View endMask;

    @BindView(R.id.pausebutton) ImageButton pauseButton;
    @BindView(R.id.playbutton) ImageButton playButton;

    @BindView(R.id.progress) View progressView;
    @BindView(R.id.videoholder) ViewGroup videoViewParent;

    @BindView(R.id.start) TextView startTimeText;
    @BindView(R.id.end) TextView endTimeText;
    @BindView(R.id.cover) ImageView cover;

    @BindView(R.id.process) View processView;
    @BindView(R.id.info) TextView infoView;
    private Video video;
    /**
     * Whole video length in seconds, truncated from the milliseconds in ProcessVideoInfoEvent; it
     * is zero until that event arrives.
     */
    private long durationSeconds = 0;
    /**
     * Pixel width of the full timeline: the screen width scaled by durationSeconds / maxDuration,
     * never below screenWidth. It is zero before onVideoInfo, which makes every time conversion
     * return zero.
     */
    private int scaledWidth;
    private int screenWidth;
    /**
     * Left margin of the start thumb, in pixels, which is also the start mask's width.
     */
    private int startTrim;
    /**
     * Right margin of the end thumb, measured from the screen's right edge, which is also the end
     * mask's width; the selected window spans screenWidth - endTrim - startTrim pixels.
     */
    private int endTrim;

    /**
     * Set by the pause button, so the next play click resumes in place instead of reloading the
     * file and seeking to the window start.
     */
    private boolean paused;
    /**
     * Last cover received; while it is null, the next cover gets the ImageLoader path and the
     * portrait layout check.
     */
    private Bitmap coverBitmap;

    /**
     * Number of thumbnail frames requested from ThumbnailStrip.
     */
    private static int frameCount = 7;
    /**
     * Seconds of video that fill one screen width of timeline; longer videos get a wider,
     * scrollable strip.
     */
    private static int maxDuration = 600;
    /**
     * True from an accepted next() until onFinishTrimVideo. While it is set, thumb drags and play
     * or pause clicks are ignored and the simulated bar keeps climbing.
     */
    private boolean processing;

    @Override
    protected String provideTitle() {
        return StringResolver.getString(this, R.string.process_video_activity);
    }

    @Override
    public void configureBackButton(ImageButton backButton) {
        backButton.setImageResource(R.drawable.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Adds the scroll offset to a screen x and scales by durationSeconds / scaledWidth. Example: a
     * 1200 s video on a 1080 px screen has scaledWidth 2160; with scrollX 540 and pixels 270 the
     * result is 810 * 1200 / 2160 = 450 s. The product is computed as a long because
     * durationSeconds is long.
     */
    private int pixelsToSeconds(int pixels) {
        return scaledWidth == 0 ? 0 : (int) ((scrollView.getScrollX() + pixels) * durationSeconds / scaledWidth);
    }

    /**
     * A negative argument leaves that side's stored trim and label unchanged, while the total
     * length is recomputed from both stored trims on every call. Example: 120 s, screenWidth and
     * scaledWidth 1080, startTrim 108, endTrim 216 give start 12 s, end 96 s, and length 120 * 756
     * / 1080 = 84 s, shown as 1 min 24 sec.
     */
    private void updateTrimTimes(int newStartTrim, int newEndTrim) {
        if (newStartTrim >= 0) {
            startTrim = newStartTrim;
            long startSeconds = scaledWidth == 0 ? 0 : durationSeconds * (scrollView.getScrollX() + newStartTrim) / scaledWidth;
            startTimeText.setText(TimeFormatter.format((int)startSeconds));
        }

        if (newEndTrim >= 0) {
            endTrim = newEndTrim;
            // endTrim counts from the right, so the end's screen x is screenWidth - endTrim before
            // the scroll offset is added.
            long endSeconds = scaledWidth == 0 ? 0 : durationSeconds * (screenWidth - newEndTrim + scrollView.getScrollX()) / scaledWidth;
            endTimeText.setText(TimeFormatter.format((int)endSeconds));
        }
        long duration = scaledWidth == 0 ? 0 : durationSeconds * (screenWidth - endTrim - startTrim) / scaledWidth;
        long minutes = duration / 60;
        long second = duration % 60;
        durationText.setText(StringResolver.getString(this, R.string.all_time) + minutes + StringResolver.getString(this, R.string.min)
                + second + StringResolver.getString(this, R.string.sec));
    }

    private void setViewWidth(View view, int width) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        view.setLayoutParams(params);
    }

    /**
     * Counts onProgress callbacks since the last reset; the progress marker stays hidden until the
     * count exceeds 5.
     */
    private int progressTicks = 0;

    /**
     * Moves the touched thumb so its center follows the finger's raw screen x, and updates its
     * mask width and time label on every touch event of the gesture.
     */
    private void onThumbTouch(View view, MotionEvent event) {
        if (processing) {
            return;
        }

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)view.getLayoutParams();
        int xRaw = (int)event.getRawX();
        if (view == startThumbView) {
            // The start thumb may go no further right than the end thumb's left edge minus its own
            // width, and no further left than 0, so the two thumbs cannot overlap.
            int percent1 = endThumbView.getLeft() - startThumbView.getWidth();
            int percent2 = xRaw - startThumbView.getWidth() / 2;
            int startX = percent2 <= percent1 ? percent2 : percent1;
            if (startX < 0) {
                startX = 0;
            }
            params.leftMargin = startX;
            setViewWidth(startMask, startX);
            updateTrimTimes(startX, -1);
        } else {
            // The end thumb's left edge is kept at or right of the start thumb's right edge.
            // Example: screenWidth 1080, thumb width 40, finger at 900 give left 880 and right
            // margin 1080 - 880 - 40 = 160; dragging past the right edge clamps the margin at 0.
            int endX = startThumbView.getRight();
            int thumbWidth = endThumbView.getWidth();
            int startX = xRaw - thumbWidth / 2;
            endX = startX >= endX ? startX : endX;
            int rightMarginSize =  screenWidth - endX - thumbWidth;
            if (rightMarginSize < 0) {
                rightMarginSize = 0;
            }

            params.rightMargin = rightMarginSize;
            setViewWidth(endMask, rightMarginSize);
            updateTrimTimes(-1, rightMarginSize);
        }
        view.setLayoutParams(params);

        if (event.getAction() == MotionEvent.ACTION_UP) {
            // reset progressView
            progressView.setVisibility(View.GONE);
            progressTicks = 0;

            // next time should begin at startTrim
            if (videoView != null) {
                videoView.pause();
            }
            setupControls();

            // Releasing the start thumb also posts its new start time in milliseconds; releasing
            // the end thumb posts nothing.
            if (view == startThumbView) {
                getBus().post(new ProcessVideoThumbUpEvent(pixelsToSeconds(startTrim) * 1000));
            }
        }
    }

    /**
     * Draws a simulated progress bar whose width is that percent of the screen, e.g. 50 gives 540
     * px on a 1080 px screen. It reschedules itself every 100 ms until it reaches 100, when the
     * info text is cleared and the chain ends. Climbing from 0 to the 95 hold takes about 9.5 s.
     */
    private void updateProcessing(final int progress) {
        ViewGroup.LayoutParams params = processView.getLayoutParams();
        params.width = screenWidth * progress / 100;
        processView.setLayoutParams(params);
        if(progress == 100) {
            infoView.setText("");
        } else {
            infoView.setText(StringResolver.getString(this, R.string.info_processing));
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Any tick where processing is false jumps straight to 100; otherwise progress
                    // holds at 95.
                    if (processing) {
                        if (progress < 95) {
                            updateProcessing(progress + 1);
                        } else {
                            updateProcessing(progress);
                        }
                    } else {
                        updateProcessing(100);
                    }
                }
            }, 100);
        }
    }

    private Handler handler = new Handler();

    /**
     * Puts the controls in the stopped state: clearing paused makes the next play click reload the
     * file, start it and seek to the window start. The listeners are replaced on each call, and
     * both ignore clicks while processing.
     */
    private void setupControls() {
        paused = false;
        playButton.setVisibility(View.VISIBLE);
        pauseButton.setVisibility(View.GONE);

        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (processing) {
                    return;
                }
                pauseButton.setVisibility(View.GONE);
                playButton.setVisibility(View.VISIBLE);
                videoView.pause();
                paused = true;
            }
        });

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (processing) {
                    return;
                }
                pauseButton.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.GONE);
                // A paused clip resumes through the playback controller; otherwise playback
                // restarts at pixelsToSeconds(startTrim) converted to milliseconds.
                if (paused) {
                    playbackController.resume();
                    paused = false;
                } else {
                    videoView.setVideo(video.getPath());
                    videoView.start();
                    videoView.seekTo(pixelsToSeconds(startTrim) * 1000);
                }
            }
        });
    }

    boolean playing;
    PlaybackController playbackController;

    /**
     * Registers player listeners that log events, show the video view once prepared and restore
     * the play button on completion. It then attaches a PlaybackController whose callbacks move
     * the progress marker and stop playback at the window end. Called from onCreate.
     */
    public void initVideoPlayer() {
        videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                videoView.setVisibility(View.VISIBLE);
                Log.d("ProcessVideo", "onPrepared() called with: iMediaPlayer = [" + iMediaPlayer.getDuration() + "]");
            }
        });
        videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                playing = false;
                Log.d("ProcessVideo", "onCompletion() called with: iMediaPlayer = [" + iMediaPlayer + "]");
                playButton.setVisibility(View.VISIBLE);
                pauseButton.setVisibility(View.GONE);
            }
        });
        videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
                playing = false;
                Log.d("ProcessVideo", "onError() called with: iMediaPlayer = [" + iMediaPlayer + "], i = [" + i + "], i1 = [" + i1 + "]");
                return false;
            }
        });
        videoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer iMediaPlayer, int i, int i1) {
                if (i == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    Log.d("ProcessVideo", "videoBlock");
                }
                if (i == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START ||
                        i == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    Log.d("ProcessVideo", "onInfo() called with: iMediaPlayer = [IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START]");
                }
                // Returning true reports every info event as handled.
                return true;
            }
        });
        playbackController = new PlaybackController();
        playbackController.addListener(new PlaybackController.PlaybackListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSeek(int position) {
                progressView.setVisibility(View.GONE);
                progressTicks = 0;
            }
            @Override
            public void onProgress(int position, int duration) {
                // Start and end of the selected window in milliseconds; trimFix is how far
                // playback has gone into that window.
                int startPosition = pixelsToSeconds(startTrim) * 1000;
                int endPosition = pixelsToSeconds(screenWidth - endTrim) * 1000;
                int trimFix = position - startPosition;
                if(position < 0)
                    position = 0;

                // Maps the window offset linearly onto the pixels between the thumbs, less two
                // marker widths, starting one marker width right of the start thumb.
                int progressStart = startTrim + progressView.getWidth();
                int progressMarginSize = progressStart + trimFix * (screenWidth - endTrim - startTrim - progressView.getWidth() * 2) / (endPosition - startPosition);

                // The marker appears from the seventh callback after a reset; the first six
                // callbacks only count.
                if (progressTicks > 5) {
                    progressView.setVisibility(View.VISIBLE);
                } else {
                    progressTicks++;
                }

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)progressView.getLayoutParams();
                params.leftMargin = progressMarginSize;
                progressView.setLayoutParams(params);

                // Playback stops at the end of the selected window rather than at the end of the
                // file.
                if(position >= endPosition) {
                    playbackController.stop();
                    setupControls();
                }
            }

            @Override
            public void onComplete() {
                progressView.setVisibility(View.GONE);
                progressTicks = 0;
                setupControls();
                // After natural completion the start position is posted again, as after a
                // start-thumb release.
                getBus().post(new ProcessVideoThumbUpEvent(pixelsToSeconds(startTrim) * 1000));
            }

            @Override
            public void onStop() {

            }
        });
        playbackController.attachVideoView(videoView);
    }

    /**
     * Accepts the window only if the video and the window each last at least 10 s. It rejects a
     * window as too long only when both the video and the window exceed 300 s: 0 to 400 s of a 600
     * s video is rejected, 12 to 312 s is accepted. An accepted window sets processing, starts the
     * simulated bar, pauses playback and posts start and end seconds with the whole length.
     */
    @OnClick(R.id.next_button)
    public void next() {
        if(!processing) {
            int processStart = pixelsToSeconds(startTrim);
            int processEnd = pixelsToSeconds(screenWidth - endTrim);
            if (durationSeconds >= 10 && processEnd - processStart >= 10) {
                if (durationSeconds > 300 && processEnd - processStart > 300) {
                    toast(R.string.video_duration_long);
                } else {
                    processing = true;
                    updateProcessing(0);
                    if (videoView != null) {
                        videoView.pause();
                    }
                    getBus().post(new ProcessVideoEvent(this, video, processStart, processEnd, (int) durationSeconds));
                }
            } else {
                toast(R.string.video_duration_short);
            }
        }
    }

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        video = (Video)getExtraData();

        // Without a Video as extra data, the screen closes before any layout is set.
        if(video == null || !(video instanceof Video)) {
            finish();
            return;
        }

        setContentView(R.layout.activity_process_video);
        ButterKnife.bind(this);

        // Returning true consumes the whole gesture, so move and up events keep arriving at
        // onThumbTouch.
        startThumbView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                onThumbTouch(view, event);
                return true;
            }
        });

        endThumbView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                onThumbTouch(view, event);
                return true;
            }
        });

        // Scrolling moves the timeline under thumbs that stay in place, so the labels are
        // recomputed from the unchanged pixel trims, and playback is paused and reset.
        scrollView.setCustomOnScrollListener(new CustomHorizontalScrollView.ScrollListener() {
            @Override
            public void onScrolled(int l, int t, int oldl, int oldt) {
                updateTrimTimes(startTrim, endTrim);
                progressView.setVisibility(View.GONE);
                progressTicks = 0;
                if (videoView != null) {
                    videoView.pause();
                }
                setupControls();
            }

            @Override
            public void onScrollIdle() {
                // Once scrolling settles, the new start time in milliseconds is posted.
                getBus().post(new ProcessVideoThumbUpEvent(pixelsToSeconds(startTrim) * 1000));
            }
        });

        // Clears frames left in the shared strip and zeroes both trims before a new processor is
        // created.
        ThumbnailStrip.getInstance().reset();
        startTrim = 0;
        endTrim = 0;
        // The processor is built with this activity and the video, and no reference to it is kept
        // here.
        new VideoProcessor(this, video);

        // Posts a thumb-up event with -1 in place of a millisecond position before the player is
        // set up.
        getBus().post(new ProcessVideoThumbUpEvent(-1));
        initVideoPlayer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(videoView != null){
            videoView.release();
        }

    }

    /**
     * Refreshes the controls, reattaches the shared thumbnail frames to the container, and resumes
     * then pauses the player, which leaves it ready but still.
     */
    @Override protected void onResume() {
        super.onResume();
        setupControls();

        ThumbnailStrip.getInstance().attachFrames(frameContainer);
        if (videoView != null) {
            videoView.resume();
        }
        if (videoView != null) {
            videoView.pause();
        }
    }

    /**
     * Converts the reported milliseconds to whole seconds, builds the thumbnails for the screen
     * width and sizes the timeline. A 120 s video on a 1080 px screen gives 1080 * 120 / 600 =
     * 216, which is raised to 1080 so the strip fits the screen. A 1200 s video gives 2160, twice
     * the screen width, so the strip scrolls.
     */
    @Subscribe public void onVideoInfo(ProcessVideoInfoEvent event) {
        durationSeconds = event.getDuration() / 1000;
        Point screenSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(screenSize);
        ThumbnailStrip.getInstance().setupFrames(this, video, frameCount, maxDuration, screenSize.x,
                event.getRetriever(), (int)event.getDuration());
        scaledWidth = screenSize.x * (int)durationSeconds / maxDuration;
        screenWidth = screenSize.x;
        if(scaledWidth < screenWidth)
            scaledWidth = screenWidth;
        // Labels are refreshed with the stored trims now that the time conversions are nonzero.
        updateTrimTimes(startTrim, endTrim);
        ThumbnailStrip.getInstance().attachFrames(frameContainer);
    }

    /**
     * For a non-null video whose file exists, this ends processing, stores the video as extra
     * data, sets RESULT_OK, clears the shared strip, opens the edit-info screen with request code
     * 122 and closes this screen. A missing file closes this screen with an error toast.
     */
    @Subscribe
    public void onFinishTrimVideo(final ProcessVideoDoneEvent event) {
        if(event.getVideo() != null) {
            if(!new File(event.getVideo().getPath()).exists()) {
                toast(R.string.file_failed);
                finish();
                return;
            }
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(event.getVideo().getPath());
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
            processing = false;
            setExtraData(event.getVideo());
            setResult(RESULT_OK);

            ThumbnailStrip.getInstance().reset();
            startActivityForResult("coachol://edit-video-info", event.getVideo(), 122);
            finish();
            return;
        }
        // A null video means processing failed. Clearing processing lets the user adjust the
        // window and press next again, and the simulated bar jumps to 100 on its next tick.
        toast(R.string.process_failed);
        processing = false;

    }

    /**
     * The first cover goes through ImageLoader and, when it is taller than wide, makes the video
     * view fill its FrameLayout parent. Later covers are set directly on the ImageView.
     */
    @Subscribe
    public void onCoverChanged(ProcessVideoChangeCoverEvent event) {
        if(coverBitmap != null) {
            cover.setImageBitmap(event.getCover());
        } else {
            ImageLoader.displayBitmap(cover, event.getCover());
            if(event.getCover().getWidth() < event.getCover().getHeight()) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
                videoView.setLayoutParams(params);
            }
        }
        coverBitmap = event.getCover();
    }

}
