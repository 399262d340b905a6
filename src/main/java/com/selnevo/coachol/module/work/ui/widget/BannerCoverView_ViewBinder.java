/*
 * Supplies ButterKnife's ViewBinder for BannerCoverView by creating a BannerCoverViewBinding from
 * the finder, target and source and returning it as the Unbinder.
 */
package com.selnevo.coachol.module.work.ui.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BannerCoverView_ViewBinder implements ViewBinder<BannerCoverView> {
  @Override
  public Unbinder bind(Finder finder, BannerCoverView target, Object source) {
    return new BannerCoverViewBinding<>(target, finder, source);
  }
}
