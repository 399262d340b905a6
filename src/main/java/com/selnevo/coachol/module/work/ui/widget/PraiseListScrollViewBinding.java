/*
 * Attaches a PraiseListScrollView's mainRecyclerView and thumbupText fields to the views with
 * matching ids under source. On unbind it nulls both fields and then its own reference to the
 * target.
 */
package com.selnevo.coachol.module.work.ui.widget;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.selnevo.coachol.R;

public class PraiseListScrollViewBinding<T extends PraiseListScrollView> implements Unbinder {
  protected T target;

  public PraiseListScrollViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mainRecyclerView = finder.findRequiredViewAsType(source, R.id.mainRecyclerView, "field 'mainRecyclerView'", RecyclerView.class);
    target.thumbupText = finder.findRequiredViewAsType(source, R.id.thumbupText, "field 'thumbupText'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a repeated unbind, which would otherwise pass unnoticed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mainRecyclerView = null;
    target.thumbupText = null;

    this.target = null;
  }
}
