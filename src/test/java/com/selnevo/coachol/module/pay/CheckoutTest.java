/*
 * Drives the checkout screen through Robolectric as a logged-in user. The backend rule records
 * each request, so the tests can inspect calls and stored orders after a tap. Each test opens a
 * coachol link, waits with await until the goods name has loaded, taps views, and then checks the
 * shown prices, the next started intent and the parameters the backend received. The coupon
 * chooser is built by hand from the intent the checkout asked for, and its result is fed back with
 * receiveResult. GoodsTestSupport and AppSupport handle login, clicks, dialog buttons and waiting
 * for started activities.
 */
package com.selnevo.coachol.module.pay;

import stub.backend.AppSupport;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selnevo.coachol.R;
import com.selnevo.coachol.model.pay.CouponsModel;
import com.selnevo.coachol.module.goods.GoodsTestSupport;
import com.selnevo.coachol.module.order.SelectOrderVideoActivity;
import com.selnevo.coachol.module.pay.ui.GreatCouponsListActivity;
import com.selnevo.coachol.module.pay.ui.PayActionActivity;
import com.selnevo.coachol.module.pay.ui.viewholder.CouponsViewHolder;
import com.selnevo.support.framework.FrameworkApplication;
import com.selnevo.support.ui.base.BaseActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stub.backend.Backend;
import stub.backend.BackendRule;

import static com.selnevo.coachol.module.goods.GoodsTestSupport.awaitStarted;
import static com.selnevo.coachol.module.goods.GoodsTestSupport.calls;
import static stub.backend.AppSupport.click;
import static com.selnevo.coachol.module.goods.GoodsTestSupport.open;
import static com.selnevo.coachol.module.goods.GoodsTestSupport.order;
import static stub.backend.AppSupport.row;
import static com.selnevo.coachol.module.goods.GoodsTestSupport.tapDialogButton;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stub.backend.BackendRule.await;

/**
 * The checkout screen (purchase/pay, recommendPay, momentPay) against the stand-in: goods, the
 * coupon count and best coupon with its prices, the coupon choice, the order it creates by goods,
 * by recommendation or by works, and where an order the server already has leads.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {
    /**
     * JUnit makes a new test instance, and so a new rule, for each test method; tests read
     * recorded calls and the orders collection through rule.backend().
     */
    @Rule
    public BackendRule rule = new BackendRule("goods");

    /**
     * Home activity of the logged-in user, the parent that every checkout link is opened from.
     */
    private BaseActivity home;

    /**
     * Runs before each test, so every checkout is opened as user 13800000001; purchase links
     * without a login go to the login screen instead, as purchaseLinksNeedALogin shows.
     */
    @Before
    public void logIn() throws Exception {
        GoodsTestSupport.login("13800000001", "secret1");
        home = GoodsTestSupport.home();
    }

    /**
     * Reads a view's current text; a missing id gives a NullPointerException and a view that is
     * not a TextView gives a ClassCastException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Waits until the goods name is non-empty so callers read prices and tap pay only after the
     * goods request has answered; if it never loads, await gives false and the assertion fails.
     */
    private PayActionActivity checkout(String link) throws Exception {
        PayActionActivity checkout = open(home, link, PayActionActivity.class);
        assertTrue(await(() -> text(checkout, R.id.goodsName).length() > 0));
        return checkout;
    }

    @Test
    public void showsTheBestCouponsPricesAndRepricesTheChosenOne() throws Exception {
        PayActionActivity checkout = checkout("coachol://purchase/pay?id=1");
        // 79.00 is the 99.00 price less the best coupon's 20.00, so waiting for it also waits for
        // the coupon request.
        assertTrue(await(() -> text(checkout, R.id.resultPriceNumber).equals("79.00")));
        assertEquals("Violin video appraisal", text(checkout, R.id.goodsName));
        assertEquals("99.00", text(checkout, R.id.priceNumber));
        assertEquals("-20.00", text(checkout, R.id.couponsPriceNumber));
        assertEquals("已选1张", text(checkout, R.id.selectConpousNumber));
        assertEquals("￥20", text(checkout, R.id.selectConpousPrice));
        // WeChat is the pay method selected before any tap.
        assertTrue(checkout.findViewById(R.id.wechatLayout).isSelected());

        // The coupon row starts the chooser for a result; its intent carries goods 1 and the
        // coupon currently chosen, 1, which the chooser marks as selected.
        click(checkout.findViewById(R.id.couponsLayout));
        Intent choice = shadowOf(checkout).getNextStartedActivityForResult().intent;
        assertEquals(1L, choice.getLongExtra("goodsId", 0));
        assertEquals(1L, choice.getLongExtra("couponsId", 0));
        // Robolectric starts no activity by itself, so the chooser is built from the captured
        // intent and set up by hand.
        GreatCouponsListActivity great = Robolectric.buildActivity(GreatCouponsListActivity.class, choice).setup().get();
        RecyclerView list = great.findViewById(com.selnevo.typicalslideview.R.id.main_recyclerview);
        assertTrue(await(() -> great.getDataList().getTotalCount() == 2));
        // the coupon for goods 1 only, and the everything coupon; the one over the price threshold is left out
        assertEquals(1L, great.getDataList().getData().get(0).getId());
        assertTrue(great.getDataList().getData().get(0).isSelected());
        assertEquals(2L, great.getDataList().getData().get(1).getId());

        // Only rows whose holder is a CouponsViewHolder are kept, so a row of any other holder
        // type does not shift the index; rows.get(1) is then coupon 2.
        List<CouponsViewHolder> rows = new ArrayList<>();
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            RecyclerView.ViewHolder holder = row(list, position);
            if (holder instanceof CouponsViewHolder) {
                rows.add((CouponsViewHolder) holder);
            }
        }
        // Choosing coupon 2 clears coupon 1's selection, so one coupon at most is selected.
        click(rows.get(1).itemView);
        assertFalse(great.getDataList().getData().get(0).isSelected());
        // Finishing the chooser sets RESULT_OK and puts the chosen CouponsModel under the coupons
        // extra.
        great.finish();
        assertEquals(Activity.RESULT_OK, shadowOf(great).getResultCode());
        Intent result = shadowOf(great).getResultIntent();
        assertEquals(2L, ((CouponsModel) result.getSerializableExtra("coupons")).getId());

        // Delivering that result by hand reprices the checkout: 99.00 less coupon 2's 10.00 gives
        // 89.00.
        shadowOf(checkout).receiveResult(choice, Activity.RESULT_OK, result);
        assertTrue(await(() -> text(checkout, R.id.resultPriceNumber).equals("89.00")));
        assertEquals("-10.00", text(checkout, R.id.couponsPriceNumber));
        assertEquals("￥10", text(checkout, R.id.selectConpousPrice));
    }

    @Test
    public void paysANewOrderOfTheGoodsWithTheCouponAndTheChosenMethod() throws Exception {
        PayActionActivity checkout = checkout("coachol://purchase/pay?id=1");
        assertTrue(await(() -> text(checkout, R.id.resultPriceNumber).equals("79.00")));
        // Selecting Alipay deselects WeChat, so the two layouts act as a single choice.
        click(checkout.findViewById(R.id.alipayLayout));
        assertTrue(checkout.findViewById(R.id.alipayLayout).isSelected());
        assertFalse(checkout.findViewById(R.id.wechatLayout).isSelected());

        click(checkout.findViewById(R.id.payment));
        // The next started activity comes only after the order is created and Alipay has answered,
        // so this also waits for both requests.
        Intent back = awaitStarted(checkout);

        Backend.Call create = calls(rule.backend(), "order/create.json").get(0);
        assertEquals("1", create.param("goodsId"));
        assertEquals("1", create.param("couponsId"));
        // The new order 2002 belongs to user u1 and keeps the discounted 79.00 as its final price.
        JsonObject created = order(rule.backend(), "2002");
        assertEquals("u1", created.get("leappId").getAsString());
        assertEquals("79.00", created.get("finalPrice").getAsString());
        // Alipay was asked for the new order; its unpaid answer brings the checkout back for that order
        assertEquals("2002", calls(rule.backend(), "pay/amaze/ali/gateway.json").get(0).param("orderId"));
        // With no Alipay app the answer is unpaid, so the checkout finishes and starts itself
        // again for order 2002 with goods 1.
        assertEquals(PayActionActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("2002", back.getStringExtra("orderId"));
        assertEquals(1L, back.getLongExtra("goodsId", 0));
        assertTrue(checkout.isFinishing());
        assertEquals("No Alipay app on this device: the payment was not made", ShadowToast.getTextOfLatestToast());
        // payStatus is the same 1 that PayActionTest finds after a paid answer; no request here
        // changes it.
        assertEquals(1, created.get("payStatus").getAsInt());
    }

    @Test
    public void anOrderTheServerHasAlreadyLeadsByItsPayStatus() throws Exception {
        // goods 3: order 1002, paid and waiting for its videos
        PayActionActivity paid = checkout("coachol://purchase/pay?id=3");
        // Goods 3 already has order 1002, paid, so tapping pay goes to video selection instead of
        // creating an order.
        click(paid.findViewById(R.id.payment));
        Intent videos = awaitStarted(paid);
        assertEquals(SelectOrderVideoActivity.class.getName(), videos.getComponent().getClassName());
        assertEquals("1002", videos.getStringExtra("__!_id_order_detail"));
        assertEquals("您已经支付过了哦~", ShadowToast.getTextOfLatestToast());
        assertTrue(paid.isFinishing());

        // goods 2: order 1001, not paid yet
        PayActionActivity unpaid = checkout("coachol://purchase/pay?id=2");
        // Goods 2 has unpaid order 1001, so pay opens the pay action for that order.
        click(unpaid.findViewById(R.id.payment));
        Intent pay = awaitStarted(unpaid);
        assertEquals(PayActionActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("1001", pay.getStringExtra("orderId"));
        assertEquals("您已经下过单了哦~", ShadowToast.getTextOfLatestToast());
        // No WeChat gateway call and still 5 orders show that neither branch paid for or created
        // an order.
        assertTrue(calls(rule.backend(), "pay/amaze/wx/gateway.json").isEmpty());
        assertEquals(5, rule.backend().collection("orders").size());
    }

    @Test
    public void ordersOfARecommendationAndOfWorksAreMadeByTheirEndpoints() throws Exception {
        PayActionActivity recommended = checkout("coachol://purchase/recommendPay?id=6&recommendId=R1");
        click(recommended.findViewById(R.id.payment));
        // The gateway call comes after the order is created, so waiting for it means the order
        // exists.
        assertTrue(await(() -> !calls(rule.backend(), "pay/amaze/wx/gateway.json").isEmpty()));
        assertEquals("R1", calls(rule.backend(), "order/create_by_recommend.json").get(0).param("recommendId"));
        // New orders are found at index 0: the one just made, with goods 6 and dataId R1.
        JsonObject byRecommend = rule.backend().collection("orders").get(0);
        assertEquals(6, byRecommend.getAsJsonObject("goods").get("goodsId").getAsInt());
        assertEquals("R1", byRecommend.get("dataId").getAsString());

        // A momentPay link carries comma-separated ids, sent unchanged as statusIds.
        PayActionActivity works = checkout("coachol://purchase/momentPay?id=7&momentId=601,603");
        click(works.findViewById(R.id.payment));
        // Two gateway calls, one for each order made in this test.
        assertTrue(await(() -> calls(rule.backend(), "pay/amaze/wx/gateway.json").size() == 2));
        assertEquals("601,603", calls(rule.backend(), "order/create_by_status_ids.json").get(0).param("statusIds"));
        JsonObject byWorks = rule.backend().collection("orders").get(0);
        assertEquals(7, byWorks.getAsJsonObject("goods").get("goodsId").getAsInt());
        assertEquals("601,603", byWorks.get("dataId").getAsString());
        assertTrue(calls(rule.backend(), "order/create.json").isEmpty());
    }

    @Test
    public void anExistingOrderShowsItsPricesAndAsksBeforeLeaving() throws Exception {
        // An orderId in the link makes an existing-order checkout: its own title, no coupon row,
        // and no coupon count request.
        PayActionActivity checkout = checkout("coachol://purchase/pay?id=2&orderId=1001");
        assertEquals(checkout.getString(R.string.unpayaction_title), text(checkout, R.id.toolBar_title));
        // 99.00 is goods 2's full price, since no coupon applies to an existing order.
        assertTrue(await(() -> text(checkout, R.id.resultPriceNumber).equals("99.00")));
        assertEquals(View.GONE, checkout.findViewById(R.id.couponsLayout).getVisibility());
        assertTrue(calls(rule.backend(), "coupons/count.json").isEmpty());

        // Back on an existing order asks first: cancel keeps the checkout open, confirm finishes
        // it.
        checkout.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        tapDialogButton(checkout.getString(R.string.cancel));
        assertFalse(checkout.isFinishing());
        checkout.onBackPressed();
        tapDialogButton(checkout.getString(R.string.confirm));
        assertTrue(checkout.isFinishing());

        // a new order's checkout closes at once
        PayActionActivity fresh = checkout("coachol://purchase/pay?id=1");
        // Clearing earlier dialogs lets assertNull prove this back press showed none.
        ShadowDialog.reset();
        fresh.onBackPressed();
        assertTrue(fresh.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void purchaseLinksNeedALogin() throws Exception {
        // Starting again after the @Before login leaves a guest, as the login redirect below
        // shows.
        GoodsTestSupport.start();
        BaseActivity guest = GoodsTestSupport.home();
        // Both the checkout form and the pay-action form of a purchase link.
        for (String link : new String[]{"coachol://purchase/pay?id=1", "coachol://purchase?type=2&orderId=1001"}) {
            // others collects started links; clearing it per link makes get(0) this link's
            // redirect.
            GoodsTestSupport.others.clear();
            FrameworkApplication.get(guest).startActivity(guest, link, null);
            assertEquals(link, "coachol://coachol-login", GoodsTestSupport.others.get(0));
            Intent next = shadowOf(guest).getNextStartedActivity();
            assertEquals("coachol-login", next.getData().getAuthority());
            // The login screen is the only activity started.
            assertNull(shadowOf(guest).getNextStartedActivity());
        }
        // Lets any pending work run, so a late gateway call would be seen by the check below.
        AppSupport.settle();
        assertTrue(calls(rule.backend(), "pay/amaze/ali/gateway.json").isEmpty());
    }
}
