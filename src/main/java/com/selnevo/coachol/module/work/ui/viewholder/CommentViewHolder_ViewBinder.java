/*
 * Lets ButterKnife's Finder-based binding for CommentViewHolder create a CommentViewHolderUnbinder
 * from the target, finder and source.
 */
package com.selnevo.coachol.module.work.ui.viewholder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CommentViewHolder_ViewBinder implements ViewBinder<CommentViewHolder> {
  @Override
  public Unbinder bind(Finder finder, CommentViewHolder target, Object source) {
    return new CommentViewHolderUnbinder<>(target, finder, source);
  }
}
