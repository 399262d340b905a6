/*
 * Fills a ReportHeaderHolder's three annotated view fields from source and clears them again on
 * unbind. unbind is allowed once; after it, target is null and a second call throws.
 */
package com.selnevo.coachol.module.me.ui.viewholder;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selnevo.coachol.R;

/**
 * ReportHeaderHolder 自动填充
 */
public class ReportHeaderHolderBinding<T extends ReportHeaderHolder> implements Unbinder {
    protected T target;

    public ReportHeaderHolderBinding(T target, Finder finder, Object source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view is not of the given type.
        target.mHeaderIcon = finder.findRequiredViewAsType(source, R.id.headerIcon, "field 'mHeaderIcon'", SimpleDraweeView.class);
        target.mExampleBtn = finder.findRequiredViewAsType(source, R.id.exampleBtn, "field 'mExampleBtn'", TextView.class);
        target.mBuyBtn = finder.findRequiredViewAsType(source, R.id.buyBtn, "field 'mBuyBtn'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mHeaderIcon = null;
        target.mExampleBtn = null;
        target.mBuyBtn = null;

        // Nulling target last is what makes the guard above reject a repeat call.
        this.target = null;
    }
}
