/*
 * Shows a product's name and its join count as a row of a detail list. create inflates the layout,
 * the constructor binds title and number, and updateItem casts the item to GoodsModel for
 * bindModel.
 */
package com.selnevo.coachol.module.goods.ui.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnevo.coachol.R;
import com.selnevo.support.payui.entity.GoodsModel;
import com.selnevo.typicalslideview.ui.viewholder.TypicalSimpleItemViewHolder;

public class GoodsDetailTitleViewHolder extends TypicalSimpleItemViewHolder<GoodsModel> {

    private Context context;

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.number)
    TextView number;

    public GoodsDetailTitleViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        ButterKnife.bind(this, itemView);
    }

    public static GoodsDetailTitleViewHolder create(Context context, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.viewholder_goods_detail_title, parent, false);
        return new GoodsDetailTitleViewHolder(context, view);
    }

    public void bindModel(GoodsModel model) {
        title.setText(model.getGoodsName());
        // Whatever getJoinTotalFake returns is turned into text with the suffix resource appended,
        // so a total of 25 shows "25" followed by that resource's text.
        number.setText(model.getJoinTotalFake() + context.getString(R.string.goodsDetail_hint_number));
    }

    @Override
    public void updateItem(int position, Object item) {
        bindModel((GoodsModel) item);
    }
}
