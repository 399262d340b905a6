/*
 * Shows one goods item as a sectioned, tabbed scrolling page built on TypicalCommodityActivity. A
 * toolbar and a purchase bar are added to the base class's top and bottom containers, then seven
 * section models are registered in a fixed order and filled as network results arrive.
 * loadGoodsData starts the detail and comment-count requests together, and loadMore appends pages
 * of comments. Sections are addressed by list position (0 basics, 1 detail images, 2 and 4 blank
 * spacers, 3 samples, 5 comment count, 6 comments). The view types in createMultipleViewHolder
 * follow the same numbering, so the order in initShopDetailTitles must stay as it is.
 */
package com.selnevo.coachol.module.goods.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selnevo.coachol.R;
import com.selnevo.coachol.model.goods.GoodsCommentModel;
import com.selnevo.coachol.module.goods.api.GoodsRepository;
import com.selnevo.coachol.module.goods.ui.viewholder.GoodsCommentViewHolder;
import com.selnevo.coachol.module.goods.ui.viewholder.GoodsDetailBlankViewHolder;
import com.selnevo.coachol.module.goods.ui.viewholder.GoodsDetailCommentTitleViewHolder;
import com.selnevo.coachol.module.goods.ui.viewholder.GoodsDetailImageViewHolder;
import com.selnevo.coachol.module.goods.ui.viewholder.GoodsDetailTitleViewHolder;
import com.selnevo.support.payui.entity.GoodsModel;
import com.selnevo.typicalslideview.model.CommodityListModel;
import com.selnevo.typicalslideview.ui.TypicalCommodityActivity;

import java.util.ArrayList;
import java.util.List;

public class GoodsDetailActivity extends TypicalCommodityActivity {
    TextView purchaseView;
    ImageView searchButton;
    ImageView backButton;
    TextView titleView;

    /**
     * Defaults to 0 when the intent has no extras or no "goodsId" entry, and that 0 is still sent
     * in every request.
     */
    private long goodsId;
    /**
     * Set once the goods detail has been applied. The comment-count and comment-page callbacks
     * refresh the list only after that; if they arrive earlier, their data is stored and drawn by
     * the detail callback's own refreshDatas.
     */
    private boolean dataLoaded;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        if (getIntent().getExtras() != null) {
            goodsId = getIntent().getLongExtra("goodsId", 0);
        }
        super.onCreate(savedInstanceState);

        // Inflated without a parent, so it is attached to the base class's top container by hand
        // and the container is then made visible.
        View toolbar = LayoutInflater.from(this).inflate(R.layout.include_toolbar, null);
        getTopView().addView(toolbar);
        getTopView().setVisibility(View.VISIBLE);
        // 中间
        titleView = (TextView) toolbar.findViewById(R.id.toolBar_title);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(getString(R.string.goodsDetail_title));
        // 左边
        backButton = (ImageView) toolbar.findViewById(R.id.previous_nav);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                finish();
            }
        });
        backButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.common_icon_back));
        // 右边
        searchButton = (ImageView) toolbar.findViewById(R.id.next_nav);
        searchButton.setVisibility(View.VISIBLE);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                startActivity("coachol://go-search");
            }
        });
        searchButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_search));

        setBackgroundColor(ContextCompat.getColor(this, R.color.color_default_background));

        // 底部栏
        purchaseView = (TextView) LayoutInflater.from(this).inflate(R.layout.view_goods_detail_bottom, null);
        // The purchase bar gets its click listener only once the detail has loaded, so a tap
        // before then has no handler.
        getBottomView().addView(purchaseView);
        getBottomView().setVisibility(View.VISIBLE);

        // Sections must exist before loadGoodsData runs, because its callbacks look them up by
        // position with get(0) to get(6).
        initShopDetailTitles();

        loadGoodsData();
    }

    public void initShopDetailTitles() {
        List<CommodityListModel> shopDetailModelList = getShopDetailTitleModelList();

        // 详情：商品基本信息
        CommodityListModel dataModel = new CommodityListModel();
        // Position 0 is the tab selected at start; its only row is the GoodsModel itself, set in
        // loadGoodsData.
        dataModel.setSelected(true);
        dataModel.setTitle("详情");
        shopDetailModelList.add(dataModel);

        // 详情图片列表，加载商品后绑定数据
        CommodityListModel dataDetailModel = new CommodityListModel();
        dataDetailModel.setHidden(true);
        shopDetailModelList.add(dataDetailModel);

        // 占位项
        CommodityListModel dataTabModel = new CommodityListModel();
        // A hidden spacer holding one placeholder Object, so the section has exactly one row for
        // the blank view holder; position 4 below is built the same way.
        dataTabModel.setHidden(true);
        List<Object> dataTabObs = new ArrayList<>();
        dataTabObs.add(new Object());
        dataTabModel.setShopDetailModelObList(dataTabObs);
        shopDetailModelList.add(dataTabModel);

        // 样例数据
        CommodityListModel sampleModel = new CommodityListModel();
        // Starts visible with no rows; loadGoodsData hides it when the goods has no example
        // images.
        sampleModel.setTitle("样例");
        shopDetailModelList.add(sampleModel);

        // 占位项
        CommodityListModel sampleDetailModel = new CommodityListModel();
        sampleDetailModel.setHidden(true);
        List<Object> sampleDetailObs = new ArrayList<>();
        sampleDetailObs.add(new Object());
        sampleDetailModel.setShopDetailModelObList(sampleDetailObs);
        shopDetailModelList.add(sampleDetailModel);

        // 评论数量
        CommodityListModel commentModel = new CommodityListModel();
        commentModel.setTitle("评价");
        shopDetailModelList.add(commentModel);

        // 评论列表
        CommodityListModel commentDataDetailModel = new CommodityListModel();
        commentDataDetailModel.setHidden(true);
        // Position 6 receives comment pages from loadMore, which appends to this model's list.
        shopDetailModelList.add(commentDataDetailModel);

        // The first refresh draws the skeleton before any data has arrived.
        refreshDatas();
    }

    public void loadGoodsData() {
        // 先加载商品信息
        GoodsRepository.getInstance().fetchGoodsDetail(goodsId, new GoodsRepository.ResultCallback<GoodsModel>() {
            @Override
            public void onSuccess(final GoodsModel result) {
                titleView.setText(result.getGoodsName());
                // 默认详情Tab
                List<Object> dataOb = new ArrayList<>();
                dataOb.add(result);
                // The detail list at position 1 is replaced rather than appended, so a repeated
                // load does not duplicate images.
                getShopDetailTitleModelList().get(0).setShopDetailModelObList(dataOb);
                // 默认详情数据列表
                List<Object> dataTabOb = new ArrayList<>();
                dataTabOb.addAll(result.getDetailList());
                getShopDetailTitleModelList().get(1).setShopDetailModelObList(dataTabOb);
                // 样例数据列表
                List<Object> sampleOb = new ArrayList<>();
                sampleOb.addAll(result.getExampleList());
                // An empty example list hides the sample tab at position 3. Three example images
                // un-hide it and set those three as its rows.
                if (sampleOb.size() == 0) {
                    getShopDetailTitleModelList().get(3).setHidden(true);
                } else {
                    getShopDetailTitleModelList().get(3).setHidden(false);
                    getShopDetailTitleModelList().get(3).setShopDetailModelObList(sampleOb);
                }

                purchaseView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // The goods' own button URL wins when it is non-null and non-empty;
                        // otherwise the pay route is opened with the goods id appended, so goodsId
                        // 42 ends in id=42.
                        if (result.getBtnClickUrl() != null && result.getBtnClickUrl().length() != 0) {
                            startActivity(result.getBtnClickUrl());
                        } else {
                            startActivity("coachol://purchase/pay?id=" + goodsId);
                        }
                    }
                });

                refreshDatas();
                // Set after refreshDatas, so the later comment callbacks know the list has real
                // content to redraw.
                dataLoaded = true;
            }

            @Override
            public void onError(final String error) {
                Toast.makeText(GoodsDetailActivity.this, error, Toast.LENGTH_SHORT).show();
            }
        });

        // 加载评论数量
        GoodsRepository.getInstance().fetchGoodsCommentCount(goodsId, new GoodsRepository.ResultCallback<Integer>() {
            @Override
            public void onSuccess(final Integer count) {
                List<Object> commentNumberArray = new ArrayList<>();
                // The count is wrapped as the single row of position 5, for the comment-title view
                // holder.
                commentNumberArray.add(count);
                getShopDetailTitleModelList().get(5).setShopDetailModelObList(commentNumberArray);
                // If the count arrives before the detail, it is only stored; the detail callback's
                // refreshDatas then shows it.
                if (dataLoaded) {
                    refreshDatas();
                }
            }

            // A failed count request leaves position 5 without rows and shows nothing to the user.
            @Override
            public void onError(final String error) {

            }
        });
    }

    @Override
    public RecyclerView.ViewHolder createMultipleViewHolder(final Context context, final ViewGroup parent, final int viewType) {
        // Numbers match section positions; any other type falls through to the blank view holder
        // at the end.
        if (viewType == 0) {
            // 基本数据Tab的ViewHolder
            return GoodsDetailTitleViewHolder.create(context, parent);
        } else if (viewType == 1 || viewType == 3) {
            // 详情与样例的图片列表
            return GoodsDetailImageViewHolder.create(context, parent);
        } else if (viewType == 2 || viewType == 4) {
            // 占位项
            return GoodsDetailBlankViewHolder.create(context, parent);
        } else if (viewType == 5) {
            // 评论数量Tab的ViewHolder
            return GoodsDetailCommentTitleViewHolder.create(context, parent);
        } else if (viewType == 6) {
            // 评论Tab的ViewHolder
            return GoodsCommentViewHolder.create(context, parent);
        }
        return GoodsDetailBlankViewHolder.create(context, parent);
    }

    @Override
    public void loadMore(final boolean refresh, final String lastId, final int loadSize) {
        // Only goodsId and loadSize are passed to the repository; refresh and lastId are not
        // forwarded. Each page returned is added to the end of position 6's list.
        GoodsRepository.getInstance().fetchGoodsComments(goodsId, loadSize, new GoodsRepository.ResultCallback<List<GoodsCommentModel>>() {
            @Override
            public void onError(final String error) {
                Toast.makeText(GoodsDetailActivity.this, error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(final List<GoodsCommentModel> models) {
                getShopDetailTitleModelList().get(6).getShopDetailModelObList().addAll(models);
                // The base class is told the load finished with an empty lastId; the list is
                // redrawn only once the detail has loaded.
                loadMoreSuccess("");
                if (dataLoaded) {
                    refreshDatas();
                }
            }
        });
    }
}
