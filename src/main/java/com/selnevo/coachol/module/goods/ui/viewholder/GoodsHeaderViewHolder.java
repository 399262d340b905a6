/*
 * A fixed list header: create inflates its layout, and the holder keeps only the context. It binds
 * no views, and both updateItem and updateSingle do nothing, so whatever item is passed, the
 * header shows only what its layout defines.
 */
package com.selnevo.coachol.module.goods.ui.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selnevo.coachol.R;
import com.selnevo.typicalslideview.ui.viewholder.TypicalItemViewHolder;

public class GoodsHeaderViewHolder extends TypicalItemViewHolder<Object> {

    Context context;

    public GoodsHeaderViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
    }

    public static GoodsHeaderViewHolder create(Context context, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.viewholder_goods_header, parent, false);
        return new GoodsHeaderViewHolder(context, view);
    }

    @Override
    public void updateItem(int position, Object item) {

    }

    @Override
    public void updateSingle(Object item) {

    }
}
