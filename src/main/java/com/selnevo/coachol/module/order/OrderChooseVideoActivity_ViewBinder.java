/*
 * ButterKnife entry point for OrderChooseVideoActivity: it creates an OrderChooseVideoUnbinder
 * that looks up the activity's views and later clears them.
 */
package com.selnevo.coachol.module.order;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class OrderChooseVideoActivity_ViewBinder implements ViewBinder<OrderChooseVideoActivity> {
  @Override
  public Unbinder bind(Finder finder, OrderChooseVideoActivity target, Object source) {
    return new OrderChooseVideoUnbinder<OrderChooseVideoActivity>(target, finder, source);
  }
}
