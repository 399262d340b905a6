/*
 * Lets the buyer attach practice videos, each with a description, to a paid order and submit them.
 * onCreate reads the order id, builds OrderDetailAdapter, then starts OrderDetailPresenter. Its
 * event reaches getOrderData, which redirects orders with status 9 to the detail screen and
 * preloads videos already on the order. The adapter's add action opens the chooser for a result,
 * and onActivityResult replaces selectedVideos with the returned list. The title button runs
 * checkAndSubmit, which may ask to confirm a short selection before submitOrder sends the videos,
 * the remark and the works' status ids.
 */
package com.selnevo.coachol.module.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.otto.Subscribe;
import com.selnevo.coachol.R;
import com.selnevo.coachol.base.BaseActivity;
import com.selnevo.coachol.helper.DialogHelper;
import com.selnevo.coachol.model.work.VideoModel;
import com.selnevo.coachol.module.order.adapter.OrderDetailAdapter;
import com.selnevo.coachol.module.order.api.OrderApiClient;
import com.selnevo.coachol.module.order.event.OrderDetailEvent;
import com.selnevo.coachol.module.play.data.PlayQueue;
import com.selnevo.coachol.module.work.remote.MomentApi;
import com.selnevo.support.framework.net.NetworkUtils;
import com.selnevo.support.payui.entity.GoodsModel;
import com.selnevo.support.payui.entity.PayRecord;
import com.selnevo.support.ui.base.ActivityStack;
import com.selnevo.support.ui.util.StringResolver;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class SelectOrderVideoActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    OrderDetailAdapter adapter;

    private Long orderId;

    private PayRecord payRecord;

    private TextView tipView;

    /**
     * Request code for the chooser; onActivityResult accepts only results carrying it.
     */
    private final int requestCode = 22;

    /**
     * Stays true until the loaded order turns out to have videos already; while true, a selection
     * smaller than the goods' video count asks for confirmation.
     */
    private boolean awaitingVideos = true;

    /**
     * Null until videos are preloaded or returned by the chooser; the same list is handed to the
     * adapter.
     */
    private List<VideoModel> selectedVideos;

    private void setupRecyclerView() {
        adapter = new OrderDetailAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setOnOrderSubmitListener(new OrderDetailAdapter.OnOrderSubmitListener() {
            @Override
            public void onOrderSubmit(int count, String ids) {
                startActivityForResult("coachol://order/add-video?count=" + count + "&ids=" + ids, requestCode);
            }
        });

        adapter.setOnVideoTagClickListener(new OrderDetailAdapter.OnVideoTagClickListener() {
            @Override
            public void onVideoTagClick(String videoId) {
                List<String> ids = new LinkedList<>();
                ids.add(videoId);
                // A one-id queue at index 0 makes the player start on the tapped video.
                PlayQueue.getInstance().setVideoIds(ids);
                PlayQueue.getInstance().setCurrentIndex(0);
                startActivity("coachol://videoPlay?id=" + videoId);
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected String getCenterTitle() {
        return StringResolver.getString(this, R.string.wait_select_video);
    }

    @Override
    protected void hideRightTextButton(Button actionTextBtn) {
        // The title bar's right button becomes the submit action.
        actionTextBtn.setText(StringResolver.getString(this.getBaseContext(), R.string.uup_commit));
        actionTextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAndSubmit();
            }
        });
    }

    private void checkAndSubmit() {
        if (selectedVideos == null || selectedVideos.size() == 0) {
            toast(StringResolver.getString(SelectOrderVideoActivity.this.getBaseContext(), R.string.no_add_video));
        } else {
            // ask for confirmation when fewer videos are selected than the order's video count
            if (awaitingVideos) {
                // For example, a video count of 3 with 2 selected shows the add_video_tip dialog
                // formatted with 3 and 2; Ensure submits and Cancel does nothing. If payRecord or
                // its goods are not loaded yet, the order is submitted directly.
                if (payRecord != null && payRecord.getGoods() != null && selectedVideos.size() < payRecord.getGoods().getVideoCount()) {
                    String content = String.format(StringResolver.getString(getBaseContext(), R.string.add_video_tip), payRecord.getGoods().getVideoCount(), selectedVideos.size());
                    DialogHelper.showTwoButtonDialog(getViewContext(), content,
                        StringResolver.getString(getViewContext(),R.string.ensure),
                        StringResolver.getString(getViewContext(), R.string.cancel),
                        new DialogHelper.DialogButtonListener() {
                            @Override
                            public void onPositive() {
                                submitOrder();
                            }

                            @Override
                            public void onNegative() {

                            }
                        });
                } else {
                    submitOrder();
                }
            } else {
                submitOrder();
            }
        }
    }

    private void submitOrder() {
        // Builds a JSON array of {vid, title} objects by hand.
        StringBuilder videoJson = new StringBuilder();
        videoJson.append("[");
        for (int i = 0; i < selectedVideos.size(); i++) {
            // One video without a description aborts the whole submit with a toast, before any
            // request is sent.
            if (selectedVideos.get(i).getDescWhenAddToOrder() == null || selectedVideos.get(i).getDescWhenAddToOrder().length() == 0) {
                toast(R.string.please_video_desc);
                return;
            } else {
                StringBuilder info = new StringBuilder();
                info.append("{\"vid\":\"");
                info.append(selectedVideos.get(i).getDisplayId());
                info.append("\",");
                info.append("\"title\":\"");
                // escape the description so it stays a valid JSON string
                String title = JSONObject.quote(selectedVideos.get(i).getDescWhenAddToOrder());
                // JSONObject.quote escapes and wraps the text in quotes; the outer quotes are
                // removed because the builder writes its own. For example, say "hi" becomes say
                // \"hi\".
                info.append(title.substring(1, title.length() - 1));

                // Only the last object omits the trailing comma, so two videos give
                // [{"vid":"a","title":"x"},{"vid":"b","title":"y"}].
                if (i == selectedVideos.size() - 1) {
                    info.append("\"}");
                } else {
                    info.append("\"},");
                }
                videoJson.append(info);
            }
        }
        videoJson.append("]");
        // The remark is read from the adapter's text field at submit time.
        String remark = adapter.getRemarkText();

        OrderApiClient.getInstance().updateOrderVideo(orderId, videoJson.toString(), remark, new NetworkUtils.DataListener<Void>() {
            @Override
            public void onReceiveData(Void aVoid) {
                // On success, closes the most recent PaySuccessActivity if one is on the stack,
                // then returns to the main screen.
                Activity latest = ActivityStack.getInstance().findLatestActivity("PaySuccessActivity");
                if (latest != null) {
                    latest.finish();
                }
                SelectOrderVideoActivity.this.toast(R.string.uup_commit_succ);
                SelectOrderVideoActivity.this.startActivity("coachol://main");
                SelectOrderVideoActivity.this.finish();
            }
            @Override
            public void onFailure(String reason) {
                SelectOrderVideoActivity.this.toast(reason);
            }
        });

        // Joins the status ids with commas, for example "12,15"; ChooseVideoPresenter copies these
        // ids from each work onto its video.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < selectedVideos.size(); i++) {
            builder.append(selectedVideos.get(i).getStatusId());
            if (i != selectedVideos.size() - 1) {
                builder.append(",");
            }
        }
        // Sent right after the update request without waiting for its result; success is ignored
        // and failure is toasted.
        MomentApi.getInstance().bindWorkStatus(orderId, builder.toString(), new NetworkUtils.DataListener() {
            @Override
            public void onReceiveData(Object o) {
            }

            @Override
            public void onFailure(String reason) {
                SelectOrderVideoActivity.this.toast(reason);
            }
        });
    }

    @Override
    protected void onTitleViewReady(TextView titleView) {
        super.onTitleViewReady(titleView);
        // Kept so getOrderData can set the title text.
        tipView = titleView;
    }

    @Subscribe
    public void getOrderData(OrderDetailEvent event) {
        if(adapter != null){
            if (event.getPayRecord().getOrderStatus() == 9) {
                startActivity("coachol://goods/order-detail?id=" + event.getPayRecord().getOrderId() + "&statusId=" + event.getPayRecord().getOrderStatus());
                finish();
            }
            // For an order that already carries videos, each one is converted to a VideoModel with
            // only id and cover and appended to the selection. awaitingVideos is then cleared, so
            // submit skips the confirmation.
            if(event.getPayRecord() != null && event.getPayRecord().getVideos() != null && event.getPayRecord().getVideos().size() > 0){
                // 等待选择视频
                tipView.setText(getString(R.string.wait_select_video));
                if (selectedVideos == null) {
                    selectedVideos = new ArrayList<>();
                }
                for (GoodsModel.VideoModel video : event.getPayRecord().getVideos()) {
                    VideoModel vm = new VideoModel();
                    vm.setDisplayId(video.getDisplayId());
                    vm.setCover(video.getCoverWebp());
                    selectedVideos.add(vm);
                    adapter.setVideos(selectedVideos);
                }
                awaitingVideos = false;
            }
            adapter.setPayRecord(event.getPayRecord());
            // Stored for checkAndSubmit's video-count comparison.
            payRecord = event.getPayRecord();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The returned list replaces the current selection rather than merging with it.
        if (requestCode == this.requestCode && getExtraData() != null) {
            selectedVideos = (List<VideoModel>) getExtraData();
            adapter.setVideos(selectedVideos);
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_goods_video);
        ButterKnife.bind(this);
        // The extra is parsed with Long.parseLong, which throws if it is not numeric.
        orderId = Long.parseLong(getIntent().getStringExtra("__!_id_order_detail"));
        // The adapter must exist before the presenter posts the order data.
        setupRecyclerView();
        new OrderDetailPresenter(this, orderId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the order id and drops the loaded record when the screen is destroyed.
        orderId = 0l;
        payRecord = null;
    }

}
