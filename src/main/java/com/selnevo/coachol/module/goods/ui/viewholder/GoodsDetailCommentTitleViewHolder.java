/*
 * Renders the heading of a comment section, which takes the comment count as its item. create
 * inflates the layout, the constructor binds commentTitle, and updateItem casts the Integer item
 * and passes it to bindCommentTitle.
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
import com.selnevo.typicalslideview.ui.viewholder.TypicalSimpleItemViewHolder;

public class GoodsDetailCommentTitleViewHolder extends TypicalSimpleItemViewHolder<Integer> {

    private Context context;

    @BindView(R.id.commentTitle)
    TextView commentTitle;

    public GoodsDetailCommentTitleViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        ButterKnife.bind(this, itemView);
    }

    public static GoodsDetailCommentTitleViewHolder create(Context context, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.viewholder_goods_comment_title, parent, false);
        return new GoodsDetailCommentTitleViewHolder(context, view);
    }

    public void bindCommentTitle(Integer commentCount) {
        // The count is concatenated between full-width parentheses, so 12 gives 评价（12）; a null
        // count is printed as null.
        commentTitle.setText("评价（" + commentCount + "）");
    }

    @Override
    public void updateItem(int position, Object item) {
        // Any item that is not an Integer throws ClassCastException here.
        bindCommentTitle((Integer) item);
    }
}
