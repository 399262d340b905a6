/*
 * Binds one view, the LinearLayout at R.id.mainLayout, into the suggest work header holder and
 * clears it again in unbind().
 */
package com.selnevo.coachol.module.work.ui.viewholder;

import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.selnevo.coachol.R;

/**
 * Sets only mainLayout. unbind() clears it and then target, so a second unbind() throws.
 */
public class SuggestWorkHeaderViewHolderUnbinder<T extends SuggestWorkHeaderViewHolder>
        implements Unbinder {
    protected T target;

    public SuggestWorkHeaderViewHolderUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        // Throws during construction if source has no R.id.mainLayout or if that view is not a
        // LinearLayout. The quoted text only names the field in the error.
        target.mainLayout = finder.findRequiredViewAsType(source, R.id.mainLayout, "field 'mainLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mainLayout = null;

        this.target = null;
    }
}
