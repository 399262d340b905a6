/*
 * Butter Knife ViewBinder for SetHomePageActivity. bind wraps target, finder and source in a
 * SetHomePageActivityBinding and returns it as the Unbinder.
 */
package com.selnevo.coachol.module.me.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SetHomePageActivity_ViewBinder implements ViewBinder<SetHomePageActivity> {
  @Override
  public Unbinder bind(final Finder finder, final SetHomePageActivity target, Object source) {
    return new SetHomePageActivityBinding<>(target, finder, source);
  }
}
