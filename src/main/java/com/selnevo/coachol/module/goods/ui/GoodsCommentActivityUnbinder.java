/*
 * Assigns GoodsCommentActivity's text box and star widget from their ids when constructed, keeps
 * the target, and clears both fields on unbind. ButterKnife's findRequiredViewAsType throws if
 * either id is absent from the source or has a different view type. A second unbind throws
 * IllegalStateException because the first one drops the target.
 */
package com.selnevo.coachol.module.goods.ui;

import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.selnevo.coachol.R;
import com.selnevo.coachol.module.goods.widget.GoodsCommentBigStar;

public class GoodsCommentActivityUnbinder<T extends GoodsCommentActivity> implements Unbinder {
  protected T target;

  public GoodsCommentActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.messageView = finder.findRequiredViewAsType(source, R.id.message, "field 'messageView'", EditText.class);
    target.goodsCommentStars = finder.findRequiredViewAsType(source, R.id.goodsCommentStars, "field 'goodsCommentStars'", GoodsCommentBigStar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.messageView = null;
    target.goodsCommentStars = null;

    this.target = null;
  }
}
