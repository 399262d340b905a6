/*
 * Shows a paged, pull-to-refresh list of PayRecord reports with a header and an empty-state view,
 * built on TypicalRefreshRecyclerViewFragment. reportType, read from the arguments in onCreate,
 * picks the data source: 1 loads unfinished orders from GoodsRepository, and any other value loads
 * MeManager's report list. Both paths wrap the results in a TypicalListModel and pass them to
 * updateData. onResume reloads the first page, the header picture and the demo URL only while
 * needsRefresh is set and the user is logged in, then clears the flag, so later resumes keep the
 * shown data until refresh() is called.
 */
package com.selnevo.coachol.module.me.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.telrevel.account.AccountManager;
import com.selnevo.coachol.R;
import com.selnevo.coachol.model.models.ReportHeaderModel;
import com.selnevo.coachol.model.models.ReportHeaderWebUrlModel;
import com.selnevo.coachol.model.me.MeManager;
import com.selnevo.coachol.model.reportheader.ReportManager;
import com.selnevo.coachol.module.goods.api.GoodsRepository;
import com.selnevo.coachol.module.me.ui.viewholder.ReportHeaderHolder;
import com.selnevo.coachol.module.me.ui.viewholder.ReportViewHolder;
import com.selnevo.coachol.module.work.ui.viewholder.BlankDoubleLineViewHolder;
import com.selnevo.support.framework.net.NetworkUtils;
import com.selnevo.support.payui.entity.PayRecord;
import com.selnevo.support.payui.manager.PayManager;
import com.selnevo.typicalslideview.model.TypicalListModel;
import com.selnevo.typicalslideview.ui.adapter.TypicalItemAdapter;
import com.selnevo.typicalslideview.ui.fragment.TypicalRefreshRecyclerViewFragment;

import java.util.List;

public class ReportListFragment extends TypicalRefreshRecyclerViewFragment {
    /**
     * Set once in onCreate from the arguments written by newInstance; only the value 1 is treated
     * specially in loadMore.
     */
    private int reportType;

    /**
     * Starts true so the first logged-in onResume loads data. onResume clears it and refresh()
     * sets it again. While the user is not logged in it stays true, so every resume checks again.
     */
    boolean needsRefresh = true;

    /**
     * One shared header object that both header callbacks in onResume fill in and pass to
     * updateHeaderData, so an origin set by one callback survives the other callback's update.
     */
    ReportHeaderData headerData = new ReportHeaderData();

    public static ReportListFragment newInstance(int reportType) {
        Bundle args = new Bundle();
        ReportListFragment fragment = new ReportListFragment();
        // The Bundle is attached before reportType is put into it; this still works because the
        // fragment keeps this same Bundle instance.
        fragment.setArguments(args);
        args.putInt("reportType", reportType);
        return fragment;
    }

    public void refresh() {
        // Empties the list at once and sets needsRefresh; the actual reload happens on the next
        // onResume, not here.
        this.needsRefresh = true;
        this.updateData(true, new TypicalListModel<>());
    }

    public ReportHeaderData createHeaderData() {
        return new ReportHeaderData();
    }

    @Override
    public View getBottomView() {
        return null;
    }

    /**
     * Plain holder for the header's origin and demo URL; the getters are named getOrigin2 and
     * getDemoUrl2, and the demo URL setter is setDemoUrl2.
     */
    public class ReportHeaderData {
        String origin;
        String demoUrl;

        public String getOrigin2() {
            return origin;
        }

        public void setOrigin(String origin) {
            this.origin = origin;
        }

        public String getDemoUrl2() {
            return demoUrl;
        }

        public void setDemoUrl2(String demoUrl) {
            this.demoUrl = demoUrl;
        }
    }

    @Override
    public TypicalItemAdapter.OnItemViewHolderTemplateCreation getCustomViewHolderTemplateCreation() {
        return new TypicalItemAdapter.OnItemViewHolderTemplateCreation() {
            @Override
            public void addNewItemDataToTopPosition(Object o) {

            }

            @Override
            public RecyclerView.ViewHolder createHeadViewHolder(Context context, ViewGroup parent) {
                return ReportHeaderHolder.create(context, parent);
            }

            @Override
            public RecyclerView.ViewHolder createItemViewHolder(Context context, ViewGroup parent) {
                return ReportViewHolder.create(context, parent);
            }

            @Override
            public RecyclerView.ViewHolder createNoneViewHolder(Context context, ViewGroup parent) {
                return BlankDoubleLineViewHolder.create(context, parent);
            }

            @Override
            public void updateBottomView(Object o) {

            }

            @Override
            public void updateHeadData(Object o) {

            }

            // Each item is cast to PayRecord, which matches what loadMore puts into the list; any
            // other type would throw ClassCastException here.
            @Override
            public void updateItemOriginData(int position, Object o) {
                ReportListFragment.this.updateOneData(position, (PayRecord) o);
            }

            @Override
            public void updateNoneData(Object o) {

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
    public Object loadHeadData() {
        return createHeaderData();
    }

    @Override
    public void loadMore(final boolean isRefresh, String lastId, int page) {
        // Example: newInstance(1) fetches unfinished orders page by page; newInstance(0), or any
        // other value, fetches the report list.
        if (reportType == 1) {
            GoodsRepository.getInstance().fetchNotFinishOrders(page, new GoodsRepository.ResultCallback<List<PayRecord>>() {
                @Override
                public void onError(String msg) {
                    updateError(msg);
                    ReportListFragment.this.toast(msg);
                }

                @Override
                public void onSuccess(List<PayRecord> payRecords) {
                    TypicalListModel<PayRecord> typicalListModel = new TypicalListModel<>();
                    typicalListModel.setData(payRecords);
                    updateData(isRefresh, typicalListModel);
                }
            });
        } else {
            MeManager.getInstance().getReportList(page, new PayManager.CallbackReturnTListener<List<PayRecord>>() {
                @Override
                public void success(List<PayRecord> payRecords) {
                    TypicalListModel<PayRecord> typicalListModel = new TypicalListModel<>();
                    typicalListModel.setData(payRecords);
                    updateData(isRefresh, typicalListModel);
                }

                @Override
                public void errorMsg(String msg) {
                    updateError(msg);
                    ReportListFragment.this.toast(msg);
                }
            });
        }
    }

    @Override
    public Object loadNoneData() {
        // Empty-state content: the report blank icon and text, shown by the
        // BlankDoubleLineViewHolder that createNoneViewHolder returns.
        return new BlankDoubleLineViewHolder.BlankLineData(ContextCompat.getDrawable(getContext(), R.drawable.blank_icon_report), getString(R.string.blank_report));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects creation through newInstance, so the arguments hold reportType; if the key is
        // missing, getInt yields 0, which selects the report-list branch.
        this.reportType = getArguments().getInt("reportType");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needsRefresh && AccountManager.getInstance().isLogin()) {
            needsRefresh = false;
            this.loadMore(true, "", 0);
            ReportManager.getInstance().getPic(new NetworkUtils.DataListener<List<ReportHeaderModel>>() {
                public void applyHeaderList(List<ReportHeaderModel> data) {
                    // Only the first model's origin is used; an empty list leaves the header
                    // unchanged.
                    if (data.size() >= 1) {
                        headerData.setOrigin(data.get(0).getOrigin());
                        updateHeaderData(headerData);
                    }
                }

                @Override
                public void onFailure(String errorMsg) {
                    toast(errorMsg);
                }

                @Override
                public void onReceiveData(List<ReportHeaderModel> data) {
                    applyHeaderList(data);
                }
            });
            // The demo URL is cached in ReportManager, so it is fetched from the network only
            // while that cache is empty; otherwise the cached value is applied right away.
            if (TextUtils.isEmpty(ReportManager.getInstance().getDemoUrl())) {
                ReportManager.getInstance().getWebUrl(new NetworkUtils.DataListener<ReportHeaderWebUrlModel>() {
                    public void applyWebUrl(ReportHeaderWebUrlModel model) {
                        if (model != null) {
                            // Storing the URL in ReportManager lets later resumes, including those
                            // of other instances of this fragment, take the cached branch below.
                            ReportManager.getInstance().setDemoUrl(model.getExampleUrl());
                            headerData.setDemoUrl2(model.getExampleUrl());
                            updateHeaderData(headerData);
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        toast(errorMsg);
                    }

                    @Override
                    public void onReceiveData(ReportHeaderWebUrlModel data) {
                        applyWebUrl(data);
                    }
                });
            } else {
                headerData.setDemoUrl2(ReportManager.getInstance().getDemoUrl());
                updateHeaderData(headerData);
            }
        }
    }
}
