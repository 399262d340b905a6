/*
 * Shows one purchase record in a list. bindItem writes the goods image, name, description, total
 * price, order id, status text and creation date from a PayRecord into views that ButterKnife
 * binds in the constructor. Pay status 2 splits the behavior: any other value makes the contact
 * button offer cancellation, which asks for confirmation and then deletes the order through
 * GoodsRepository; status 2 makes it show the record's service message instead. The share button
 * and the whole row navigate the same way, choosing a pay, video-selection or order-detail route
 * from the two status codes. updateSingle reaches bindSingle, which leaves the views unchanged.
 */
package com.selnevo.coachol.module.me.ui.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.selnevo.coachol.R;
import com.selnevo.coachol.helper.DialogHelper;
import com.selnevo.coachol.helper.ImageLoader;
import com.selnevo.coachol.module.goods.api.GoodsRepository;
import com.selnevo.support.framework.FrameworkApplication;
import com.selnevo.support.payui.entity.PayRecord;
import com.selnevo.typicalslideview.ui.viewholder.TypicalItemViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ReportViewHolder extends TypicalItemViewHolder {

    @BindView(R.id.mainLayout_pay)
    View mainLayoutPay;

    @BindView(R.id.goodsImage)
    SimpleDraweeView goodsImageView;

    @BindView(R.id.paymentStatus)
    TextView paymentStatusView;

    @BindView(R.id.goodsName)
    TextView goodsNameView;

    @BindView(R.id.goodsDesc)
    TextView goodsDesc;

    @BindView(R.id.price)
    TextView priceView;

    @BindView(R.id.goodsId)
    TextView goodsIdView;

    @BindView(R.id.time)
    TextView timeView;

    @BindView(R.id.contact)
    TextView contactView;

    @BindView(R.id.share)
    TextView share;

    /**
     * Used for strings, dialogs, toasts and navigation; it is supplied by create.
     */
    private Context context;

    public ReportViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        // Binds the annotated fields before bindItem can touch them.
        ButterKnife.bind(this, itemView);
    }

    public static ReportViewHolder create(Context context, ViewGroup parent) {
        // The parent supplies layout params only; the view is not added to it here.
        View view = LayoutInflater.from(context).inflate(R.layout.viewholder_pay_report, parent, false);
        return new ReportViewHolder(context, view);
    }

    // The pay status decides the text first; otherwise the order status does
    private String getStatusText(int payStatus, int orderStatus) {
        // This stays empty when neither code matches a case, which blanks the status view.
        String statusText = "";

        // Example: payStatus 5 gives the done text whatever orderStatus is. payStatus 2 has no
        // case, so with orderStatus 8 it falls through to the wait-video text.
        switch (payStatus) {
            case 1:
                statusText = context.getString(R.string.paystatus_unpay);
                break;
            case 3:
                statusText = context.getString(R.string.paystatus_applyrefund);
                break;
            case 4:
                statusText = context.getString(R.string.paystatus_refunded);
                break;
            case 5:
                statusText = context.getString(R.string.payrecord_status_done);
                break;
            default:
                switch (orderStatus) {
                    case 1:
                        statusText = context.getString(R.string.payrecord_status_unpaid);
                        break;
                    case 2:
                        statusText = context.getString(R.string.payrecord_status_paid);
                        break;
                    case 3:
                        statusText = context.getString(R.string.payrecord_status_undeliver);
                        break;
                    case 4:
                        statusText = context.getString(R.string.payrecord_status_delivered);
                        break;
                    case 5:
                        statusText = context.getString(R.string.payrecord_status_sending);
                        break;
                    case 6:
                        statusText = context.getString(R.string.payrecord_status_signed);
                        break;
                    case 7:
                        statusText = context.getString(R.string.payrecord_status_unevaluate);
                        break;
                    case 8:
                        statusText =context.getString(R.string.orderstatus_waitvideo);
                        break;
                    // Order statuses 9 and 10 show the same wait-comment text.
                    case 9:
                        statusText = context.getString(R.string.orderstatus_waitcomment);
                        break;
                    case 10:
                        statusText = context.getString(R.string.orderstatus_waitcomment);
                        break;
                    // Order status 15 reuses the done text that pay status 5 also shows.
                    case 15:
                        statusText = context.getString(R.string.payrecord_status_done);
                        break;
                    default:
                        break;
                }

                break;
        }
        return statusText;
    }

    // The input is a time in seconds; "000" turns it into milliseconds
    public static String formatDate(String epochSeconds) {
        // A new formatter is made on each call, using the default locale and time zone, so the
        // same instant can print as a different day in another zone.
        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Example: "1500000000" becomes "1500000000000" milliseconds. Input that is not a plain
        // integer, or that is too long for a long once extended, makes the Long parse throw
        // NumberFormatException.
        String millisText = epochSeconds + "000";
        long timestamp = new Long(millisText);
        Date date = new Date(timestamp);
        return outputFormat.format(date);
    }

    private void confirmDelete(final String orderId) {
        final NormalDialog dialog = new NormalDialog(context);
        dialog.content(context.getString(R.string.orderstatus_delete_hint))
                .style(1)
                .cornerRadius(5.0F)
                .title(" ")
                .btnText(context.getString(R.string.cancel), context.getString(R.string.confirm))
                .show();

        // Listeners are attached right after show, in the same order as the button texts: the
        // first only dismisses, and the second deletes and then dismisses.
        dialog.setOnBtnClickL(new OnBtnClickL() {
                     @Override
                     public void onBtnClick() {
                         dialog.dismiss();
                     }
                 },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        // dismiss does not wait for the delete result; success or failure is
                        // handled by deleteOrder's callback.
                        deleteOrder(orderId);
                        dialog.dismiss();
                    }
                }
        );
    }

    private void deleteOrder(final String orderId) {
        // On success the holder passes null to updateItemOriginData. On failure the callback's
        // message is shown as a short toast and nothing here changes the row.
        GoodsRepository.getInstance().deleteOrder(orderId, new GoodsRepository.VoidCallback() {
            @Override
            public void onSuccess() {
                updateItemOriginData(null);
            }

            @Override
            public void onError(String message) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void updateItem(int position, Object data) {
        bindItem(position, (PayRecord) data);
    }

    @Override
    public void updateSingle(Object data) {
        bindSingle((PayRecord) data);
    }

    public void bindItem(int position, final PayRecord payRecord) {
        // Both status codes are copied into final locals, so the click listeners below use the
        // values from this bind.
        final int payStatus = payRecord.getPayStatus();
        // This is set on every bind, so the row is visible whatever visibility the reused view had
        // before.
        mainLayoutPay.setVisibility(View.VISIBLE);
        final int orderStatus = payRecord.getOrderStatus();
        paymentStatusView.setText(getStatusText(payStatus, orderStatus));
        ImageLoader.Builder.of(goodsImageView).setUri(payRecord.getGoods().getThumbUrl()).into();
        goodsNameView.setText(payRecord.getGoods().getGoodsName());
        goodsDesc.setText(payRecord.getGoods().getDesc());
        priceView.setText(payRecord.getTotalPrice());

        // The order id is appended straight after the localized label, with no separator added
        // here.
        goodsIdView.setText(context.getString(R.string.payrecord_id_show) +
                payRecord.getOrderId());

        // Example: payStatus 1 or 5 takes this branch and offers cancel; only payStatus 2 offers
        // customer service. Both branches set the same creation date.
        if (payStatus != 2) {
            contactView.setText("取消");
            // setOnClickListener replaces any listener from a previous bind, so a reused row never
            // keeps the old order's handler.
            contactView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDelete(payRecord.getOrderId());
                }
            });
            // getCreateTime is turned into text by concatenating it with an empty string, and
            // formatDate then parses it back.
            timeView.setText(formatDate("" + payRecord.getCreateTime()));
        } else {
            contactView.setText("联系客服");
            contactView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shows the record's service title and detail. The confirm listener is empty,
                    // so confirming does nothing beyond what DialogHelper itself does.
                    DialogHelper.showConfirmDialog(context,
                            payRecord.getServiceMsg().getTitle(),
                            payRecord.getServiceMsg().getDetail(),
                            context.getString(R.string.payrecord_dialog_done), new DialogHelper.ConfirmListener() {
                                @Override
                                public void onConfirm() {

                                }
                            });
                }
            });
            timeView.setText(formatDate("" + payRecord.getCreateTime()));
        }

        // Routing example: payStatus 1 opens the pay route with goods id and order id. payStatus 2
        // with orderStatus 8 opens video selection for the order. payStatus 2 with orderStatus 4
        // opens order detail with statusId 4.
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns without navigating when the record or its goods is missing, since the
                // pay route needs the goods id.
                if(payRecord == null || payRecord.getGoods() == null) {
                    return;
                }

                FrameworkApplication application = FrameworkApplication.get(context);
                if (payStatus != 2) {
                    application.startActivity(context, "coachol://purchase/pay?id=" +
                            payRecord.getGoods().getGoodsId() + "&orderId=" + payRecord.getOrderId(), null);
                } else if (orderStatus == 8) {
                    application.startActivity(context, "coachol://goods/select-video?id=" +
                            payRecord.getOrderId(), null);
                } else {
                    application.startActivity(context, "coachol://goods/order-detail?id=" +
                            payRecord.getOrderId() + "&statusId=" + orderStatus, null);
                }
            }
        });

        // Tapping anywhere on the row follows the same routing as the share button.
        mainLayoutPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(payRecord == null || payRecord.getGoods() == null) {
                    return;
                }

                FrameworkApplication application = FrameworkApplication.get(context);

                if (payStatus != 2) {
                    application.startActivity(context, "coachol://purchase/pay?id=" +
                            payRecord.getGoods().getGoodsId() + "&orderId=" + payRecord.getOrderId(), null);
                } else if (orderStatus == 8) {
                    application.startActivity(context, "coachol://goods/select-video?id=" +
                            payRecord.getOrderId(), null);
                } else {
                    application.startActivity(context, "coachol://goods/order-detail?id=" +
                            payRecord.getOrderId() + "&statusId=" + orderStatus, null);
                }
            }
        });
    }

    /**
     * This is empty, so updateSingle leaves every view as it was.
     */
    public void bindSingle(PayRecord data) {

    }
}
