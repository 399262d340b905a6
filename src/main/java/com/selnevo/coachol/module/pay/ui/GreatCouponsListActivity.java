/*
 * Lets the user pick one coupon from the best coupons for a goods item and returns that choice to
 * the caller. goodsId and couponsId come from the launching Intent. Each load fetches the list for
 * goodsId and preselects the coupon whose id equals couponsId. Item updates go through
 * updateItemOriginData, which keeps selectedCoupon in step, and finish hands selectedCoupon back
 * as the result.
 */
package com.selnevo.coachol.module.pay.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.selnevo.coachol.R;
import com.selnevo.coachol.base.RefreshListActivity;
import com.selnevo.coachol.model.pay.CouponsModel;
import com.selnevo.coachol.module.goods.api.GoodsRepository;
import com.selnevo.coachol.module.pay.ui.viewholder.CouponsViewHolder;
import com.selnevo.coachol.module.work.ui.viewholder.BlankDoubleLineViewHolder;
import com.selnevo.typicalslideview.model.TypicalListModel;
import com.selnevo.typicalslideview.ui.adapter.TypicalItemAdapter;

import java.util.List;

public class GreatCouponsListActivity extends RefreshListActivity<Object,CouponsModel,Object> {


    private long goodsId;
    private long couponsId;
    /**
     * The coupon returned by finish; null means no coupon is chosen.
     */
    private CouponsModel selectedCoupon;

    /**
     * Every finish reports RESULT_OK with the extra "coupons", so the caller must read a null
     * coupon as "no choice" rather than wait for RESULT_CANCELED.
     */
    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra("coupons",selectedCoupon);
        setResult(Activity.RESULT_OK,intent);
        super.finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Both ids default to 0 when absent. They are read before super.onCreate so that they are
        // already set if the base class starts a load during its onCreate.
        if (getIntent().getExtras() != null) {
            goodsId = getIntent().getLongExtra("goodsId",0);
            couponsId = getIntent().getLongExtra("couponsId",0);
        }
        super.onCreate(savedInstanceState);
        setToolbarTitle(getString(R.string.greatcouponslist_title));
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public Object loadHeadData() {
        return null;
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
    public Object loadNoneData() {
        // Empty-list placeholder: the blank coupon icon with the blank_coupons text, drawn by the
        // none view holder below.
        return new BlankDoubleLineViewHolder.BlankLineData(ContextCompat.getDrawable(this,R.drawable.blank_icon_coupons),getString(R.string.blank_coupons));
    }

    @Override
    public TypicalItemAdapter.OnItemViewHolderTemplateCreation getCustomViewHolderTemplateCreation() {
        // No head row is created. List items use CouponsViewHolder, and the empty state uses
        // BlankDoubleLineViewHolder.
        return new TypicalItemAdapter.OnItemViewHolderTemplateCreation() {
            @Override
            public RecyclerView.ViewHolder createHeadViewHolder(Context context, ViewGroup viewGroup) {
                return null;
            }

            @Override
            public RecyclerView.ViewHolder createItemViewHolder(Context context, ViewGroup viewGroup) {
                return CouponsViewHolder.create(context,viewGroup);
            }

            @Override
            public RecyclerView.ViewHolder createNoneViewHolder(Context context, ViewGroup viewGroup) {
                return BlankDoubleLineViewHolder.create(context,viewGroup);
            }

            @Override
            public void updateHeadData(Object headData) {

            }

            @Override
            public void addNewItemDataToTopPosition(Object item) {

            }

            @Override
            public void updateItemOriginData(int i,Object data) {
                // only one coupon may stay selected
                if (((CouponsModel)data).isSelected()){
                    for (CouponsModel couponsModel : getDataList().getData()) {
                        couponsModel.setSelected(false);
                    }
                    selectedCoupon = (CouponsModel)data;
                }else {
                    selectedCoupon = null;
                }
                updateOneData(i,(CouponsModel)data);
            }

            @Override
            public void updateNoneData(Object headData) {

            }

            @Override
            public void updateBottomView(Object headData) {

            }
        };
    }


    @Override
    public void onScrolledRecyclerView() {

    }

    @Override
    public void onRecyclerViewScrollStateChanged() {

    }

    @Override
    public void loadMore(final boolean isRefresh, String keyword, int start) {
        GoodsRepository.getInstance().fetchBestCoupons(goodsId, new GoodsRepository.ResultCallback<List<CouponsModel>>() {
            @Override
            public void onSuccess(List<CouponsModel> couponsModels) {
                // Preselects the coupon that matches couponsId: couponsId 15 marks the coupon with
                // id 15 and stores it in selectedCoupon. With the default of 0, nothing matches
                // unless some coupon has id 0.
                for (CouponsModel couponsModel : couponsModels) {
                    if (couponsModel.getId() == couponsId) {
                        couponsModel.setSelected(true);
                        selectedCoupon = couponsModel;
                    }
                }
                TypicalListModel<CouponsModel> adapterModel = new TypicalListModel<>();
                adapterModel.setData(couponsModels);
                updateData(isRefresh, adapterModel);
            }

            @Override
            public void onError(String error) {
                // The error goes both to the base list, through updateError, and to a toast.
                updateError(error);
                Toast.makeText(GreatCouponsListActivity.this, error, Toast.LENGTH_SHORT).show();
            }
        });
    }


}
