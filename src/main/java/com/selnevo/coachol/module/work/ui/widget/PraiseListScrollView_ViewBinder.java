package com.selnevo.coachol.module.work.ui.widget;

import butterknife.Unbinder;
import butterknife.a.b_2;
import butterknife.a.c;

/**
 * Each call returns a new PraiseListScrollViewBinding for the given target and source.
 */
public final class PraiseListScrollView_ViewBinder implements c<PraiseListScrollView> {
  @Override
  public Unbinder a(b_2 finder, PraiseListScrollView target, Object source) {
    return new PraiseListScrollViewBinding<PraiseListScrollView>(target, finder, source);
  }
}
