/*
 * Connects MyReportsActivity's two navigation ImageViews, toolbar title, TabLayout and ViewPager
 * to its layout, and routes clicks on the navigation images to onPreviousNav and onNextNav. The
 * constructor looks up each view once, casts it into the activity field, and also keeps the raw
 * View so unbind can detach its listener. unbind nulls every field and listener and may run only
 * once.
 */
package com.selnevo.coachol.module.me.ui;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selnevo.coachol.R;

public class MyReportsActivityBinding<T extends MyReportsActivity> implements Unbinder {
  protected T target;

  private View previousNavView;

  private View nextNavView;

  public MyReportsActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // The description names both the field and the method, so a failed lookup reports every member
    // that depends on this id.
    View view = finder.findRequiredView(source, R.id.previous_nav, "field 'previousNav' and method 'onPreviousNav'");
    target.previousNav = finder.castView(view, R.id.previous_nav, "field 'previousNav'", ImageView.class);
    previousNavView = view;
    // The listener captures target, so it must be removed in unbind or the view keeps the activity
    // reachable.
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View p0) {
        target.onPreviousNav();
      }
    });
    view = finder.findRequiredView(source, R.id.next_nav, "field 'next_nav' and method 'onNextNav'");
    target.next_nav = finder.castView(view, R.id.next_nav, "field 'next_nav'", ImageView.class);
    nextNavView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View p0) {
        target.onNextNav();
      }
    });
    target.toolBarTitle = finder.findRequiredViewAsType(source, R.id.toolBar_title, "field 'toolBarTitle'", TextView.class);
    target.tabLayout = finder.findRequiredViewAsType(source, R.id.tablayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = finder.findRequiredViewAsType(source, R.id.main_viewpager, "field 'viewPager'", ViewPager.class);
  }

   @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.previousNav = null;
    target.next_nav = null;
    target.toolBarTitle = null;
    target.tabLayout = null;
    target.viewPager = null;

    // Listeners are removed through the saved View references because target.previousNav and
    // target.next_nav were already nulled above.
    previousNavView.setOnClickListener(null);
    previousNavView = null;
    nextNavView.setOnClickListener(null);
    nextNavView = null;

    this.target = null;
  }
}
