/*
 * Shows a paged, pull-to-refresh list of coupons on top of TypicalRefreshRecyclerViewFragment,
 * with each page fetched through GoodsRepository.fetchUsedCoupons. The base class calls loadMore
 * with a page number. The repository callback either reports an error or wraps the page in a
 * TypicalListModel and passes it to updateData. Rows are drawn by CouponsViewHolder, and an empty
 * list gets BlankDoubleLineViewHolder fed by loadNoneData.
 */
package com.selnevo.coachol.module.pay.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.selnevo.coachol.R;
import com.selnevo.coachol.model.pay.CouponsModel;
import com.selnevo.coachol.module.goods.api.GoodsRepository;
import com.selnevo.coachol.module.pay.ui.viewholder.CouponsViewHolder;
import com.selnevo.coachol.module.work.ui.viewholder.BlankDoubleLineViewHolder;
import com.selnevo.typicalslideview.model.TypicalListModel;
import com.selnevo.typicalslideview.ui.adapter.TypicalItemAdapter;
import com.selnevo.typicalslideview.ui.fragment.TypicalRefreshRecyclerViewFragment;

import java.util.List;

public class CouponsFragment extends TypicalRefreshRecyclerViewFragment<Object, CouponsModel, Object>{

    /**
     * The Bundle is empty, so the fragment carries no arguments and every instance requests the
     * same kind of coupons.
     */
    public static CouponsFragment newInstance() {
        Bundle args = new Bundle();
        CouponsFragment fragment = new CouponsFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public TypicalItemAdapter.OnItemViewHolderTemplateCreation getCustomViewHolderTemplateCreation() {
        // Only the item and empty-state holders are built here; the five data hooks below have
        // empty bodies, so anything pushed through them does nothing in this fragment.
        return new TypicalItemAdapter.OnItemViewHolderTemplateCreation() {

            @Override
            public RecyclerView.ViewHolder createHeadViewHolder(Context context, ViewGroup viewGroup) {
                // Returning null here goes with the null from loadHeadData: this list supplies no
                // header holder and no header data.
                return null;
            }

            @Override
            public RecyclerView.ViewHolder createItemViewHolder(Context context, ViewGroup viewGroup) {
                return CouponsViewHolder.create(context, viewGroup);
            }

            @Override
            public RecyclerView.ViewHolder createNoneViewHolder(Context context, ViewGroup viewGroup) {
                return BlankDoubleLineViewHolder.create(context,viewGroup);
            }

            @Override
            public void addNewItemDataToTopPosition(Object data) {

            }

            @Override
            public void updateItemOriginData(int index, Object data) {

            }

            @Override
            public void updateBottomView(Object data) {

            }

            @Override
            public void updateHeadData(Object data) {

            }

            @Override
            public void updateNoneData(Object data) {

            }

        };
    }

    @Override
    public Object loadHeadData() {
        return null;
    }

    @Override
    public Object loadNoneData() {
        // Pairs the coupon blank icon with the blank_coupons string for the holder that
        // createNoneViewHolder returns.
        return new BlankDoubleLineViewHolder.BlankLineData(ContextCompat.getDrawable(getContext(), R.drawable.blank_icon_coupons), getString(R.string.blank_coupons));
    }

    @Override
    public void loadMore(final boolean refresh,String direction,int page) {
        // The refresh flag is final so the asynchronous callback can pass it on to updateData;
        // direction is not used by this fetch.
        GoodsRepository.getInstance().fetchUsedCoupons(page, new GoodsRepository.ResultCallback<List<CouponsModel>>() {
            @Override
            public void onError(String message) {
                // The message goes both to the base class through updateError and to the user as a
                // short toast.
                updateError(message);
                Toast.makeText(getContext(),message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(List<CouponsModel> data) {
                TypicalListModel<CouponsModel> dataList = new TypicalListModel<CouponsModel>();
                dataList.setData(data);
                // a non-empty page means another page may follow
                dataList.setHasMore(data.isEmpty() ? 0 : 1);
                updateData(refresh,dataList);
            }
        });
    }


    @Override
    public View getBottomView() {
        return null;
    }

    @Override
    public void onRecyclerViewScrollStateChanged() {

    }

    @Override
    public void onScrolledRecyclerView() {

    }
}
