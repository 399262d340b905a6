/*
 * Binds a HomeTabView by constructing a HomeTabViewUnbinder, whose constructor does the view
 * lookups; the returned unbinder later clears them.
 */
package com.selnevo.coachol.module.index.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HomeTabView_ViewBinder implements ViewBinder<HomeTabView> {
  @Override
  public Unbinder bind(Finder finder, HomeTabView target, Object source) {
    return new HomeTabViewUnbinder<>(target, finder, source);
  }
}
