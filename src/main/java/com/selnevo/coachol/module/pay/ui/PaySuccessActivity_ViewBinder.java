/*
 * Gives ButterKnife a PaySuccessActivityBinding built from the finder, target and source, returned
 * as the Unbinder.
 */
package com.selnevo.coachol.module.pay.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PaySuccessActivity_ViewBinder implements ViewBinder<PaySuccessActivity> {
  @Override public Unbinder bind(Finder finder, PaySuccessActivity target, Object source) {
    return new PaySuccessActivityBinding<>(target, finder, source);
  }
}
