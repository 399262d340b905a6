/*
 * Assigns FindFragment's list and refresh views from the source by resource id. It keeps the
 * fragment so unbind can null those fields again.
 */
package com.selnevo.coachol.module.find;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.selnevo.coachol.R;

public class FindFragmentUnbinder<T extends FindFragment> implements Unbinder {
  protected T target;

  public FindFragmentUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = finder.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  /**
   * Works only once: the first call clears both fields and drops the target, and any later call
   * throws IllegalStateException.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;

    this.target = null;
  }
}
