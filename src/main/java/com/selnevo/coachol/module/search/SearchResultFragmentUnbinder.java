/*
 * Binds the search result fragment's list, progress bar, no-result image and no-result view into
 * the target's fields when constructed, and sets them back to null in unbind. Clearing target
 * afterwards lets unbind run only once per instance; a second call throws IllegalStateException.
 */
package com.selnevo.coachol.module.search;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.selnevo.coachol.R;

public class SearchResultFragmentUnbinder<T extends SearchResultFragment> implements Unbinder {
    protected T target;

    public SearchResultFragmentUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        // Each lookup is the required form, so the source layout has to contain all four ids.
        target.recyclerView = finder.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.progressBar = finder.findRequiredViewAsType(source, R.id.progressbar, "field 'progressBar'", ProgressBar.class);
        target.noResultImageView = finder.findRequiredViewAsType(source, R.id.no_search_result, "field 'noResultImageView'", ImageView.class);
        target.noResult = finder.findRequiredView(source, R.id.noresult, "field 'noResult'");
    }

    @Override public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.recyclerView = null;
        target.progressBar = null;
        target.noResultImageView = null;
        target.noResult = null;

        this.target = null;
    }
}
