/*
 * Binds SetHomePageActivity's four label TextViews and makes four clickable rows call
 * setMyHomePage, setExcellent, setMyReports and setHelp on the activity. Labels and rows are
 * separate views: the labels are stored on the target, while the rows are kept only inside this
 * binding so unbind can detach their listeners. Clicks go through ButterKnife's
 * DebouncingOnClickListener, which drops a second click that arrives before the main thread runs
 * its posted re-enable.
 */
package com.selnevo.coachol.module.me.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selnevo.coachol.R;

public class SetHomePageActivityBinding<T extends SetHomePageActivity> implements Unbinder {
  protected T target;

  private View myPracticeView;

  private View excellentView;

  private View myReportsView;

  private View testHelpView;

  public SetHomePageActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.myPracticeText = finder.findRequiredViewAsType(source, R.id.my_practice_text, "field 'myPracticeText'", TextView.class);
    target.excellentText = finder.findRequiredViewAsType(source, R.id.excellent_text, "field 'excellentText'", TextView.class);
    target.myTestText = finder.findRequiredViewAsType(source, R.id.my_test_text, "field 'myTestText'", TextView.class);
    target.helpText = finder.findRequiredViewAsType(source, R.id.help_text, "field 'helpText'", TextView.class);
    // The row with id my_practice calls setMyHomePage, not a method named after practice; the
    // description string records that pairing for the lookup error message.
    View view = finder.findRequiredView(source, R.id.my_practice, "method 'setMyHomePage'");
    myPracticeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View p0) {
        target.setMyHomePage();
      }
    });
    view = finder.findRequiredView(source, R.id.excellent, "method 'setExcellent'");
    excellentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View p0) {
        target.setExcellent();
      }
    });
    view = finder.findRequiredView(source, R.id.my_reports, "method 'setMyReports'");
    myReportsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View p0) {
        target.setMyReports();
      }
    });
    view = finder.findRequiredView(source, R.id.test_help, "method 'setHelp'");
    testHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View p0) {
        target.setHelp();
      }
    });
  }

   @Override
  public void unbind() {
    T target = this.target;
    // unbind is one-shot: target is nulled only after the labels and listeners below are cleared,
    // so a repeat call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.myPracticeText = null;
    target.excellentText = null;
    target.myTestText = null;
    target.helpText = null;

    // Each stored row is unhooked before it is dropped; otherwise its anonymous listener would
    // keep the activity reachable from the view tree.
    myPracticeView.setOnClickListener(null);
    myPracticeView = null;
    excellentView.setOnClickListener(null);
    excellentView = null;
    myReportsView.setOnClickListener(null);
    myReportsView = null;
    testHelpView.setOnClickListener(null);
    testHelpView = null;

    this.target = null;
  }
}
