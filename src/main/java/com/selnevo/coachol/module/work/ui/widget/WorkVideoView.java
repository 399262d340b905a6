/*
 * Shows a video card made of a cover image, a duration label, and either a play button or an error
 * message. setVideo hides the card when there is no video. Otherwise it sizes the container from a
 * radar flag or the video's height-to-width ratio, then loads the cover. The cover tap reaches the
 * listener's onPlayClick only when no error text is given.
 */
package com.selnevo.coachol.module.work.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selnevo.coachol.R;
import com.selnevo.coachol.helper.ImageLoader;
import com.selnevo.coachol.model.work.VideoModel;
import com.selnevo.typicalslideview.util.ViewUtills;

public class WorkVideoView extends LinearLayout {

  @BindView(R.id.duration)
  TextView duration;
  @BindView(R.id.amazevideo_image)
  SimpleDraweeView amazeVideoImage;
  @BindView(R.id.centerPlayButton)
  ImageView centerPlayButton;
  @BindView(R.id.videoMainLayout)
  View videoMainLayout;
  @BindView(R.id.centerErrorReason)
  TextView centerErrorReason;

  private View rootView;
  private OnWorkVideoViewListener listener;

  private Context context;

  public WorkVideoView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public WorkVideoView(Context context) {
    super(context);
    init(context);
  }

  public void init(Context context) {
    this.context = context;
    rootView = LayoutInflater.from(context).inflate(R.layout.view_work_video, this);
    ButterKnife.bind(this, rootView);
  }

  public void setVideo(VideoModel video, String error, String redDescription, String greenDescription) {
    if (video == null) {
      setVisibility(GONE);
    } else {
      setVisibility(VISIBLE);
      // A radar video always gets full width and a fixed height of 180dp, whatever its dimensions.
      if (video.isHasRadar()) {
        ViewGroup.LayoutParams params = videoMainLayout.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewUtills.dip2px(context, 180);
        videoMainLayout.requestLayout();
      } else {
        // The available width is the screen width minus 20dp of margin.
        int viewWidth = ViewUtills.getScreenWidth(context);
        int minitemmargines = ViewUtills.dip2px(context, 20);
        viewWidth -= minitemmargines;

        float scale;
        int w = video.getWidth();
        int h = video.getHeight();
        //当视频高宽比大于等于1时，宽高均固定为243dp；反之宽度占满，高根据视频比例计算，未知时默认高宽比9:16
        if (w != 0) {
          // For a 1920 by 1080 video the ratio is 1080/1920 = 0.5625. On a 1080px-wide screen
          // where 20dp is 60px, the box is 1020px wide and (int)(0.5625*1020) = 573px high.
          scale = (float) h / (float) w; //高比宽
        } else {
          scale = 0.5625f;
        }
        ViewGroup.LayoutParams params = videoMainLayout.getLayoutParams();
        // A square or portrait video (ratio at least 1) gets the fixed square box instead of the
        // full width.
        if (scale >= 1.0f) {
          params.width = ViewUtills.dip2px(context, 243);
          params.height = ViewUtills.dip2px(context, 243);
        } else {
          params.width = viewWidth;
          params.height = (int) (scale * params.width);
        }
        videoMainLayout.requestLayout();
      }
      //预览图
      ImageLoader.Builder.of(amazeVideoImage).setWidth(400).setHeight(400).setUri(video.getCover()).into();
      duration.setText(video.getDurationStr());
      // A null or empty error counts as no error.
      if (error != null && error.length() != 0) {
        amazeVideoImage.setAlpha(0.25f);
        // A failed video is dimmed to 25% opacity and its tap handler is removed, so it cannot be
        // played.
        amazeVideoImage.setOnClickListener(null);
        centerPlayButton.setVisibility(GONE);
        centerErrorReason.setVisibility(VISIBLE);
        centerErrorReason.setText(error);
      } else {
        amazeVideoImage.setAlpha(1.0f);
        centerPlayButton.setVisibility(VISIBLE);
        centerErrorReason.setVisibility(GONE);
        // The click handler reads the listener when tapped, so a listener set after setVideo still
        // receives onPlayClick.
        amazeVideoImage.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            if (listener != null) {
              listener.onPlayClick();
            }
          }
        });
      }
    }
  }

  public void setOnWorkVideoViewListener(OnWorkVideoViewListener listener) {
    this.listener = listener;
  }

  public interface OnWorkVideoViewListener {
    void onPlayClick();
  }
}
