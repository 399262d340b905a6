/*
 * Binds the view fields of SlidePlayActivity from its layout and clears them again, in the form
 * Butter Knife uses for its binders. The constructor looks up each id with a required lookup, so a
 * layout missing any of them fails the bind. It stores each view in the activity's field and
 * routes wifiCheck clicks to onWifiCheck. unbind nulls the same fields and detaches that listener.
 * One instance serves one bind, and a second unbind throws.
 */
package com.selnevo.coachol.module.play.newui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selnevo.coachol.R;

public class SlidePlayActivityUnbinder<T extends com.selnevo.coachol.module.play.newui.SlidePlayActivity> implements Unbinder {
  protected T target;

  /**
   * Kept apart from target.wifiCheck so that unbind can still remove the click listener after that
   * field has been nulled.
   */
  private View wifiCheckView;

  public SlidePlayActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.preVideoCover = finder.findRequiredViewAsType(source, R.id.preVideoCover, "field 'preVideoCover'", SimpleDraweeView.class);
    target.nextVideoCover = finder.findRequiredViewAsType(source, R.id.nextVideoCover, "field 'nextVideoCover'", SimpleDraweeView.class);
    target.currentVideoCover = finder.findRequiredViewAsType(source, R.id.currentVideoCover, "field 'currentVideoCover'", SimpleDraweeView.class);
    target.videoFrame = finder.findRequiredViewAsType(source, R.id.videoFrame, "field 'videoFrame'", FrameLayout.class);
    target.mainSlideLayout = finder.findRequiredView(source, R.id.mainSlideLayout, "field 'mainSlideLayout'");
    View view = finder.findRequiredView(source, R.id.wifiCheck, "field 'wifiCheck' and method 'onWifiCheck'");
    target.wifiCheck = view;
    wifiCheckView = view;
    // Butter Knife's debouncing listener filters rapid repeated taps before it forwards the click
    // to onWifiCheck.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWifiCheck();
      }
    });
    target.playProgressBar = finder.findRequiredViewAsType(source, R.id.playProgressBar, "field 'playProgressBar'", ProgressBar.class);
    target.brightnessAndVolumeLayout = finder.findRequiredView(source, R.id.brightnessAndVolumeLayout, "field 'brightnessAndVolumeLayout'");
    target.brightnessAndVolumeTextView = finder.findRequiredViewAsType(source, R.id.brightnessAndVolumeTextView, "field 'brightnessAndVolumeTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag; it is nulled at the end, so calling unbind twice reaches
    // this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.preVideoCover = null;
    target.nextVideoCover = null;
    target.currentVideoCover = null;
    target.videoFrame = null;
    target.mainSlideLayout = null;
    target.wifiCheck = null;
    target.playProgressBar = null;
    target.brightnessAndVolumeLayout = null;
    target.brightnessAndVolumeTextView = null;

    // Uses the saved view because target.wifiCheck was already cleared above.
    wifiCheckView.setOnClickListener(null);
    wifiCheckView = null;

    this.target = null;
  }
}
