/*
 * Binds the header holder's three views from the source by id and releases them again. The
 * constructor sets headImage, name and headimagebg, failing through the Finder if a required view
 * is missing; unbind clears them and its target.
 */
package com.selnevo.coachol.module.user.ui.viewholder;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selnevo.coachol.R;

@SuppressWarnings({"unchecked", "UnusedParameters"})
public class UserDisplayHeaderUnbinder<T extends UserDisplayHeaderViewHolder> implements Unbinder {
  protected T target;

  public UserDisplayHeaderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.headImage = finder.findRequiredViewAsType(source, R.id.headimage, "field 'headImage'", SimpleDraweeView.class);
    target.name = finder.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.headimagebg = finder.findRequiredViewAsType(source, R.id.headimagebg, "field 'headimagebg'", SimpleDraweeView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind call throws, since the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headImage = null;
    target.name = null;
    target.headimagebg = null;

    this.target = null;
  }
}
