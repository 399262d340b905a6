/*
 * Supplies ButterKnife's ViewBinder for MainFragmentVideoView by creating a
 * MainFragmentVideoViewBinding from the finder, target and source and returning it as the
 * Unbinder.
 */
package com.selnevo.coachol.module.work.ui.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MainFragmentVideoView_ViewBinder implements ViewBinder<MainFragmentVideoView> {
  @Override
  public Unbinder bind(Finder finder, MainFragmentVideoView target, Object source) {
    return new MainFragmentVideoViewBinding<>(target, finder, source);
  }
}
