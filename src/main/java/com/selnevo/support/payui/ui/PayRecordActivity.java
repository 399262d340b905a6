/*
 * Shows a refreshable, paged list of the user's pay records. The base
 * TypicalRefreshRecyclerViewActivity drives loading through loadMore; each call asks PayManager
 * for the user's pay orders at the given offset, wraps the returned records in a TypicalListModel
 * and hands them to updateData. Only a row view holder is supplied: head, empty-state and bottom
 * views are returned as null, and their update hooks and the scroll hooks have empty bodies, with
 * Void as both the head and empty-data types.
 */
package com.selnevo.support.payui.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.selnevo.support.payui.R;
import com.selnevo.support.payui.entity.PayRecord;
import com.selnevo.support.payui.manager.PayManager;
import com.selnevo.support.payui.ui.viewholder.PayRecordViewHolder;
import com.selnevo.typicalslideview.model.TypicalListModel;
import com.selnevo.typicalslideview.ui.TypicalRefreshRecyclerViewActivity;
import com.selnevo.typicalslideview.ui.adapter.TypicalItemAdapter;

import java.util.List;

public class PayRecordActivity extends TypicalRefreshRecyclerViewActivity<Void, PayRecord, Void> {

    @Override
    public TypicalItemAdapter.OnItemViewHolderTemplateCreation getCustomViewHolderTemplateCreation() {
        // Returning null from a create method means this activity builds no view of that kind;
        // only createItemViewHolder gives a real holder.
        return new TypicalItemAdapter.OnItemViewHolderTemplateCreation() {
            @Override
            public RecyclerView.ViewHolder createHeadViewHolder(Context context, ViewGroup parent) {
                return null;
            }

            @Override
            public void updateHeadData(Object headData) {

            }

            @Override
            public RecyclerView.ViewHolder createNoneViewHolder(Context context, ViewGroup parent) {
                return null;
            }

            @Override
            public void updateNoneData(Object noneData) {

            }

            @Override
            public void addNewItemDataToTopPosition(Object object) {

            }

            @Override
            public void updateItemOriginData(int position, Object object) {

            }

            @Override
            public RecyclerView.ViewHolder createItemViewHolder(Context context, ViewGroup parent) {
                // Every record row is a PayRecordViewHolder inflated from its own layout.
                return PayRecordViewHolder.createViewHolder(context, parent);
            }

            @Override
            public void updateBottomView(Object object) {

            }
        };
    }

    @Override
    public Void loadHeadData() {
        return null;
    }

    /**
     * isRefresh is final because the callback reads it later, when the response arrives, and
     * passes it unchanged to updateData; lastId is not used, so paging depends on offset alone.
     */
    @Override
    public void loadMore(final boolean isRefresh, String lastId, int offset) {
        PayManager.getInstance().getUserPayOrder(offset, new PayManager.CallbackReturnTListener<List<PayRecord>>() {
            @Override
            public void success(List<PayRecord> payRecords) {
                // A new model is built for each response because updateData takes a
                // TypicalListModel rather than a plain list.
                TypicalListModel<PayRecord> recordTypicalListModel = new TypicalListModel<PayRecord>();
                recordTypicalListModel.setData(payRecords);
                updateData(isRefresh, recordTypicalListModel);
            }

            @Override
            public void errorMsg(String msg) {

            }
        });

    }


    @Override
    public View getBottomView() {
        return null;
    }

    @Override
    public View getBottomPlaceHolderView() {
        return null;
    }

    @Override
    public void onRecyclerViewScrollStateChanged() {

    }

    @Override
    public void onScrolledRecyclerView() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(getString(R.string.payrecord_title));
    }

    @Override
    public Void loadNoneData() {
        return null;
    }
}
