/*
 * Base holder for list items whose subclasses fill their views through updateItem and
 * updateSingle. Its forwarding methods let item code push list-level changes (a new top item,
 * header, bottom or empty-state data, or the item's original data) to whoever registered an
 * OnTypicalSlideItemViewHolder. Every forwarder does nothing until setOnTypicalSlideItemViewHolder
 * has been called, so earlier calls are dropped rather than queued.
 */
package com.selnevo.typicalslideview.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 用来对Item中的View进行更新
 */
abstract public class TypicalItemViewHolder<O> extends RecyclerView.ViewHolder{

    private OnTypicalSlideItemViewHolder onTypicalSlideItemViewHolder;

    public TypicalItemViewHolder(View itemView) {
        super(itemView);
    }

    public void addNewItemDataToTopPosition (Object oUModel) {
        if (onTypicalSlideItemViewHolder != null) {
            onTypicalSlideItemViewHolder.addNewItemDataToTopPosition(oUModel);
        }
    }

    public void updateHeaderData (Object oUModel) {
        if (onTypicalSlideItemViewHolder != null) {
            onTypicalSlideItemViewHolder.updateHeaderData(oUModel);
        }
    }

    public void updateBottomView (Object oUModel) {
        if (onTypicalSlideItemViewHolder != null) {
            onTypicalSlideItemViewHolder.updateBottomView(oUModel);
        }
    }

    public void updateNoneData (Object oUModel) {
        if (onTypicalSlideItemViewHolder != null) {
            onTypicalSlideItemViewHolder.updateNoneData(oUModel);
        }
    }

    /**
     * The typed O value is handed to an interface method that takes Object, so the receiver has to
     * cast it back itself.
     */
    public void updateItemOriginData (O o) {
        if (onTypicalSlideItemViewHolder != null) {
            onTypicalSlideItemViewHolder.updateItemOriginData(o);
        }
    }

    public void setOnTypicalSlideItemViewHolder(OnTypicalSlideItemViewHolder onTypicalSlideItemViewHolder) {
        this.onTypicalSlideItemViewHolder = onTypicalSlideItemViewHolder;
    }

    public abstract void updateItem(int position, O o);
    public abstract void updateSingle(O o);

    public interface OnTypicalSlideItemViewHolder {
        void addNewItemDataToTopPosition (Object oUModel);
        void updateHeaderData (Object oUModel);
        void updateBottomView (Object oUModel);
        void updateNoneData (Object oUModel);
        void updateItemOriginData (Object oUModel);
    }
}
