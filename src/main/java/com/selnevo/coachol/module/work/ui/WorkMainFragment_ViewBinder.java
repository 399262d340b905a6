/*
 * Butter Knife binding hook for WorkMainFragment: it wraps the target, finder and source in a
 * WorkMainUnbinder and returns that as the Unbinder.
 */
package com.selnevo.coachol.module.work.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WorkMainFragment_ViewBinder implements ViewBinder<WorkMainFragment> {
  @Override public Unbinder bind(Finder finder, WorkMainFragment target, Object source) {
    return new WorkMainUnbinder<>(target, finder, source);
  }
}
