/*
 * Gives ButterKnife a GoodsDetailImageUnbinder; building it looks up mainLayout and
 * simpleDraweeView on the target, so bind returns with both fields set.
 */
package com.selnevo.coachol.module.goods.ui.viewholder;

import butterknife.Unbinder;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GoodsDetailImageViewHolder_ViewBinder implements ViewBinder<GoodsDetailImageViewHolder> {
  @Override
  public Unbinder bind(Finder finder, final GoodsDetailImageViewHolder target, Object source) {
    return new GoodsDetailImageUnbinder<>(target, finder, source);
  }
}
