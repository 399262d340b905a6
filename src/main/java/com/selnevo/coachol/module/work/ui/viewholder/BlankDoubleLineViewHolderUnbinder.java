package com.selnevo.coachol.module.work.ui.viewholder;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.selnevo.coachol.R;

/**
 * Fills the icon, title and description fields of the holder on construction and nulls them again
 * in unbind().
 */
public class BlankDoubleLineViewHolderUnbinder<T extends BlankDoubleLineViewHolder>
        implements Unbinder {
    protected T target;

    public BlankDoubleLineViewHolderUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        target.icon = finder.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
        target.title = finder.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.description = finder.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second call to unbind() lands here, since the first one leaves target null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.icon = null;
        target.title = null;
        target.description = null;

        this.target = null;
    }
}
