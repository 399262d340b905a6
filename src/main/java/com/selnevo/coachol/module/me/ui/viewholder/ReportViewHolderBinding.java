/*
 * Fills a ReportViewHolder's ten view fields from source and clears them on unbind. The
 * constructor is reached from ButterKnife.bind through ReportViewHolder_ViewBinder. unbind may run
 * once: it nulls target, and a second call then throws IllegalStateException.
 */
package com.selnevo.coachol.module.me.ui.viewholder;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selnevo.coachol.R;

/**
 * ReportViewHolder 自动填充
 */
public class ReportViewHolderBinding<T extends ReportViewHolder> implements Unbinder {
    protected T target;

    public ReportViewHolderBinding(T target, Finder finder, Object source) {
        this.target = target;

        // mainLayoutPay is declared as a plain View, so no type check is made. Every other lookup
        // also checks the view's class and throws on a mismatch or a missing id.
        target.mainLayoutPay = finder.findRequiredView(source, R.id.mainLayout_pay, "field 'mainLayoutPay'");
        target.goodsImageView = finder.findRequiredViewAsType(source, R.id.goodsImage, "field 'goodsImageView'", SimpleDraweeView.class);
        target.paymentStatusView = finder.findRequiredViewAsType(source, R.id.paymentStatus, "field 'paymentStatusView'", TextView.class);
        target.goodsNameView = finder.findRequiredViewAsType(source, R.id.goodsName, "field 'goodsNameView'", TextView.class);
        target.goodsDesc = finder.findRequiredViewAsType(source, R.id.goodsDesc, "field 'goodsDesc'", TextView.class);
        target.priceView = finder.findRequiredViewAsType(source, R.id.price, "field 'priceView'", TextView.class);
        target.goodsIdView = finder.findRequiredViewAsType(source, R.id.goodsId, "field 'goodsIdView'", TextView.class);
        target.timeView = finder.findRequiredViewAsType(source, R.id.time, "field 'timeView'", TextView.class);
        // contactView and share get no listeners here; ReportViewHolder.bindItem sets them on each
        // bind.
        target.contactView = finder.findRequiredViewAsType(source, R.id.contact, "field 'contactView'", TextView.class);
        target.share = finder.findRequiredViewAsType(source, R.id.share, "field 'share'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mainLayoutPay = null;
        target.goodsImageView = null;
        target.paymentStatusView = null;
        target.goodsNameView = null;
        target.goodsDesc = null;
        target.priceView = null;
        target.goodsIdView = null;
        target.timeView = null;
        target.contactView = null;
        target.share = null;

        // Clearing target last makes the guard above reject a repeat call.
        this.target = null;
    }
}
