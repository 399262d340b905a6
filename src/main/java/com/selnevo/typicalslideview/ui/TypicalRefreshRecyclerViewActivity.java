/*
 * An abstract activity that shows a swipe-to-refresh RecyclerView, driven by a TypicalItemAdapter,
 * with a header item, an item used when the list is empty, and two bottom containers that
 * subclasses fill. Subclasses supply the header data, the empty-state data, the view holder
 * templates and the bottom views, and do the actual loading in loadMore. They report back through
 * updateData or updateError. The isLoading flag ties these together: it is set before each refresh
 * or scroll-triggered loadMore call and cleared only by updateData or updateError, so both the
 * refresh spinner and further page loads wait on those two calls. The headerAndNone array and
 * dataList are handed to the adapter once, then changed in place and followed by
 * notifyDataSetChanged.
 */
package com.selnevo.typicalslideview.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnevo.typicalslideview.R;
import com.selnevo.typicalslideview.base.TypicalSlideBaseActivity;
import com.selnevo.typicalslideview.model.BlankModel;
import com.selnevo.typicalslideview.model.TypicalListModel;
import com.selnevo.typicalslideview.ui.adapter.TypicalItemAdapter;
import com.selnevo.typicalslideview.ui.weight.CustomRecyclerView;
import com.selnevo.typicalslideview.util.ViewUtills;

/**
 * 基于RecyclerView添加更新监听以及bottomView支持
 *
 * 参考方法为:
 *           1.initViews():初始化数据&加载数据
 *           2.updateData()/updateError()/updateLastId():用于该页面数据更新
 */
public abstract class TypicalRefreshRecyclerViewActivity<H,O,N> extends TypicalSlideBaseActivity {
    //header item
    private H headItemData;
    //none item
    private N noneItemData;

    //recyclerview 操作
    FrameLayout bottomView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private CustomRecyclerView mainRecyclerview;
    LinearLayoutManager linearLayoutManager;
    TypicalItemAdapter<H,O,N> typicalItemAdapter;
    private TypicalItemAdapter.OnItemViewHolderTemplateCreation onViewHolderTemplateCreation;
    FrameLayout bottomPlaceHolderView;


    //refresh data
    private BlankModel blankModel = new BlankModel(0, 0);
    /**
     * Slot 0 holds the header data and slot 1 the empty-state data; the adapter receives this same
     * array, so writing a slot shows up after notifyDataSetChanged.
     */
    Object[] headerAndNone = new Object[2];
    /**
     * The adapter is built with this instance, and updateData merges into it instead of replacing
     * it, so the field must keep pointing at the same object.
     */
    private TypicalListModel<O> dataList = new TypicalListModel<>();
    /**
     * True from a refresh or scroll-triggered loadMore until the matching updateData or
     * updateError; it blocks overlapping page loads and keeps the refresh spinner showing.
     */
    private boolean isLoading = false;
    /**
     * Runs the refresh polling runnable on the thread that created the activity; its pending
     * callbacks are dropped in onDestroy.
     */
    private Handler mHanlder = new Handler();

    /*******class default setting*****/
    //标题栏
    TextView toolbarTitle;
    ImageView previousNav, nextNav;

    /**
     * init activity content and data
     * @param bundle
     */
    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_typicalitem);
        // initViews looks up views from the layout, so it must run after setContentView.
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Drops the refresh poll, which reposts itself every 500 ms while isLoading stays true and
        // would otherwise outlive the activity.
        mHanlder.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    /**
     * 初始化列表
     */
    public void initViews() {
        toolbarTitle = (TextView) findViewById(R.id.toolBar_title);
        previousNav = (ImageView) findViewById(R.id.previous_nav);
        nextNav = (ImageView) findViewById(R.id.next_nav);

        previousNav.setVisibility(View.VISIBLE);
        previousNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(true);
                isLoading = true;
                // A refresh always asks for the first page: isRefresh true, empty lastId, offset
                // 0.
                loadMore(true, "", 0);
                // Polls every 500 ms and hides the spinner only once updateData or updateError has
                // cleared isLoading; e.g. if data arrives at 1.2 s, the checks at 0.5 s and 1.0 s
                // repost and the check at 1.5 s stops the spinner.
                mHanlder.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(!isLoading) {
                            swipeRefreshLayout.setRefreshing(false);
                        } else {
                            mHanlder.postDelayed(this, 500);
                        }
                    }
                }, 500);
            }
        });

        mainRecyclerview = (CustomRecyclerView) findViewById(R.id.main_recyclerview);
        bottomView = (FrameLayout) findViewById(R.id.bottomView);
        bottomPlaceHolderView = (FrameLayout) findViewById(R.id.bottomPlaceHolderView);

        // A null view from either getter leaves that container empty.
        addViewIntoBottomView(getBottomView());
        addViewIntoBottomPlaceHolderView(getBottomPlaceHolderView());

        linearLayoutManager = new LinearLayoutManager(this);
        mainRecyclerview.setLayoutManager(linearLayoutManager);

        // The template creation must be stored before the adapter is built, because the stored
        // value is what gets passed to it two lines below.
        setViewHolderTemplateCreation(getCustomViewHolderTemplateCreation());
        typicalItemAdapter = new TypicalItemAdapter<H,O,N>(this, headerAndNone, dataList);
        typicalItemAdapter.setOnItemViewHolderTemplateCreation(onViewHolderTemplateCreation);
        mainRecyclerview.setAdapter(typicalItemAdapter);
        mainRecyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {

            public int lastPosition;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Next page loads only when scrolling stops with the last adapter position
                // visible, dataList reports hasMore == 1 and no load is running; e.g. with 21
                // adapter items and last visible position 20, loadMore gets dataList's lastId and
                // next offset.
                lastPosition = linearLayoutManager.findLastVisibleItemPosition();
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastPosition == (int)typicalItemAdapter.getItemCount() - 1 && dataList.getHasMore() == 1 && !isLoading) {
                    isLoading = true;
                    loadMore(false, dataList.getLastId(), dataList.getNextOffset());
                }
                // The subclass hook runs on every scroll state change, whether or not a load was
                // started.
                onRecyclerViewScrollStateChanged();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                onScrolledRecyclerView();
            }
        });

        // Header data is fetched synchronously before the first load, which is a refresh with an
        // empty lastId at dataList's current offset.
        headerAndNone[0] = loadHeadData();
        loadMore(true, "", dataList.getOffset());
    }


    /************************scrollEvent listener by recyclerview*****************************/
    /**
     * 监听recyclerView滚动事件
     */
    public abstract void onRecyclerViewScrollStateChanged();

    public abstract void onScrolledRecyclerView();

    /**
     * 数据加载
     * 传入参数:
     *   isRefresh:是否刷新 - listData isAccumulative
     *   offset:偏移量 - int
     *   lastId:下一次唯一标识
     *
    *  */
    public abstract void loadMore(boolean isRefresh, String lastId, int offset);


    public abstract H loadHeadData();

    public abstract N loadNoneData();

    /**
     * 自定义viewHolder
     * @return
     */
    public abstract TypicalItemAdapter.OnItemViewHolderTemplateCreation getCustomViewHolderTemplateCreation();

    /******************************bottomView 获取bottom&bottomplaceview *****************************************/
    /**
     * @apiNote 获取自定义底部 view
     * @return
     */
    public abstract View getBottomView();


    /**
     * @apiNote 获取自定义底部placeholder view
     * @return
     */
    public abstract View getBottomPlaceHolderView();

    /**********************************操作添加到 &返回 recyclerview数据*/
    /**
     * 获取RecyclerView原始数据
     * @return
     */
    public TypicalListModel<O> getDataList() {
        return this.dataList;
    }

    /**
     * 获取adapter位置对应的 O数据
     * @param adapterPosition
     * @return
     */
    public O getObjectByAdapterPosition(int adapterPosition) {
        // Converting an adapter position to an item is done by the adapter, since adapter
        // positions and dataList indices are handled separately.
        return typicalItemAdapter.getItemByAdapterPosition(adapterPosition);
    }

    /**
     * 添加一个数据到指定位置
     *
     * @param position 要添加的位置
     * @param model    要添加的数据model
     */
    public void addOneData(int position, O model) {
        if (model != null) {
            // The position is an index into dataList's data, not an adapter position; a null model
            // adds nothing and triggers no refresh.
            dataList.getData().add(position, model);
            typicalItemAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 更新指定位置数据
     *
     * @param position model位置
     * @param model    更新的数据
     */
    public void updateOneData(int position, O model) {
        // The removal happens first, so passing a null model deletes the entry at that index
        // instead of replacing it.
        dataList.getData().remove(position);
        if (model != null) {
            dataList.getData().add(position, model);
        }
        typicalItemAdapter.notifyDataSetChanged();
    }

    /**
     * recyclerview添加更新lastid
     * @param index
     * @param lastId
     */
    public void updateLastId(int index,String lastId){
        // The lastId is stored only when the index is the last item; e.g. with totalCount 10,
        // index 9 updates it and any other index is ignored.
        if(dataList.getTotalCount() - 1  == index)
        dataList.setLastId(lastId);
    }
    /**********************************viewholder管理 &recyclerview 操作*****************************************/
    /**
     * 设置滚动竖直移动cell位置
     *
     * @param position
     */
    public void scrollRecyclerViewToPosition(int position) {
        // An offset of 0 aligns the item with the top edge of the list.
        linearLayoutManager.scrollToPositionWithOffset(position, 0);
    }

    /**
     * 更新viewHolderTemplate
     *
     * @param onItemViewHolderTemplateCreation
     */
    public void setViewHolderTemplateCreation(TypicalItemAdapter.OnItemViewHolderTemplateCreation onItemViewHolderTemplateCreation) {
        // This only reaches the adapter if it is called before initViews builds it; the adapter is
        // given the template once, at creation.
        this.onViewHolderTemplateCreation = onItemViewHolderTemplateCreation;
    }

    /**
     * 更新header处数据
     *
     * @param headData
     */
    public void updateHeaderData(H headData) {
        this.headerAndNone[0] = headData;
        typicalItemAdapter.notifyDataSetChanged();
    }

    /**
     * 完成加载数据,更新数据
     * @param clearData
     * @param _dataList
     */
    public void updateData(boolean clearData, TypicalListModel<O> _dataList) {
        // Passing true gives refresh behavior, replacing the list; passing false appends the new
        // page to what is already loaded.
        if (clearData) {
            dataList.clearData();
        }
        dataList.allAllFormBaseListModel(_dataList);
        typicalItemAdapter.notifyDataSetChanged();
        // Empty-state data is fetched only when the merged list has no items; otherwise slot 1
        // keeps whatever it held before.
        if(dataList.getTotalCount() == 0) {
            updateNoneData(loadNoneData());
        }
        // Clearing the flag lets the refresh poll hide the spinner and lets the next scroll to the
        // end start a load.
        isLoading = false;
    }

    /**
     * 返回更新失败
     * @param errerMsg
     */
    public void updateError(String errerMsg) {
        // Only the loading flag is reset; the list and the message are left unchanged, so the
        // spinner stops at the next poll.
        isLoading = false;
    }

    /**
     * 填充底部空容器
     * @param view
     */
    public void addViewIntoBottomPlaceHolderView(View view) {
        if (view != null) {
            this.bottomPlaceHolderView.addView(view);
        }
    }

    /**
     * 填充底部操作
     * @param view
     */
    public void addViewIntoBottomView(View view) {
        if (view != null) {
            this.bottomView.addView(view);
        }
    }

    /**
     * 更新无数据时显示的数据
     * @param nonedata
     */
    public void updateNoneData(N nonedata){
        this.headerAndNone[1] = nonedata;
        typicalItemAdapter.notifyDataSetChanged();
    }

/**************************通用操作**********************************/
    /**
     * 获取RecyclerView高度
     * @return
     */
    public int getRecyclerViewHeight() {
        return mainRecyclerview.getHeight();
    }

    /**
     * 获取上一步返回箭头
     * @return
     */
    public ImageView getPreviousNav() {
        return previousNav;
    }

    /**
     * 获取下一步导航箭头
     * @return
     */
    public ImageView getNextNav() {
        return nextNav;
    }

    /**
     * 点击取消按钮，回退上一层
     */
    public void finishActivity() {
        this.finish();
        // The soft keyboard is hidden after finish is requested, using this activity.
        ViewUtills.hideSoftInputFromActivity(this);
    }


    /**
     * 修改背景颜色
     *
     * @param color
     */
    public void setBackgroundColor(int color) {
        mainRecyclerview.setBackgroundColor(color);
    }


    /**
     * 修改标题栏信息
     * @param title
     */
    public void setToolbarTitle(String title) {
        toolbarTitle.setText(title);
    }

    /*******************
     * 获取相关实例
     *****************************/

    public LinearLayoutManager getLinearLayoutManager() {
        return this.linearLayoutManager;
    }
}
