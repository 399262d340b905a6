/*
 * Abstract fragment that shows a pull-to-refresh, paged list built from a header item, an optional
 * empty-state item and the items in dataList, all handed to one TypicalItemAdapter. onCreateView
 * inflates the layout, then initViews wires the refresh layout, the bottom container, the
 * RecyclerView and its scroll listener, and finally requests the header through loadHeadData and
 * the first page through loadMore. Subclasses fetch data in loadMore and report back through
 * updateData or updateError. Both of these clear the isLoading flag, which the refresh spinner
 * poll and the next-page check both read.
 */
package com.selnevo.typicalslideview.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.selnevo.typicalslideview.R;
import com.selnevo.typicalslideview.model.BlankModel;
import com.selnevo.typicalslideview.model.TypicalListModel;
import com.selnevo.typicalslideview.ui.adapter.TypicalItemAdapter;
import com.selnevo.typicalslideview.ui.weight.CustomRecyclerView;

/**
 * @describe fragment 普通下拉页面
 */
public abstract class TypicalRefreshRecyclerViewFragment<H, O, N>
        extends TabSelectedFragment {
    private static final String TAG = "TypicalRefreshRecyclerV";
    LinearLayoutManager linearLayoutManager;
    LinearLayout topView;
    FrameLayout bottomView;
    TypicalItemAdapter<H, O, N> typicalItemAdapter;

    private SwipeRefreshLayout swipeRefreshLayout;
    private CustomRecyclerView mainRecyclerview;
    private H headItemData;
    private N noneItemData;
    private BlankModel blankModel = new BlankModel(0, 0);
    /**
     * Slot 0 holds the header data and slot 1 the empty-state data; initViews passes this array to
     * the adapter, and updateHeaderData and updateNoneData write into it and then notify the
     * adapter.
     */
    Object[] headerAndNone = new Object[2];
    /**
     * 列表数据
     */
    private TypicalListModel<O> dataList = new TypicalListModel<>();
    private Handler mHander = new Handler();
    /**
     * True while a page request is outstanding. It is set before loadMore is called from a pull
     * refresh or from the scroll listener, and it is cleared only by updateData or updateError, so
     * the spinner keeps running and paging stays blocked until one of those is called.
     */
    private boolean isLoading = false;
    private View rootView;
    private TypicalItemAdapter.OnItemViewHolderTemplateCreation onViewHolderTemplateCreation;

    /**
     * 添加一个数据
     *
     * @param position 要在哪个位置添加
     * @param oneData  添加的数据
     */
    public void addOneData(int position, O oneData) {
        // A null item is ignored and the adapter is not notified; the position is used as an index
        // into the model's own list.
        if (oneData != null) {
            dataList.getData().add(position, oneData);
            typicalItemAdapter.notifyDataSetChanged();
        }
    }

    public void addViewIntoBottomView(View view) {
        // Needs initViews to have run first, because bottomView is looked up there.
        if (view != null) bottomView.addView(view);

    }

    public abstract View getBottomView();

    /**
     * @return 列表项ViewHolder的创建方式
     */
    public abstract TypicalItemAdapter.OnItemViewHolderTemplateCreation
    getCustomViewHolderTemplateCreation();

    public TypicalListModel<O> getDataList() {
        return dataList;
    }

    public LinearLayoutManager getLinearLayoutManager() {
        return linearLayoutManager;
    }

    /**
     * 通过adapter position获得相应的数据实体
     *
     * @param actualPosition adapter position
     * @return 对应的数据实体
     */
    public O getObjectByAdapterPosition(int actualPosition) {
        return typicalItemAdapter.getItemByAdapterPosition(actualPosition);
    }

    public int getRecyclerViewHeight() {
        return mainRecyclerview.getHeight();
    }

    public LinearLayout getTopView() {
        return topView;
    }

    /**
     * Must run after rootView is inflated, as onCreateView does. The ViewHolder template creation
     * is stored before the adapter is built so that it can be passed to the new adapter.
     */
    public void initViews() {
        topView = rootView.findViewById(R.id.topView);
        swipeRefreshLayout =
                (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        Log.v(TAG, "swipeRefreshLayoutcreate");
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Log.v(TAG, "swipeRefreshLayoutonRefresh");
                swipeRefreshLayout.setRefreshing(true);
                // Raised before loadMore so that an updateData call made synchronously inside
                // loadMore can clear it before the first poll runs; raised afterwards, it would
                // stay true and the spinner would never stop.
                isLoading = true;
                // A pull refresh always restarts with an empty lastId and offset 0.
                loadMore(true, "", 0);
                // 每500ms检查一次，加载结束后停止刷新动画
                mHander.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isLoading) {
                            swipeRefreshLayout.setRefreshing(false);
                        } else {
                            // Re-posts the same Runnable, so polling continues with no upper limit
                            // for as long as isLoading stays true.
                            mHander.postDelayed(this, 500);
                        }
                    }
                }, 500);
            }
        });
        mainRecyclerview = (CustomRecyclerView) rootView.findViewById(R.id.main_recyclerview);
        bottomView = (FrameLayout) rootView.findViewById(R.id.bottomView);
        addViewIntoBottomView(getBottomView());
        linearLayoutManager = new LinearLayoutManager(getContext());
        mainRecyclerview.setLayoutManager(linearLayoutManager);
        setViewHolderTemplateCreation(getCustomViewHolderTemplateCreation());
        typicalItemAdapter = new TypicalItemAdapter(getContext(), headerAndNone, dataList);
        typicalItemAdapter.setOnItemViewHolderTemplateCreation(onViewHolderTemplateCreation);
        mainRecyclerview.setAdapter((RecyclerView.Adapter) typicalItemAdapter);
        mainRecyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public int lastPosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Read only when the scroll state changes, so the value reflects where the list
                // settled.
                lastPosition = linearLayoutManager.findLastVisibleItemPosition();
                // 停止滚动且已到最后一项时加载下一页
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                        lastPosition == typicalItemAdapter.getItemCount() - 1 &&
                        dataList.getHasMore() == 1 &&
                        !isLoading) {
                    // Set before the request so that another idle event at the end does not start
                    // a second page. Example: with getItemCount() of 21, a page loads only when
                    // position 20 is the last visible one, hasMore is 1 and no load is pending.
                    isLoading = true;
                    // Paging passes the model's lastId and next offset, whereas a refresh passes
                    // an empty lastId and 0.
                    loadMore(false, dataList.getLastId(), dataList.getNextOffset());
                }
                // Called on every state change, whether or not a page was requested.
                onRecyclerViewScrollStateChanged();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                onScrolledRecyclerView();
            }
        });
        // Written into the array without a notify, because the adapter was attached just before.
        headerAndNone[0] = loadHeadData();
        // The first load uses the model's current offset, unlike a pull refresh, which passes 0.
        loadMore(true, "", dataList.getOffset());
    }

    /**
     * 头数据加载，真实数据请求需要在子类的loadMore(boolean isRefresh, String id, int offset)
     * @return 头数据
     */
    public abstract H loadHeadData();

    /**
     * 加载数据
     *
     * @param isRefresh true为第一次加载或刷新加载
     * @param lastId    上一页的lastId
     * @param offset    加载的偏移量
     */
    public abstract void loadMore(boolean isRefresh, String lastId, int offset);

    /**
     * 空数据加载
     * @return 空数据
     */
    public abstract N loadNoneData();


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Log.v(TAG, "onCreate");
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_typicalitem, container, false);
        initViews();
        return rootView;
    }

    @Override
    public void onDestroy() {
        Log.v(TAG, "onDestroy");
        super.onDestroy();
    }

    /**
     * RecyclerView滚动改变事件。
     */
    public abstract void onRecyclerViewScrollStateChanged();

    /**
     * RecyclerView滚动事件。
     */
    public abstract void onScrolledRecyclerView();

    public void setBackgroundColor(int color) {
        mainRecyclerview.setBackgroundColor(color);
    }

    public void setViewHolderTemplateCreation(
            TypicalItemAdapter.OnItemViewHolderTemplateCreation onViewHolderTemplateCreation) {
        this.onViewHolderTemplateCreation = onViewHolderTemplateCreation;
    }

    /**
     * 更新列表数据
     *
     * @param isRefresh 是否为刷新状态
     * @param mListModel 列表数据
     */
    public void updateData(boolean isRefresh, TypicalListModel<O> mListModel) {
        if (isRefresh) {
            // A refresh empties the model before appending, so the new page replaces the list
            // instead of extending it.
            dataList.clearData();
        }
        dataList.allAllFormBaseListModel(mListModel);
        typicalItemAdapter.notifyDataSetChanged();
        // Empty-state data is requested only when the total count is zero after the merge.
        if (dataList.getTotalCount() == 0) {
            updateNoneData(loadNoneData());
        }
        // Cleared last, which ends the refresh spinner poll on its next tick and reopens the
        // scroll listener's paging check.
        isLoading = false;
    }

    public void updateError(String error) {
        // Only the loading flag is reset, so the spinner stops on its next poll and the next idle
        // scroll at the end can request again.
        isLoading = false;
    }

    /**
     * 更新头数据
     *
     * @param headerItemData 头数据实体
     */
    public void updateHeaderData(H headerItemData) {
        headerAndNone[0] = headerItemData;
        typicalItemAdapter.notifyDataSetChanged();
    }

    /**
     * 更新None数据,(当数据切换时，需要更新切换时候的列表页)
     *
     * @param noneItemData None数据实体
     */
    public void updateNoneData(N noneItemData) {
        headerAndNone[1] = noneItemData;
        typicalItemAdapter.notifyDataSetChanged();
    }

    /**
     * 更新一条数据
     *
     * @param position 数据的位置
     * @param oneData  一条数据
     */
    public void updateOneData(int position, O oneData) {
        // Removes the item and re-inserts at the same index; a null replacement only deletes it,
        // which shifts the later items up by one.
        dataList.getData().remove(position);
        if (oneData != null) {
            dataList.getData().add(position, oneData);
        }
        typicalItemAdapter.notifyDataSetChanged();
    }
}
