/*
 * Implements ButterKnife's ViewBinder for ReportHeaderHolder by creating a
 * ReportHeaderHolderBinding, which assigns the holder's views and is returned as the Unbinder.
 */
package com.selnevo.coachol.module.me.ui.viewholder;

import butterknife.Unbinder;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * ReportHeaderHolder 自动填充
 */
public final class ReportHeaderHolder_ViewBinder implements ViewBinder<ReportHeaderHolder> {
    @Override
    public Unbinder bind(Finder finder, ReportHeaderHolder target, Object source) {
        return new ReportHeaderHolderBinding<>(target, finder, source);
    }
}
