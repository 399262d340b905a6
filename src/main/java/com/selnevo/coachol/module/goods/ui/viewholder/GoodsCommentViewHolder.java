/*
 * Shows one product review as a list row: the reviewer's avatar and nickname, the review time, the
 * text and a star rating. create inflates the row layout and passes it to the constructor, which
 * binds the view fields. updateItem then casts the item and hands it to bindModel, which fills
 * every view from that one model.
 */
package com.selnevo.coachol.module.goods.ui.viewholder;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selnevo.coachol.R;
import com.selnevo.coachol.helper.ImageLoader;
import com.selnevo.coachol.helper.TextHelper;
import com.selnevo.coachol.model.goods.GoodsCommentModel;
import com.selnevo.coachol.module.goods.widget.GoodsCommentStar;
import com.selnevo.typicalslideview.ui.viewholder.TypicalSimpleItemViewHolder;

public class GoodsCommentViewHolder extends TypicalSimpleItemViewHolder<GoodsCommentModel>{

    /**
     * Needed during binding to load the avatar placeholder drawable.
     */
    private Context context;

    /**
     * These fields are package-private so the unbinder in this package can assign and clear them
     * directly.
     */
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.headimage)
    SimpleDraweeView headimage;
    @BindView(R.id.content)
    TextView content;
    @BindView(R.id.goodsCommentStars)
    GoodsCommentStar goodsCommentStars;


    public GoodsCommentViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        ButterKnife.bind(this, itemView);
    }

    public static GoodsCommentViewHolder create(Context context, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The view is not attached to parent here; parent only supplies the layout parameters for
        // inflation.
        View view = inflater.inflate(R.layout.viewholder_goods_comment, parent, false);
        return new GoodsCommentViewHolder(context, view);
    }


    public void bindModel(GoodsCommentModel model) {
        // The model and its create user must be non-null; if either is null, a
        // NullPointerException is thrown here.
        ImageLoader.Builder.of(headimage).setPlaceholder(ContextCompat.getDrawable(context, R.drawable.placeholder_headimage_40dp))
                .setUri(model.getCreateUser().getAvatarImage()).into();
        name.setText(model.getCreateUser().getNickname());
        // The create time is divided by 1000 in long arithmetic before formatting, so 1500 becomes
        // 1 and the remainder is dropped.
        time.setText(TextHelper.formatTime(model.getCreateTime() / 1000L));
        content.setText(model.getContent());
        // As many filled stars as the comment's score.
        goodsCommentStars.drawStars(goodsCommentStars.getAllStarNumber(), model.getScore());
    }

    @Override
    public void updateItem(int position, Object item) {
        // An item that is not a GoodsCommentModel fails this cast with ClassCastException.
        bindModel((GoodsCommentModel) item);
    }
}
