/*
 * Lets ButterKnife's Finder-based binding for BlankDoubleLineViewHolder create a
 * BlankDoubleLineViewHolderUnbinder from the target, finder and source.
 */
package com.selnevo.coachol.module.work.ui.viewholder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BlankDoubleLineViewHolder_ViewBinder implements ViewBinder<BlankDoubleLineViewHolder> {
  @Override
  public Unbinder bind(Finder finder, BlankDoubleLineViewHolder target, Object source) {
    return new BlankDoubleLineViewHolderUnbinder<>(target, finder, source);
  }
}
