/*
 * Shows the header row of the report list: an image and two buttons. One button opens a demo
 * address taken from the header data, and the other opens a fixed purchase route. create inflates
 * the layout, and the constructor binds the annotated views through ButterKnife before any update
 * call. Only updateSingle fills the views; updateItem reaches bindItem, which leaves them
 * unchanged.
 */
package com.selnevo.coachol.module.me.ui.viewholder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selnevo.coachol.R;
import com.selnevo.coachol.helper.ImageLoader;
import com.selnevo.coachol.module.me.ui.ReportListFragment;
import com.selnevo.support.framework.FrameworkApplication;
import com.selnevo.typicalslideview.ui.viewholder.TypicalItemViewHolder;

public class ReportHeaderHolder extends TypicalItemViewHolder {

    @BindView(R.id.headerIcon)
    SimpleDraweeView mHeaderIcon;

    @BindView(R.id.exampleBtn)
    TextView mExampleBtn;

    @BindView(R.id.buyBtn)
    TextView mBuyBtn;

    /**
     * Supplies the placeholder drawable and starts activities from the two buttons.
     */
    Context context;

    public ReportHeaderHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        // This must run in the constructor, before updateSingle, or the three view fields are
        // still null.
        ButterKnife.bind(this, itemView);
    }

    public static ReportHeaderHolder create(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.report_header, parent, false);
        return new ReportHeaderHolder(context, view);
    }

    @Override
    public void updateItem(int position, Object data) {
        // Throws ClassCastException if data is not a ReportHeaderData.
        bindItem(position, (ReportListFragment.ReportHeaderData) data);
    }

    @Override
    public void updateSingle(Object data) {
        bindSingle((ReportListFragment.ReportHeaderData) data);
    }

    public void bindItem(int position, ReportListFragment.ReportHeaderData data) {
    }

    public void bindSingle(final ReportListFragment.ReportHeaderData data) {
        // A color resource, read as a drawable, fills the icon until the image loads.
        Drawable drawable = ContextCompat.getDrawable(context, R.color.color_default_background);
        ImageLoader.Builder.of(mHeaderIcon).setPlaceholder(drawable).setUri(data.getOrigin2()).into();
        mExampleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // TextUtils.isEmpty is true for both null and empty text, so without a demo
                // address the button does nothing.
                if (!TextUtils.isEmpty(data.getDemoUrl2()))
                    FrameworkApplication.get(context).startActivity(context, data.getDemoUrl2(), null);
            }
        });
        mBuyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The route is fixed and does not depend on data.
                FrameworkApplication.get(context).startActivity(context, "coachol://purchase/pay?id=2", null);
            }
        });
    }
}
