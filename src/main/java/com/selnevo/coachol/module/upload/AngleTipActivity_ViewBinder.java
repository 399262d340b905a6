/*
 * Butter Knife binding hook for AngleTipActivity: it wraps the target, finder and source in an
 * AngleTipUnbinder and returns that as the Unbinder.
 */
package com.selnevo.coachol.module.upload;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AngleTipActivity_ViewBinder implements ViewBinder<AngleTipActivity> {
  @Override public Unbinder bind(Finder finder, AngleTipActivity target, Object source) {
    return new AngleTipUnbinder<>(target, finder, source);
  }
}
