/*
 * Lays out a RecyclerView as a blank spacer at the top, then the middle rows, then a blank spacer
 * at the bottom. The middle rows are the items of a TypicalListModel or, when its total count is
 * zero, an optional placeholder. The top spacer takes its height from the BlankModel. The bottom
 * spacer takes its height from OnTypicalSlideItemAdapterListener or, when no listener is set, from
 * the screen height. Both spacers use a BlankViewHolder built here, while item and placeholder
 * holders come from OnSlideItemViewHolderTemplateCreation, which also receives the edits those
 * holders report. The placeholder comes from none[0], and a null there leaves it out.
 */
package com.selnevo.typicalslideview.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.selnevo.typicalslideview.model.BlankModel;
import com.selnevo.typicalslideview.model.TypicalListModel;
import com.selnevo.typicalslideview.ui.viewholder.BlankViewHolder;
import com.selnevo.typicalslideview.ui.viewholder.TypicalItemViewHolder;
import com.selnevo.typicalslideview.util.ViewUtills;

public class TypicalSlideItemAdapter<O, N> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int ITEMTYPE_HEAD = 1;
    public static final int ITEMTYPE_ITEM = 2;
    public static final int ITEMTYPE_FOOT = 3;
    public static final int ITEMTYPE_NONE = 4;

    private Context context;
    private BlankModel blankModel;
    /**
     * Read only at index 0, so it must hold at least one slot.
     */
    private Object[] noneobject;
    private TypicalListModel<O> dataList;

    public TypicalSlideItemAdapter(Context context, BlankModel blankModel, Object[] none, TypicalListModel<O> dataListModel) {
        this.context = context;
        this.blankModel = blankModel;
        this.noneobject = none;
        this.dataList = dataListModel;
    }

    public boolean existNoneItem() {
        return noneobject[0] != null;
    }

    /**
     * Subtracts the top spacer to reach the data index and checks it against getData().size(), so
     * spacer, placeholder and out-of-range positions give null.
     */
    public O getItemByAdapterPosition(int adapterPosition) {
        if (getItemViewType(adapterPosition) == ITEMTYPE_ITEM) {
            int position = adapterPosition - 1;
            if (position >= 0 && position < dataList.getData().size()) {
                return dataList.getData().get(position);
            }
        }
        return null;
    }

    @Override
    public int getItemCount() {
        // The two added rows are the top and bottom spacers. With three items the count is 5. With
        // no items it is 3 when a placeholder exists and 2 otherwise.
        int count = dataList.getTotalCount() + 1 + 1;
        if (existNoneItem() && dataList.getTotalCount() == 0) {//如果存在none提示语，且data数量为0，则显示none提示语
            count += 1;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // The first and last rows are spacers; any row between them is NONE when there are no
        // items, and ITEM otherwise. NONE does not test existNoneItem, because without a
        // placeholder no row remains between the spacers: the count is 2, which leaves only
        // positions 0 and 1. With three items, positions 1 to 3 are ITEM.
        return position == 0 ? ITEMTYPE_HEAD : (position == getItemCount() - 1) ? ITEMTYPE_FOOT : dataList.getTotalCount() == 0 ? ITEMTYPE_NONE : ITEMTYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Dispatch uses the view type each holder was created with.
        if (holder.getItemViewType() == ITEMTYPE_HEAD) {
            BlankViewHolder blankViewHolder = (BlankViewHolder) holder;
            blankViewHolder.updateData(blankModel.getHeight());
        } else if (holder.getItemViewType() == ITEMTYPE_FOOT) {
            BlankViewHolder blankViewHolder = (BlankViewHolder) holder;
            if (onTypicalSlideItemAdapterListener != null) {
                blankViewHolder.updateData(onTypicalSlideItemAdapterListener.getFootBlankHeight());
            } else {
                blankViewHolder.updateData(ViewUtills.getScreenHeight(context));
            }
        } else if (holder.getItemViewType() == ITEMTYPE_ITEM) {
            // Position 1 is the first item because of the top spacer. pos is fixed at bind time,
            // and it is the value updateOriginData receives later.
            final int pos = position - 1;
            O itemData = dataList.getData().get(pos);
            TypicalItemViewHolder itemViewHolder = (TypicalItemViewHolder) holder;
            // Item rows forward origin-data, bottom-view and add-to-top events; header and
            // placeholder events are dropped.
            itemViewHolder.setOnTypicalSlideItemViewHolder(new TypicalItemViewHolder.OnTypicalSlideItemViewHolder() {
                @Override
                public void updateItemOriginData(Object model) {
                    if (onSlideItemViewHolderTemplateCreation != null) {
                        onSlideItemViewHolderTemplateCreation.updateOriginData(pos, model);
                    }
                }

                @Override
                public void updateHeaderData(Object model) {

                }

                @Override
                public void updateBottomView(Object model) {
                    if (onSlideItemViewHolderTemplateCreation != null) {
                        onSlideItemViewHolderTemplateCreation.updateBottomView(model);
                    }
                }

                @Override
                public void addNewItemDataToTopPosition(Object model) {
                    if (onSlideItemViewHolderTemplateCreation != null) {
                        onSlideItemViewHolderTemplateCreation.addNewDataToTopPosition(model);
                    }
                }

                @Override
                public void updateNoneData(Object model) {

                }
            });
            itemViewHolder.updateItem(pos, itemData);
        } else if (holder.getItemViewType() == ITEMTYPE_NONE) {
            Object itemData = noneobject[0];
            TypicalItemViewHolder itemViewHolder = (TypicalItemViewHolder) holder;
            // The placeholder holder forwards only placeholder events.
            itemViewHolder.setOnTypicalSlideItemViewHolder(new TypicalItemViewHolder.OnTypicalSlideItemViewHolder() {
                @Override
                public void updateItemOriginData(Object model) {

                }

                @Override
                public void updateHeaderData(Object model) {

                }

                @Override
                public void updateBottomView(Object model) {

                }

                @Override
                public void addNewItemDataToTopPosition(Object model) {

                }

                @Override
                public void updateNoneData(Object model) {
                    if (onSlideItemViewHolderTemplateCreation != null) {
                        onSlideItemViewHolderTemplateCreation.updateNoneData(model);
                    }
                }
            });
            // The placeholder row is filled with the none[0] object itself.
            itemViewHolder.updateSingle(itemData);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for an unknown type, and for item and placeholder rows when no template
        // callback is set, so the callback must be set before the first layout.
        RecyclerView.ViewHolder holder = null;
        if (viewType == ITEMTYPE_HEAD) {
            holder = BlankViewHolder.createViewHolder(LayoutInflater.from(context), parent);
        } else if (viewType == ITEMTYPE_FOOT) {
            holder = BlankViewHolder.createViewHolder(LayoutInflater.from(context), parent);
        } else if (viewType == ITEMTYPE_ITEM) {
            if (onSlideItemViewHolderTemplateCreation != null) {
                holder = onSlideItemViewHolderTemplateCreation.createViewHolder(context, parent);
            }
        } else if (viewType == ITEMTYPE_NONE) {
            if (onSlideItemViewHolderTemplateCreation != null) {
                holder = onSlideItemViewHolderTemplateCreation.createNoneViewHolder(context, parent);
            }
        }
        return holder;
    }


    private OnSlideItemViewHolderTemplateCreation onSlideItemViewHolderTemplateCreation;

    public void setOnSlideItemViewHolderTemplateCreation(OnSlideItemViewHolderTemplateCreation onSlideItemViewHolderTemplateCreation) {
        this.onSlideItemViewHolderTemplateCreation = onSlideItemViewHolderTemplateCreation;
    }

    /**
     * Builds item and placeholder holders and receives their edits. updateOriginData gets the data
     * index with the top spacer already removed.
     */
    public interface OnSlideItemViewHolderTemplateCreation {
        RecyclerView.ViewHolder createViewHolder(Context context, ViewGroup parent);

        RecyclerView.ViewHolder createNoneViewHolder(Context context, ViewGroup parent);

        void updateNoneData(Object model);

        void updateBottomView(Object model);

        void addNewDataToTopPosition(Object model);

        void updateOriginData(int pos, Object model);
    }


    private OnTypicalSlideItemAdapterListener onTypicalSlideItemAdapterListener;

    public void setOnTypicalSlideItemAdapterListener(OnTypicalSlideItemAdapterListener onTypicalSlideItemAdapterListener) {
        this.onTypicalSlideItemAdapterListener = onTypicalSlideItemAdapterListener;
    }

    /**
     * Lets the host size the bottom spacer instead of using the screen height.
     */
    public interface OnTypicalSlideItemAdapterListener {
        int getFootBlankHeight();

    }


}
