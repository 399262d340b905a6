/*
 * Gives ButterKnife a GoodsListUnbinder; its constructor finds all four views on the target, so
 * bind returns with those fields set.
 */
package com.selnevo.coachol.module.goods.ui.viewholder;

import butterknife.Unbinder;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GoodsListViewHolder_ViewBinder implements ViewBinder<GoodsListViewHolder> {
  @Override
  public Unbinder bind(Finder finder, final GoodsListViewHolder target, Object source) {
    return new GoodsListUnbinder<>(target, finder, source);
  }
}
