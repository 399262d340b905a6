package com.selnevo.coachol.module.work.ui.widget;

import butterknife.Unbinder;
import butterknife.a.b_2;
import butterknife.a.c;

/**
 * Each call returns a new WorkDetailInputViewBinding for the given target and source.
 */
public final class WorkDetailInputView_ViewBinder implements c<WorkDetailInputView> {
  @Override
  public Unbinder a(b_2 finder, WorkDetailInputView target, Object source) {
    return new WorkDetailInputViewBinding<WorkDetailInputView>(target, finder, source);
  }
}
