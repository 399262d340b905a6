/*
 * Binds a FindFragment.MyViewHolder by passing the target, finder and source to
 * MyViewHolderUnbinder, which looks up the views and later clears them.
 */
package com.selnevo.coachol.module.find;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FindFragment$MyViewHolder_ViewBinder implements ViewBinder<FindFragment.MyViewHolder> {
  @Override
  public Unbinder bind(Finder finder, FindFragment.MyViewHolder target, Object source) {
    return new MyViewHolderUnbinder<>(target, finder, source);
  }
}
