/*
 * Connects MeFragment to its layout. Eight display fields (the avatar, the nickname and several
 * count and label TextViews) are assigned onto the fragment. Nine clickable areas each forward a
 * tap to one no-argument fragment method, such as goInfo or contactUs. The clickable areas are
 * held only in this binding's private View fields, which unbind uses to detach their listeners
 * before clearing them. unbind may run once after the constructor; a second call throws
 * IllegalStateException.
 */
package com.selnevo.coachol.module.me.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selnevo.coachol.R;

public class MeFragmentBinding<T extends MeFragment> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can reach the info_area view; the fragment itself holds no reference to
   * it, and the same holds for the eight View fields below.
   */
  private View infoAreaView;

  private View myCollectView;

  private View sysMsgView;

  private View myReportView;

  private View selectIdenView;

  private View myCouponsView;

  private View myHomePageView;

  private View settingView;

  private View contactView;

  public MeFragmentBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // avatarView is typed as Fresco's SimpleDraweeView, so the layout view with id avatar has to
    // be of that class or this lookup fails.
    target.avatarView = finder.findRequiredViewAsType(source, R.id.avatar, "field 'avatarView'", SimpleDraweeView.class);
    target.nickName = finder.findRequiredViewAsType(source, R.id.nickname, "field 'nickName'", TextView.class);
    target.myReportText = finder.findRequiredViewAsType(source, R.id.my_report_text, "field 'myReportText'", TextView.class);
    target.sysMsgNum = finder.findRequiredViewAsType(source, R.id.sys_message_num, "field 'sysMsgNum'", TextView.class);
    target.reportNum = finder.findRequiredViewAsType(source, R.id.report_num, "field 'reportNum'", TextView.class);
    // Field names are used exactly as they appear on the fragment, including coupons_num, and the
    // same name is repeated in the description string used in lookup error messages.
    target.coupons_num = finder.findRequiredViewAsType(source, R.id.coupons_num, "field 'coupons_num'", TextView.class);
    target.currentHomeText = finder.findRequiredViewAsType(source, R.id.current_home_page, "field 'currentHomeText'", TextView.class);
    target.idenText = finder.findRequiredViewAsType(source, R.id.iden_text, "field 'idenText'", TextView.class);
    // The description says method because only a click handler depends on info_area. Reusing the
    // local view variable for each area works because each View is first copied into its own
    // field.
    View view = finder.findRequiredView(source, R.id.info_area, "method 'goInfo'");
    infoAreaView = view;
    // The listener ignores its View argument and calls goInfo on the captured target, so the view
    // keeps the fragment reachable until unbind removes the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View p0) {
        target.goInfo();
      }
    });
    view = finder.findRequiredView(source, R.id.my_collect, "method 'goMyColl'");
    myCollectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View p0) {
        target.goMyColl();
      }
    });
    view = finder.findRequiredView(source, R.id.sys_msg, "method 'goSystemMessage'");
    sysMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View p0) {
        target.goSystemMessage();
      }
    });
    view = finder.findRequiredView(source, R.id.my_report, "method 'goMyReport'");
    myReportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View p0) {
        target.goMyReport();
      }
    });
    view = finder.findRequiredView(source, R.id.select_identify, "method 'selectIden'");
    selectIdenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View p0) {
        target.selectIden();
      }
    });
    view = finder.findRequiredView(source, R.id.my_coupons, "method 'goMyCoupons'");
    myCouponsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View p0) {
        target.goMyCoupons();
      }
    });
    view = finder.findRequiredView(source, R.id.my_home_page, "method 'setMyHomePage'");
    myHomePageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View p0) {
        target.setMyHomePage();
      }
    });
    view = finder.findRequiredView(source, R.id.setting, "method 'goSetting'");
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View p0) {
        target.goSetting();
      }
    });
    view = finder.findRequiredView(source, R.id.contact, "method 'contactUs'");
    contactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View p0) {
        target.contactUs();
      }
    });
  }

   @Override
  public void unbind() {
    T target = this.target;
    // Makes unbind one-shot, since target is nulled only as its final step.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Fragment fields are cleared first. The clickable areas are not among them, so their
    // listeners are removed afterwards through this binding's own fields.
    target.avatarView = null;
    target.nickName = null;
    target.myReportText = null;
    target.sysMsgNum = null;
    target.reportNum = null;
    target.coupons_num = null;
    target.currentHomeText = null;
    target.idenText = null;

    infoAreaView.setOnClickListener(null);
    infoAreaView = null;
    myCollectView.setOnClickListener(null);
    myCollectView = null;
    sysMsgView.setOnClickListener(null);
    sysMsgView = null;
    myReportView.setOnClickListener(null);
    myReportView = null;
    selectIdenView.setOnClickListener(null);
    selectIdenView = null;
    myCouponsView.setOnClickListener(null);
    myCouponsView = null;
    myHomePageView.setOnClickListener(null);
    myHomePageView = null;
    settingView.setOnClickListener(null);
    settingView = null;
    contactView.setOnClickListener(null);
    contactView = null;

    // Nulling target last means this binding no longer references the fragment once unbinding
    // completes.
    this.target = null;
  }
}
