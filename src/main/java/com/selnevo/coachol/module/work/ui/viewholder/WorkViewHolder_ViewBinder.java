package com.selnevo.coachol.module.work.ui.viewholder;

import butterknife.Unbinder;
import butterknife.a.b_2;
import butterknife.a.c;

/**
 * Each call returns a new unbinder whose constructor fills target's fields from source.
 */
public final class WorkViewHolder_ViewBinder implements c<WorkViewHolder> {
  @Override
  public Unbinder a(b_2 finder, WorkViewHolder target, Object source) {
    return new WorkViewHolderUnbinder<>(target, finder, source);
  }
}
