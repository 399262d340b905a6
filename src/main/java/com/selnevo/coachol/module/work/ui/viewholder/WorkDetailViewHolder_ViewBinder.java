/*
 * Connects ButterKnife to WorkDetailViewHolder: bind passes the finder, target view holder and
 * source to a WorkDetailViewHolderUnbinder and returns it as the Unbinder for that target.
 */
package com.selnevo.coachol.module.work.ui.viewholder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WorkDetailViewHolder_ViewBinder implements ViewBinder<com.selnevo.coachol.module.work.ui.viewholder.WorkDetailViewHolder> {
  @Override
  public Unbinder bind(final Finder finder, final com.selnevo.coachol.module.work.ui.viewholder.WorkDetailViewHolder target, Object source) {
    // Each call builds a new unbinder, so the caller must keep the one returned for a given bind
    // to undo that binding.
    return new com.selnevo.coachol.module.work.ui.viewholder.WorkDetailViewHolderUnbinder<com.selnevo.coachol.module.work.ui.viewholder.WorkDetailViewHolder>(target, finder, source);
  }
}
