/*
 * Gives ButterKnife a CouponsViewHolderUnbinder that binds the holder's views from source and is
 * returned so the caller can unbind later.
 */
package com.selnevo.coachol.module.pay.ui.viewholder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CouponsViewHolder_ViewBinder implements ViewBinder<CouponsViewHolder> {
  @Override
  public Unbinder bind(Finder finder, CouponsViewHolder target, Object source) {
    return new CouponsViewHolderUnbinder<>(target, finder, source);
  }
}
