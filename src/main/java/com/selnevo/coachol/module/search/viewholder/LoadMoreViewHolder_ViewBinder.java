/*
 * Binds a LoadMoreViewHolder by returning a new LoadMoreViewHolderUnbinder, which the caller keeps
 * for unbinding later.
 */
package com.selnevo.coachol.module.search.viewholder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LoadMoreViewHolder_ViewBinder implements ViewBinder<LoadMoreViewHolder> {
    @Override
    public Unbinder bind(Finder finder, LoadMoreViewHolder target, Object source) {
        return new LoadMoreViewHolderUnbinder<>(target, finder, source);
    }
}
