/*
 * Shows a pull-to-refresh, paged list of coupons built on TypicalRefreshRecyclerViewFragment.
 * loadMore fetches one page from GoodsRepository.fetchLostCoupons and hands the result back to the
 * base through updateData, or through updateError on failure. Rows use CouponsViewHolder, and an
 * empty list shows a BlankDoubleLineViewHolder filled from loadNoneData. There is no head or
 * bottom view.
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

public class CouponsListFragment extends TypicalRefreshRecyclerViewFragment<Object, CouponsModel, Object> {
  /**
   * The arguments bundle is empty; the fragment takes no parameters.
   */
  public static CouponsListFragment newInstance() {
    Bundle args = new Bundle();
    CouponsListFragment fragment = new CouponsListFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override public View getBottomView() {
    return null;
  }

  /**
   * Only the item and empty-state holders are created here; the head holder is null and every
   * update callback does nothing.
   */
  @Override public TypicalItemAdapter.OnItemViewHolderTemplateCreation getCustomViewHolderTemplateCreation() {
    return new TypicalItemAdapter.OnItemViewHolderTemplateCreation() {
      @Override public RecyclerView.ViewHolder createHeadViewHolder(Context context, ViewGroup parent) {
        return null;
      }

      @Override public RecyclerView.ViewHolder createItemViewHolder(Context context, ViewGroup parent) {
        return CouponsViewHolder.create(context,parent);
      }

      @Override public RecyclerView.ViewHolder createNoneViewHolder(Context context, ViewGroup parent) {
        return BlankDoubleLineViewHolder.create(context,parent);
      }

      @Override public void updateHeadData(Object headData) {
      }

      @Override public void updateItemOriginData(int position, Object model) {
      }

      @Override public void updateBottomView(Object bottomData) {
      }

      @Override public void updateNoneData(Object emptyData) {
      }

      @Override public void addNewItemDataToTopPosition(Object model) {
      }
    };
  }

  @Override public void onRecyclerViewScrollStateChanged() {
  }

  @Override public void onScrolledRecyclerView() {
  }

  @Override public Object loadHeadData() {
    return null;
  }

  @Override
  public Object loadNoneData() {
    // Icon and text for the empty-state holder come from resources, so getContext() must be
    // non-null when this runs.
    return new BlankDoubleLineViewHolder.BlankLineData(ContextCompat.getDrawable(getContext(), R.drawable.blank_icon_coupons), getString(R.string.blank_coupons));
  }

  /**
   * Fetches the requested page and wraps it in a TypicalListModel; isFromRefresh is forwarded
   * unchanged to updateData.
   */
  @Override public void loadMore(final boolean isFromRefresh, String lastModelId, int page) {
    GoodsRepository.getInstance().fetchLostCoupons(page, new GoodsRepository.ResultCallback<List<CouponsModel>>() {
      @Override public void onSuccess(List<CouponsModel> datas) {
        TypicalListModel<CouponsModel> model = new TypicalListModel<>();
        model.setData(datas);
        // a non-empty page means another page may follow
        model.setHasMore(datas.isEmpty() ? 0 : 1);
        updateData(isFromRefresh, model);
      }

      // Reports the failure to the base list through updateError and also shows the message as a
      // short toast.
      @Override public void onError(String msg) {
        updateError(msg);
        Toast.makeText(getContext(),msg, Toast.LENGTH_SHORT).show();
      }
    });
  }
}
