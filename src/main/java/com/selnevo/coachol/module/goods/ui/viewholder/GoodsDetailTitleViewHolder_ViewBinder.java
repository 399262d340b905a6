/*
 * Gives ButterKnife a GoodsDetailTitleUnbinder; its constructor assigns title and number on the
 * target, so bind returns with both already found.
 */
package com.selnevo.coachol.module.goods.ui.viewholder;

import butterknife.Unbinder;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GoodsDetailTitleViewHolder_ViewBinder implements ViewBinder<GoodsDetailTitleViewHolder> {
  @Override
  public Unbinder bind(Finder finder, final GoodsDetailTitleViewHolder target, Object source) {
    return new GoodsDetailTitleUnbinder<>(target, finder, source);
  }
}
