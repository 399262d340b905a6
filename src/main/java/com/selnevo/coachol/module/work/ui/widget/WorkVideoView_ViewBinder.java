package com.selnevo.coachol.module.work.ui.widget;

import butterknife.Unbinder;
import butterknife.a.b_2;
import butterknife.a.c;

/**
 * Each call returns a new WorkVideoViewBinding for the given target and source.
 */
public final class WorkVideoView_ViewBinder implements c<WorkVideoView> {
  @Override
  public Unbinder a(b_2 finder, WorkVideoView target, Object source) {
    return new WorkVideoViewBinding<WorkVideoView>(target, finder, source);
  }
}
