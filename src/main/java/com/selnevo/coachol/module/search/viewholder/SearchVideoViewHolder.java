/*
 * Holder for one video result row: the constructor calls ButterKnife.bind, which fills the
 * duration and title text views, the cover image view and the divider from the item view, so all
 * four fields are set before the holder is used.
 */
package com.selnevo.coachol.module.search.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selnevo.coachol.R;

/**
 * Description: 视频搜索结果的ViewHolder
 */
public class SearchVideoViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.duration)
    public TextView duration;
    @BindView(R.id.video_cover)
    public SimpleDraweeView cover;
    @BindView(R.id.video_title)
    public TextView title;
    @BindView(R.id.divider)
    public View divider;

    public SearchVideoViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
