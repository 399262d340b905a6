/*
 * Abstract activity that shows commodity sections in two linked lists: a horizontal tab strip of
 * section titles and a vertical list of their items, with both adapters sharing
 * shopDetailTitleModelList. Tapping a tab scrolls the vertical list to that section's first row,
 * and scrolling the vertical list selects the tab of the section under the first visible row.
 * Subclasses fill the shared list in loadMore, call loadMoreSuccess with the new cursor and then
 * call refreshDatas, which clears the loading guard and redraws both lists. Item view holders come
 * from createMultipleViewHolder, whose default returns null.
 */
package com.selnevo.typicalslideview.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.selnevo.typicalslideview.R;
import com.selnevo.typicalslideview.base.TypicalSlideBaseActivity;
import com.selnevo.typicalslideview.model.CommodityListModel;
import com.selnevo.typicalslideview.model.TypicalPositionModel;
import com.selnevo.typicalslideview.ui.adapter.CommodityHorizontalTopAdapter;
import com.selnevo.typicalslideview.ui.adapter.CommodityVerticleLinearItemAdapter;
import com.selnevo.typicalslideview.ui.weight.CustomRecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class TypicalCommodityActivity extends TypicalSlideBaseActivity {
    private LinearLayoutManager verticalLinearLayoutManager;
    private List<CommodityListModel> shopDetailTitleModelList = new ArrayList<>();
    private RecyclerView horizontalTopRecyclerView;
    private CommodityHorizontalTopAdapter commodityHorizontalTopAdapter;
    private CustomRecyclerView verticalRecyclerView;
    private CommodityVerticleLinearItemAdapter commodityVerticleLinearItemAdapter;

    /**
     * Prevents overlapping loads: it is set before each loadMore call and cleared only by
     * refreshDatas, so paging stays blocked until a subclass calls refreshDatas.
     */
    private boolean isLoading = false;
    /**
     * Paging cursor passed to loadMore. lastId comes from loadMoreSuccess or setLastId, and offset
     * counts successful loads starting from 0.
     */
    private String lastId = "";
    private int offset;

    /**
     * Containers from the layout, returned to subclasses by getTopView and getBottomView.
     */
    LinearLayout topView, bottomView;

    /**
     * Converts the section index to a tab index through the top adapter before indexing
     * shopDetailTitleModelList. Only when that entry is not already selected does it become the
     * sole selected entry and the tabs redraw, which avoids a redraw on every scroll event.
     */
    private void checkhopDetailTitleModelList(int sectionPosition) {
        int selectedIndex = commodityHorizontalTopAdapter.getShowIndexInCommodityItemByAllCommodityPosition(sectionPosition);
        if (!shopDetailTitleModelList.get(selectedIndex).isSelected()) {
            for (int i = 0; i < shopDetailTitleModelList.size(); i++) {
                if (selectedIndex == i) {
                    shopDetailTitleModelList.get(i).setSelected(true);
                } else {
                    shopDetailTitleModelList.get(i).setSelected(false);
                }
            }
            commodityHorizontalTopAdapter.notifyDataSetChanged();
        }
    }

    private void initViews() {
        topView = (LinearLayout) findViewById(R.id.topView);
        bottomView = (LinearLayout) findViewById(R.id.bottomView);
        verticalRecyclerView = (CustomRecyclerView) findViewById(R.id.main_recyclerview);
        horizontalTopRecyclerView = (RecyclerView) findViewById(R.id.top_recyclerview);

        horizontalTopRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        commodityHorizontalTopAdapter = new CommodityHorizontalTopAdapter(this, shopDetailTitleModelList);
        commodityHorizontalTopAdapter.setOnShopTopAdapterListener(new CommodityHorizontalTopAdapter.OnShopTopAdapterListener() {
            @Override
            public void onTabClick(int positionInAll) {
                // The section index with in-section index 0 gives the flat position of the
                // section's first row, and scrolling with offset 0 puts that row at the top of the
                // list.
                int offsetPosition = commodityVerticleLinearItemAdapter.getPositionModel(positionInAll, 0).getItemPosition();
                verticalLinearLayoutManager.scrollToPositionWithOffset(offsetPosition, 0);
            }
        });
        horizontalTopRecyclerView.setAdapter(commodityHorizontalTopAdapter);

        verticalLinearLayoutManager = new LinearLayoutManager(this);
        verticalRecyclerView.setLayoutManager(verticalLinearLayoutManager);
        commodityVerticleLinearItemAdapter = new CommodityVerticleLinearItemAdapter(this, shopDetailTitleModelList);
        // addNewItemDataToTopPosition does nothing. View holder creation and in-place updates go
        // to the overridable createMultipleViewHolder and updateOneData.
        commodityVerticleLinearItemAdapter.setOnItemViewHolderTemplateCreation(new CommodityVerticleLinearItemAdapter.OnItemViewHolderTemplateCreation() {
            @Override
            public void addNewItemDataToTopPosition() {
            }

            @Override
            public RecyclerView.ViewHolder createViewHolder(Context context, ViewGroup parent, int viewType) {
                return createMultipleViewHolder(context, parent, viewType);
            }

            @Override
            public void updateItemOriginData(TypicalPositionModel typicalPositionModel, Object userAlbumModel) {
                updateOneData(typicalPositionModel, userAlbumModel);
            }
        });
        verticalRecyclerView.setAdapter(commodityVerticleLinearItemAdapter);

        // Fires on every scroll change. The section of the first visible row decides which tab is
        // highlighted.
        verticalRecyclerView.setCustomListener(new CustomRecyclerView.OnScrollListener() {
            @Override
            public void onScrollChanged(CustomRecyclerView customRecyclerView) {
                int firstVisibleItemPosition = verticalLinearLayoutManager.findFirstVisibleItemPosition();
                int selectedShopListModelIndex = commodityVerticleLinearItemAdapter.getPositionModel(firstVisibleItemPosition).getSectionPosition();
                checkhopDetailTitleModelList(selectedShopListModelIndex);
            }
        });

        verticalRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public int lastPosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                lastPosition = verticalLinearLayoutManager.findLastVisibleItemPosition();
                // Loads the next page only when scrolling has stopped with the last adapter row
                // visible. For example, with 20 rows the last visible position must be 19.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastPosition == commodityVerticleLinearItemAdapter.getItemCount() - 1) {
                    if (!isLoading) {
                        isLoading = true;
                        loadMore(false, lastId, offset);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // The first load runs as a refresh with the initial lastId and offset 0. It sets isLoading
        // first, so a scroll before the data arrives cannot start a second load.
        isLoading = true;
        loadMore(true, lastId, offset);
    }

    public RecyclerView.ViewHolder createMultipleViewHolder(Context context, ViewGroup parent, int viewType) {
        return null;
    }

    public LinearLayout getBottomView() {
        return bottomView;
    }

    public List<CommodityListModel> getShopDetailTitleModelList() {
        return shopDetailTitleModelList;
    }

    public LinearLayout getTopView() {
        return topView;
    }

    public abstract void loadMore(boolean isRefresh, String lastId, int offset);

    /**
     * Stores the cursor for the next request and advances offset, so after the first successful
     * load the next loadMore receives offset 1.
     */
    public void loadMoreSuccess(String lastId) {
        setLastId(lastId);
        offset++;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initViews, which looks up its views and starts the first
        // load.
        setContentView(R.layout.activity_typicalcommodity);

        initViews();
    }

    /**
     * Call this after changing shopDetailTitleModelList. It re-enables scroll-triggered paging and
     * redraws both adapters from the shared list.
     */
    public void refreshDatas() {
        isLoading = false;
        commodityHorizontalTopAdapter.notifyDataSetChanged();
        commodityVerticleLinearItemAdapter.notifyDataSetChanged();
    }

    public void setBackgroundColor(int backgroundColor) {
        verticalRecyclerView.setBackgroundColor(backgroundColor);
    }

    public void setLastId(String lastId) {
        this.lastId = lastId;
    }

    /**
     * Replaces the item in place in its section's list, located by sectionPosition and
     * itemPositionInSection, then redraws only the vertical list, not the tabs.
     */
    public void updateOneData(TypicalPositionModel typicalPositionModel, Object userAlbumModel) {
        shopDetailTitleModelList.get(typicalPositionModel.getSectionPosition()).getShopDetailModelObList().set(typicalPositionModel.getItemPositionInSection(), userAlbumModel);
        commodityVerticleLinearItemAdapter.notifyDataSetChanged();
    }
}
