/*
 * Routes ButterKnife's bind call for GuideFragment to GuideFragmentUnbinder, which sets the two
 * views and is returned so they can be released.
 */
package com.selnevo.coachol.module.goods.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GuideFragment_ViewBinder implements ViewBinder<GuideFragment> {
  @Override
  public Unbinder bind(Finder finder, GuideFragment target, Object source) {
    return new GuideFragmentUnbinder<>(target, finder, source);
  }
}
