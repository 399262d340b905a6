/*
 * Binds and clears the view fields of a GoodsCommentViewHolder. The constructor finds five views
 * in source by id, using the finder's required lookups, and writes them straight into the target's
 * package-private fields. unbind nulls those fields and drops the target, so a second unbind
 * throws IllegalStateException.
 */
package com.selnevo.coachol.module.goods.ui.viewholder;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selnevo.coachol.R;
import com.selnevo.coachol.module.goods.widget.GoodsCommentStar;

public class GoodsCommentViewHolderUnbinder<T extends GoodsCommentViewHolder> implements Unbinder {
  protected T target;

  public GoodsCommentViewHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup also checks the view's type; the string names the field in the error raised when
    // the id is not found.
    target.name = finder.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.time = finder.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.headimage = finder.findRequiredViewAsType(source, R.id.headimage, "field 'headimage'", SimpleDraweeView.class);
    target.content = finder.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.goodsCommentStars = finder.findRequiredViewAsType(source, R.id.goodsCommentStars, "field 'goodsCommentStars'", GoodsCommentStar.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.name = null;
    target.time = null;
    target.headimage = null;
    target.content = null;
    target.goodsCommentStars = null;

    this.target = null;
  }
}
