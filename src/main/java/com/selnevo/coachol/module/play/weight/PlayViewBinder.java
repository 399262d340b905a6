/*
 * Binds the player screen's views from a source into the fields of a PlayView target, using
 * ButterKnife's Finder. It also attaches debounced click listeners that forward to the target's
 * handler methods. Every lookup is required, so an id missing from the layout, or a view of the
 * wrong type, throws while the constructor runs. The six clickable views are also kept in this
 * binder's own fields, so unbind can detach their listeners after the target's fields are cleared.
 * unbind is meant to run once; a second call throws because the target reference is cleared at its
 * end.
 */
package com.selnevo.coachol.module.play.weight;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selnevo.coachol.R;
import com.selnevo.support.video.VideoView;

public class PlayViewBinder<T extends PlayView> implements Unbinder {
  /**
   * Set by the constructor and nulled as the last step of unbind; unbind treats null as "already
   * unbound".
   */
  protected T target;

  /**
   * This and the five fields below hold the clickable views independently of the target, so unbind
   * can still reach them to remove listeners after it has nulled the target's fields.
   */
  private View mainLayoutView;

  private View playButtonView;

  private View centerPlayButtonView;

  private View closeView;

  private View reverseView;

  private View wifiCheckView;

  /**
   * The source is whatever the Finder searches for the ids, for example an Activity or a View.
   * Each clickable view is fetched once and stored both in the target and in a binder field,
   * before its listener is set.
   */
  public PlayViewBinder(final T target, Finder finder, Object source) {
    this.target = target;

    View mainLayout = finder.findRequiredView(source, R.id.mainLayout, "field 'mainLayout' and method 'onMainLayout'");
    target.mainLayout = mainLayout;
    mainLayoutView = mainLayout;
    // DebouncingOnClickListener drops rapid repeated clicks, so a double tap calls onMainLayout
    // only once.
    mainLayout.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMainLayout();
      }
    });
    target.videoView = finder.findRequiredViewAsType(source, R.id.videoview, "field 'videoView'", VideoView.class);
    target.topController = finder.findRequiredViewAsType(source, R.id.topController, "field 'topController'", RelativeLayout.class);
    target.bottomController = finder.findRequiredViewAsType(source, R.id.bottomController, "field 'bottomController'", LinearLayout.class);
    target.centerPlayCover = finder.findRequiredViewAsType(source, R.id.centerPlayCover, "field 'centerPlayCover'", SimpleDraweeView.class);
    View playButton = finder.findRequiredView(source, R.id.playButton, "field 'playButton' and method 'onPlayButton'");
    // The view is fetched as a plain View first and then cast, because the untyped reference is
    // what playButtonView keeps and what the listener is attached to.
    target.playButton = finder.castView(playButton, R.id.playButton, "field 'playButton'", ImageView.class);
    playButtonView = playButton;
    playButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPlayButton();
      }
    });
    target.currentProcessTimeTextView = finder.findRequiredViewAsType(source, R.id.currentProcessTime, "field 'currentProcessTimeTextView'", TextView.class);
    target.seekBar = finder.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBar.class);
    target.durationTime = finder.findRequiredViewAsType(source, R.id.durationTime, "field 'durationTime'", TextView.class);
    // centerLayout is kept untyped as a View and gets no click handler.
    target.centerLayout = finder.findRequiredView(source, R.id.centerLayout, "field 'centerLayout'");
    View centerPlayButton = finder.findRequiredView(source, R.id.centerPlayButton, "field 'centerPlayButton' and method 'onCenterPlayButton'");
    target.centerPlayButton = finder.castView(centerPlayButton, R.id.centerPlayButton, "field 'centerPlayButton'", ImageView.class);
    centerPlayButtonView = centerPlayButton;
    centerPlayButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCenterPlayButton();
      }
    });
    View closeButton = finder.findRequiredView(source, R.id.close, "field 'close' and method 'onClose'");
    target.close = finder.castView(closeButton, R.id.close, "field 'close'", ImageView.class);
    closeView = closeButton;
    closeButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClose();
      }
    });
    View reverseButton = finder.findRequiredView(source, R.id.reverse, "field 'reverse' and method 'onReverse'");
    target.reverse = finder.castView(reverseButton, R.id.reverse, "field 'reverse'", ImageView.class);
    reverseView = reverseButton;
    reverseButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onReverse();
      }
    });
    target.playProgressBar = finder.findRequiredViewAsType(source, R.id.playProgressBar, "field 'playProgressBar'", ProgressBar.class);
    View wifiCheck = finder.findRequiredView(source, R.id.wifiCheck, "field 'wifiCheck' and method 'onWifiCheck'");
    target.wifiCheck = wifiCheck;
    wifiCheckView = wifiCheck;
    wifiCheck.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWifiCheck();
      }
    });
  }

  @Override
  public void unbind() {
    // Copied into a local so every field below is cleared through one reference, before
    // this.target itself is nulled.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mainLayout = null;
    target.videoView = null;
    target.topController = null;
    target.bottomController = null;
    target.centerPlayCover = null;
    target.playButton = null;
    target.currentProcessTimeTextView = null;
    target.seekBar = null;
    target.durationTime = null;
    target.centerLayout = null;
    target.centerPlayButton = null;
    target.close = null;
    target.reverse = null;
    target.playProgressBar = null;
    target.wifiCheck = null;

    // Listeners are removed after the target's fields are cleared. The anonymous listeners capture
    // the target, so a view that outlives the binding would otherwise keep the target reachable.
    mainLayoutView.setOnClickListener(null);
    mainLayoutView = null;
    playButtonView.setOnClickListener(null);
    playButtonView = null;
    centerPlayButtonView.setOnClickListener(null);
    centerPlayButtonView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    reverseView.setOnClickListener(null);
    reverseView = null;
    wifiCheckView.setOnClickListener(null);
    wifiCheckView = null;

    this.target = null;
  }
}
