/*
 * Shows one unpaid report: title, image, info text and price from a ReportModel, each written to
 * its bound view. Both update entry points cast their argument to ReportModel and end in bindItem.
 */
package com.selnevo.coachol.module.me.ui.viewholder;

import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selnevo.coachol.R;
import com.selnevo.coachol.helper.ImageLoader;
import com.selnevo.coachol.model.me.ReportModel;
import com.selnevo.typicalslideview.ui.viewholder.TypicalItemViewHolder;

public class ReportUnpayViewHolder extends TypicalItemViewHolder {

    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.headimage)
    SimpleDraweeView simpleDraweeView;
    @BindView(R.id.status)
    TextView status;
    @BindView(R.id.price)
    TextView price;

    protected ReportUnpayViewHolder() {
        super(null);
    }

    /**
     * The position is not used. Each call overwrites all four views, so a reused holder shows
     * nothing left over from its previous model.
     */
    public void bindItem(int position, ReportModel reportModel) {
        name.setText(reportModel.getTitle());
        ImageLoader.Builder.of(simpleDraweeView).setUri(reportModel.getImg()).into();
        status.setText(reportModel.getInfo());
        price.setText(reportModel.getPrice());
    }

    public void bindSingle(ReportModel reportModel) {
        // Position 0 is passed only to satisfy bindItem's signature.
        bindItem(0, reportModel);
    }

    @Override
    public void updateItem(int position, Object reportModel) {
        bindItem(position, (ReportModel) reportModel);
    }

    @Override
    public void updateSingle(Object reportModel) {
        bindSingle((ReportModel) reportModel);
    }
}
