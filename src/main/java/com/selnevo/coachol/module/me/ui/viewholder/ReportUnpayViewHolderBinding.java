/*
 * Assigns a ReportUnpayViewHolder's four view fields from source and nulls them on unbind. A
 * second unbind throws because target is then null.
 */
package com.selnevo.coachol.module.me.ui.viewholder;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selnevo.coachol.R;

/**
 * ReportUnpayViewHolder 自动填充
 */
public class ReportUnpayViewHolderBinding<T extends ReportUnpayViewHolder> implements Unbinder {
    protected T target;

    public ReportUnpayViewHolderBinding(T target, Finder finder, Object source) {
        this.target = target;

        // A missing id or a view of another type makes the lookup throw, which leaves the fields
        // assigned before it set.
        target.name = finder.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        // The headimage id feeds the simpleDraweeView field; the field name and the id name differ
        // here.
        target.simpleDraweeView = finder.findRequiredViewAsType(source, R.id.headimage, "field 'simpleDraweeView'", SimpleDraweeView.class);
        target.status = finder.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
        target.price = finder.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.name = null;
        target.simpleDraweeView = null;
        target.status = null;
        target.price = null;

        this.target = null;
    }
}
