/*
 * Creates the ButterKnife binding for a PraiseListScrollView.ItemViewHolder by handing the target,
 * finder and source to PraiseListItemViewHolderBinding.
 */
package com.selnevo.coachol.module.work.ui.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PraiseListScrollView$ItemViewHolder_ViewBinder implements ViewBinder<PraiseListScrollView.ItemViewHolder> {
  @Override
  public Unbinder bind(Finder finder, PraiseListScrollView.ItemViewHolder target, Object source) {
    return new PraiseListItemViewHolderBinding<PraiseListScrollView.ItemViewHolder>(target, finder, source);
  }
}
