/*
 * Shows a video cover with its duration and either a play button or an error text. setVideoData
 * hides the whole view when the video is null. Otherwise it loads the cover and picks one of two
 * states by errorReason. In the normal state a tap on the cover goes to the listener set through
 * setOnWorkVideoViewListener. In the error state the cover is dimmed to a quarter opacity and its
 * click handler is removed.
 */
package com.selnevo.coachol.module.work.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selnevo.coachol.R;
import com.selnevo.coachol.helper.ImageLoader;
import com.selnevo.coachol.model.work.VideoModel;

public class MainFragmentVideoView extends LinearLayout {
    private Context context;
    private View rootView;

    @BindView(R.id.videoMainLayout)
    View videoMainLayout;

    @BindView(R.id.amazevideo_image)
    SimpleDraweeView amazeVideoImage;

    @BindView(R.id.centerPlayButton)
    ImageView centerPlayButton;

    @BindView(R.id.centerErrorReason)
    TextView centerErrorReason;

    @BindView(R.id.duration)
    TextView duration;

    public MainFragmentVideoView(Context context) {
        super(context);
        initView(context);
    }

    public MainFragmentVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void initView(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.view_work_video, this);
        ButterKnife.bind(this, rootView);
    }

    public void setVideoData(VideoModel video, String errorReason, String titleText, String authorIcon) {
        if (video == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);

        ImageLoader.Builder.of(amazeVideoImage).setUri(video.getCover()).into();
        duration.setText(video.getDurationStr());

        // A null reason and an empty reason both count as the normal state; any other text is
        // shown as the error.
        if (errorReason == null || errorReason.length() == 0) {
            // 正常态
            amazeVideoImage.setAlpha(1.0f);
            centerPlayButton.setVisibility(View.VISIBLE);
            centerErrorReason.setVisibility(View.GONE);
            // The listener field is read when the tap happens, not when this handler is set, so a
            // listener set after setVideoData still gets taps.
            amazeVideoImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (workVideoListener != null) {
                        workVideoListener.onPlayClick();
                    }
                }
            });
        } else {
            // 校对异常
            amazeVideoImage.setAlpha(0.25f);
            // Clearing the handler removes one left by an earlier normal-state call, so a cover
            // showing an error cannot trigger onPlayClick.
            amazeVideoImage.setOnClickListener(null);
            centerPlayButton.setVisibility(View.GONE);
            centerErrorReason.setVisibility(View.VISIBLE);
            centerErrorReason.setText(errorReason);
        }
    }

    /**
     * Null by default, so taps are ignored until a listener is set.
     */
    private OnWorkVideoViewListener workVideoListener;
    public void setOnWorkVideoViewListener(OnWorkVideoViewListener listener) {
        workVideoListener = listener;
    }

    public interface OnWorkVideoViewListener {
        void onPlayClick();
    }

}
