/*
 * Binds a WorkVideoView's container, cover image, center play button, error text and duration text
 * to the views with matching ids under source, and clears all five on unbind. The lookups use the
 * same ids and types as MainFragmentVideoViewBinding, so a layout that satisfies one satisfies the
 * other. A missing id or wrong view type fails during construction.
 */
package com.selnevo.coachol.module.work.ui.widget;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selnevo.coachol.R;

public class WorkVideoViewBinding<T extends WorkVideoView> implements Unbinder {
  protected T target;

  public WorkVideoViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // videoMainLayout only needs to be a View, so no type check is made.
    target.videoMainLayout = finder.findRequiredView(source, R.id.videoMainLayout, "field 'videoMainLayout'");
    target.amazeVideoImage = finder.findRequiredViewAsType(source, R.id.amazevideo_image, "field 'amazeVideoImage'", SimpleDraweeView.class);
    target.centerPlayButton = finder.findRequiredViewAsType(source, R.id.centerPlayButton, "field 'centerPlayButton'", ImageView.class);
    target.centerErrorReason = finder.findRequiredViewAsType(source, R.id.centerErrorReason, "field 'centerErrorReason'", TextView.class);
    target.duration = finder.findRequiredViewAsType(source, R.id.duration, "field 'duration'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.videoMainLayout = null;
    target.amazeVideoImage = null;
    target.centerPlayButton = null;
    target.centerErrorReason = null;
    target.duration = null;

    this.target = null;
  }
}
