/*
 * Sets and clears the single commentTitle field of a GoodsDetailCommentTitleViewHolder. The
 * constructor finds the TextView by id and assigns it; unbind nulls the field and the target and
 * throws IllegalStateException if called again.
 */
package com.selnevo.coachol.module.goods.ui.viewholder;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.selnevo.coachol.R;

public class GoodsDetailCommentTitleUnbinder<T extends GoodsDetailCommentTitleViewHolder> implements Unbinder {
  protected T target;

  public GoodsDetailCommentTitleUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.commentTitle = finder.findRequiredViewAsType(source, R.id.commentTitle, "field 'commentTitle'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.commentTitle = null;

    this.target = null;
  }
}
