/*
 * Finds the bottom bar's three views once, when the holder is built, so that the adapter binding
 * it can set the count text and click handling directly.
 */
package com.selnevo.coachol.module.order.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selnevo.coachol.R;

/**
 * Bottom bar of an editable order (layout order_detail_bottom): "add N videos".
 */
public class OrderBottomHolder extends RecyclerView.ViewHolder {
    public View select;
    public TextView videoSize;
    public View bottomLay;

    public OrderBottomHolder(View itemView) {
        super(itemView);
        select = itemView.findViewById(R.id.select);
        // The cast fails at construction if the view with id videoSize in the inflated layout is
        // not a TextView.
        videoSize = (TextView) itemView.findViewById(R.id.videoSize);
        bottomLay = itemView.findViewById(R.id.bottomLay);
    }
}
