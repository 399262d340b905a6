/*
 * Binds an empty-state row. BlankLineData carries an icon, a title and a description, and
 * bindViews puts them into the three views that ButterKnife attaches in the constructor. create
 * inflates the row layout without attaching it to the parent, so the RecyclerView can attach it.
 * Both base-class entry points, updateItem and updateSingle, cast their data to BlankLineData and
 * end in bindViews.
 */
package com.selnevo.coachol.module.work.ui.viewholder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnevo.coachol.R;
import com.selnevo.typicalslideview.ui.viewholder.TypicalItemViewHolder;

public class BlankDoubleLineViewHolder extends TypicalItemViewHolder {
    private Context context;

    @BindView(R.id.icon)
    ImageView icon;

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.description)
    TextView description;

    public BlankDoubleLineViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        ButterKnife.bind(this, itemView);
    }

    public static BlankDoubleLineViewHolder create(Context context, ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.viewholder_blank_double_hint, parent, false);
        BlankDoubleLineViewHolder viewHolder = new BlankDoubleLineViewHolder(context, itemView);
        return viewHolder;
    }

    public void bindItem(int position, BlankLineData data) {
        bindViews(data.getIcon(), data.getTitle(), data.getDescription());
    }

    public void bindViews(Drawable drawable, String title, String description) {
        this.icon.setImageDrawable(drawable);
        this.title.setText(title);
        this.description.setText(description);
    }

    /**
     * Position plays no part in binding, so bind passes 0.
     */
    public void bind(BlankLineData item) {
        bindItem(0, item);
    }

    /**
     * Data that is not a BlankLineData makes this cast throw ClassCastException.
     */
    @Override
    public void updateItem(int position, Object data) {
        bindItem(position, (BlankLineData) data);
    }

    @Override
    public void updateSingle(Object data) {
        bind((BlankLineData) data);
    }

    public static class BlankLineData {
        private Drawable icon;
        private String title;
        private String description;

        /**
         * The two-argument form sets the description to an empty string rather than null, so a row
         * built this way clears the description text.
         */
        public BlankLineData(Drawable icon, String title) {
            this(icon, title, "");
        }

        public BlankLineData(Drawable icon, String title, String description) {
            this.icon = icon;
            this.title = title;
            this.description = description;
        }

        public Drawable getIcon() {
            return icon;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }
    }
}
