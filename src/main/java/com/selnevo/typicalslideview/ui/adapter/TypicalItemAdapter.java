/*
 * Lays out a RecyclerView as an optional header at position 0, then the items of a
 * TypicalListModel, then an optional placeholder at the end that appears only when the model
 * reports a total count of zero. headerAndNoneData supplies both extras: index 0 is the header and
 * index 1 is the placeholder, and a null slot leaves that row out. getItemCount and
 * getItemViewType decide what kind each row is. onCreateViewHolder asks the
 * OnItemViewHolderTemplateCreation callback for a holder of each kind, and onBindViewHolder fills
 * the holder and routes its change events back to that callback. The callback must be set before
 * the first layout, because without it no holder is created.
 */
package com.selnevo.typicalslideview.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.selnevo.typicalslideview.model.TypicalListModel;
import com.selnevo.typicalslideview.ui.viewholder.TypicalItemViewHolder;

public class TypicalItemAdapter<H, O, N> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int ITEMTYPE_HEAD = 1;
    public static final int ITEMTYPE_ITEM = 2;
    public static final int ITEMTYPE_FOOT = 3;
    public static final int ITEMTYPE_NONE = 4;

    private Context context;
    /**
     * Must hold at least two slots, since both index 0 and index 1 are read.
     */
    private Object[] headerAndNoneData;
    private TypicalListModel<O> dataList;

    public TypicalItemAdapter(Context context, Object[] headerAndNoneData, TypicalListModel<O> dataListModel) {
        this.context = context;
        this.headerAndNoneData = headerAndNoneData;
        this.dataList = dataListModel;
    }

    public boolean existHeaderItem() {
        return headerAndNoneData[0] != null;
    }

    public boolean existNoneItem() {
        return headerAndNoneData[1] != null;
    }

    /**
     * Removes the header offset and checks the result against getData().size(), so header,
     * placeholder and out-of-range positions give null.
     */
    public O getItemByAdapterPosition(int adapterPosition) {
        if (getItemViewType(adapterPosition) == ITEMTYPE_ITEM) {
            int position = adapterPosition - (existHeaderItem() ? 1 : 0);
            if (position >= 0 && position < dataList.getData().size()) {
                return dataList.getData().get(position);
            }
        }
        return null;
    }

    /**
     * Counts use getTotalCount(), while binding reads getData(), so both must agree on how many
     * items are held. With a header, a placeholder and no items, the count is 2.
     */
    @Override
    public int getItemCount() {
        int count = dataList.getTotalCount();
        if (existHeaderItem()) {
            count += 1;
        }
        if (existNoneItem() && dataList.getTotalCount() == 0) {//如果存在none提示语，且data数量为0，则显示none提示语
            count += 1;
        }
        return count;
    }

    /**
     * With a header, a placeholder and no items, position 0 is HEAD and position 1, the last row,
     * is NONE. Without a header, the placeholder sits alone at position 0. Every other position is
     * ITEM.
     */
    @Override
    public int getItemViewType(int position) {
        if (existHeaderItem()) {
            if (position == 0) {
                return ITEMTYPE_HEAD;
            }
            if (existNoneItem() && position == getItemCount() - 1 && dataList.getTotalCount() == 0) {
                return ITEMTYPE_NONE;
            }
        }

        if (existNoneItem() && position == getItemCount() - 1 && dataList.getTotalCount() == 0) {
            return ITEMTYPE_NONE;
        }

        return ITEMTYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Dispatch uses the holder's own view type, which was set when onCreateViewHolder built it
        // for the type getItemViewType returned.
        if (holder.getItemViewType() == ITEMTYPE_ITEM) {
            // pos is fixed when the row is bound. A callback fired later still reports that index,
            // even if items above it have since been inserted or removed without a rebind.
            final int pos = position - (existHeaderItem() ? 1 : 0);
            O itemData = dataList.getData().get(pos);
            TypicalItemViewHolder itemViewHolder = (TypicalItemViewHolder) holder;
            // Item rows forward origin-data, bottom-view and add-to-top events; header and
            // placeholder events from an item holder are dropped.
            itemViewHolder.setOnTypicalSlideItemViewHolder(new TypicalItemViewHolder.OnTypicalSlideItemViewHolder() {
                @Override
                public void updateItemOriginData(Object oldData) {
                    if (onItemViewHolderTemplateCreation != null) {
                        onItemViewHolderTemplateCreation.updateItemOriginData(pos, oldData);
                    }
                }

                @Override
                public void updateHeaderData(Object oldData) {

                }

                @Override
                public void updateBottomView(Object oldData) {
                    if (onItemViewHolderTemplateCreation != null) {
                        onItemViewHolderTemplateCreation.updateBottomView(oldData);
                    }
                }

                @Override
                public void addNewItemDataToTopPosition(Object newData) {
                    if (onItemViewHolderTemplateCreation != null) {
                        onItemViewHolderTemplateCreation.addNewItemDataToTopPosition(newData);
                    }
                }

                @Override
                public void updateNoneData(Object oldData) {

                }
            });
            itemViewHolder.updateItem(pos, itemData);
        } else if (holder.getItemViewType() == ITEMTYPE_HEAD) {
            Object itemData = headerAndNoneData[0];
            TypicalItemViewHolder itemViewHolder = (TypicalItemViewHolder) holder;
            // The header holder forwards only header and bottom-view events.
            itemViewHolder.setOnTypicalSlideItemViewHolder(new TypicalItemViewHolder.OnTypicalSlideItemViewHolder() {
                @Override
                public void updateItemOriginData(Object oldData) {

                }

                @Override
                public void updateHeaderData(Object newData) {
                    if (onItemViewHolderTemplateCreation != null) {
                        onItemViewHolderTemplateCreation.updateHeadData(newData);
                    }
                }

                @Override
                public void updateBottomView(Object oldData) {
                    if (onItemViewHolderTemplateCreation != null) {
                        onItemViewHolderTemplateCreation.updateBottomView(oldData);
                    }
                }

                @Override
                public void addNewItemDataToTopPosition(Object newData) {

                }

                @Override
                public void updateNoneData(Object oldData) {

                }
            });
            // The header row is filled with the header object itself, rather than with an item and
            // an index.
            itemViewHolder.updateSingle(itemData);
        } else if (holder.getItemViewType() == ITEMTYPE_NONE) {
            Object itemData = headerAndNoneData[1];
            TypicalItemViewHolder itemViewHolder = (TypicalItemViewHolder) holder;
            // The placeholder holder forwards only placeholder events.
            itemViewHolder.setOnTypicalSlideItemViewHolder(new TypicalItemViewHolder.OnTypicalSlideItemViewHolder() {
                @Override
                public void updateItemOriginData(Object oldData) {

                }

                @Override
                public void updateHeaderData(Object newData) {

                }

                @Override
                public void updateBottomView(Object oldData) {

                }

                @Override
                public void addNewItemDataToTopPosition(Object newData) {

                }

                @Override
                public void updateNoneData(Object newData) {
                    if (onItemViewHolderTemplateCreation != null) {
                        onItemViewHolderTemplateCreation.updateNoneData(newData);
                    }
                }
            });
            itemViewHolder.updateSingle(itemData);
        }
    }

    /**
     * Returns null for an unknown view type, or when no callback has been set.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEMTYPE_HEAD) {
            if (onItemViewHolderTemplateCreation != null) {
                return onItemViewHolderTemplateCreation.createHeadViewHolder(context, parent);
            }
        } else if (viewType == ITEMTYPE_ITEM) {
            if (onItemViewHolderTemplateCreation != null) {
                return onItemViewHolderTemplateCreation.createItemViewHolder(context, parent);
            }
        } else if (viewType == ITEMTYPE_NONE) {
            if (onItemViewHolderTemplateCreation != null) {
                return onItemViewHolderTemplateCreation.createNoneViewHolder(context, parent);
            }
        }
        return null;
    }


    private OnItemViewHolderTemplateCreation onItemViewHolderTemplateCreation;

    public void setOnItemViewHolderTemplateCreation(OnItemViewHolderTemplateCreation onItemViewHolderTemplateCreation) {
        this.onItemViewHolderTemplateCreation = onItemViewHolderTemplateCreation;
    }

    /**
     * Implemented by the host to build a holder for each kind of row and to receive the edits
     * those holders report. updateItemOriginData gets the item index with the header offset
     * already removed.
     */
    public interface OnItemViewHolderTemplateCreation {
        RecyclerView.ViewHolder createHeadViewHolder(Context context, ViewGroup parent);

        RecyclerView.ViewHolder createItemViewHolder(Context context, ViewGroup parent);

        RecyclerView.ViewHolder createNoneViewHolder(Context context, ViewGroup parent);

        void updateHeadData(Object model);

        void updateNoneData(Object model);

        void updateBottomView(Object model);

        void addNewItemDataToTopPosition(Object model);

        void updateItemOriginData(int pos, Object model);
    }

}
