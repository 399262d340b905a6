/*
 * Butter Knife binder that binds a ChangeCoverActivity by returning a new
 * ChangeCoverActivityBinding built from the target, finder and source.
 */
package com.selnevo.coacholupload.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChangeCoverActivity_ViewBinder implements ViewBinder<ChangeCoverActivity> {
  @Override public Unbinder bind(Finder finder, ChangeCoverActivity target, Object source) {
    return new ChangeCoverActivityBinding<>(target, finder, source);
  }
}
