/*
 * Binds a SearchVideoViewHolder by returning a new SearchVideoViewHolderUnbinder, which the caller
 * keeps for unbinding later.
 */
package com.selnevo.coachol.module.search.viewholder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SearchVideoViewHolder_ViewBinder implements ViewBinder<SearchVideoViewHolder> {
    @Override
    public Unbinder bind(Finder finder, SearchVideoViewHolder target, Object source) {
        return new SearchVideoViewHolderUnbinder<>(target, finder, source);
    }
}
