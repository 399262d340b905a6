/*
 * Implements ButterKnife's ViewBinder for ReportUnpayViewHolder, returning a new
 * ReportUnpayViewHolderBinding that fills the holder's views and serves as the Unbinder.
 */
package com.selnevo.coachol.module.me.ui.viewholder;

import butterknife.Unbinder;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * ReportUnpayViewHolder 自动填充
 */
public final class ReportUnpayViewHolder_ViewBinder implements ViewBinder<ReportUnpayViewHolder> {
    @Override
    public Unbinder bind(Finder finder, ReportUnpayViewHolder target, Object source) {
        return new ReportUnpayViewHolderBinding<>(target, finder, source);
    }
}
