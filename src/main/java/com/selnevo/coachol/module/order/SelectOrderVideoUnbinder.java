/*
 * Looks up SelectOrderVideoActivity's RecyclerView by R.id.recyclerView at construction and nulls
 * it in unbind. Because unbind also clears target, a second call throws IllegalStateException
 * instead of touching the activity again.
 */
package com.selnevo.coachol.module.order;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.selnevo.coachol.R;

public class SelectOrderVideoUnbinder<T extends SelectOrderVideoActivity> implements Unbinder {
  protected T target;

  public SelectOrderVideoUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.recyclerView = finder.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;

    this.target = null;
  }
}
