/*
 * bind() creates a WorkViewHolderUnbinder, whose constructor does all lookups and listener setup,
 * and returns it for a later unbind().
 */
package com.selnevo.coachol.module.work.ui.viewholder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WorkViewHolder_ViewBinder implements ViewBinder<WorkViewHolder> {
  @Override
  public Unbinder bind(Finder finder, WorkViewHolder target, Object source) {
    return new WorkViewHolderUnbinder<>(target, finder, source);
  }
}
