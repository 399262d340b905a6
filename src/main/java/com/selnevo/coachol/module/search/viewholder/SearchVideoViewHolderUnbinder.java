/*
 * Fills the video holder's duration, cover, title and divider fields from the source on
 * construction, and sets them back to null in unbind.
 */
package com.selnevo.coachol.module.search.viewholder;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selnevo.coachol.R;

public class SearchVideoViewHolderUnbinder<T extends SearchVideoViewHolder> implements Unbinder {
    protected T target;

    public SearchVideoViewHolderUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        // All four are required lookups, so the row layout must contain every one of these ids.
        target.duration = finder.findRequiredViewAsType(source, R.id.duration, "field 'duration'", TextView.class);
        target.cover = finder.findRequiredViewAsType(source, R.id.video_cover, "field 'cover'", SimpleDraweeView.class);
        target.title = finder.findRequiredViewAsType(source, R.id.video_title, "field 'title'", TextView.class);
        // The divider is looked up as a plain View, so no type check applies to it.
        target.divider = finder.findRequiredView(source, R.id.divider, "field 'divider'");
    }

    @Override public void unbind() {
        T target = this.target;
        // The null check on target allows unbind only once; clearing target at the end makes a
        // repeat call throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.duration = null;
        target.cover = null;
        target.title = null;
        target.divider = null;

        this.target = null;
    }
}
