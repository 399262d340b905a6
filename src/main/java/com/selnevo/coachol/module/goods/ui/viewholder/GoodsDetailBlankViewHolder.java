/*
 * A list row with no data: create inflates the blank layout and the constructor binds it.
 * updateItem ignores both its position and its item, so the row always looks the way its layout
 * defines it.
 */
package com.selnevo.coachol.module.goods.ui.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.selnevo.coachol.R;
import com.selnevo.support.payui.entity.GoodsModel;
import com.selnevo.typicalslideview.ui.viewholder.TypicalSimpleItemViewHolder;

public class GoodsDetailBlankViewHolder extends TypicalSimpleItemViewHolder<GoodsModel> {

    private Context context;

    public GoodsDetailBlankViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        ButterKnife.bind(this, itemView);
    }

    public static GoodsDetailBlankViewHolder create(Context context, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The view is not attached to parent here; parent only supplies the layout parameters.
        View view = inflater.inflate(R.layout.viewholder_goods_detail_blank, parent, false);
        return new GoodsDetailBlankViewHolder(context, view);
    }

    @Override
    public void updateItem(int position, Object item) {

        // nothing to bind
        // it is a special blank viewholder.
    }
}
