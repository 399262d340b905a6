/*
 * Lets the user pick a video cover from four frames, with the frames, cover and selection all held
 * by the VideoProcessor singleton. onCreate binds the views, builds the ordered frame and
 * check-mark lists, saves the video's current cover bitmap, registers a FrameCallback and asks for
 * frames. Each callback redraws the cover and check marks, and also reattaches the thumbnails when
 * its flag is true. finish puts the saved cover back unless the done button cleared it first, so
 * only that button keeps a new choice.
 */
package com.selnevo.coacholupload.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selnevo.coacholupload.R;
import com.selnevo.coacholupload.media.VideoProcessor;
import com.selnevo.support.ui.util.StringResolver;

import java.util.ArrayList;
import java.util.List;

public class ChangeCoverActivity extends BaseToolbarActivity {

    private static int defaultValue = 22;

    @BindView(R.id.selected1)
    View check1;
    @BindView(R.id.selected2)
    View check2;
    @BindView(R.id.selected3)
    View check3;
    @BindView(R.id.selected4)
    View check4;
    @BindView(R.id.cover)
    ImageView cover;
    @BindView(R.id.frame1)
    ImageView frame1;
    @BindView(R.id.frame2)
    ImageView frame2;
    @BindView(R.id.frame3)
    ImageView frame3;
    @BindView(R.id.frame4)
    ImageView frame4;

    private List<ImageView> frames;
    private List<View> checkViews;


    /**
     * Cover captured in onCreate; finish restores it to VideoProcessor while it is non-null.
     */
    private Bitmap coverBitmap;


    /**
     * Only forwards the tapped index; nothing here redraws, since refreshCover runs only from the
     * FrameCallback.
     */
    private void selectFrame(int index) {
        VideoProcessor.getInstance().selectFrame(index);
    }

    /**
     * The selected index is read back from VideoProcessor, so the check marks follow its state
     * rather than the last tap.
     */
    private void refreshCover(boolean refreshFrames) {
        VideoProcessor.getInstance().showCover(cover);
        if (refreshFrames) {
            VideoProcessor.getInstance().attachFrames(frames);
        }
        int i = VideoProcessor.getInstance().indexOfSelectedFrame();
        showCheck(i);
    }

    /**
     * Shows the check mark at index and hides the rest; an index outside 0 to 3, such as -1, hides
     * all four. Example: index 2 makes only check3 visible.
     */
    private void showCheck(int index) {
        for (int i = 0; i < checkViews.size(); i++) {
            int visibility = i == index ? View.VISIBLE : View.GONE;
            checkViews.get(i).setVisibility(visibility);
        }
    }

    @Override
    protected String provideTitle() {
        return StringResolver.getString(this, R.string.change_video_cover);
    }

    /**
     * Turns the inherited right button into a visible done button; clearing coverBitmap before
     * finish stops the old cover being restored, so the frame chosen here stays.
     */
    @Override
    protected void hideRightTextButton(Button button) {
        super.hideRightTextButton(button);
        button.setVisibility(View.VISIBLE);
        button.setText(StringResolver.getString(this, R.string.upload_complete));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                coverBitmap = null;
                finish();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        if (coverBitmap != null) {
            VideoProcessor.getInstance().setCover(coverBitmap);
            coverBitmap = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_cover);
        ButterKnife.bind(this);

        // List order is the frame index used by selectFrame and attachFrames, so frame1 is index
        // 0.
        frames = new ArrayList<ImageView>();
        frames.add(frame1);
        frames.add(frame2);
        frames.add(frame3);
        frames.add(frame4);
        for (int i = 0; i < frames.size(); i++) {
            final int index = i;
            frames.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectFrame(index);
                }
            });
        }
        // Same order as frames, so check mark i belongs to frame i.
        checkViews = new ArrayList<View>();
        checkViews.add(check1);
        checkViews.add(check2);
        checkViews.add(check3);
        checkViews.add(check4);

        // Saved before new frames are generated so finish can restore it if the user leaves
        // another way.
        coverBitmap = VideoProcessor.getInstance().getVideo().getCoverImage();

        VideoProcessor.getInstance().showCover(cover);
        // Registered before randomCover so the frames it produces reach this screen.
        VideoProcessor.getInstance().setCallback(new VideoProcessor.FrameCallback() {
            @Override
            public void onFramesReady(boolean isExtractAction) {
                refreshCover(isExtractAction);
            }
        });

        randomCover();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the singleton from calling back into this destroyed activity and its views.
        VideoProcessor.getInstance().setCallback(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Runs once from onCreate and again on each tap of the randomcover view; results arrive
     * through the FrameCallback.
     */
    @OnClick(R.id.randomcover)
    public void randomCover() {
        VideoProcessor.getInstance().generateFrames(this);
    }
}
