package com.selnevo.coachol.module.work.ui.widget;

import butterknife.Unbinder;
import butterknife.a.b_2;
import butterknife.a.c;

/**
 * Each call returns a new PraiseListItemViewHolderBinding for the given target and source.
 */
public final class PraiseListScrollView$ItemViewHolder_ViewBinder implements c<PraiseListScrollView.ItemViewHolder> {
  @Override
  public Unbinder a(b_2 finder, PraiseListScrollView.ItemViewHolder target, Object source) {
    return new PraiseListItemViewHolderBinding<PraiseListScrollView.ItemViewHolder>(target, finder, source);
  }
}
