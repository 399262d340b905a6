/*
 * Binds an OrderChooseVideoAdapter.ViewHolder by building a ViewHolderUnbinder, whose constructor
 * fills the holder's view fields and which later clears them.
 */
package com.selnevo.coachol.module.order.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class OrderChooseVideoAdapter$ViewHolder_ViewBinder
    implements ViewBinder<OrderChooseVideoAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, OrderChooseVideoAdapter.ViewHolder target, Object source) {
    return new ViewHolderUnbinder<>(target, finder, source);
  }
}
