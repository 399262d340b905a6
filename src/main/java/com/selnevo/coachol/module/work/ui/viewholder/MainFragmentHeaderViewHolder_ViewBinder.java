/*
 * Connects MainFragmentHeaderViewHolder to ButterKnife: bind hands the target, finder and source
 * to an Unbinder that looks up its @BindView fields.
 */
package com.selnevo.coachol.module.work.ui.viewholder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MainFragmentHeaderViewHolder_ViewBinder implements ViewBinder<MainFragmentHeaderViewHolder> {
  @Override
  public Unbinder bind(Finder finder, MainFragmentHeaderViewHolder target, Object source) {
    return new MainFragmentHeaderViewHolderUnbinder<>(target, finder, source);
  }
}
