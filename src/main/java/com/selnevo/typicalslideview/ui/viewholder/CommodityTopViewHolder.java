/*
 * Binds one tab in a row of equal-width tabs. updateData shows the model's title, sizes the tab to
 * a share of the screen width, and marks the selected tab with the indicator image and a highlight
 * text color. A click on the title reports the bound position to the listener set through
 * setOnTopViewHolderListener. createViewHolder inflates the item layout, and the constructor looks
 * up the three views once, so later binds only change their content.
 */
package com.selnevo.typicalslideview.ui.viewholder;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnevo.typicalslideview.R;
import com.selnevo.typicalslideview.model.CommodityListModel;
import com.selnevo.typicalslideview.util.ViewUtills;

public class CommodityTopViewHolder extends RecyclerView.ViewHolder {
    TextView textView;
    ImageView commoditytoppoint;
    View mainLayout;
    Context context;
    OnTopViewHolderListener onTopViewHolderListener;

    public CommodityTopViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        textView = ((TextView) itemView.findViewById(R.id.recycler_item_textview));
        mainLayout = itemView.findViewById(R.id.mainLayout);
        commoditytoppoint = ((ImageView) itemView.findViewById(R.id.commoditytoppoint));
    }

    public static CommodityTopViewHolder createViewHolder(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_commoditytop, parent, false);
        return new CommodityTopViewHolder(context, view);
    }

    public void setOnTopViewHolderListener(OnTopViewHolderListener onTopViewHolderListener) {
        this.onTopViewHolderListener = onTopViewHolderListener;
    }

    /**
     * tabCount must be positive because the width is an integer division by it: on a 1080 px
     * screen, 4 tabs are 270 px each, and 7 tabs are 154 px each with the remainder dropped.
     */
    public void updateData(final int position, CommodityListModel commodityListModel,int tabCount) {
        textView.setText(commodityListModel.getTitle());
        // The listener field is read when the click happens, not when the item is bound, so a
        // listener set after binding still receives clicks. Each bind replaces the previous click
        // handler with one that holds the new position.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTopViewHolderListener != null) {
                    onTopViewHolderListener.onTabClick(position);
                }
            }
        });
        int screenWidth = ViewUtills.getScreenWidth(context);
        mainLayout.getLayoutParams().width = screenWidth/tabCount;
        // Changing the width inside the existing layout params does not resize the view by itself,
        // so requestLayout is needed for the new width to take effect.
        mainLayout.requestLayout();
        if (commodityListModel.isSelected()) {
            commoditytoppoint.setVisibility(View.VISIBLE);
            textView.setTextColor(ContextCompat.getColor(context,R.color.color_default_classic));
        } else {
            commoditytoppoint.setVisibility(View.GONE);
            textView.setTextColor(ContextCompat.getColor(context,R.color.color_default_text));
        }
    }

    public interface OnTopViewHolderListener {
        void onTabClick(int position);
    }
}
