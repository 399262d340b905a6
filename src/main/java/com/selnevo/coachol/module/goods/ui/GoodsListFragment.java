/*
 * Shows a paged list of goods under a header row, on top of TypicalRefreshRecyclerViewFragment.
 * loadMore asks GoodsRepository for goods, passing the logged-in user's id, or null when nobody is
 * logged in. The resulting BaseListModel is copied into a TypicalListModel for updateData, and
 * errors go to updateError plus a toast. The template supplies the header and item view holders
 * and no empty-state holder or bottom view. onResume starts a fresh load when MainTabState reports
 * a pending login.
 */
package com.selnevo.coachol.module.goods.ui;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.telrevel.account.AccountManager;
import com.selnevo.coachol.R;
import com.selnevo.coachol.model.BaseListModel;
import com.selnevo.coachol.model.models.User;
import com.selnevo.coachol.module.goods.api.GoodsRepository;
import com.selnevo.coachol.module.goods.ui.viewholder.GoodsHeaderViewHolder;
import com.selnevo.coachol.module.goods.ui.viewholder.GoodsListViewHolder;
import com.selnevo.coachol.module.index.MainTabState;
import com.selnevo.support.payui.entity.GoodsModel;
import com.selnevo.typicalslideview.model.TypicalListModel;
import com.selnevo.typicalslideview.ui.adapter.TypicalItemAdapter;
import com.selnevo.typicalslideview.ui.fragment.TypicalRefreshRecyclerViewFragment;

public class GoodsListFragment extends TypicalRefreshRecyclerViewFragment<Object, GoodsModel, Object> {

    public static GoodsListFragment newInstance() {
        return new GoodsListFragment();
    }

    @Override
    public Object loadHeadData() {
        // A non-null placeholder; updateHeadData below ignores it, so the header view holder takes
        // no data from it.
        return new Object();
    }

    @Override
    public Object loadNoneData() {
        // Returns null, matching createNoneViewHolder, which also returns null.
        return null;
    }

    @Override
    public void loadMore(final boolean refresh, final String lastId, final int loadSize) {
        // The user id is read at call time, so logging in or out changes the very next request.
        GoodsRepository.getInstance().fetchGoods(
        loadSize,
        AccountManager.getInstance().isLogin() ? AccountManager.getInstance().currentUser(User.class).getUserId() : null,
        new GoodsRepository.ResultCallback<BaseListModel<GoodsModel>>() {
            @Override
            public void onSuccess(final BaseListModel<GoodsModel> result) {
                // Data, hasMore and lastId are copied field by field into the base class's list
                // model, and refresh is passed to updateData unchanged.
                TypicalListModel res = new TypicalListModel();
                res.setData(result.getData());
                res.setHasMore(result.getHasMore());
                res.setLastId(result.getLastId());
                updateData(refresh, res);
            }

            @Override
            public void onError(final String error) {
                // The base fragment is told about the failure before the toast shows the same
                // message.
                updateError(error);
                Toast.makeText(GoodsListFragment.this.getContext(), error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public View getBottomView() {
        // Returns null, so no bottom view is supplied.
        return null;
    }

    @Override
    public void initViews() {
        super.initViews();
        // Shows the base class's top container, which the header view holder is drawn in.
        getTopView().setVisibility(View.VISIBLE);
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_default_background));
    }

    @Override
    public void onScrolledRecyclerView() {

    }

    @Override
    public void onRecyclerViewScrollStateChanged() {

    }

    @Override
    public TypicalItemAdapter.OnItemViewHolderTemplateCreation getCustomViewHolderTemplateCreation() {
        return new TypicalItemAdapter.OnItemViewHolderTemplateCreation() {
            @Override
            public RecyclerView.ViewHolder createHeadViewHolder(final Context context, final ViewGroup parent) {
                return GoodsHeaderViewHolder.create(context, parent);
            }

            @Override
            public void updateHeadData(final Object data) {
            }

            @Override
            public RecyclerView.ViewHolder createItemViewHolder(final Context context, final ViewGroup parent) {
                return GoodsListViewHolder.create(context, parent);
            }

            @Override
            public void updateItemOriginData(final int position, final Object data) {
            }

            @Override
            public RecyclerView.ViewHolder createNoneViewHolder(final Context context, final ViewGroup parent) {
                return null;
            }

            @Override
            public void updateNoneData(final Object data) {
            }

            @Override
            public void updateBottomView(final Object data) {
            }

            @Override
            public void addNewItemDataToTopPosition(final Object data) {
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads with refresh true, an empty lastId and load size 0, only when MainTabState
        // reports a pending login.
        if (MainTabState.getInstance().takeLoginPending()) {
            loadMore(true, "", 0);
        }
    }
}
