/*
 * Gives ButterKnife the unbinder for a GoodsCommentViewHolder; the unbinder's constructor does
 * every view lookup, so bind returns with the fields already set.
 */
package com.selnevo.coachol.module.goods.ui.viewholder;

import butterknife.Unbinder;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GoodsCommentViewHolder_ViewBinder implements ViewBinder<GoodsCommentViewHolder> {
  @Override
  public Unbinder bind(Finder finder, final GoodsCommentViewHolder target, Object source) {
    return new GoodsCommentViewHolderUnbinder<>(target, finder, source);
  }
}
