/*
 * Lets ButterKnife's Finder-based binding for MainBlankViewHolder create a
 * MainBlankViewHolderUnbinder from the target, finder and source.
 */
package com.selnevo.coachol.module.work.ui.viewholder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MainBlankViewHolder_ViewBinder implements ViewBinder<MainBlankViewHolder> {
  @Override
  public Unbinder bind(Finder finder, MainBlankViewHolder target, Object source) {
    return new MainBlankViewHolderUnbinder<>(target, finder, source);
  }
}
