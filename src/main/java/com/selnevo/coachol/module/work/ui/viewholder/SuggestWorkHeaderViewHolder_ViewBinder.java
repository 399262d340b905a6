/*
 * Connects SuggestWorkHeaderViewHolder to ButterKnife: bind hands the target, finder and source to
 * an Unbinder for its @BindView fields.
 */
package com.selnevo.coachol.module.work.ui.viewholder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SuggestWorkHeaderViewHolder_ViewBinder implements ViewBinder<SuggestWorkHeaderViewHolder> {
  @Override
  public Unbinder bind(Finder finder, SuggestWorkHeaderViewHolder target, Object source) {
    return new SuggestWorkHeaderViewHolderUnbinder<>(target, finder, source);
  }
}
