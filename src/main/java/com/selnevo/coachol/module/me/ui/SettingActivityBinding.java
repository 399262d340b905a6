/*
 * Binds SettingActivity's version label, push Switch and cache size label, and routes taps on six
 * rows to check, clearCache, resetPass, logOut, goFeedBack and goAboutUs. The rows are not stored
 * on the activity; this binding keeps each one as a private View so unbind can remove the listener
 * it set. Every click handler captures the final target, so unbind must clear all six listeners as
 * well as the three activity fields, and it throws if called a second time.
 */
package com.selnevo.coachol.module.me.ui;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selnevo.coachol.R;

public class SettingActivityBinding<T extends SettingActivity> implements Unbinder {
  protected T target;

  private View checkView;

  private View clearCacheView;

  private View resetPassView;

  private View logOutView;

  private View feedBackView;

  private View aboutUsView;

  public SettingActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.currentVersion = finder.findRequiredViewAsType(source, R.id.current_version, "field 'currentVersion'", TextView.class);
    // pushSwitch is looked up as android.widget.Switch, so a view with id push_switch of another
    // type makes this lookup fail instead of binding.
    target.pushSwitch = finder.findRequiredViewAsType(source, R.id.push_switch, "field 'pushSwitch'", Switch.class);
    target.cacheSizeText = finder.findRequiredViewAsType(source, R.id.cachesize, "field 'cacheSizeText'", TextView.class);
    View view = finder.findRequiredView(source, R.id.check, "method 'check'");
    checkView = view;
    // DebouncingOnClickListener discards a repeat tap that arrives before its posted reset runs,
    // so a quick double tap on a row such as logout or clear cache normally reaches the target
    // method once.
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View p0) {
        target.check();
      }
    });
    view = finder.findRequiredView(source, R.id.clearcache, "method 'clearCache'");
    clearCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View p0) {
        target.clearCache();
      }
    });
    view = finder.findRequiredView(source, R.id.reset_pass, "method 'resetPass'");
    resetPassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View p0) {
        target.resetPass();
      }
    });
    view = finder.findRequiredView(source, R.id.logout, "method 'logOut'");
    logOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View p0) {
        target.logOut();
      }
    });
    view = finder.findRequiredView(source, R.id.feed_back, "method 'goFeedBack'");
    feedBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View p0) {
        target.goFeedBack();
      }
    });
    view = finder.findRequiredView(source, R.id.about_us, "method 'goAboutUs'");
    aboutUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View p0) {
        target.goAboutUs();
      }
    });
  }

   @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.currentVersion = null;
    target.pushSwitch = null;
    target.cacheSizeText = null;

    // These listeners are removed through the saved row views, because the activity holds no field
    // for them.
    checkView.setOnClickListener(null);
    checkView = null;
    clearCacheView.setOnClickListener(null);
    clearCacheView = null;
    resetPassView.setOnClickListener(null);
    resetPassView = null;
    logOutView.setOnClickListener(null);
    logOutView = null;
    feedBackView.setOnClickListener(null);
    feedBackView = null;
    aboutUsView.setOnClickListener(null);
    aboutUsView = null;

    this.target = null;
  }
}
