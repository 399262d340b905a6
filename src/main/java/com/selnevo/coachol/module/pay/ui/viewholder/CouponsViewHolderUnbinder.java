/*
 * Fills a CouponsViewHolder's view fields by looking up each required id on source and assigning
 * the typed view. unbind clears those same six fields. No listeners are attached, so unbind only
 * nulls the fields and then the target.
 */
package com.selnevo.coachol.module.pay.ui.viewholder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.selnevo.coachol.R;

public class CouponsViewHolderUnbinder<T extends CouponsViewHolder> implements Unbinder {
  protected T target;

  public CouponsViewHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mainLayout = finder.findRequiredViewAsType(source, R.id.mainLayout, "field 'mainLayout'", LinearLayout.class);
    target.price = finder.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.title = finder.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.time = finder.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.couponsLeftLayout = finder.findRequiredViewAsType(source, R.id.couponsLeftLayout, "field 'couponsLeftLayout'", RelativeLayout.class);
    target.selection = finder.findRequiredViewAsType(source, R.id.selection, "field 'selection'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A cleared target marks a finished unbind, so calling unbind again throws
    // IllegalStateException.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    target.mainLayout = null;
    target.price = null;
    target.title = null;
    target.time = null;
    target.couponsLeftLayout = null;
    target.selection = null;

    this.target = null;
  }
}
