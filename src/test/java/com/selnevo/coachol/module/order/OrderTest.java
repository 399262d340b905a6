/*
 * Covers what follows payment against the "goods" seed: the pay success screen, choosing,
 * describing and submitting an order's videos, the chooser grid's rules, the order detail, and the
 * API and repository helpers for unpaid and open orders. Each test logs in and builds a home
 * activity through GoodsTestSupport, then opens screens by route from it. Routes to screens not
 * built here are collected in others and checked in order. Asynchronous loads and callbacks are
 * waited on with await, and data() turns a listener-based API call into its value.
 */
package com.selnevo.coachol.module.order;

import stub.backend.AppSupport;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selnevo.coachol.R;
import com.selnevo.coachol.model.models.UnpayOrderCountModel;
import com.selnevo.coachol.model.models.UnpayOrderListModel;
import com.selnevo.coachol.model.work.VideoModel;
import com.selnevo.coachol.module.goods.api.GoodsRepository;
import com.selnevo.coachol.module.goods.GoodsTestSupport;
import com.selnevo.coachol.module.order.api.OrderApiClient;
import com.selnevo.coachol.module.order.viewholder.OrderBottomHolder;
import com.selnevo.coachol.module.order.viewholder.OrderDetailHolder;
import com.selnevo.coachol.module.order.viewholder.SelectVideoHolder;
import com.selnevo.coachol.module.pay.ui.PaySuccessActivity;
import com.selnevo.coachol.module.play.data.PlayQueue;
import com.selnevo.support.framework.FrameworkApplication;
import com.selnevo.support.framework.net.NetworkUtils;
import com.selnevo.support.payui.entity.PayRecord;
import com.selnevo.support.ui.base.BaseActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import stub.backend.BackendRule;

import static com.selnevo.coachol.module.goods.GoodsTestSupport.calls;
import static stub.backend.AppSupport.click;
import static com.selnevo.coachol.module.goods.GoodsTestSupport.open;
import static com.selnevo.coachol.module.goods.GoodsTestSupport.order;
import static com.selnevo.coachol.module.goods.GoodsTestSupport.others;
import static stub.backend.AppSupport.row;
import static com.selnevo.coachol.module.goods.GoodsTestSupport.screen;
import static com.selnevo.coachol.module.goods.GoodsTestSupport.tapDialogButton;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stub.backend.BackendRule.await;

/**
 * After payment: the pay success screen, choosing the order's videos (the add-video grid, the
 * descriptions, the submit) and the order's detail, against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {
    /**
     * "goods" selects the seed behind the orders, videos and statuses below.
     */
    @Rule
    public BackendRule rule = new BackendRule("goods");

    private BaseActivity home;

    @Before
    public void logIn() throws Exception {
        // The same seeded user is logged in before each test, and home is the activity that routes
        // are opened from.
        GoodsTestSupport.login("13800000001", "secret1");
        home = GoodsTestSupport.home();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    @Test
    public void paySuccessLeadsToTheOrdersVideosOrHome() throws Exception {
        PaySuccessActivity success = open(home, "coachol://purchase/paySuccess?id=1002", PaySuccessActivity.class);
        assertEquals(success.getString(R.string.paysuccess_title), text(success, R.id.toolBar_title));
        assertEquals(success.getString(R.string.paysuccess_completeinfo_hint), text(success, R.id.hint));

        click(success.findViewById(R.id.selectvideo));
        SelectOrderVideoActivity select = screen(success, SelectOrderVideoActivity.class);
        // The order id from the route's query reaches the video selection screen as the
        // "__!_id_order_detail" extra.
        assertEquals("1002", select.getIntent().getStringExtra("__!_id_order_detail"));

        click(success.findViewById(R.id.next_nav_text));
        // The next button routes to the main screen and finishes the success screen.
        assertEquals("coachol://main", others.get(0));
        assertTrue(success.isFinishing());
    }

    @Test
    public void theOrdersVideosAreChosenDescribedAndSubmitted() throws Exception {
        SelectOrderVideoActivity select = open(home, "coachol://goods/select-video?id=1002", SelectOrderVideoActivity.class);
        RecyclerView rows = select.findViewById(R.id.recyclerView);
        // Two rows means the order header plus the bottom "add" row, with no videos chosen yet.
        assertTrue(await(() -> rows.getAdapter().getItemCount() == 2));
        assertEquals("Full report", text(((OrderDetailHolder) row(rows, 0)).goodsTitle));
        OrderBottomHolder bottom = row(rows, 1);
        // The order takes three videos and none are chosen, so three more are wanted. After two
        // are chosen it reads "Add 1 more".
        assertEquals("Add 3 more video(s)", text(bottom.videoSize));

        click(bottom.select);
        Intent add = shadowOf(select).getNextStartedActivityForResult().intent;
        // The chooser is built by hand from the captured intent, so it keeps the count and ids the
        // selection screen passed.
        OrderChooseVideoActivity chooser = Robolectric.buildActivity(OrderChooseVideoActivity.class, add).setup().get();
        RecyclerView grid = chooser.findViewById(R.id.recyclerView);
        assertTrue(await(() -> grid.getAdapter().getItemCount() == 4));
        assertEquals(View.GONE, chooser.findViewById(R.id.blank).getVisibility());
        // Grid positions 0 and 2 are picked, which become v601 and v603 in that order.
        click(row(grid, 0).itemView.findViewById(R.id.choose_video_unselect));
        click(row(grid, 2).itemView.findViewById(R.id.choose_video_unselect));
        click(chooser.findViewById(R.id.right_text_button));
        assertTrue(chooser.isFinishing());
        @SuppressWarnings("unchecked")
        List<VideoModel> chosen = (List<VideoModel>) FrameworkApplication.getExtraData();
        assertEquals("v601", chosen.get(0).getDisplayId());
        assertEquals("v603", chosen.get(1).getDisplayId());

        shadowOf(select).receiveResult(add, Activity.RESULT_OK, null);
        // Four rows: the header, the two chosen videos and the bottom row.
        assertTrue(await(() -> rows.getAdapter().getItemCount() == 4));
        assertEquals("Add 1 more video(s)", text(((OrderBottomHolder) row(rows, 3)).videoSize));

        // fewer videos than the order takes: asked first; a video without its description stops the submit
        View submit = select.findViewById(R.id.right_text_button);
        click(submit);
        // The first submit is confirmed, then stops on the missing descriptions with a toast and
        // sends no update request.
        tapDialogButton(select.getString(R.string.ensure));
        assertEquals(select.getString(R.string.please_video_desc), ShadowToast.getTextOfLatestToast());
        assertTrue(calls(rule.backend(), "order/update_video.json").isEmpty());

        ((SelectVideoHolder) row(rows, 1)).editText.setText("Bow hold");
        ((SelectVideoHolder) row(rows, 2)).editText.setText("Scales \"slow\"");
        ((OrderDetailHolder) row(rows, 0)).remark.setText("Please check the intonation");
        click(submit);
        tapDialogButton(select.getString(R.string.ensure));
        assertTrue(await(select::isFinishing));

        JsonObject order = order(rule.backend(), "1002");
        JsonArray videos = order.getAsJsonArray("videos");
        // The order now holds two videos in the order chosen, each with its description as title.
        // The quotes in the second title are kept as typed.
        assertEquals(2, videos.size());
        assertEquals("v601", videos.get(0).getAsJsonObject().get("displayId").getAsString());
        assertEquals("Bow hold", videos.get(0).getAsJsonObject().get("title").getAsString());
        assertEquals("Scales \"slow\"", videos.get(1).getAsJsonObject().get("title").getAsString());
        assertEquals("Please check the intonation", order.get("remark").getAsString());
        assertTrue(await(() -> rule.backend().collection("orderStatuses").size() == 2));
        // The status call carries the two videos' ids joined by a comma.
        assertEquals("601,603", calls(rule.backend(), "appraisal/status/add.json").get(0).param("ids"));
        assertEquals(select.getString(R.string.uup_commit_succ), ShadowToast.getTextOfLatestToast());
        // Only the main route was recorded, so no other screen was asked for during submit.
        assertEquals(Collections.singletonList("coachol://main"), others);
    }

    @Test
    public void aDeletedVideoLeavesTheOthersDescriptionShowing() throws Exception {
        SelectOrderVideoActivity select = open(home, "coachol://goods/select-video?id=1002", SelectOrderVideoActivity.class);
        RecyclerView rows = select.findViewById(R.id.recyclerView);
        assertTrue(await(() -> rows.getAdapter().getItemCount() == 2));
        click(((OrderBottomHolder) row(rows, 1)).select);
        Intent add = shadowOf(select).getNextStartedActivityForResult().intent;
        OrderChooseVideoActivity chooser = Robolectric.buildActivity(OrderChooseVideoActivity.class, add).setup().get();
        RecyclerView grid = chooser.findViewById(R.id.recyclerView);
        assertTrue(await(() -> grid.getAdapter().getItemCount() == 4));
        click(row(grid, 0).itemView.findViewById(R.id.choose_video_unselect));
        click(row(grid, 2).itemView.findViewById(R.id.choose_video_unselect));
        click(chooser.findViewById(R.id.right_text_button));
        shadowOf(select).receiveResult(add, Activity.RESULT_OK, null);
        assertTrue(await(() -> rows.getAdapter().getItemCount() == 4));

        ((SelectVideoHolder) row(rows, 1)).editText.setText("Bow hold");
        ((SelectVideoHolder) row(rows, 2)).editText.setText("Scales");
        click(((SelectVideoHolder) row(rows, 1)).delete);
        // Deleting the first video row leaves three rows, and the remaining video moves up to row
        // 1.
        assertEquals(3, rows.getAdapter().getItemCount());
        // Row 1 still shows "Scales", so each description stays with its video and not with its
        // row position.
        assertEquals("Scales", text(((SelectVideoHolder) row(rows, 1)).editText));
    }

    @Test
    public void theVideoGridRefusesPaidVideosAndMoreThanTheOrderTakes() throws Exception {
        // count=1 limits the order to one video, and ids=v603 marks that video as already on the
        // order.
        OrderChooseVideoActivity chooser = open(home, "coachol://order/add-video?count=1&ids=v603", OrderChooseVideoActivity.class);
        RecyclerView grid = chooser.findViewById(R.id.recyclerView);
        assertTrue(await(() -> grid.getAdapter().getItemCount() == 4));

        // v602 is paid already: it can't be picked, and its tile only says so
        View paid = row(grid, 1).itemView;
        // A paid video hides both selection marks. Tapping its cover only shows the "already paid"
        // toast and routes nothing.
        assertEquals(View.GONE, paid.findViewById(R.id.choose_video_unselect).getVisibility());
        assertEquals(View.GONE, paid.findViewById(R.id.choose_video_selected).getVisibility());
        click(paid.findViewById(R.id.video_cover));
        assertEquals(chooser.getString(R.string.already_paid), ShadowToast.getTextOfLatestToast());
        assertTrue(others.isEmpty());

        // v603 is on the order already, and the order takes one video
        assertEquals(View.VISIBLE, row(grid, 2).itemView.findViewById(R.id.choose_video_selected).getVisibility());
        click(row(grid, 0).itemView.findViewById(R.id.choose_video_unselect));
        // The one allowed video is already taken, so a further pick shows the limit toast and
        // stays unselected.
        assertEquals("At most 1 video(s)", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, row(grid, 0).itemView.findViewById(R.id.choose_video_selected).getVisibility());

        // a free video's tile plays the grid from there
        click(row(grid, 3).itemView.findViewById(R.id.video_cover));
        assertEquals("coachol://videoPlay", others.get(0));
        // Tapping free video v604 at position 3 queues the grid's videos and starts playing at
        // index 3.
        assertEquals(3, PlayQueue.getInstance().getCurrentIndex());
        assertEquals("v604", PlayQueue.getInstance().getVideoIds().get(3));
    }

    @Test
    public void theOrderDetailSummarisesTheOrderAndOpensItsReportAndVideos() throws Exception {
        // Order 1004 is opened with statusId 15 and loads into two rows, a header and one video.
        OrderDetailActivity detail = open(home, "coachol://goods/order-detail?id=1004&statusId=15", OrderDetailActivity.class);
        RecyclerView rows = detail.findViewById(R.id.recyclerView);
        assertTrue(await(() -> rows.getAdapter().getItemCount() == 2));
        OrderDetailHolder header = row(rows, 0);
        assertEquals("Course 5", text(header.goodsTitle));
        assertEquals("99.00", text(header.realPrice));
        assertEquals(View.VISIBLE, header.remarkLay.getVisibility());
        assertEquals("Please look at the bowing", text(header.remark));
        // In the detail the remark is shown but cannot be edited, the header and discussion views
        // are hidden, and the report link is visible.
        assertFalse(header.remark.isEnabled());
        assertEquals(View.GONE, header.Header.getVisibility());
        assertEquals(View.GONE, header.discussView.getVisibility());
        assertEquals(View.VISIBLE, header.myReport.getVisibility());

        SelectVideoHolder video = row(rows, 1);
        assertEquals("Ordered 1 video(s)", text(video.videoNum));
        assertEquals("Minuet", text(video.editText));
        // The video's description is read-only here as well.
        assertFalse(video.editText.isEnabled());
        click(video.selectedCover);
        assertEquals("coachol://videoPlay?id=v701", others.get(0));
        // Playing from the detail routes with the video's id and queues only that one video.
        assertEquals(Collections.singletonList("v701"), PlayQueue.getInstance().getVideoIds());

        click(header.myReport);
        // The report link routes to the order's report page as a web URL.
        assertEquals("https://www.example/report/1004.html", others.get(1));
    }

    /**
     * Runs a listener-based call and waits until either callback fires. result[1] is "ok" or
     * "failed: " plus the reason, so a failure shows its reason in the assertion. Calls typed Void
     * return null data. Arrays are used because the listener can only capture effectively final
     * variables.
     */
    private static <T> T data(java.util.function.Consumer<NetworkUtils.DataListener<T>> call) throws Exception {
        final Object[] result = {null, null};
        call.accept(new NetworkUtils.DataListener<T>() {
            @Override
            public void onReceiveData(T data) {
                result[0] = data;
                result[1] = "ok";
            }

            @Override
            public void onFailure(String reason) {
                result[1] = "failed: " + reason;
            }
        });
        assertTrue(await(() -> result[1] != null));
        assertEquals("ok", result[1]);
        @SuppressWarnings("unchecked")
        T data = (T) result[0];
        return data;
    }

    @Test
    public void theUnpaidOrderHelpersCountListAndDelete() throws Exception {
        OrderApiClient orders = OrderApiClient.getInstance();
        // The seed holds one unpaid order, 1001.
        assertEquals(1, this.<UnpayOrderCountModel>data(orders::loadUnpayOrderCount).getCount());
        List<UnpayOrderListModel> unpaid = data(orders::loadUnpayOrderList);
        assertEquals(1, unpaid.size());
        assertEquals("1001", unpaid.get(0).getOrderId());

        final List<?>[] open = {null};
        GoodsRepository.getInstance().fetchNotFinishOrders(0, new GoodsRepository.ResultCallback<List<PayRecord>>() {
            @Override
            public void onSuccess(List<PayRecord> data) {
                open[0] = data;
            }

            @Override
            public void onError(String info) {
            }
        });
        // onError leaves open[0] null, so a failing fetch shows up as the await timing out.
        assertTrue(await(() -> open[0] != null));
        // 1004's report is done
        assertEquals(3, open[0].size());

        // Typed Void because only success matters for the delete.
        this.<Void>data(listener -> orders.deleteOrder("1001", listener));
        // After 1001 is deleted the unpaid count drops from 1 to 0.
        assertEquals(0, this.<UnpayOrderCountModel>data(orders::loadUnpayOrderCount).getCount());
        final boolean[] deleted = {false};
        GoodsRepository.getInstance().deleteOrder("1003", new GoodsRepository.VoidCallback() {
            @Override
            public void onSuccess() {
                deleted[0] = true;
            }

            @Override
            public void onError(String info) {
            }
        });
        // onError leaves the flag false, so a failed delete shows up as the await timing out.
        assertTrue(await(() -> deleted[0]));
        // Order 1003 is removed from the orders collection, and three orders remain.
        assertEquals(null, order(rule.backend(), "1003"));
        assertEquals(3, rule.backend().collection("orders").size());
    }
}
