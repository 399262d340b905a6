/*
 * Wires a SlidePlayView's view fields and click handlers from a layout source, and undoes that
 * wiring on unbind. The constructor looks up each view by id through the Finder and stores it on
 * the target. It also keeps its own reference to the four clickable views so their listeners can
 * be detached later. Clicks on play, centre play, close and reverse go to the matching target
 * method. unbind can run once; a second call throws because target is set to null at its end.
 */
package com.selnevo.coachol.module.play.newui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selnevo.coachol.R;
import com.selnevo.support.video.VideoView;

public class SlidePlayViewBinder<T extends SlidePlayView> implements Unbinder {
  /**
   * Holds the bound object until unbind; a null here is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the listener set in the constructor; the other three View
   * fields follow the same rule.
   */
  private View playButtonView;

  private View centerPlayButtonView;

  private View closeView;

  private View reverseView;

  public SlidePlayViewBinder(final T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredView throws if the id is not found in source, and the quoted description goes
    // into that error message.
    target.mainLayout = finder.findRequiredView(source, R.id.mainLayout, "field 'mainLayout'");
    target.videoView = finder.findRequiredViewAsType(source, R.id.videoview, "field 'videoView'", VideoView.class);
    target.topController = finder.findRequiredViewAsType(source, R.id.topController, "field 'topController'", RelativeLayout.class);
    target.bottomController = finder.findRequiredViewAsType(source, R.id.bottomController, "field 'bottomController'", LinearLayout.class);
    View view;
    // One lookup serves both the field and the click binding, so its description names both.
    view = finder.findRequiredView(source, R.id.playButton, "field 'playButton' and method 'onPlayButton'");
    // castView checks that the found view is an ImageView before it is assigned to the field.
    target.playButton = finder.castView(view, R.id.playButton, "field 'playButton'", ImageView.class);
    playButtonView = view;
    // A debouncing listener stops a quick second tap from calling onPlayButton again at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onPlayButton();
      }
    });
    target.currentProcessTimeTextView = finder.findRequiredViewAsType(source, R.id.currentProcessTime, "field 'currentProcessTimeTextView'", TextView.class);
    target.seekBar = finder.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBar.class);
    target.durationTime = finder.findRequiredViewAsType(source, R.id.durationTime, "field 'durationTime'", TextView.class);
    target.centerLayout = finder.findRequiredView(source, R.id.centerLayout, "field 'centerLayout'");
    view = finder.findRequiredView(source, R.id.centerPlayButton, "field 'centerPlayButton' and method 'onCenterPlayButton'");
    target.centerPlayButton = finder.castView(view, R.id.centerPlayButton, "field 'centerPlayButton'", ImageView.class);
    centerPlayButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCenterPlayButton();
      }
    });
    view = finder.findRequiredView(source, R.id.close, "field 'close' and method 'onClose'");
    target.close = finder.castView(view, R.id.close, "field 'close'", ImageView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClose();
      }
    });
    view = finder.findRequiredView(source, R.id.reverse, "field 'reverse' and method 'onReverse'");
    target.reverse = finder.castView(view, R.id.reverse, "field 'reverse'", ImageView.class);
    reverseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onReverse();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call fails here instead of calling setOnClickListener on view fields that were
    // already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mainLayout = null;
    target.videoView = null;
    target.topController = null;
    target.bottomController = null;
    target.playButton = null;
    target.currentProcessTimeTextView = null;
    target.seekBar = null;
    target.durationTime = null;
    target.centerLayout = null;
    target.centerPlayButton = null;
    target.close = null;
    target.reverse = null;

    // Removing each listener drops the anonymous handler's reference to the target, so the views
    // no longer keep it reachable.
    playButtonView.setOnClickListener(null);
    playButtonView = null;
    centerPlayButtonView.setOnClickListener(null);
    centerPlayButtonView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    reverseView.setOnClickListener(null);
    reverseView = null;

    // Cleared last; from here on any further unbind throws.
    this.target = null;
  }
}
