package com.selnevo.coachol.module.work.ui.widget;

import butterknife.Unbinder;
import butterknife.a.b_2;
import butterknife.a.c;

/**
 * Each call returns a new WorkMessageViewBinding for the given target and source.
 */
public final class WorkMessageView_ViewBinder implements c<WorkMessageView> {
  @Override
  public Unbinder a(b_2 finder, WorkMessageView target, Object source) {
    return new WorkMessageViewBinding<WorkMessageView>(target, finder, source);
  }
}
