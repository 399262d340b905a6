package com.selnevo.coachol.module.work.ui.viewholder;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.b_2;

import com.selnevo.coachol.R;

/**
 * Fills the single text field from R.id.text. a() clears it and may be called only once.
 */
public class TextViewHolderUnbinder<T extends TextViewHolder> implements Unbinder {
    protected T target;

    public TextViewHolderUnbinder(T target, b_2 finder, Object source) {
        this.target = target;

        target.text = finder.a(source, R.id.text, "field 'text'", TextView.class);
    }

    @Override
    public void a() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.text = null;

        this.target = null;
    }
}
