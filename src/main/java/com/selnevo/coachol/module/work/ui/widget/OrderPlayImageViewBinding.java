/*
 * Attaches an OrderPlayImageView's pager and point container to views under source, and nulls both
 * on unbind.
 */
package com.selnevo.coachol.module.work.ui.widget;

import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.selnevo.coachol.R;

public class OrderPlayImageViewBinding<T extends OrderPlayImageView> implements Unbinder {
  protected T target;

  public OrderPlayImageViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The field name differs from the layout id; the lookup uses R.id.banner and requires a
    // BannerViewPager there.
    target.bannerViewPager = finder.findRequiredViewAsType(source, R.id.banner, "field 'bannerViewPager'", BannerViewPager.class);
    target.pointLayout = finder.findRequiredViewAsType(source, R.id.pointLayout, "field 'pointLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, since target is nulled below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.bannerViewPager = null;
    target.pointLayout = null;

    this.target = null;
  }
}
