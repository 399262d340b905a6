/*
 * Butter Knife binder that binds an EditVideoInfoActivity by returning a new
 * EditVideoInfoActivityBinding built from the target, finder and source.
 */
package com.selnevo.coacholupload.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EditVideoInfoActivity_ViewBinder implements ViewBinder<EditVideoInfoActivity> {
  @Override public Unbinder bind(Finder finder, EditVideoInfoActivity target, Object source) {
    return new EditVideoInfoActivityBinding<>(target, finder, source);
  }
}
