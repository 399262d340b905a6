/*
 * Shows a paged, pull-to-refresh coupon list like CouponsFragment, but each page comes from
 * GoodsRepository.fetchWaitingCoupons. The base class calls loadMore with a page number. On
 * success the callback wraps the page in a TypicalListModel and passes it to updateData; on
 * failure it calls updateError and shows a toast. CouponsViewHolder draws the rows, and
 * BlankDoubleLineViewHolder with the data from loadNoneData covers an empty list.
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

public class CouponsListFragment2 extends TypicalRefreshRecyclerViewFragment<Object,CouponsModel,Object> {
    public static CouponsListFragment2 newInstance() {
        // No arguments are put in the Bundle, so nothing about the instance varies between calls.
        Bundle args = new Bundle();
        CouponsListFragment2 fragment = new CouponsListFragment2();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public TypicalItemAdapter.OnItemViewHolderTemplateCreation getCustomViewHolderTemplateCreation() {
        // The item holder and the empty-state holder are the only holders created; the data hooks
        // that follow have empty bodies, so updates routed through them have no effect here.
        return new TypicalItemAdapter.OnItemViewHolderTemplateCreation() {

            @Override
            public RecyclerView.ViewHolder createHeadViewHolder(Context context, ViewGroup viewGroup) {
                // Together with loadHeadData returning null, the list has neither a header holder
                // nor header data.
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
        // The coupon blank icon and the blank_coupons text form the two-line empty state drawn by
        // BlankDoubleLineViewHolder.
        return new BlankDoubleLineViewHolder.BlankLineData(ContextCompat.getDrawable(getContext(), R.drawable.blank_icon_coupons), getString(R.string.blank_coupons));
    }

    @Override
    public void loadMore(final boolean refresh,String direction,int page) {
        // The callback runs after loadMore returns, which is why refresh is captured as final;
        // direction plays no part in this request.
        GoodsRepository.getInstance().fetchWaitingCoupons(page, new GoodsRepository.ResultCallback<List<CouponsModel>>() {
            @Override
            public void onError(String message) {
                // updateError lets the base class react to the failure, and the toast shows the
                // same message to the user.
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
