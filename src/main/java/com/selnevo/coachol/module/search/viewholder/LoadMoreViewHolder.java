/*
 * Holder for one list row; the constructor calls ButterKnife.bind, which fills loadMore from the
 * load_more view, so the field is ready once the holder exists.
 */
package com.selnevo.coachol.module.search.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnevo.coachol.R;

/**
 * Description: 显示点击加载更多的ViewHolder
 */
public class LoadMoreViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.load_more)
    public TextView loadMore;

    public LoadMoreViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
