/*
 * Butter Knife ViewBinder for SystemMessageActivity. bind wraps target, finder and source in a
 * SystemMessageActivityBinding and returns it as the Unbinder.
 */
package com.selnevo.coachol.module.me.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SystemMessageActivity_ViewBinder implements ViewBinder<SystemMessageActivity> {
  @Override
  public Unbinder bind(final Finder finder, final SystemMessageActivity target, Object source) {
    return new SystemMessageActivityBinding<>(target, finder, source);
  }
}
