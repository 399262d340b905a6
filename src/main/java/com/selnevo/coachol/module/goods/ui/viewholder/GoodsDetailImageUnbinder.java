/*
 * Binds and clears the two views of a GoodsDetailImageViewHolder. mainLayout is fetched as a plain
 * View with no type check, while simpleDraweeView is checked as a SimpleDraweeView. unbind nulls
 * both fields and the target, and a second unbind throws IllegalStateException.
 */
package com.selnevo.coachol.module.goods.ui.viewholder;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selnevo.coachol.R;

public class GoodsDetailImageUnbinder<T extends GoodsDetailImageViewHolder> implements Unbinder {
  protected T target;

  public GoodsDetailImageUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mainLayout = finder.findRequiredView(source, R.id.mainLayout, "field 'mainLayout'");
    target.simpleDraweeView = finder.findRequiredViewAsType(source, R.id.simpleDraweeView, "field 'simpleDraweeView'", SimpleDraweeView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mainLayout = null;
    target.simpleDraweeView = null;

    this.target = null;
  }
}
