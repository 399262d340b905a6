/*
 * Creates the ButterKnife binding for a WorkDetailInputView by handing the target, finder and
 * source to WorkDetailInputViewBinding.
 */
package com.selnevo.coachol.module.work.ui.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WorkDetailInputView_ViewBinder implements ViewBinder<WorkDetailInputView> {
  @Override
  public Unbinder bind(Finder finder, WorkDetailInputView target, Object source) {
    return new WorkDetailInputViewBinding<WorkDetailInputView>(target, finder, source);
  }
}
