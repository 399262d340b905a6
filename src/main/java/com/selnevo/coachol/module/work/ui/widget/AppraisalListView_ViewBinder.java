/*
 * Supplies ButterKnife's ViewBinder for AppraisalListView by creating an AppraisalListViewUnbinder
 * from the finder, target and source and returning it as the Unbinder.
 */
package com.selnevo.coachol.module.work.ui.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AppraisalListView_ViewBinder implements ViewBinder<AppraisalListView> {
  @Override
  public Unbinder bind(Finder finder, AppraisalListView target, Object source) {
    return new AppraisalListViewUnbinder<>(target, finder, source);
  }
}
