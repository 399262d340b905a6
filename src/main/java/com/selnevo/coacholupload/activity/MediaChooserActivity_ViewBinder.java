/*
 * Butter Knife binder that binds a MediaChooserActivity by returning a new
 * MediaChooserActivityBinding built from the target, finder and source.
 */
package com.selnevo.coacholupload.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MediaChooserActivity_ViewBinder implements ViewBinder<MediaChooserActivity> {
  @Override public Unbinder bind(Finder finder, MediaChooserActivity target, Object source) {
    return new MediaChooserActivityBinding<>(target, finder, source);
  }
}
