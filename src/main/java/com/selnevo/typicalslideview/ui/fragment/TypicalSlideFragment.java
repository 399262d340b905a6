/*
 * Abstract fragment for a list that slides under a collapsible header. Its adapter gets a
 * BlankModel with the header and tab bar heights, a one-slot empty-state array and the paged
 * dataList. initViews wires the RecyclerView, a callback that computes a foot blank height for the
 * adapter, a scroll listener that requests the next page, and a custom scroll listener that
 * reports the vertical offset, capped at limitScrollHeight, to OnTypicalSlideFragmentListener. A
 * host sets the header sizes and scroll position through setBlankModelData and
 * updateAdapterScrollHeight; if these run before the views exist, the height is recorded and
 * applied at the end of initViews. Repeat page requests are suppressed by remembering the lastId
 * already requested.
 */
package com.selnevo.typicalslideview.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.selnevo.typicalslideview.R;
import com.selnevo.typicalslideview.model.BlankModel;
import com.selnevo.typicalslideview.model.TypicalListModel;
import com.selnevo.typicalslideview.ui.adapter.TypicalSlideItemAdapter;
import com.selnevo.typicalslideview.ui.weight.CustomRecyclerView;

public abstract class TypicalSlideFragment<O, N>
        extends TabSelectedFragment {
    private static final String TAG = "TypicalSlideFragment";

    LinearLayoutManager linearLayoutManager;
    TypicalSlideItemAdapter<O, N> bottomListAdapter;

    private CustomRecyclerView mainRecyclerview;
    /**
     * Header and tab bar heights used by the adapter and by the foot blank calculation; both are 0
     * until setBlankModelData runs.
     */
    private BlankModel blankModel = new BlankModel(0, 0);
    /**
     * 列表数据
     */
    private TypicalListModel<O> dataList = new TypicalListModel<>();

    /**
     * 页面的根布局
     */
    private View rootView;
    private TypicalSlideItemAdapter.OnSlideItemViewHolderTemplateCreation
            onViewHolderTemplateCreation;
    FrameLayout bottomView;
    /**
     * Largest offset reported to the listener; setBlankModelData sets it to the header height, and
     * it is 0 before that.
     */
    public int limitScrollHeight;
    /**
     * Scroll height requested through updateAdapterScrollHeight before the layout manager existed;
     * initViews applies it once, at its end.
     */
    private int scrollHeightRecord;
    /**
     * Single slot holding the empty-state data; it is passed to the adapter and written by
     * updateNoneData.
     */
    Object[] noneObject = new Object[1];
    private N noneItemData;
    private OnTypicalSlideFragmentListener onTypicalSlideFragmentListener;
    /**
     * lastId of the most recent page request made from the scroll listener.
     */
    private String requestedLastId;

    /**
     * 添加一个数据
     *
     * @param position 要在哪个位置添加
     * @param oneData  添加的数据
     */
    public void addOneData(int position, O oneData) {
        // A null item is ignored and the adapter is not notified.
        if (oneData != null) {
            dataList.getData().add(position, oneData);
            bottomListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * @param view 将view添加到bottomView上，可以多次添加多个view
     */
    public void addViewIntoBottomView(View view) {
        // Needs initViews to have run, because bottomView is looked up there; each call adds one
        // more child.
        if (view != null) bottomView.addView(view);
    }

    /**
     * @return 底部布局。
     */
    public abstract View getBottomView();

    /**
     * @return 列表项ViewHolder的创建方式
     */
    public abstract TypicalSlideItemAdapter.OnSlideItemViewHolderTemplateCreation
    getCustomViewHolderTemplateCreation();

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
        return bottomListAdapter.getItemByAdapterPosition(actualPosition);
    }

    /**
     * @return recyclerView的高度
     */
    public int getRecyclerViewHeight() {
        return mainRecyclerview.getHeight();
    }

    /**
     * Runs from onCreateView right after rootView is inflated. The template creation is stored
     * before the adapter is built so that it can be handed to it.
     */
    public void initViews() {

        mainRecyclerview = (CustomRecyclerView) rootView.findViewById(R.id.main_recyclerview);
        bottomView = (FrameLayout) rootView.findViewById(R.id.bottomView);
        addViewIntoBottomView(getBottomView());
        linearLayoutManager = new LinearLayoutManager(getContext());
        mainRecyclerview.setLayoutManager(linearLayoutManager);
        setViewHolderTemplateCreation(getCustomViewHolderTemplateCreation());
        bottomListAdapter =
                new TypicalSlideItemAdapter(getContext(), blankModel, noneObject, dataList);
        bottomListAdapter.setOnSlideItemViewHolderTemplateCreation(onViewHolderTemplateCreation);
        bottomListAdapter.setOnTypicalSlideItemAdapterListener(
                new TypicalSlideItemAdapter.OnTypicalSlideItemAdapterListener() {
                    @Override
                    public int getFootBlankHeight() {
                        // 列表高度加头部高度减去所有子view高度，至少为1
                        int headerHeight = blankModel.getHeaderHeight();
                        int realHeight = mainRecyclerview.getHeight() + headerHeight;
                        int childCount = mainRecyclerview.getChildCount();
                        // Example: list height 1000 and header 200 start at 1200; children of 300
                        // and 400 leave 500. If the children reach 1200 or more, the loop stops
                        // early and returns 1, so the result is never below 1.
                        for (int i = 0; i < childCount; i++) {
                            realHeight =
                                    realHeight - mainRecyclerview.getChildAt(i).getHeight();
                            if (realHeight <= 0) {
                                realHeight = 1;
                                break;
                            }
                        }
                        return realHeight;
                    }
                });

        mainRecyclerview.setAdapter((RecyclerView.Adapter) bottomListAdapter);
        mainRecyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Updated in onScrolled, not on state change, so it holds the last visible position
            // from the latest scroll; it stays 0 until the first scroll.
            public int lastPosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Paging starts when scrolling stops at the last adapter item, the model reports
                // more, and this lastId has not already been requested. Example: after a request
                // with lastId X, further idle events at the end do nothing until updateData brings
                // in a different lastId.
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                        lastPosition == bottomListAdapter.getItemCount() - 1 &&
                        dataList.getHasMore() == 1 &&
                        !TextUtils.equals(requestedLastId, dataList.getLastId())) {
                    requestedLastId = dataList.getLastId();
                    loadMore(false, dataList.getLastId());
                }
                onRecyclerViewScrollStateChanged();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastPosition = linearLayoutManager.findLastVisibleItemPosition();
                onScrolledRecyclerView();
            }
        });
        mainRecyclerview.setCustomListener(new CustomRecyclerView.OnScrollListener() {
            @Override
            public void onScrollChanged(CustomRecyclerView mCustomRecyclerView) {
                // While item 0 is visible, the real offset is reported, capped at
                // limitScrollHeight; once item 0 is off screen, the cap itself is reported.
                // Example: with a limit of 300, an offset of 120 reports 120 and an offset of 450
                // reports 300.
                if (linearLayoutManager.findFirstVisibleItemPosition() == 0) {

                    int temp = mCustomRecyclerView.computeVerticalScrollOffset();

                    if (temp > limitScrollHeight) {
                        if (onTypicalSlideFragmentListener != null) {
                            onTypicalSlideFragmentListener.updateVerticalScrollOffset(
                                    limitScrollHeight);
                        }
                    } else {
                        if (onTypicalSlideFragmentListener != null) {
                            onTypicalSlideFragmentListener.updateVerticalScrollOffset(temp);
                        }
                    }
                } else {
                    if (onTypicalSlideFragmentListener != null) {
                        onTypicalSlideFragmentListener.updateVerticalScrollOffset(
                                limitScrollHeight);
                    }
                }
            }
        });
        // The initial load passes an empty lastId and leaves requestedLastId unchanged.
        loadMore(true, "");
        // Applies a height recorded earlier by updateAdapterScrollHeight; the negative offset
        // places item 0 that many pixels above the top. Before the first layout,
        // findFirstVisibleItemPosition returns NO_POSITION (-1), which this test also accepts.
        if (linearLayoutManager.findFirstVisibleItemPosition() <= 0) {
            linearLayoutManager.scrollToPositionWithOffset(0,
                                                           -scrollHeightRecord
            );
            if (onTypicalSlideFragmentListener != null) {
                onTypicalSlideFragmentListener.updateVerticalScrollOffset(scrollHeightRecord);
            }
        }
    }

    /**
     * 数据加载，真实数据请求需要在子类的方法实现
     *
     * @param isRefresh true为第一次加载或刷新加载
     * @param lastId    上一页的lastId
     */
    public abstract void loadMore(boolean isRefresh, String lastId);

    /**
     * 空数据加载
     *
     * @return 空数据
     */
    public abstract N loadNoneData();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Log.v(TAG, "onCreate");
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.v(TAG, "onCreateView");
        rootView = inflater.inflate(R.layout.fragment_typicalslide, container, false);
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

    /**
     * Can be called before the views exist: the adapter refresh is then skipped, and
     * updateAdapterScrollHeight defers the scroll.
     */
    public void setBlankModelData(int headerHeight, int tabbarHeight, int offset) {
        Log.d(TAG, "setBlankModelData() called with: headerHeight = [" + headerHeight + "]," +
                " tabbarHeight = [" + tabbarHeight + "]");
        blankModel.setHeaderHeight(headerHeight);
        blankModel.setTabbarHeight(tabbarHeight);
        // The cap is the header height alone; the tab bar height is stored but is not part of it.
        limitScrollHeight = blankModel.getHeaderHeight();
        if(bottomListAdapter!=null){
            bottomListAdapter.notifyDataSetChanged();
        }
        updateAdapterScrollHeight(offset);
    }
    public void setOnTypicalSlideFragmentListener(
            OnTypicalSlideFragmentListener onTypicalSlideFragmentListener) {
        this.onTypicalSlideFragmentListener = onTypicalSlideFragmentListener;
    }

    public void setViewHolderTemplateCreation(
            TypicalSlideItemAdapter.OnSlideItemViewHolderTemplateCreation onViewHolderTemplateCreation) {
        this.onViewHolderTemplateCreation = onViewHolderTemplateCreation;
    }

    /**
     * With a layout manager, it scrolls at once so that item 0 sits height pixels above the top
     * and reports height; without one, it stores height for initViews and reports
     * limitScrollHeight instead.
     */
    public void updateAdapterScrollHeight(int height) {
        Log.d(TAG, "updateAdapterScrollHeight() called with: height = [" + height + "]");
        if (linearLayoutManager != null) {
            linearLayoutManager.findFirstVisibleItemPosition();
            linearLayoutManager.scrollToPositionWithOffset(0,
                                                           -height
            );
            if (onTypicalSlideFragmentListener != null) {
                onTypicalSlideFragmentListener.updateVerticalScrollOffset(height);
            }
        } else {
            // 视图尚未创建，记录高度，待initViews时滚动
            scrollHeightRecord = height;
            if (onTypicalSlideFragmentListener != null) {
                onTypicalSlideFragmentListener.updateVerticalScrollOffset(limitScrollHeight);
            }
            Log.d(TAG, "updateAdapterScrollHeight: linearLayoutManager ==null");
        }
    }

    /**
     * 更新列表数据
     *
     * @param isRefresh 是否为刷新状态
     * @param mListModel 列表数据
     */
    public void updateData(boolean isRefresh, TypicalListModel<O> mListModel) {
        if (isRefresh) {
            dataList.clearData();
            // Resetting requestedLastId on refresh lets the next page be requested even when the
            // new data ends with the same lastId as before.
            requestedLastId = null;
        }
        dataList.allAllFormBaseListModel(mListModel);
        bottomListAdapter.notifyDataSetChanged();
        // Empty-state data is requested only when the total count is zero after the merge.
        if (dataList.getTotalCount() == 0) {
            updateNoneData(loadNoneData());
        }
    }

    /**
     * 更新None数据,(当数据切换时，需要更新切换时候的列表页)
     *
     * @param noneItemData None数据实体
     */
    public void updateNoneData(N noneItemData) {
        noneObject[0] = noneItemData;
        bottomListAdapter.notifyDataSetChanged();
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
        bottomListAdapter.notifyDataSetChanged();
    }

    /**
     * Implemented by the host to receive the list's vertical offset, both from user scrolling and
     * from the scrolls made in updateAdapterScrollHeight and initViews.
     */
    public interface OnTypicalSlideFragmentListener {
        /**
         * @param verticalOffset 当前控件竖直方向滑动距离
         */
        void updateVerticalScrollOffset(int verticalOffset);
    }
}
