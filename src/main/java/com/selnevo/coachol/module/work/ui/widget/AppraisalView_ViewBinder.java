/*
 * Supplies ButterKnife's ViewBinder for AppraisalView by creating an AppraisalViewUnbinder from
 * the finder, target and source and returning it as the Unbinder.
 */
package com.selnevo.coachol.module.work.ui.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AppraisalView_ViewBinder implements ViewBinder<AppraisalView> {
  @Override
  public Unbinder bind(Finder finder, AppraisalView target, Object source) {
    return new AppraisalViewUnbinder<>(target, finder, source);
  }
}
