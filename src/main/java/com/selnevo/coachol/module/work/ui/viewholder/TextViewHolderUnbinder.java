package com.selnevo.coachol.module.work.ui.viewholder;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.selnevo.coachol.R;

/**
 * Fills the single text field from R.id.text. unbind() clears it and may be called only once.
 */
public class TextViewHolderUnbinder<T extends TextViewHolder> implements Unbinder {
    protected T target;

    public TextViewHolderUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        target.text = finder.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.text = null;

        this.target = null;
    }
}
