/*
 * Shows one order's summary in a vertical list. onCreate reads the order id and status from string
 * intent extras, builds the OrderSummaryAdapter, then creates OrderDetailPresenter. The presenter
 * loads the order and posts an OrderDetailEvent, and getOrderData passes its PayRecord to the
 * adapter. A row action either opens the url it carries or plays its single video.
 */
package com.selnevo.coachol.module.order;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.otto.Subscribe;
import com.selnevo.coachol.R;
import com.selnevo.coachol.base.BaseActivity;
import com.selnevo.coachol.module.order.adapter.OrderSummaryAdapter;
import com.selnevo.coachol.module.order.event.OrderDetailEvent;
import com.selnevo.coachol.module.play.data.PlayQueue;
import com.selnevo.support.ui.util.StringResolver;

import java.util.LinkedList;
import java.util.List;

public class OrderDetailActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    OrderSummaryAdapter adapter;

    /**
     * Stays null when the extra is absent and is passed to the presenter as it is.
     */
    private Long orderId;

    /**
     * Defaults to 9 and is overridden by the "__!_id_status" extra when present.
     */
    private int status = 9;

    private void setupRecyclerView() {
        adapter = new OrderSummaryAdapter(this);
        adapter.setActionListener(new OrderSummaryAdapter.OnOrderActionListener() {
            @Override
            public void onActionClick(String videoId, String url) {
                // A non-empty url takes priority; a null or empty url falls back to playing
                // videoId.
                if (url != null && url.length() > 0) {
                    startActivity(url);
                } else {
                    List<String> ids = new LinkedList<>();
                    ids.add(videoId);
                    // The queue holds just this one id at index 0, so the player starts at that
                    // video.
                    PlayQueue.getInstance().setVideoIds(ids);
                    PlayQueue.getInstance().setCurrentIndex(0);
                    startActivity("coachol://videoPlay?id=" + videoId);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected String getCenterTitle() {
        return StringResolver.getString(this, R.string.commenti);
    }

    @Subscribe
    public void getOrderData(OrderDetailEvent event) {
        // The adapter is created in setupRecyclerView before the presenter exists, so events
        // normally find it set.
        if (adapter != null) {
            adapter.setPayRecord(event.getPayRecord());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        ButterKnife.bind(this);
        if (getIntent() != null) {
            if (getIntent().getStringExtra("__!_id_order_detail") != null) {
                // Long.parseLong throws NumberFormatException on a non-numeric id.
                orderId = Long.parseLong(getIntent().getStringExtra("__!_id_order_detail"));
            }
            if (getIntent().getStringExtra("__!_id_status") != null) {
                status = Integer.parseInt(getIntent().getStringExtra("__!_id_status"));
            }
        }
        // Must run before the presenter is created, so the adapter exists when the order data is
        // posted.
        setupRecyclerView();
        new OrderDetailPresenter(this, orderId);
    }

}
