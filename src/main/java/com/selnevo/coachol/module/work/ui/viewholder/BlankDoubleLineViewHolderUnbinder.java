package com.selnevo.coachol.module.work.ui.viewholder;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.b_2;

import com.selnevo.coachol.R;

/**
 * Fills the icon, title and description fields of the holder on construction and nulls them again
 * in a().
 */
public class BlankDoubleLineViewHolderUnbinder<T extends BlankDoubleLineViewHolder>
        implements Unbinder {
    protected T target;

    public BlankDoubleLineViewHolderUnbinder(T target, b_2 finder, Object source) {
        this.target = target;

        target.icon = finder.a(source, R.id.icon, "field 'icon'", ImageView.class);
        target.title = finder.a(source, R.id.title, "field 'title'", TextView.class);
        target.description = finder.a(source, R.id.description, "field 'description'", TextView.class);
    }

    @Override
    public void a() {
        T target = this.target;
        // A second call to a() lands here, since the first one leaves target null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.icon = null;
        target.title = null;
        target.description = null;

        this.target = null;
    }
}
