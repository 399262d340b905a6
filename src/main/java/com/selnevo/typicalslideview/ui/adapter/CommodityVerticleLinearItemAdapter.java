/*
 * Flattens a list of sections, each being the getShopDetailModelObList of one CommodityListModel,
 * into one RecyclerView list. The two getPositionModel methods convert between a flat adapter
 * position and a TypicalPositionModel, which holds that position, the section index and the index
 * inside the section. The section index also serves as the view type, so the callback set with
 * setOnItemViewHolderTemplateCreation builds holders per section and must be set before the first
 * layout. Binding hands each entry to a TypicalSimpleItemViewHolder and reports edits back through
 * the same callback, together with the entry's position model.
 */
package com.selnevo.typicalslideview.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.selnevo.typicalslideview.model.CommodityListModel;
import com.selnevo.typicalslideview.model.TypicalPositionModel;
import com.selnevo.typicalslideview.ui.viewholder.TypicalSimpleItemViewHolder;

import java.util.List;

public class CommodityVerticleLinearItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int ITEMTYPE_BLANK = 10001;

    Context mContext;
    List<CommodityListModel> commodityListModelList;

    public CommodityVerticleLinearItemAdapter(Context mContext, List<CommodityListModel> commodityListModelList) {
        this.mContext = mContext;
        this.commodityListModelList = commodityListModelList;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (CommodityListModel listModel : commodityListModelList) {
            count += listModel.getShopDetailModelObList().size();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return getPositionModel(position).getSectionPosition();
    }

    /**
     * Subtracts each section's size from pos until the remainder fits inside a section. With sizes
     * [3, 2] and pos 4, the remainder is 1 in section 1, which gives (4, 1, 1). Empty sections are
     * skipped, and a pos beyond the total falls back to (0, 0, 0).
     */
    public TypicalPositionModel getPositionModel(int pos) {
        TypicalPositionModel model;
        int listposition = pos;
        int i = 0;
        for (CommodityListModel listModel : commodityListModelList) {
            int itemCount = listModel.getShopDetailModelObList().size();
            if (listposition < itemCount) {
                model = new TypicalPositionModel(pos, i, listposition);
                return model;
            }

            listposition -= itemCount;
            i++;
        }

        return new TypicalPositionModel(0, 0, 0);
    }

    /**
     * Inverse of getPositionModel(int): adds up the sizes of the sections before currentSection.
     * With sizes [3, 2], section 1 and index 1 give flat position 3 + 1 = 4. currentSectionPos is
     * not checked against the section size, and a section index past the last section gives (0, 0,
     * 0).
     */
    public TypicalPositionModel getPositionModel(int currentSection, int currentSectionPos) {

        int pos = 0;
        int currentSectionTemp = currentSection;
        for (CommodityListModel listModel : commodityListModelList) {
            int itemCount = listModel.getShopDetailModelObList().size();
            if (currentSectionTemp <= 0) {
                return new TypicalPositionModel(pos + currentSectionPos, currentSection, currentSectionPos);
            }
            currentSectionTemp -= 1;
            pos += itemCount;
        }

        return new TypicalPositionModel(0, 0, 0);
    }

    public Object getShopDetailModel(int position) {
        TypicalPositionModel model = getPositionModel(position);
        return commodityListModelList.get(model.getSectionPosition()).getShopDetailModelObList().get(model.getItemPositionInSection());
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TypicalSimpleItemViewHolder holder1 = (TypicalSimpleItemViewHolder) holder;
        holder1.setOnTypicalSlideItemViewHolder(new TypicalSimpleItemViewHolder.OnTypicalSlideItemViewHolder() {
            @Override
            public void updateItemOriginData(Object model) {
                if (onItemViewHolderTemplateCreation != null) {
                    // The position model is worked out when the holder reports the change, from
                    // the position captured at bind time.
                    onItemViewHolderTemplateCreation.updateItemOriginData(getPositionModel(position), model);
                }
            }

            @Override
            public void addNewItemData(int position, Object model) {

            }
        });
        holder1.updateItem(position, getShopDetailModel(position));


    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (onItemViewHolderTemplateCreation != null) {
            return onItemViewHolderTemplateCreation.createViewHolder(mContext, parent, viewType);
        }
        return null;
    }


    private OnItemViewHolderTemplateCreation onItemViewHolderTemplateCreation;

    public void setOnItemViewHolderTemplateCreation(OnItemViewHolderTemplateCreation onItemViewHolderTemplateCreation) {
        this.onItemViewHolderTemplateCreation = onItemViewHolderTemplateCreation;
    }

    public interface OnItemViewHolderTemplateCreation {
        RecyclerView.ViewHolder createViewHolder(Context context, ViewGroup parent, int viewType);

        void addNewItemDataToTopPosition();

        void updateItemOriginData(TypicalPositionModel paddingPositionModel, Object model);

    }
}
