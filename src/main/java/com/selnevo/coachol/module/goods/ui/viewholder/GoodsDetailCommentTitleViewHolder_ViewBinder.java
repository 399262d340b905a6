/*
 * Gives ButterKnife a GoodsDetailCommentTitleUnbinder for the target; the lookup of commentTitle
 * happens inside the unbinder's constructor, so bind returns with the field set.
 */
package com.selnevo.coachol.module.goods.ui.viewholder;

import butterknife.Unbinder;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GoodsDetailCommentTitleViewHolder_ViewBinder implements ViewBinder<GoodsDetailCommentTitleViewHolder> {
  @Override
  public Unbinder bind(Finder finder, final GoodsDetailCommentTitleViewHolder target, Object source) {
    return new GoodsDetailCommentTitleUnbinder<>(target, finder, source);
  }
}
