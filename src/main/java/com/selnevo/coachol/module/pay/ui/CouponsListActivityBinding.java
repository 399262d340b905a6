/*
 * Binds a CouponsListActivity's views for ButterKnife. It looks up the two navigation arrows, the
 * toolbar title, the tab layout and the view pager in the source and writes them into the target's
 * fields. Each arrow gets a debounced click handler that calls the matching activity method. The
 * arrow views are also kept here so unbind can detach their listeners. unbind nulls every field it
 * set and can run only once.
 */
package com.selnevo.coachol.module.pay.ui;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selnevo.coachol.R;

public class CouponsListActivityBinding<T extends CouponsListActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can remove the click listener set in the constructor; nextNavView serves
   * the same purpose for the other arrow.
   */
  private View previousNavView;

  private View nextNavView;

  public CouponsListActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.previous_nav, "field 'previousNav' and method 'onPreviousNav'");
    target.previousNav = finder.castView(view, R.id.previous_nav, "field 'previousNav'", ImageView.class);
    previousNavView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onPreviousNav();
      }
    });
    view = finder.findRequiredView(source, R.id.next_nav, "field 'next_nav' and method 'onNextNav'");
    target.next_nav = finder.castView(view, R.id.next_nav, "field 'next_nav'", ImageView.class);
    nextNavView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onNextNav();
      }
    });
    target.toolBarTitle = finder.findRequiredViewAsType(source, R.id.toolBar_title, "field 'toolBarTitle'", TextView.class);
    target.tabLayout = finder.findRequiredViewAsType(source, R.id.tablayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = finder.findRequiredViewAsType(source, R.id.main_viewpager, "field 'viewPager'", ViewPager.class);
  }

  /**
   * target is cleared at the end of this method, so a second call finds it null and throws
   * IllegalStateException.
   */
  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.previousNav = null;
    target.next_nav = null;
    target.toolBarTitle = null;
    target.tabLayout = null;
    target.viewPager = null;

    previousNavView.setOnClickListener(null);
    previousNavView = null;
    nextNavView.setOnClickListener(null);
    nextNavView = null;

    this.target = null;
  }
}
