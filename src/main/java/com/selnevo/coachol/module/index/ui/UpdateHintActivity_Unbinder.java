/*
 * Attaches a debouncing click listener to the update button that calls onUpdate, and keeps the
 * view so unbind can remove the listener. No field on the activity is set.
 */
package com.selnevo.coachol.module.index.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.selnevo.coachol.R;

public class UpdateHintActivity_Unbinder<T extends UpdateHintActivity> implements Unbinder {
  protected T target;

  private View updateBtnView;

  public UpdateHintActivity_Unbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.updatehint_btn, "method 'onUpdate'");
    updateBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUpdate();
      }
    });
  }

  @Override
  public void unbind() {
    // A second call throws, because the target is nulled at the end.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");

    updateBtnView.setOnClickListener(null);
    updateBtnView = null;

    this.target = null;
  }
}
