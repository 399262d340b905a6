package com.selnevo.coachol.module.work.ui.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Each call returns a new PraiseListScrollViewBinding for the given target and source.
 */
public final class PraiseListScrollView_ViewBinder implements ViewBinder<PraiseListScrollView> {
  @Override
  public Unbinder bind(Finder finder, PraiseListScrollView target, Object source) {
    return new PraiseListScrollViewBinding<PraiseListScrollView>(target, finder, source);
  }
}
