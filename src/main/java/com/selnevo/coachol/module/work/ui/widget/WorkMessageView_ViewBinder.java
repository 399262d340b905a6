/*
 * Creates the ButterKnife binding for a WorkMessageView by handing the target, finder and source
 * to WorkMessageViewBinding.
 */
package com.selnevo.coachol.module.work.ui.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WorkMessageView_ViewBinder implements ViewBinder<WorkMessageView> {
  @Override
  public Unbinder bind(Finder finder, WorkMessageView target, Object source) {
    return new WorkMessageViewBinding<WorkMessageView>(target, finder, source);
  }
}
