/*
 * Binds one PayRecord to a list row inflated from item_payrecord. The constructor looks up each
 * child view once and keeps the context so that later binds can read strings and colors and start
 * screens. updateItem draws a row only for orderType 1. It maps orderStatus to a label and color,
 * loads the goods thumbnail through FrescoLoadUtils.Builder, and fills in the name, description,
 * price, order id and creation time. It also wires three click targets: contact shows a confirm
 * dialog built from the record's service message, while share and the whole row open the record's
 * share or click URL through FrameworkApplication. Other order types hide the row's main layout.
 */
package com.selnevo.support.payui.ui.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selnevo.support.framework.FrameworkApplication;
import com.selnevo.support.payui.R;
import com.selnevo.support.payui.entity.PayRecord;
import com.selnevo.coacholupload.utils.AlertUtils;
import com.selnevo.support.payui.util.FrescoLoadUtils;
import com.selnevo.typicalslideview.ui.viewholder.TypicalItemViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PayRecordViewHolder extends TypicalItemViewHolder<PayRecord> {

    /**
     * Kept for resource lookups and as the context the click handlers start activities from.
     */
    private Context mContext;

    LinearLayout mainLayout;

    SimpleDraweeView goodsImageView;
    TextView paymentStatusView;
    TextView goodsNameView;
    TextView goodsDesc;
    TextView priceView;
    TextView goodsIdView;
    TextView timeView;
    TextView contactView;
    TextView share;

    public PayRecordViewHolder(Context context, View itemView) {
        super(itemView);
        this.mContext = context;

        mainLayout = (LinearLayout) itemView.findViewById(R.id.mainLayout);
        goodsImageView = (SimpleDraweeView) itemView.findViewById(R.id.goodsImage);
        paymentStatusView = (TextView) itemView.findViewById(R.id.paymentStatus);
        goodsNameView = (TextView) itemView.findViewById(R.id.goodsName);
        goodsDesc = (TextView) itemView.findViewById(R.id.goodsDesc);
        priceView = (TextView) itemView.findViewById(R.id.price);
        goodsIdView = (TextView) itemView.findViewById(R.id.goodsId);
        timeView = (TextView) itemView.findViewById(R.id.time);
        contactView = (TextView) itemView.findViewById(R.id.contact);
        share = (TextView) itemView.findViewById(R.id.share);

    }

    /**
     * Inflates against parent without attaching, so the layout params come from parent but the
     * RecyclerView adds the view itself.
     */
    public static PayRecordViewHolder createViewHolder(Context context, ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_payrecord, parent, false);
        return new PayRecordViewHolder(context, itemView);
    }

    /**
     * Turns a Unix time in seconds, given as decimal text, into a "yyyy-MM-dd HH:mm:ss" string in
     * the default time zone; for example "60" becomes "60000" milliseconds, one minute after the
     * epoch. Text that is not a number, including null (which becomes "null000"), makes the Long
     * constructor throw NumberFormatException.
     */
    public static String stampToDate(String s){
        String res;
        // A new SimpleDateFormat per call, since that class is not thread-safe and a shared
        // instance would need locking.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // seconds -> milliseconds
        Long time = new Long(s + "000");
        Date date = new Date(time);
        res = simpleDateFormat.format(date);
        return res;
    }

    @Override
    public void updateSingle(PayRecord data) {

    }

    @Override
    public void updateItem(int position, final PayRecord data) {


        // Holders are recycled, so VISIBLE must be set again here in case this holder last showed
        // a record that hid the layout.
        if (data.getOrderType() == 1) {
            mainLayout.setVisibility(View.VISIBLE);
            // Codes 1 to 7 and 15 have labels; only 3 uses the classic color and the rest use the
            // info color. Unknown codes clear the text, so a recycled row does not keep an older
            // record's label.
            switch (data.getOrderStatus()) {
                case 1:
                    paymentStatusView.setText(mContext.getString(R.string.payrecord_status_unpaid));
                    paymentStatusView.setTextColor(mContext.getResources().getColor(R.color.color_default_text_info));
                    break;
                case 2:
                    paymentStatusView.setText(mContext.getString(R.string.payrecord_status_paid));
                    paymentStatusView.setTextColor(mContext.getResources().getColor(R.color.color_default_text_info));
                    break;
                case 3:
                    paymentStatusView.setText(mContext.getString(R.string.payrecord_status_undeliver));
                    paymentStatusView.setTextColor(mContext.getResources().getColor(R.color.color_default_classic));
                    break;
                case 4:
                    paymentStatusView.setText(mContext.getString(R.string.payrecord_status_delivered));
                    paymentStatusView.setTextColor(mContext.getResources().getColor(R.color.color_default_text_info));
                    break;
                case 5:
                    paymentStatusView.setText(mContext.getString(R.string.payrecord_status_sending));
                    paymentStatusView.setTextColor(mContext.getResources().getColor(R.color.color_default_text_info));
                    break;
                case 6:
                    paymentStatusView.setText(mContext.getString(R.string.payrecord_status_signed));
                    paymentStatusView.setTextColor(mContext.getResources().getColor(R.color.color_default_text_info));
                    break;
                case 7:
                    paymentStatusView.setText(mContext.getString(R.string.payrecord_status_unevaluate));
                    paymentStatusView.setTextColor(mContext.getResources().getColor(R.color.color_default_text_info));
                    break;
                case 15:
                    paymentStatusView.setText(mContext.getString(R.string.payrecord_status_done));
                    paymentStatusView.setTextColor(mContext.getResources().getColor(R.color.color_default_text_info));
                    break;
                default:
                    paymentStatusView.setText("");
                    paymentStatusView.setTextColor(mContext.getResources().getColor(R.color.color_default_text_info));
                    break;
            }

            // The Builder defaults apply here: a 600x600 resize, CENTER_CROP and a 300 ms fade. A
            // null thumb URL leaves the uri unset, so the controller gets no main request.
            FrescoLoadUtils.Builder.newBuilderWithDraweeView(goodsImageView).setUriStr(data.getGoods().getThumbUrl()).build();
            goodsNameView.setText(data.getGoods().getGoodsName());
            goodsDesc.setText(data.getGoods().getDesc());
            priceView.setText(data.getTotalPrice());
            // The id and time labels are resource prefixes with the value appended directly.
            goodsIdView.setText(mContext.getString(R.string.payrecord_id_show) + data.getOrderId());
            // createTime is turned into text by concatenation and read as seconds by stampToDate.
            timeView.setText(mContext.getString(R.string.payrecord_time_show) + stampToDate("" + data.getCreateTime()));
            // Listeners are replaced on every bind, and each closure captures the final data, so
            // taps act on the record currently shown rather than on an earlier one.
            contactView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog's title and body both come from the record's service message.
                    AlertUtils.alertConfirm(mContext, data.getServiceMsg().getTitle(), data.getServiceMsg().getDetail(), mContext.getString(R.string.payrecord_dialog_done), new AlertUtils.AlertConfirmCallback() {
                        @Override
                        public void confirm() {
                        }
                    });
                }
            });
            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no share URL, tapping share does nothing.
                    if (data.getShareUrl() != null) {
                        FrameworkApplication.get(mContext).startActivity(mContext, data.getShareUrl(), null);
                    }
                }
            });
            mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no click URL, tapping the row does nothing.
                    if (data.getClickUrl() != null) {
                        FrameworkApplication.get(mContext).startActivity(mContext, data.getClickUrl(), null);
                    }
                }
            });
        } else {
            // Only visibility changes here; the listeners from an earlier bind stay on the hidden
            // views.
            mainLayout.setVisibility(View.GONE);
        }
    }
}
