/*
 * Assigns GuideFragment's TabLayout and ViewPager from their ids when constructed and sets both
 * back to null on unbind. findRequiredViewAsType throws if either id is absent from the source or
 * has the wrong view type. Unbind can succeed once; after the target is dropped, a second call
 * throws IllegalStateException.
 */
package com.selnevo.coachol.module.goods.ui;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.selnevo.coachol.R;

public class GuideFragmentUnbinder<T extends GuideFragment> implements Unbinder {
  protected T target;

  public GuideFragmentUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mTablayout = finder.findRequiredViewAsType(source, R.id.tablayout, "field 'mTablayout'", TabLayout.class);
    target.mMainViewpager = finder.findRequiredViewAsType(source, R.id.main_viewpager, "field 'mMainViewpager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTablayout = null;
    target.mMainViewpager = null;

    this.target = null;
  }
}
