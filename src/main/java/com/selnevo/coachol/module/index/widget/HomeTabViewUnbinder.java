/*
 * Fills a HomeTabView's three view fields by id from a source as soon as it is constructed, and
 * clears them again in unbind; each instance binds once and may be unbound only once.
 */
package com.selnevo.coachol.module.index.widget;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.selnevo.coachol.R;

public class HomeTabViewUnbinder<T extends HomeTabView> implements Unbinder {
  protected T target;

  public HomeTabViewUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.tabName = finder.findRequiredViewAsType(source, R.id.tab_name, "field 'tabName'", TextView.class);
    target.imageview = finder.findRequiredViewAsType(source, R.id.imageview, "field 'imageview'", ImageView.class);
    target.count = finder.findRequiredViewAsType(source, R.id.count, "field 'count'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tabName = null;
    target.imageview = null;
    target.count = null;

    this.target = null;
  }
}
