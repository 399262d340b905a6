/*
 * ButterKnife entry point for SelectOrderVideoActivity; it returns a SelectOrderVideoUnbinder that
 * binds the RecyclerView and can clear it.
 */
package com.selnevo.coachol.module.order;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SelectOrderVideoActivity_ViewBinder implements ViewBinder<SelectOrderVideoActivity> {
  @Override
  public Unbinder bind(Finder finder, SelectOrderVideoActivity target, Object source) {
    return new SelectOrderVideoUnbinder<SelectOrderVideoActivity>(target, finder, source);
  }
}
