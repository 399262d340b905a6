/*
 * Assigns the holder's loadMore field from the load_more view in the source on construction, and
 * sets it back to null in unbind.
 */
package com.selnevo.coachol.module.search.viewholder;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.selnevo.coachol.R;

public class LoadMoreViewHolderUnbinder<T extends LoadMoreViewHolder> implements Unbinder {
    protected T target;

    public LoadMoreViewHolderUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        target.loadMore = finder.findRequiredViewAsType(source, R.id.load_more, "field 'loadMore'", TextView.class);
    }

    @Override public void unbind() {
        T target = this.target;
        // A null target means unbind has already run, so a second call fails instead of doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.loadMore = null;

        this.target = null;
    }
}
