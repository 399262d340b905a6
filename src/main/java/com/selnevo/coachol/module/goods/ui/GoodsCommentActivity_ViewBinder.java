/*
 * Routes ButterKnife's bind call for GoodsCommentActivity to GoodsCommentActivityUnbinder, which
 * fills the views and is returned so they can be released later.
 */
package com.selnevo.coachol.module.goods.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GoodsCommentActivity_ViewBinder implements ViewBinder<GoodsCommentActivity> {
  @Override
  public Unbinder bind(Finder finder, GoodsCommentActivity target, Object source) {
    return new GoodsCommentActivityUnbinder<>(target, finder, source);
  }
}
