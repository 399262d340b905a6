/*
 * Binds an AppraisalListView's two layouts and its expand and unexpand buttons by id through a
 * ButterKnife Finder, and sends clicks on either button to the same onExpandButton method. All
 * binding happens in the constructor. unbind() nulls the target's fields, removes both click
 * listeners and drops the target, so a second unbind() throws IllegalStateException.
 */
package com.selnevo.coachol.module.work.ui.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selnevo.coachol.R;

/**
 * Assigns AppraisalListView fields and expand click handlers, and undoes both in unbind().
 */
public class AppraisalListViewUnbinder<T extends AppraisalListView> implements Unbinder {
  protected T target;

  private View expandView;
  private View unexpandView;

  public AppraisalListViewUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.mainLayout = finder.findRequiredViewAsType(source, R.id.mainLayout, "field 'mainLayout'", LinearLayout.class);
    target.appraisalProcessList = finder.findRequiredViewAsType(source, R.id.appraisalProcessList, "field 'appraisalProcessList'", LinearLayout.class);
    View view;
    // A "required" lookup fails at bind time if the layout has no view with this id, so a missing
    // button surfaces here and not at first click.
    view = finder.findRequiredView(source, R.id.expandButton, "field 'expandButton' and method 'onExpandButton'");
    target.expandButton = finder.castView(view, R.id.expandButton, "field 'expandButton'", TextView.class);
    // The views are kept so that unbind() can detach their listeners.
    expandView = view;
    // The debouncing base class drops taps that arrive in quick succession, so a double tap does
    // not run onExpandButton twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExpandButton();
      }
    });
    // The unexpand button is wired to the same onExpandButton handler as the expand button.
    view = finder.findRequiredView(source, R.id.unexpandButton, "field 'unexpandButton' and method 'onExpandButton'");
    target.unexpandButton = finder.castView(view, R.id.unexpandButton, "field 'unexpandButton'", TextView.class);
    unexpandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExpandButton();
      }
    });
  }


  @Override
  public void unbind() {
    T target = this.target;
    // The target field is the only marker of the bound state, and it is cleared at the end of this
    // method.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mainLayout = null;
    target.appraisalProcessList = null;
    target.expandButton = null;
    target.unexpandButton = null;

    // The saved views still hold the listeners after the target's fields are nulled, so the
    // listeners must be detached through them.
    expandView.setOnClickListener(null);
    expandView = null;
    unexpandView.setOnClickListener(null);
    unexpandView = null;

    this.target = null;
  }
}
