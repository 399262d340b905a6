/*
 * ButterKnife binder for CouponsListActivity. bind creates a CouponsListActivityBinding for the
 * target, finder and source and returns it as the Unbinder.
 */
package com.selnevo.coachol.module.pay.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CouponsListActivity_ViewBinder implements ViewBinder<CouponsListActivity> {
  @Override
  public Unbinder bind(Finder finder, CouponsListActivity target, Object source) {
    return new com.selnevo.coachol.module.pay.ui.CouponsListActivityBinding<>(target, finder, source);
  }
}
