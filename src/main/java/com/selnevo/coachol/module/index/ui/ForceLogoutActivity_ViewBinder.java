/*
 * ButterKnife binder for ForceLogoutActivity. bind returns a new ForceLogoutActivity_Unbinder
 * built from the finder, the activity and the source object.
 */
package com.selnevo.coachol.module.index.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ForceLogoutActivity_ViewBinder implements ViewBinder<ForceLogoutActivity> {
  @Override
  public Unbinder bind(Finder finder, ForceLogoutActivity target, Object source) {
    return new ForceLogoutActivity_Unbinder<>(target, finder, source);
  }
}
