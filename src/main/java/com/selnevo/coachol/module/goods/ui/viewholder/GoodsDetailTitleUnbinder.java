/*
 * Binds and clears the title and number TextViews of a GoodsDetailTitleViewHolder. The constructor
 * assigns both after type-checked required lookups by id. unbind nulls both fields and the target,
 * so a second call throws IllegalStateException.
 */
package com.selnevo.coachol.module.goods.ui.viewholder;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.selnevo.coachol.R;

public class GoodsDetailTitleUnbinder<T extends GoodsDetailTitleViewHolder> implements Unbinder {
  protected T target;

  public GoodsDetailTitleUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.title = finder.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.number = finder.findRequiredViewAsType(source, R.id.number, "field 'number'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.number = null;

    this.target = null;
  }
}
