/*
 * Binds the tip activity to its layout: the constructor writes the found tab texts and pager into
 * the activity's fields and sets debounced listeners that call its three handlers. unbind nulls
 * those fields and removes the listeners, and it may run only once, because a second call finds
 * the target already cleared and throws.
 */
package com.selnevo.coachol.module.upload;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selnevo.coachol.R;

/**
 * Binds the tip screen's three instrument tabs and pager, and routes the close, "don't tip again"
 * and go clicks to closePage, noTip and goToSelect.
 */
public class AngleTipUnbinder<T extends AngleTipActivity> implements Unbinder {
  /**
   * Null after unbind; that null is what marks the binding as cleared.
   */
  protected T target;

  /**
   * The clickable views are kept here because the activity has no fields for them, and unbind
   * needs them to remove their listeners.
   */
  private View closeView;

  private View noTipView;

  private View goSelectView;

  public AngleTipUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    // A required lookup throws when the id is absent, naming the field in its message, so a layout
    // without these views fails at binding rather than later.
    target.pianoText = finder.findRequiredViewAsType(source, R.id.piano_text, "field 'pianoText'", TextView.class);
    target.celloText = finder.findRequiredViewAsType(source, R.id.cello_text, "field 'celloText'", TextView.class);
    target.violinText = finder.findRequiredViewAsType(source, R.id.violin_text, "field 'violinText'", TextView.class);
    target.viewPager = finder.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    closeView = finder.findRequiredView(source, R.id.close, "method 'closePage'");
    // The debouncing listener drops clicks that arrive before the main thread's next pass, so a
    // quick double tap calls closePage only once.
    closeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closePage();
      }
    });
    noTipView = finder.findRequiredView(source, R.id.no_tip, "method 'noTip'");
    noTipView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.noTip();
      }
    });
    goSelectView = finder.findRequiredView(source, R.id.go_select, "method 'goToSelect'");
    goSelectView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goToSelect();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The field is read into a local first, so a second unbind fails here before anything is
    // touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pianoText = null;
    target.celloText = null;
    target.violinText = null;
    target.viewPager = null;

    // Each listener is removed before its view reference is dropped, because the listener holds
    // the activity and would keep it reachable through the view.
    closeView.setOnClickListener(null);
    closeView = null;
    noTipView.setOnClickListener(null);
    noTipView = null;
    goSelectView.setOnClickListener(null);
    goSelectView = null;

    // This is cleared last, so the check above lets exactly one unbind through.
    this.target = null;
  }
}
