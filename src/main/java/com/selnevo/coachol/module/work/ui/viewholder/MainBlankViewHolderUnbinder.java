/*
 * Binds two ImageView fields, mIcon from R.id.icon and mIcon1 from R.id.icon1, on construction.
 * unbind() nulls both and then target, so a second unbind() throws IllegalStateException.
 */
package com.selnevo.coachol.module.work.ui.viewholder;

import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.selnevo.coachol.R;

public class MainBlankViewHolderUnbinder<T extends MainBlankViewHolder> implements Unbinder {
  protected T target;

  public MainBlankViewHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mIcon = finder.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", ImageView.class);
    target.mIcon1 = finder.findRequiredViewAsType(source, R.id.icon1, "field 'mIcon1'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is null only after a completed unbind(), so this check stops a repeat call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIcon = null;
    target.mIcon1 = null;

    this.target = null;
  }
}
