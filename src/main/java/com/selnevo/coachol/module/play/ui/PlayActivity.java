/*
 * Hosts a video player screen. It reads a video id from the launching intent, inflates a PlayView
 * into its frame, and asks VideoRepository for the video's data, then hands the result to the
 * view. Lifecycle events go on to PlayView, so playback pauses, resumes and releases with the
 * screen. The back key first leaves landscape before it closes the screen.
 */
package com.selnevo.coachol.module.play.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selnevo.coachol.R;
import com.selnevo.coachol.base.BaseActivity;
import com.selnevo.coachol.model.play.VideoDisplayModel;
import com.selnevo.coachol.module.play.data.VideoRepository;
import com.selnevo.coachol.module.play.weight.PlayView;

public class PlayActivity extends BaseActivity {

    @BindView(R.id.videoFrame)
    FrameLayout videoFrame;

    PlayView playView;

    /**
     * Stays empty when the intent has no extras, and is passed to the repository as it is.
     */
    private String videoId = "";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        if (getIntent().getExtras() != null) {
            videoId = getIntent().getStringExtra("videoid");
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);
        ButterKnife.bind(this);

        playView = new PlayView(this);
        videoFrame.addView(playView.getRootView());

        // An empty model is shown first so the player and its controls start in their visible
        // state; a successful loadVideo replaces it with the real model.
        playView.showVideo(new VideoDisplayModel());
        loadVideo();
    }

    private void loadVideo() {
        VideoRepository.getInstance().loadVideo(videoId, new VideoRepository.Callback2<VideoDisplayModel>() {
            @Override
            public void onSuccess(VideoDisplayModel data) {
                playView.showVideo(data);
            }

            @Override
            public void onError(String error) {
                // A failure only shows the error text; the empty model stays in place.
                Toast.makeText(PlayActivity.this, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (playView != null) {
            playView.release();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // handleBackPress returns true only in portrait, and then the default back handling runs;
        // in landscape it rotates to portrait and returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (playView.handleBackPress()) {
                return super.onKeyDown(keyCode, event);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (playView != null) {
            // PlayView.pause records whether the video was running, so onResume restarts only a
            // video that was actually playing.
            playView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (playView != null) {
            playView.resume();
        }
    }

    /**
     * The binder attaches this to the pause view, but it rotates the screen instead of pausing
     * playback.
     */
    @OnClick
    public void pause() {
        playView.toggleOrientation();
    }

    @OnClick
    public void start() {
        playView.play();
    }


}
