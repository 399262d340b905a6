/*
 * Runs a full-screen video player where the user swipes between videos, with one SlidePlayView
 * inside videoFrame and cover images of the previous, current and next videos kept one page apart
 * around it. Drag events from the player callback are sorted once per gesture into either paging,
 * which moves the frame and covers together, or brightness and volume changes. When the drag ends,
 * the frame either animates to a neighbour, which changes currentIndex and rebinds the player and
 * covers, or snaps back. Startup runs in order: onCreate reads intent flags and binds views, then
 * a global-layout listener waits for a non-zero page size, creates the player and loads the list
 * from PlayQueue. If that list is empty, the videos are fetched by id through VideoRepository
 * first. The animating flag is shared by every animation method and by dragFrame, so only one
 * transition runs at a time.
 */
package com.selnevo.coachol.module.play.newui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.selnevo.coachol.R;
import com.selnevo.coachol.base.BaseActivity;
import com.selnevo.coachol.helper.ImageLoader;
import com.selnevo.coachol.model.play.VideoDisplayModel;
import com.selnevo.coachol.module.play.data.PlayQueue;
import com.selnevo.coachol.module.play.data.VideoRepository;
import com.selnevo.support.framework.net.NetworkUtils;
import com.selnevo.typicalslideview.util.ViewUtills;

import java.util.List;

/**
 * Owns the player from its creation after the first sized layout until onDestroy, pausing and
 * resuming it with the activity.
 */
public class SlidePlayActivity extends BaseActivity {

    /**
     * Prompt shown by canPlay and onPlaybackError when the network is not Wi-Fi; tapping it goes
     * to onWifiCheck.
     */
    @BindView(R.id.wifiCheck)
    View wifiCheck;
    /**
     * The three covers are positioned only through translation: the previous cover one page before
     * the frame, the next cover one page after it, and the current cover level with it.
     */
    @BindView(R.id.preVideoCover)
    SimpleDraweeView preVideoCover;
    @BindView(R.id.nextVideoCover)
    SimpleDraweeView nextVideoCover;
    @BindView(R.id.currentVideoCover)
    SimpleDraweeView currentVideoCover;
    @BindView(R.id.mainSlideLayout)
    View mainSlideLayout;
    @BindView(R.id.brightnessAndVolumeLayout)
    View brightnessAndVolumeLayout;
    @BindView(R.id.brightnessAndVolumeTextView)
    TextView brightnessAndVolumeTextView;
    @BindView(R.id.playProgressBar)
    ProgressBar playProgressBar;
    @BindView(R.id.videoFrame)
    FrameLayout videoFrame;

    /**
     * Stays null until the first layout with a non-zero size, so the lifecycle methods check it
     * for null.
     */
    SlidePlayView player;

    /**
     * Read once in onCreate and used only for the aspect-ratio test in applyLayoutMode.
     */
    public float screenWidth;

    public float screenHeight;

    /**
     * Measured by the layout listener; mainLayoutHeight is the page distance for every slide and
     * drag, in both orientations.
     */
    public int mainLayoutWidth;
    public int mainLayoutHeight;

    /**
     * Set when an animation starts and cleared in its end listener; while set, new animations and
     * dragFrame do nothing.
     */
    private boolean animating;
    /**
     * Index into videoList, clamped to 0 when PlayQueue gives an index past the end; after that it
     * changes only when a next or previous animation ends.
     */
    private int currentIndex;
    List<VideoDisplayModel> videoList;

    /**
     * Set by onSwipeVideo and read in onDragEnd, so a short fast swipe can still change page
     * without passing the half-page threshold.
     */
    private boolean scrollArmed;
    /**
     * Chosen on the first drag event whose axis deltas differ, and kept until onDragEnd resets it
     * to 0.
     */
    private int gestureMode = 0;//1:拖动 2：亮度和音量

    /**
     * Display id of the bound video, written in loadVideoList and bindCurrentVideo.
     */
    private String currentDisplayId = "";

    /**
     * Both levels use a 0..1000 scale shown as a percentage by dividing by 10; onResume reads them
     * again from the window and audio stream.
     */
    private int volumeLevel = 0;
    private int brightnessLevel = 0;
    /**
     * The three mode flags are set in onCreate only when the matching intent extra equals 1.
     */
    private boolean horizontalMode = false;
    private boolean scaleMode = false;
    private boolean replayMode = false;


    /**
     * Main-thread handler used only to hide the brightness and volume overlay after a delay.
     */
    private Handler handler = new Handler();
    /**
     * Translation applied to mainSlideLayout in scaled full-screen mode; zero otherwise.
     */
    private int offsetX;
    private int offsetY;


    //拖动frame
    private void dragFrame(float deltaX, float detalY) {
        // Each cover keeps a fixed page offset from the frame, so the neighbour covers slide in as
        // the frame moves. Example: with mainLayoutHeight 1000 and the frame at -100, the previous
        // cover is at -1100 and the next at 900.
        if (!animating) {
            // Landscape pages along X and portrait along Y, matching the animation methods chosen
            // in onDragEnd.
            if (player.isLandscape()) {
                float videoFrameX = videoFrame.getTranslationX() + deltaX;
                videoFrame.setTranslationX(videoFrameX);
                currentVideoCover.setTranslationX(videoFrameX);
                preVideoCover.setTranslationX(videoFrameX - mainLayoutHeight);
                nextVideoCover.setTranslationX(videoFrameX + mainLayoutHeight);
            } else {
                float videoFrameY = videoFrame.getTranslationY() + detalY;
                videoFrame.setTranslationY(videoFrameY);
                currentVideoCover.setTranslationY(videoFrameY);
                preVideoCover.setTranslationY(videoFrameY - mainLayoutHeight);
                nextVideoCover.setTranslationY(videoFrameY + mainLayoutHeight);
            }
        }
    }

    /**
     * The gesture's start point picks the side: the first half controls brightness and the second
     * half controls volume. A move across four fifths of mainLayoutWidth changes the level by
     * 1000, which is the full range.
     */
    private void adjustBrightnessOrVolume(float startX, float startY, float deltaX, float detalY) {
        if (player.isLandscape()) {
            // In landscape the Y delta is negated, so dragging up raises the level. Example:
            // mainLayoutWidth 1000 gives an integer divisor of 800, so a 40 px drag gives
            // 40/800*1000 = 50 units, which is 5%. The int cast drops any step under one unit.
            int temp = (int) (-detalY / (mainLayoutWidth * 4 / 5) * 1000);
            if (startX <= mainLayoutHeight / 2) {
                // The old whole percentage is kept so the overlay is refreshed only when the shown
                // percentage changes.
                int currentBrightnessLevel = brightnessLevel / 10;
                brightnessLevel += temp;
                if (brightnessLevel > 1000) brightnessLevel = 1000;
                if (brightnessLevel < 0) brightnessLevel = 0;
                WindowManager.LayoutParams attributes = getWindow().getAttributes();
                // The 0..1000 level maps to the window's 0..1 brightness, which applies to this
                // window only.
                attributes.screenBrightness = brightnessLevel / 1000f;
                getWindow().setAttributes(attributes);
                if (currentBrightnessLevel != brightnessLevel / 10) {
                    showBrightnessVolume(true, brightnessLevel / 10 + "%");
                }
            } else if (startX > mainLayoutHeight / 2) {
                int currentVolumeLevel = volumeLevel / 10;
                volumeLevel += temp;
                if (volumeLevel > 1000) volumeLevel = 1000;
                if (volumeLevel < 0) volumeLevel = 0;
                AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                // The integer scale-down rounds toward zero. Example: level 505 with a maximum of
                // 15 gives 7575/1000 = 7. Flag 0 means the system volume UI is not shown.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volumeLevel * maxVolume / 1000, 0);
                if (currentVolumeLevel != volumeLevel / 10) {
                    showBrightnessVolume(false, volumeLevel / 10 + "%");
                }
            }
        } else {
            // In portrait the X delta is used, so dragging right raises the level, and the start Y
            // picks brightness or volume.
            int temp = (int) (deltaX / (mainLayoutWidth * 4 / 5) * 1000);
            if (startY <= mainLayoutHeight / 2) {
                int currentBrightnessLevel = brightnessLevel / 10;
                brightnessLevel += temp;
                if (brightnessLevel > 1000) brightnessLevel = 1000;
                if (brightnessLevel < 0) brightnessLevel = 0;
                WindowManager.LayoutParams attributes = getWindow().getAttributes();
                attributes.screenBrightness = brightnessLevel / 1000f;
                getWindow().setAttributes(attributes);
                if (currentBrightnessLevel != brightnessLevel / 10) {
                    showBrightnessVolume(true, brightnessLevel / 10 + "%");
                }
            } else if (startY > mainLayoutHeight / 2) {
                int currentVolumeLevel = volumeLevel / 10;
                volumeLevel += temp;
                if (volumeLevel > 1000) volumeLevel = 1000;
                if (volumeLevel < 0) volumeLevel = 0;
                AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volumeLevel * maxVolume / 1000, 0);
                if (currentVolumeLevel != volumeLevel / 10) {
                    showBrightnessVolume(false, volumeLevel / 10 + "%");
                }
            }
        }
    }

    //根据屏幕方向 设置播放效果
    private void applyLayoutMode(boolean isFullScreen) {
        View view = mainSlideLayout;
        // Full screen takes effect only in landscape with scaleMode on and a screen whose
        // long-to-short ratio is above 16:9; otherwise the call does nothing.
        if (isFullScreen) {
            if (!player.isLandscape()) return;
            if (!(screenHeight/ screenWidth > 16f/9f && scaleMode)) return;
            // Enlarges the layout past the page using the sizes measured at the first layout.
            // Example: mainLayoutHeight 2340 and mainLayoutWidth 1080 give width 2632 and height
            // 1215.
            int width = (int) (mainLayoutHeight / (16f / 9f) * 2);
            int height = (int) (mainLayoutWidth / (16f / 9f) * 2);


            view.getLayoutParams().height = height;
            view.getLayoutParams().width = width;
            // Centres the oversized view by shifting it back by half of the overflow. With the
            // numbers above, offsetX = (2340-2632)/2 = -146 and offsetY = (1080-1215)/2 = -67.
            offsetX = (mainLayoutHeight - width) / 2;
            offsetY = (mainLayoutWidth - height) / 2;
            view.setTranslationY(offsetY);
            view.setTranslationX(offsetX);
            view.requestLayout();

            // The player controls are hidden in scaled mode and shown again by the normal branch
            // below.
            player.getTopController().setVisibility(View.GONE);
            player.getBottomController().setVisibility(View.GONE);

        } else {
            // Normal mode fills the parent again and clears the offsets, which undoes any earlier
            // scaled layout.
            view.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            view.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;

            offsetY = 0;
            offsetX = 0;
            view.setTranslationY(offsetY);
            view.setTranslationX(offsetX);
            view.requestLayout();

            player.getTopController().setVisibility(View.VISIBLE);
            player.getBottomController().setVisibility(View.VISIBLE);
        }
    }


    /**
     * Shows the overlay, with its selected state marking brightness (true) or volume (false), and
     * hides it 1000 ms after the last update.
     */
    private void showBrightnessVolume(boolean isBrightness, String text) {
        // Clearing every pending message restarts the hide timer on each update, so the overlay
        // stays up while the drag keeps changing the level.
        handler.removeCallbacksAndMessages(null);
        brightnessAndVolumeLayout.setVisibility(View.VISIBLE);
        brightnessAndVolumeLayout.setSelected(isBrightness);
        brightnessAndVolumeTextView.setText(text);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                brightnessAndVolumeLayout.setVisibility(View.GONE);
            }
        }, 1000);
    }


    private void setupLayoutListener() {
        mainSlideLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mainLayoutWidth = mainSlideLayout.getWidth();
                mainLayoutHeight = mainSlideLayout.getHeight();
                // Pivots are copied from the current translation on every layout pass, before the
                // size check.
                mainSlideLayout.setPivotX(mainSlideLayout.getTranslationX());
                mainSlideLayout.setPivotY(mainSlideLayout.getTranslationY());

                // Layout passes are skipped until both sizes are non-zero. The first such pass
                // removes the listener, fixes the page size and creates the one player. Rotation
                // does not refresh these sizes.
                if (mainLayoutWidth == 0 || mainLayoutHeight == 0) {
                    return;
                }
                mainSlideLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                initPlayer();
                loadVideoList();
            }
        });
    }


    private void initPlayer() {
        // horizontalMode from the intent is passed to the player when it is built.
        player = new SlidePlayView(this, horizontalMode);
        player.setCallback(new SlidePlayView.PlayerCallback() {
            @Override
            public void onSwipeVideo() {
                scrollArmed = true;
            }

            @Override
            public void onDrag(float x, float y, float deltaX, float deltaY) {
                // Dispatches each drag event by the mode fixed for this gesture.
                if (gestureMode == 2) {
                    adjustBrightnessOrVolume(x, y, deltaX, deltaY);
                } else if (gestureMode == 1) {
                    dragFrame(deltaX * 1.2f, deltaY * 1.2f);
                } else if (gestureMode == 0) {
                    // In landscape a mainly horizontal move pages and a mainly vertical one
                    // adjusts levels; portrait is the other way round. Equal deltas, including
                    // both zero, leave the mode undecided until a later event.
                    if (player.isLandscape()) {
                        if (Math.abs(deltaX) > Math.abs(deltaY)) {
                            gestureMode = 1;
                        } else if (Math.abs(deltaX) < Math.abs(deltaY)) {
                            gestureMode = 2;
                        } else {
                            return;
                        }
                    } else {
                        if (Math.abs(deltaX) < Math.abs(deltaY)) {
                            gestureMode = 1;
                        } else if (Math.abs(deltaX) > Math.abs(deltaY)) {
                            gestureMode = 2;
                        } else {
                            return;
                        }
                    }
                    // Runs the same event again under the new mode, so the movement that decided
                    // the mode still takes effect.
                    onDrag(x, y, deltaX, deltaY);
                }

            }

            @Override
            public void onOrientationChanged(boolean isFullScreen) {
                applyLayoutMode(isFullScreen);
            }

            @Override
            public void onDragEnd() {
                if (gestureMode == 1) {
                    boolean animated = false;
                    if (player.isLandscape()) {
                        // A drag past half a page changes video if a neighbour exists in that
                        // direction. Example: with a height of 1000, an offset of -600 goes to the
                        // next video unless this is the last one.
                        float currentX = videoFrame.getTranslationX();
                        if (currentX < -mainLayoutHeight / 2) {
                            //视频足够偏移，滚动到下一个
                            if (currentIndex < videoList.size() - 1) {
                                animateToNextHorizontal(videoFrame, currentX);
                                animated = true;
                            }
                        } else if (currentX > mainLayoutHeight / 2) {
                            //视频足够偏移，滚动到上一个
                            if (currentIndex > 0) {
                                animateToPreviousHorizontal(videoFrame, currentX);
                                animated = true;
                            }
                        } else if (scrollArmed) {
                            scrollArmed = false;
                            if (currentX < 0) {
                                //向左模糊滚动
                                if (currentIndex < videoList.size() - 1) {
                                    animateToNextHorizontal(videoFrame, currentX);
                                    animated = true;
                                }
                            } else if (currentX > 0) {
                                //向右模糊滚动
                                if (currentIndex > 0) {
                                    animateToPreviousHorizontal(videoFrame, currentX);
                                    animated = true;
                                }
                            } else {
                                //未偏移，无需回弹
                                animated = true;
                            }
                        }
                        // Any drag that did not start a page change, including one at either end
                        // of the list, animates back to rest.
                        if (!animated) {
                            animateSnapBackHorizontal(videoFrame, currentX);
                        }
                    } else {
                        float currentY = videoFrame.getTranslationY();
                        if (currentY < -mainLayoutHeight / 2) {
                            //视频足够偏移，滚动到下一个
                            if (currentIndex < videoList.size() - 1) {
                                animateToNextVertical(videoFrame, currentY);
                                animated = true;
                            }
                        } else if (currentY > mainLayoutHeight / 2) {
                            //视频足够偏移，滚动到上一个
                            if (currentIndex > 0) {
                                animateToPreviousVertical(videoFrame, currentY);
                                animated = true;
                            }
                        } else if (scrollArmed) {
                            scrollArmed = false;
                            if (currentY < 0) {
                                //向上模糊滚动
                                if (currentIndex < videoList.size() - 1) {
                                    animateToNextVertical(videoFrame, currentY);
                                    animated = true;
                                }
                            } else if (currentY > 0) {
                                //向下模糊滚动
                                if (currentIndex > 0) {
                                    animateToPreviousVertical(videoFrame, currentY);
                                    animated = true;
                                }
                            } else {
                                //未偏移，无需回弹
                                animated = true;
                            }
                        }
                        if (!animated) {
                            animateSnapBackVertical(videoFrame, currentY);
                        }
                    }
                }
                // Runs for every gesture, so the next drag sorts its mode again.
                gestureMode = 0;
            }

            @Override
            public void onBufferingChanged(boolean isBuffering) {
                playProgressBar.setVisibility(isBuffering ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onPlaybackStarted() {
                // The cover hides the video until playback starts; the end of each page animation
                // makes it visible again.
                currentVideoCover.setVisibility(View.GONE);
            }

            @Override
            public void onCompletion2() {
                // replayMode restarts the same video. Otherwise playback moves to the next one
                // from rest position 0, and nothing happens after the last video.
                if (replayMode) {
                    player.startPlayback();
                } else {

                    if (player.isLandscape()) {
                        if (currentIndex < videoList.size() - 1) {
                            //播放结束，滚动到下一个
                            animateToNextHorizontal(videoFrame, 0);
                        }
                    } else {
                        if (currentIndex < videoList.size() - 1) {
                            //播放结束，滚动到下一个
                            animateToNextVertical(videoFrame, 0);
                        }
                    }
                }
            }

            @Override
            public boolean canPlay() {
                // Returns false with a toast when there is no network. On a network that is not
                // Wi-Fi it returns false and shows the prompt unless the player reports buffering,
                // and onWifiCheck sets buffering first to pass this check.
                if (NetworkUtils.isNetworkAvailable(SlidePlayActivity.this)) {
                    //使用移动网络时，弹框提醒
                    if (!NetworkUtils.isWifiConnected(SlidePlayActivity.this) && !player.isBuffering()) {
                        wifiCheck.setVisibility(View.VISIBLE);
                        playProgressBar.setVisibility(View.GONE);
                        return false;
                    }else{
                        wifiCheck.setVisibility(View.GONE);
                        return true;
                    }
                } else {
                    Toast.makeText(SlidePlayActivity.this, "请检查网络状态~~", Toast.LENGTH_SHORT).show();
                    return false;
                }
            }

            @Override
            public void onPlaybackError() {
                // Repeats the network checks of canPlay only to show the prompt or the toast; it
                // does not retry.
                if (NetworkUtils.isNetworkAvailable(SlidePlayActivity.this)) {
                    //使用移动网络时，弹框提醒
                    if (!NetworkUtils.isWifiConnected(SlidePlayActivity.this) && !player.isBuffering()) {
                        wifiCheck.setVisibility(View.VISIBLE);
                    }
                } else {
                    Toast.makeText(SlidePlayActivity.this, "请检查网络状态~~", Toast.LENGTH_SHORT).show();
                }

            }
        });
        // The player view lives inside videoFrame, so translating the frame moves the video along
        // with the covers.
        videoFrame.addView(player.getRootView());
        // An empty model is bound until loadVideoList binds a real one.
        player.setVideoModel(new VideoDisplayModel());
    }


    private void loadVideoList() {
        videoList = PlayQueue.getInstance().getVideos();
        // A non-empty queue is used directly; an index past the end falls back to the first video.
        if (videoList.size() != 0) {
            currentIndex = PlayQueue.getInstance().getCurrentIndex();
            if (currentIndex >= videoList.size()) {
                currentIndex = 0;
            }
            currentDisplayId = videoList.get(currentIndex).getDisplayId();
            bindCurrentVideo();
        } else {
            // If the queue has no videos, the ids are sent as a Gson JSON array. On success the
            // result is stored in PlayQueue and this method runs again, which then takes the first
            // branch if the result is non-empty. If both lists are empty, no video is bound.
            List<String> videoIds = PlayQueue.getInstance().getVideoIds();
            if (videoIds.size() != 0) {
                Gson gson = new Gson();

                VideoRepository.getInstance().loadVideos(gson.toJson(videoIds), new VideoRepository.Callback2<List<VideoDisplayModel>>() {
                    @Override
                    public void onError(String msg) {
                        Toast.makeText(SlidePlayActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(List<VideoDisplayModel> model) {
                        PlayQueue.getInstance().setVideos(model);
                        loadVideoList();
                    }
                });
            }
        }
    }

    private void bindCurrentVideo() {
        // Does nothing before the first sized layout, because the page size drives every offset.
        if (mainLayoutWidth == 0 || mainLayoutHeight == 0) return;
        // The current video is paused before the model is swapped.
        player.pausePlayback();

        // An index outside the list leaves the player and the current cover unchanged, but the
        // neighbour covers are still updated below.
        if (currentIndex >= 0 && currentIndex < videoList.size()) {
            player.setVideoModel(videoList.get(currentIndex));
            currentDisplayId = videoList.get(currentIndex).getDisplayId();
            ImageLoader.Builder.of(currentVideoCover)
                    .setUri(videoList.get(currentIndex).getCoverOrigin())
                    .setScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                    .into();

        }

        // The neighbour covers are shown only when that neighbour exists, so at the ends of the
        // list the empty slot is GONE.
        if (currentIndex > 0) {
            preVideoCover.setVisibility(View.VISIBLE);
            ImageLoader.Builder.of(preVideoCover)
                    .setUri(videoList.get(currentIndex - 1).getCoverOrigin())
                    .setScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                    .into();
        } else {
            preVideoCover.setVisibility(View.GONE);
        }
        if (currentIndex < videoList.size() - 1) {
            nextVideoCover.setVisibility(View.VISIBLE);
            ImageLoader.Builder.of(nextVideoCover)
                    .setUri(videoList.get(currentIndex + 1).getCoverOrigin())
                    .setScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                    .into();
        } else {
            nextVideoCover.setVisibility(View.GONE);
        }

    }


    private void readVolume() {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Maps the stream index to the 0..1000 scale with integer division. Example: volume 7 of
        // 15 gives 7000/15 = 466.
        volumeLevel = 1000 * currentVolume / maxVolume;
    }

    private void readBrightness() {
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // A negative window brightness means the window follows the system setting. In that case
        // the level starts at 498, just under half the scale.
        if (attributes.screenBrightness < 0) {
            brightnessLevel = 498;
        } else {
            brightnessLevel = (int) (attributes.screenBrightness * 1000);
        }
    }

    /**
     * Sends a broadcast with that action and a "pause" command extra; onResume calls it every time
     * the activity comes back.
     */
    private void pauseMusicPlayer() {
        Intent intent = new Intent();
        intent.setAction("com.android.music.musicservicecommand.pause");
        intent.putExtra("command", "pause");
        sendBroadcast(intent);
    }

    public void animateToPreviousVertical(final View view, float startPosition) {
        // Ignored while any animation runs, so a second request cannot overlap or change
        // currentIndex twice.
        if (!animating) {
            animating = true;
            AnimatorSet set = new AnimatorSet();
            // All four views move one page down together over 300 ms. The frame and current cover
            // go from the drag offset to +height, the previous cover into place at 0, and the next
            // cover to twice the height.
            set.playTogether(
                    ObjectAnimator.ofFloat(view, "translationY", startPosition, mainLayoutHeight),
                    ObjectAnimator.ofFloat(currentVideoCover, "translationY", startPosition, mainLayoutHeight),
                    ObjectAnimator.ofFloat(preVideoCover, "translationY", startPosition - mainLayoutHeight, 0),
                    ObjectAnimator.ofFloat(nextVideoCover, "translationY", startPosition + mainLayoutHeight, mainLayoutHeight + mainLayoutHeight)
            );
            set.setInterpolator(new DecelerateInterpolator());
            set.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {

                    // Translations are reset before the rebind, so the reloaded covers appear in
                    // their rest slots. The visible current cover hides the video until
                    // onPlaybackStarted.
                    preVideoCover.setTranslationY(0);
                    nextVideoCover.setTranslationY(0);

                    currentVideoCover.setVisibility(View.VISIBLE);
                    currentVideoCover.setTranslationY(0);
                    view.setTranslationY(0);
                    // Stepping back is valid because onDragEnd calls this only when currentIndex
                    // is above 0.
                    currentIndex--;
                    bindCurrentVideo();
                    animating = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

            set.setDuration(300).start();
        }

    }

    protected void hideSystemUi() {
        // API 12 to 18 hide navigation and the status bar. API 19 and later also use sticky
        // immersive mode. Older versions change nothing.
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else if (Build.VERSION.SDK_INT >= 19) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    public void animateToNextVertical(final View view, float startPosition) {
        if (!animating) {
            animating = true;
            AnimatorSet set = new AnimatorSet();
            // Mirror of the previous-page animation: everything moves one page up, and the next
            // cover ends at 0.
            set.playTogether(
                    ObjectAnimator.ofFloat(view, "translationY", startPosition, -mainLayoutHeight),
                    ObjectAnimator.ofFloat(currentVideoCover, "translationY", startPosition, -mainLayoutHeight),
                    ObjectAnimator.ofFloat(preVideoCover, "translationY", startPosition - mainLayoutHeight, -mainLayoutHeight - mainLayoutHeight),
                    ObjectAnimator.ofFloat(nextVideoCover, "translationY", startPosition + mainLayoutHeight, 0)
            );
            set.setInterpolator(new DecelerateInterpolator());
            set.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {

                    preVideoCover.setTranslationY(0);
                    nextVideoCover.setTranslationY(0);

                    currentVideoCover.setVisibility(View.VISIBLE);
                    currentVideoCover.setTranslationY(0);
                    view.setTranslationY(0);
                    // Callers start this only when a next video exists, so the increment stays
                    // inside the list.
                    currentIndex++;
                    bindCurrentVideo();
                    animating = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

            set.setDuration(300).start();
        }

    }

    /**
     * Same as animateToNextVertical but along X, still using mainLayoutHeight as the page
     * distance.
     */
    public void animateToNextHorizontal(final View view, float startPosition) {
        if (!animating) {
            animating = true;
            AnimatorSet set = new AnimatorSet();
            set.playTogether(
                    ObjectAnimator.ofFloat(view, "translationX", startPosition, -mainLayoutHeight),
                    ObjectAnimator.ofFloat(currentVideoCover, "translationX", startPosition, -mainLayoutHeight),
                    ObjectAnimator.ofFloat(preVideoCover, "translationX", startPosition - mainLayoutHeight, -mainLayoutHeight - mainLayoutHeight),
                    ObjectAnimator.ofFloat(nextVideoCover, "translationX", startPosition + mainLayoutHeight, 0)
            );
            set.setInterpolator(new DecelerateInterpolator());
            set.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {

                    preVideoCover.setTranslationX(0);
                    nextVideoCover.setTranslationX(0);

                    currentVideoCover.setVisibility(View.VISIBLE);
                    currentVideoCover.setTranslationX(0);
                    view.setTranslationX(0);
                    currentIndex++;
                    bindCurrentVideo();
                    animating = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

            set.setDuration(300).start();
        }
    }

    /**
     * Same as animateToPreviousVertical but along X, with the previous cover ending at 0.
     */
    public void animateToPreviousHorizontal(final View view, float startPosition) {
        if (!animating) {
            animating = true;
            AnimatorSet set = new AnimatorSet();
            set.playTogether(
                    ObjectAnimator.ofFloat(view, "translationX", startPosition, mainLayoutHeight),
                    ObjectAnimator.ofFloat(currentVideoCover, "translationX", startPosition, mainLayoutHeight),
                    ObjectAnimator.ofFloat(preVideoCover, "translationX", startPosition - mainLayoutHeight, 0),
                    ObjectAnimator.ofFloat(nextVideoCover, "translationX", startPosition + mainLayoutHeight, mainLayoutHeight + mainLayoutHeight)
            );
            set.setInterpolator(new DecelerateInterpolator());
            set.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {

                    preVideoCover.setTranslationX(0);
                    nextVideoCover.setTranslationX(0);

                    currentVideoCover.setVisibility(View.VISIBLE);
                    currentVideoCover.setTranslationX(0);
                    view.setTranslationX(0);
                    currentIndex--;
                    bindCurrentVideo();
                    animating = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

            set.setDuration(300).start();
        }
    }


    /**
     * Returns the frame and covers to rest without changing currentIndex, leaving the current
     * cover's visibility as it was.
     */
    public void animateSnapBackVertical(final View view, float startPosition) {
        if (!animating) {
            animating = true;
            AnimatorSet set = new AnimatorSet();
            set.playTogether(
                    ObjectAnimator.ofFloat(view, "translationY", startPosition, 0),
                    ObjectAnimator.ofFloat(currentVideoCover, "translationY", startPosition, 0),
                    ObjectAnimator.ofFloat(preVideoCover, "translationY", startPosition - mainLayoutHeight, -mainLayoutHeight),
                    ObjectAnimator.ofFloat(nextVideoCover, "translationY", startPosition + mainLayoutHeight, mainLayoutHeight)
            );
            set.setInterpolator(new DecelerateInterpolator());
            set.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {

                    preVideoCover.setTranslationY(0);
                    nextVideoCover.setTranslationY(0);

                    currentVideoCover.setTranslationY(0);
                    view.setTranslationY(0);
                    animating = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

            set.setDuration(300).start();
        }

    }

    /**
     * Horizontal snap-back: the frame and current cover return to 0 and the neighbours to minus
     * and plus one page.
     */
    public void animateSnapBackHorizontal(final View view, float startPosition) {
        if (!animating) {
            animating = true;
            AnimatorSet set = new AnimatorSet();
            set.playTogether(
                    ObjectAnimator.ofFloat(view, "translationX", startPosition, 0),
                    ObjectAnimator.ofFloat(currentVideoCover, "translationX", startPosition, 0),
                    ObjectAnimator.ofFloat(preVideoCover, "translationX", startPosition - mainLayoutHeight, -mainLayoutHeight),
                    ObjectAnimator.ofFloat(nextVideoCover, "translationX", startPosition + mainLayoutHeight, mainLayoutHeight)
            );
            set.setInterpolator(new DecelerateInterpolator());
            set.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {

                    preVideoCover.setTranslationX(0);
                    nextVideoCover.setTranslationX(0);

                    currentVideoCover.setTranslationX(0);
                    view.setTranslationX(0);
                    animating = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

            set.setDuration(300).start();
        }

    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Resets to normal layout first, then applies scaled full screen again when entering
        // landscape with scaleMode on, so a return to portrait always clears it.
        applyLayoutMode(false);
        if (scaleMode && newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            applyLayoutMode(scaleMode);
        }
        if (player != null) {
            // The player is told the new orientation, which its isLandscape answers come from.
            player.setOrientationMode(newConfig.orientation);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Intent extras are read before super.onCreate. A missing extra defaults to 0 and leaves
        // its mode off.
        if (getIntent().getExtras() != null) {
            int isHValue = getIntent().getIntExtra("default_horizontal", 0);
            int isSValue = getIntent().getIntExtra("default_scale", 0);
            int isRValue = getIntent().getIntExtra("default_replay", 0);
            if (isHValue == 1) {
                horizontalMode = true;
            }
            if (isSValue == 1) {
                scaleMode = true;
            }
            if (isRValue == 1) {
                replayMode = true;
            }

        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slideplay);

        // Views must be bound before setupLayoutListener, which attaches to mainSlideLayout.
        ButterKnife.bind(this);
        screenWidth = (float) ViewUtills.getScreenWidth(this);
        screenHeight = (float) ViewUtills.getScreenHeight(this);
        setupLayoutListener();
        hideSystemUi();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.release();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            // Pauses the player and clears keep-screen-on while the activity is in the background.
            player.pauseAndRemember();
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onResume() {
        super.onResume();
        pauseMusicPlayer();
        // Brightness and volume are read again so the next gesture starts from the values
        // currently in effect.
        readBrightness();
        readVolume();
        if(player!=null){
            player.resume();
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @OnClick
    public void onWifiCheck() {
        // Buffering is set first so that canPlay's non-Wi-Fi check passes and playback starts
        // anyway.
        player.setBuffering(true);
        player.startPlayback();
        player.refreshControls();
    }
}
