/*
 * Supplies ButterKnife's ViewBinder for OrderPlayImageView by creating an
 * OrderPlayImageViewBinding from the finder, target and source and returning it as the Unbinder.
 */
package com.selnevo.coachol.module.work.ui.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class OrderPlayImageView_ViewBinder implements ViewBinder<OrderPlayImageView> {
  @Override
  public Unbinder bind(Finder finder, OrderPlayImageView target, Object source) {
    return new OrderPlayImageViewBinding<>(target, finder, source);
  }
}
