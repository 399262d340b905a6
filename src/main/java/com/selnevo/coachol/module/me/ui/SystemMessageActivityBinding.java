/*
 * Binds SystemMessageActivity's recyclerView field to the RecyclerView with id recyclerView, and
 * unbind sets the field back to null.
 */
package com.selnevo.coachol.module.me.ui;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.selnevo.coachol.R;

public class SystemMessageActivityBinding<T extends SystemMessageActivity> implements Unbinder {
  protected T target;

  public SystemMessageActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.recyclerView = finder.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

   @Override
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so this makes unbinding a one-time operation.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;

    // Dropping this reference means the binding no longer keeps the activity reachable, even if
    // the binding object itself lives on.
    this.target = null;
  }
}
