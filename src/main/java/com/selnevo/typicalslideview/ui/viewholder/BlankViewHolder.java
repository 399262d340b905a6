package com.selnevo.typicalslideview.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selnevo.typicalslideview.R;

/**
 * An empty row of a given height: the blank head and foot of the slide lists.
 */
public class BlankViewHolder extends RecyclerView.ViewHolder {

    public BlankViewHolder(View itemView) {
        super(itemView);
    }

    public static BlankViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new BlankViewHolder(inflater.inflate(R.layout.item_blank, parent, false));
    }

    /**
     * Sets the row's height in pixels.
     */
    public void updateData(int height) {
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        params.height = height;
        itemView.setLayoutParams(params);
    }
}
