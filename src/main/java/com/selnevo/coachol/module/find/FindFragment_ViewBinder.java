/*
 * Binds a FindFragment by creating a FindFragmentUnbinder, whose constructor assigns the views and
 * whose unbind clears them.
 */
package com.selnevo.coachol.module.find;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FindFragment_ViewBinder implements ViewBinder<FindFragment> {
  @Override
  public Unbinder bind(Finder finder, FindFragment target, Object source) {
    return new FindFragmentUnbinder<>(target, finder, source);
  }
}
