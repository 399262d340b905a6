/*
 * Creates the ButterKnife binding for a WorkVideoView by handing the target, finder and source to
 * WorkVideoViewBinding.
 */
package com.selnevo.coachol.module.work.ui.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WorkVideoView_ViewBinder implements ViewBinder<WorkVideoView> {
  @Override
  public Unbinder bind(Finder finder, WorkVideoView target, Object source) {
    return new WorkVideoViewBinding<WorkVideoView>(target, finder, source);
  }
}
