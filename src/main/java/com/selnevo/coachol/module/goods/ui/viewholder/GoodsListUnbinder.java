/*
 * Binds and clears the four views of a GoodsListViewHolder. The constructor writes mainLayout,
 * simpleDraweeView, title and number into the target after required lookups that check each view's
 * type. unbind nulls all four fields and the target, and a repeated unbind throws
 * IllegalStateException.
 */
package com.selnevo.coachol.module.goods.ui.viewholder;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selnevo.coachol.R;

public class GoodsListUnbinder<T extends GoodsListViewHolder> implements Unbinder {
  protected T target;

  public GoodsListUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // mainLayout is checked as a LinearLayout here, which matches the field's declared type in the
    // holder.
    target.mainLayout = finder.findRequiredViewAsType(source, R.id.mainLayout, "field 'mainLayout'", LinearLayout.class);
    target.simpleDraweeView = finder.findRequiredViewAsType(source, R.id.simpleDraweeView, "field 'simpleDraweeView'", SimpleDraweeView.class);
    target.title = finder.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.number = finder.findRequiredViewAsType(source, R.id.number, "field 'number'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mainLayout = null;
    target.simpleDraweeView = null;
    target.title = null;
    target.number = null;

    this.target = null;
  }
}
