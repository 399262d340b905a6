/*
 * Butter Knife ViewBinder for SettingActivity. bind wraps target, finder and source in a
 * SettingActivityBinding and returns it as the Unbinder.
 */
package com.selnevo.coachol.module.me.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SettingActivity_ViewBinder implements ViewBinder<SettingActivity> {
  @Override
  public Unbinder bind(final Finder finder, final SettingActivity target, Object source) {
    return new SettingActivityBinding<>(target, finder, source);
  }
}
