/*
 * Empty-state holder that takes the same BlankLineData as BlankDoubleLineViewHolder but shows only
 * its icon. create inflates the layout without attaching it, the constructor binds the two
 * ImageViews through ButterKnife, and updateItem and updateSingle both cast their data and reach
 * bindViews.
 */
package com.selnevo.coachol.module.work.ui.viewholder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnevo.coachol.R;
import com.selnevo.typicalslideview.ui.viewholder.TypicalItemViewHolder;

public class MainBlankViewHolder extends TypicalItemViewHolder {
    @BindView(R.id.icon)
    ImageView mIcon;

    @BindView(R.id.icon1)
    ImageView mIcon1;

    public MainBlankViewHolder(Context context, View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public static MainBlankViewHolder create(Context context, ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.viewholder_main_blank_double_hint, parent, false);
        MainBlankViewHolder viewHolder = new MainBlankViewHolder(context, itemView);
        return viewHolder;
    }

    public void bindItem(int position, BlankDoubleLineViewHolder.BlankLineData data) {
        bindViews(data.getIcon(), data.getTitle(), data.getDescription());
    }

    /**
     * Only mIcon receives the drawable; the title and description are accepted but not displayed.
     */
    public void bindViews(Drawable drawable, String title, String description) {
        this.mIcon.setImageDrawable(drawable);
    }

    public void bind(BlankDoubleLineViewHolder.BlankLineData item) {
        bindItem(0, item);
    }

    /**
     * Data that is not a BlankLineData makes this cast throw ClassCastException.
     */
    @Override
    public void updateItem(int position, Object data) {
        bindItem(position, (BlankDoubleLineViewHolder.BlankLineData) data);
    }

    @Override
    public void updateSingle(Object data) {
        bind((BlankDoubleLineViewHolder.BlankLineData) data);
    }

}
