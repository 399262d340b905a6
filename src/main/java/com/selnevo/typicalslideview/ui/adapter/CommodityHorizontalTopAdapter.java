/*
 * Adapts a list of CommodityListModel entries for a RecyclerView that shows only the entries whose
 * isHidden() is false. getItemCount counts the visible entries. onBindViewHolder turns each
 * adapter position into an index in the full list through getCommodityItemByShowPosition, then
 * hands that entry to a CommodityTopViewHolder. Tab clicks reported by a holder are passed on to
 * the listener set with setOnShopTopAdapterListener, if there is one.
 */
package com.selnevo.typicalslideview.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.selnevo.typicalslideview.model.CommodityListModel;
import com.selnevo.typicalslideview.ui.viewholder.CommodityTopViewHolder;

import java.util.List;

public class CommodityHorizontalTopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;

    private List<CommodityListModel> commodityListModelList;


    public CommodityHorizontalTopAdapter(Context context, List<CommodityListModel> commodityListModelList) {
        this.mContext = context;
        this.commodityListModelList = commodityListModelList;
    }


    /**
     * Walks the full list, counting down showposition at each visible entry, and returns the index
     * where the count goes below zero. With [visible, hidden, visible] and showposition 1, the
     * count reaches -1 at index 2, so 2 is returned. An empty list gives 0, and a showposition
     * past the last visible entry gives the last index.
     */
    public int getCommodityItemByShowPosition(int showposition) {
        int pos = 0;
        if (commodityListModelList.size() != 0) {
            pos = -1;
            for (int i = 0; i < commodityListModelList.size(); i++) {
                pos += 1;
                if (commodityListModelList.get(i).isHidden()) {

                } else {
                    showposition -= 1;
                }
                if (showposition < 0) {
                    break;
                }
            }

        }
        return pos;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int i = 0; i < commodityListModelList.size(); i++) {
            if (commodityListModelList.get(i).isHidden()) {

            } else {
                count += 1;
            }
        }

        return count;
    }

    /**
     * Returns the full-list index of the last visible entry at or before position, or 0 when none
     * of those entries is visible. position must be less than the list size.
     */
    public int getShowIndexInCommodityItemByAllCommodityPosition(int position) {
        int index = 0;
        for (int i = 0; i <= position; i++) {
            index = commodityListModelList.get(i).isHidden() ? index : i;
        }
        return index;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int pos = getCommodityItemByShowPosition(position);
        ((CommodityTopViewHolder) holder).updateData(pos, commodityListModelList.get(pos), getItemCount());
        ((CommodityTopViewHolder) holder).setOnTopViewHolderListener(new CommodityTopViewHolder.OnTopViewHolderListener() {
            @Override
            public void onTabClick(int position) {
                if (onShopTopAdapterListener != null) {
                    onShopTopAdapterListener.onTabClick(position);
                }
            }
        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets a CommodityTopViewHolder, and the casts in onBindViewHolder rely on
        // that.
        RecyclerView.ViewHolder holder = CommodityTopViewHolder.createViewHolder(mContext, parent);
        return holder;
    }


    OnShopTopAdapterListener onShopTopAdapterListener;

    public void setOnShopTopAdapterListener(OnShopTopAdapterListener onShopTopAdapterListener) {
        this.onShopTopAdapterListener = onShopTopAdapterListener;
    }

    public interface OnShopTopAdapterListener {
        void onTabClick(int position);
    }

}
