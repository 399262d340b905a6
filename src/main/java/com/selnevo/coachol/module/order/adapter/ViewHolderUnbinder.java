/*
 * Fills the five view fields of an OrderChooseVideoAdapter.ViewHolder in its constructor, looking
 * up each view in the source by id and expected type. unbind sets those fields and its own target
 * reference to null, so after one unbind a second call throws.
 */
package com.selnevo.coachol.module.order.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selnevo.coachol.R;

public class ViewHolderUnbinder<T extends OrderChooseVideoAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public ViewHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // If a view is missing or has another type, ButterKnife fails with an error that includes the
    // quoted field description.
    target.videoCover = finder.findRequiredViewAsType(source, R.id.video_cover, "field 'videoCover'", SimpleDraweeView.class);
    target.unselectView = finder.findRequiredViewAsType(source, R.id.choose_video_unselect, "field 'unselectView'", ImageView.class);
    target.selectedView = finder.findRequiredViewAsType(source, R.id.choose_video_selected, "field 'selectedView'", ImageView.class);
    target.during = finder.findRequiredViewAsType(source, R.id.during, "field 'during'", TextView.class);
    target.videoLogo = finder.findRequiredViewAsType(source, R.id.video_logo, "field 'videoLogo'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so calling unbind twice throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.videoCover = null;
    target.unselectView = null;
    target.selectedView = null;
    target.during = null;
    target.videoLogo = null;

    this.target = null;
  }
}
