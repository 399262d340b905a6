/*
 * Connects a ChangeCoverActivity to its layout through ButterKnife. The constructor looks up the
 * cover image, four frame images and four selection views by id, and the Finder fails if a
 * required view is absent. A debounced listener routes clicks on the random-cover view to
 * randomCover. unbind clears all of these and may run only once.
 */
package com.selnevo.coacholupload.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selnevo.coacholupload.R;

public class ChangeCoverActivityBinding<T extends ChangeCoverActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the click listener, because the activity has no field for this
   * view.
   */
  private View randomCoverView;

  public ChangeCoverActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.cover = finder.findRequiredViewAsType(source, R.id.cover, "field 'cover'", ImageView.class);
    target.frame1 = finder.findRequiredViewAsType(source, R.id.frame1, "field 'frame1'", ImageView.class);
    target.frame2 = finder.findRequiredViewAsType(source, R.id.frame2, "field 'frame2'", ImageView.class);
    target.frame3 = finder.findRequiredViewAsType(source, R.id.frame3, "field 'frame3'", ImageView.class);
    target.frame4 = finder.findRequiredViewAsType(source, R.id.frame4, "field 'frame4'", ImageView.class);
    target.check1 = finder.findRequiredView(source, R.id.selected1, "field 'check1'");
    target.check2 = finder.findRequiredView(source, R.id.selected2, "field 'check2'");
    target.check3 = finder.findRequiredView(source, R.id.selected3, "field 'check3'");
    target.check4 = finder.findRequiredView(source, R.id.selected4, "field 'check4'");
    // The random-cover view is bound only as a click target, not stored on the activity.
    View view = finder.findRequiredView(source, R.id.randomcover, "method 'randomCover'");
    randomCoverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.randomCover();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // After the first unbind, target is null, so a second call throws here instead of touching the
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cover = null;
    target.frame1 = null;
    target.frame2 = null;
    target.frame3 = null;
    target.frame4 = null;
    target.check1 = null;
    target.check2 = null;
    target.check3 = null;
    target.check4 = null;

    // The listener is removed before the reference is dropped, so the view no longer calls into
    // the unbound activity.
    randomCoverView.setOnClickListener(null);
    randomCoverView = null;

    this.target = null;
  }
}
