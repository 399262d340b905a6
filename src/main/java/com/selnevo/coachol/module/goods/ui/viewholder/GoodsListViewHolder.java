/*
 * Shows one product in a goods list, with its thumbnail, name and join count, and opens that
 * product's detail route when tapped. Both entry points, updateItem with a position and
 * updateSingle without one, cast the item to GoodsModel and end in bindModelAt, so the row looks
 * the same either way.
 */
package com.selnevo.coachol.module.goods.ui.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selnevo.coachol.R;
import com.selnevo.coachol.helper.ImageLoader;
import com.selnevo.support.framework.FrameworkApplication;
import com.selnevo.support.payui.entity.GoodsModel;
import com.selnevo.typicalslideview.ui.viewholder.TypicalItemViewHolder;

/**
 * Extends the raw TypicalItemViewHolder, so items arrive as Object and each entry point casts
 * them.
 */
public class GoodsListViewHolder extends TypicalItemViewHolder {

    Context context;


    @BindView(R.id.mainLayout)
    LinearLayout mainLayout;
    @BindView(R.id.simpleDraweeView)
    SimpleDraweeView simpleDraweeView;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.number)
    TextView number;

    public GoodsListViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        ButterKnife.bind(this, itemView);
    }

    public static GoodsListViewHolder create(Context context, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.viewholder_goods_list, parent, false);
        return new GoodsListViewHolder(context, view);
    }

    public void bindModelAt(int position, final GoodsModel model) {
        ImageLoader.Builder.of(simpleDraweeView).setUri(model.getThumbUrl()).into();
        title.setText(model.getGoodsName());
        number.setText(model.getJoinTotalFake() + context.getString(R.string.goodsDetail_hint_number));
        // The listener is replaced on every bind, so a recycled row opens the goods id it
        // currently shows.
        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FrameworkApplication.get(context).startActivity(context, "coachol://goods/goodsDetail?id=" + model.getGoodsId(), null);
            }
        });
    }

    public void bindModel(GoodsModel model) {
        // Position 0 is passed because bindModelAt builds the same row for any position.
        bindModelAt(0, model);
    }

    @Override
    public void updateItem(int position, Object item) {
        bindModelAt(position, (GoodsModel) item);
    }

    @Override
    public void updateSingle(Object item) {
        bindModel((GoodsModel) item);
    }
}
