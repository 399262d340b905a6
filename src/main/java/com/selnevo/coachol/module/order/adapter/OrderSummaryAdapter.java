/*
 * Shows a placed order read-only: row 0 holds goods, prices and the saved remark, followed by one
 * row per video in the PayRecord. setPayRecord copies the record's status and video list, and the
 * status code alone decides which extra views the detail row shows. Every tap goes to one
 * OnOrderActionListener as a tag plus an optional extra string, and all text fields are disabled,
 * with delete buttons hidden.
 */
package com.selnevo.coachol.module.order.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.selnevo.coachol.R;
import com.selnevo.coachol.module.order.viewholder.OrderDetailHolder;
import com.selnevo.coachol.module.order.viewholder.SelectVideoHolder;
import com.selnevo.support.payui.entity.GoodsModel;
import com.selnevo.support.payui.entity.PayRecord;
import com.selnevo.support.ui.util.StringResolver;

import java.util.LinkedList;
import java.util.List;

public class OrderSummaryAdapter extends RecyclerView.Adapter {
    /**
     * Replaced by the record's list in setPayRecord, which may be null; getItemCount swaps a null
     * for an empty list.
     */
    private List<GoodsModel.VideoModel> videos = new LinkedList<>();
    private PayRecord payRecord;
    private Context context;
    private int orderStatus;
    private EditText remarkEdit;

    private final int VIEW_TYPE_DETAIL = 11;
    private final int VIEW_TYPE_VIDEO = 12;
    private OnOrderActionListener actionListener;

    public OrderSummaryAdapter(Context context) {
        this.context = context;
    }

    public void setActionListener(OnOrderActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * payRecord must not be null, because its status and videos are read at once.
     */
    public void setPayRecord(PayRecord payRecord) {
        this.payRecord = payRecord;
        orderStatus = payRecord.getOrderStatus();
        videos = payRecord.getVideos();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Example: a record with 2 videos gives 3 rows, and a record without videos gives only the
        // detail row.
        if (payRecord != null) {
            if (videos == null)
                videos = new LinkedList<>();
            return videos.size() + 1;
        } else
            return 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return VIEW_TYPE_DETAIL;
        } else {
            return VIEW_TYPE_VIDEO;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == VIEW_TYPE_DETAIL) {
            OrderDetailHolder a = (OrderDetailHolder) holder;
            a.goodsCover.setImageURI(payRecord.getGoods().getThumbUrl());
            a.goodsTitle.setText(payRecord.getGoods().getGoodsName());
            a.priceNum.setText(payRecord.getTotalPrice());
            a.couponNum.setText(payRecord.getEconomizePrice());
            a.realPrice.setText(payRecord.getFinalPrice());

            // The remark area shows only for a non-empty remark, and the field is disabled below,
            // so the remark cannot be edited here.
            if (payRecord.getRemark() != null && payRecord.getRemark().length() > 0) {
                a.remark.setText(payRecord.getRemark());
                a.remarkLay.setVisibility(View.VISIBLE);
            } else {
                a.remarkLay.setVisibility(View.GONE);
            }

            a.remark.setText(payRecord.getRemark());
            a.remark.setEnabled(false);
            remarkEdit = a.remark;

            // Each status check sets its view both visible and gone, so a recycled detail row
            // never keeps a view from an earlier record.
            if (orderStatus == 9) {
                a.Header.setVisibility(View.VISIBLE);
            } else {
                a.Header.setVisibility(View.GONE);
            }

            if (orderStatus == 15) {
                a.myReport.setVisibility(View.VISIBLE);
                a.myReport.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (actionListener != null) {
                            // The extra passed for the report tap is the record's report URL.
                            actionListener.onActionClick((String) v.getTag(), payRecord.getReportUrl());
                        }
                    }
                });
            } else {
                a.myReport.setVisibility(View.GONE);
            }

            if (orderStatus == 7) {
                a.discussView.setVisibility(View.VISIBLE);
                a.discussView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (actionListener != null) {
                            // The extra is an in-app comment-create address with the order id
                            // appended as its id parameter.
                            actionListener.onActionClick((String) v.getTag(), "coachol://purchase/commentCreate?id=" + payRecord.getOrderId());
                        }
                    }
                });
            } else {
                a.discussView.setVisibility(View.GONE);
            }
        }

        if (getItemViewType(position) == VIEW_TYPE_VIDEO) {
            final SelectVideoHolder b = (SelectVideoHolder) holder;
            // Video rows follow the detail row, so position 1 maps to videos[0].
            final GoodsModel.VideoModel video = videos.get(position - 1);

            b.videoNum.setText(StringResolver.getString(context, R.string.add__) + (position) + StringResolver.getString(context, R.string.nums_video));
            b.selectedCover.setImageURI(videos.get(position - 1).getCoverOrigin());
            b.selectedCover.setTag(video.getDisplayId());
            b.selectedCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        // A cover tap sends the video's display id with a null extra, which sets
                        // it apart from the report and discuss taps that carry one.
                        actionListener.onActionClick((String) v.getTag(), null);
                    }
                }
            });
            // The title appears in a disabled field and the delete button is hidden, so video rows
            // cannot be changed.
            b.editText.setText((videos.get(position - 1).getTitle()));
            b.editText.setEnabled(false);
            b.delete.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == VIEW_TYPE_DETAIL) {
            View view = LayoutInflater.from(context).inflate(R.layout.order_detail, null);
            viewHolder = new OrderDetailHolder(view);
        } else if (viewType == VIEW_TYPE_VIDEO) {
            View view = LayoutInflater.from(context).inflate(R.layout.order_selected_video, null);
            viewHolder = new SelectVideoHolder(view);
        }
        return viewHolder;
    }

    public interface OnOrderActionListener {
        void onActionClick(String tag, String extra);
    }
}
