package com.selnevo.coachol.module.work.ui.viewholder;

import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.a.b_2;

import com.selnevo.coachol.R;

/**
 * Sets only mainLayout. a() clears it and then target, so a second a() throws.
 */
public class SuggestWorkHeaderViewHolderUnbinder<T extends SuggestWorkHeaderViewHolder>
        implements Unbinder {
    protected T target;

    public SuggestWorkHeaderViewHolderUnbinder(T target, b_2 finder, Object source) {
        this.target = target;

        target.mainLayout = finder.a(source, R.id.mainLayout, "field 'mainLayout'", LinearLayout.class);
    }

    @Override
    public void a() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mainLayout = null;

        this.target = null;
    }
}
