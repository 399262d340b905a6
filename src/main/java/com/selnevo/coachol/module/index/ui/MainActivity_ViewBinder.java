/*
 * Binds a MainActivity by returning a MainActivity_Unbinder built from the target, the finder and
 * the source object.
 */
package com.selnevo.coachol.module.index.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MainActivity_ViewBinder implements ViewBinder<MainActivity> {
  @Override
  public Unbinder bind(Finder finder, MainActivity target, Object source) {
    return new MainActivity_Unbinder<>(target, finder, source);
  }
}
