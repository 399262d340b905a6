/*
 * Finds the views of one selected-video row once, in the constructor, and exposes them as public
 * fields for the adapter to fill and to attach its delete and text handlers to.
 */
package com.selnevo.coachol.module.order.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selnevo.coachol.R;

/**
 * One video of an order (layout order_selected_video): its number, cover, description and delete
 * button.
 */
public class SelectVideoHolder extends RecyclerView.ViewHolder {
    public TextView videoNum;
    public SimpleDraweeView selectedCover;
    /**
     * The text is editable, so a recycled row shows the previous video's description until it is
     * bound again.
     */
    public EditText editText;
    public View delete;

    public SelectVideoHolder(View itemView) {
        super(itemView);
        videoNum = (TextView) itemView.findViewById(R.id.videoNum);
        selectedCover = (SimpleDraweeView) itemView.findViewById(R.id.selectedCover);
        editText = (EditText) itemView.findViewById(R.id.editText);
        delete = itemView.findViewById(R.id.delete);
    }
}
