/*
 * Implements ButterKnife's ViewBinder for ReportViewHolder by constructing a
 * ReportViewHolderBinding, which fills the holder's views and is handed back as the Unbinder.
 */
package com.selnevo.coachol.module.me.ui.viewholder;

import butterknife.Unbinder;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * ReportViewHolder 自动填充
 */
public final class ReportViewHolder_ViewBinder implements ViewBinder<ReportViewHolder> {
    @Override
    public Unbinder bind(Finder finder, ReportViewHolder target, Object source) {
        return new ReportViewHolderBinding<>(target, finder, source);
    }
}
