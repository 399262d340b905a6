/*
 * Gives ButterKnife a PayActionActivityBinding built from the finder, target and source, returned
 * as the Unbinder.
 */
package com.selnevo.coachol.module.pay.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PayActionActivity_ViewBinder implements ViewBinder<PayActionActivity> {
  @Override public Unbinder bind(Finder finder, PayActionActivity target, Object source) {
    return new PayActionActivityBinding<>(target, finder, source);
  }
}
