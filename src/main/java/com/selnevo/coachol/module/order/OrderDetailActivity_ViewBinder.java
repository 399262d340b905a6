/*
 * ButterKnife entry point for OrderDetailActivity; it returns an OrderDetailUnbinder that binds
 * the RecyclerView and can clear it.
 */
package com.selnevo.coachol.module.order;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class OrderDetailActivity_ViewBinder implements ViewBinder<OrderDetailActivity> {
  @Override
  public Unbinder bind(Finder finder, OrderDetailActivity target, Object source) {
    return new OrderDetailUnbinder<OrderDetailActivity>(target, finder, source);
  }
}
