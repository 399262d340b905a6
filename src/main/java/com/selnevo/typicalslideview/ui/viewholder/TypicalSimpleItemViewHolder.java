/*
 * Leaner base for item holders: subclasses bind through updateItem, and two kinds of change reach
 * the registered OnTypicalSlideItemViewHolder, inserting data at a given position or reporting the
 * item's original data. Calls made before a callback is registered are dropped.
 */
package com.selnevo.typicalslideview.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 用来对Item中的View进行更新
 */
abstract public class TypicalSimpleItemViewHolder<O> extends RecyclerView.ViewHolder{

    private OnTypicalSlideItemViewHolder onTypicalSlideItemViewHolder;

    public TypicalSimpleItemViewHolder(View itemView) {
        super(itemView);
    }

    public void addNewItemData (int position,Object oUModel) {
        if (onTypicalSlideItemViewHolder != null) {
            onTypicalSlideItemViewHolder.addNewItemData(position,oUModel);
        }
    }

    /**
     * Top insertion is insertion at position 0, so a callback only has to handle addNewItemData.
     */
    public void addNewItemDataToTopPosition (Object oUModel) {
        addNewItemData(0,oUModel);
    }

    public void updateItemOriginData (Object oUModel) {
        if (onTypicalSlideItemViewHolder != null) {
            onTypicalSlideItemViewHolder.updateItemOriginData(oUModel);
        }
    }

    public void setOnTypicalSlideItemViewHolder(OnTypicalSlideItemViewHolder onTypicalSlideItemViewHolder) {
        this.onTypicalSlideItemViewHolder = onTypicalSlideItemViewHolder;
    }

    public abstract void updateItem(int position, Object o);

    public interface OnTypicalSlideItemViewHolder {
        void addNewItemData (int position,Object oUModel);
        void updateItemOriginData (Object oUModel);
    }
}
