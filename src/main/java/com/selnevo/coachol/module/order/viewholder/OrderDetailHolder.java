/*
 * Caches the views of an order's header row as public fields, which the adapter fills and shows or
 * hides according to the order. The lookups happen once, in the constructor, so rebinding a
 * recycled holder for another order costs no further searches of the view tree.
 */
package com.selnevo.coachol.module.order.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selnevo.coachol.R;

/**
 * Header row of an order (layout order_detail): the goods, its prices, the remark and the
 * status-dependent parts (header note, report and comment buttons).
 */
public class OrderDetailHolder extends RecyclerView.ViewHolder {
    public SimpleDraweeView goodsCover;
    public TextView goodsTitle;
    public TextView priceNum;
    public TextView couponNum;
    public TextView realPrice;
    /**
     * This is an editable field, so a recycled holder keeps the text typed for the previous order
     * until the adapter sets it again.
     */
    public EditText remark;
    public View remarkLay;
    /**
     * Holds the view with id orderHeader; the field name and the id differ.
     */
    public View Header;
    public View myReport;
    public View discussView;

    public OrderDetailHolder(View itemView) {
        super(itemView);
        // Each cast throws ClassCastException at construction if the layout's view has another
        // type, while a missing id only leaves its field null.
        goodsCover = (SimpleDraweeView) itemView.findViewById(R.id.goodsCover);
        goodsTitle = (TextView) itemView.findViewById(R.id.goodsTitle);
        priceNum = (TextView) itemView.findViewById(R.id.priceNum);
        couponNum = (TextView) itemView.findViewById(R.id.couponNum);
        realPrice = (TextView) itemView.findViewById(R.id.realPrice);
        remark = (EditText) itemView.findViewById(R.id.remark);
        remarkLay = itemView.findViewById(R.id.remarkLay);
        Header = itemView.findViewById(R.id.orderHeader);
        myReport = itemView.findViewById(R.id.myReport);
        discussView = itemView.findViewById(R.id.discussView);
    }
}
