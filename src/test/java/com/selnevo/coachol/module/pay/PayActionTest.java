/*
 * Follows an existing order from its checkout through the pay action: the gateway call for the
 * order, then the answer from Alipay's PayTask or from WeChat's pay entry activity. A test sets
 * Alipay's answer beforehand with PayTask.answerWith, and it is reset after each test. WeChat's
 * answer is delivered by sending the SDK's message intent and building WXPayEntryActivity from it.
 * Tests then check the next started activity, that the checkout finishes, and that the order's
 * payStatus stays 1.
 */
package com.selnevo.coachol.module.pay;

import stub.backend.AppSupport;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.selnevo.coachol.R;
import com.selnevo.coachol.module.goods.GoodsTestSupport;
import com.selnevo.coachol.module.pay.ui.PayActionActivity;
import com.selnevo.coachol.module.pay.ui.PaySuccessActivity;
import com.selnevo.coachol.wxapi.WXPayEntryActivity;
import com.selnevo.support.ui.base.BaseActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import stub.backend.BackendRule;

import static com.selnevo.coachol.module.goods.GoodsTestSupport.awaitStarted;
import static com.selnevo.coachol.module.goods.GoodsTestSupport.calls;
import static stub.backend.AppSupport.click;
import static com.selnevo.coachol.module.goods.GoodsTestSupport.open;
import static com.selnevo.coachol.module.goods.GoodsTestSupport.order;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stub.backend.BackendRule.await;

/**
 * The pay action (coachol://purchase?type=&orderId=&successUrl=) started by the checkout of an
 * existing order: the billing gateway, then Alipay's or WeChat's answer. A paid answer opens the
 * success screen; any other brings the checkout back. The server's order is left as it is: the app
 * has no step that asks the server to verify a payment.
 */
@RunWith(RobolectricTestRunner.class)
public class PayActionTest {
    /**
     * A new rule for each test; its backend records gateway calls and holds the orders.
     */
    @Rule
    public BackendRule rule = new BackendRule("goods");

    private BaseActivity home;

    /**
     * Pay links need a login, so each test starts as user 13800000001 from its home activity.
     */
    @Before
    public void logIn() throws Exception {
        GoodsTestSupport.login("13800000001", "secret1");
        home = GoodsTestSupport.home();
    }

    /**
     * Clears PayTask's answer so a paid answer from one test cannot reach the next.
     */
    @After
    public void unpaidAgain() {
        PayTask.answerWith(null);
    }

    /**
     * A restarted checkout arrives as an intent, not a link, so it is built directly and then
     * awaited until its total is shown.
     */
    private PayActionActivity checkout(Intent intent) throws Exception {
        PayActionActivity checkout = Robolectric.buildActivity(PayActionActivity.class, intent).setup().get();
        assertTrue(await(() -> ((TextView) checkout.findViewById(R.id.resultPriceNumber)).getText().length() > 0));
        return checkout;
    }

    @Test
    public void alipaysPaidAnswerOpensPaySuccess() throws Exception {
        PayActionActivity checkout = open(home, "coachol://purchase/pay?id=2&orderId=1001", PayActionActivity.class);
        assertTrue(await(() -> ((TextView) checkout.findViewById(R.id.resultPriceNumber)).getText().length() > 0));
        Map<String, String> paid = new HashMap<>();
        // With resultStatus 9000 the app opens the success screen; result and memo are left empty.
        paid.put("resultStatus", "9000");
        paid.put("result", "");
        paid.put("memo", "");
        PayTask.answerWith(paid);

        click(checkout.findViewById(R.id.alipayLayout));
        click(checkout.findViewById(R.id.payment));
        Intent success = awaitStarted(checkout);

        assertEquals(PaySuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals("1001", success.getStringExtra("orderId"));
        assertTrue(checkout.isFinishing());
        // The pay record is cleared once the payment is reported paid.
        assertNull(PayStateHolder.getInstance().getPayRecord());
        assertEquals("1001", calls(rule.backend(), "pay/amaze/ali/gateway.json").get(0).param("orderId"));
        assertEquals(1, order(rule.backend(), "1001").get("payStatus").getAsInt());
    }

    /** WeChat's answer as WeChat delivers it: the SDK's message intent to the app's pay entry. */
    private WXPayEntryActivity weChatAnswers(int errCode) {
        Application app = RuntimeEnvironment.getApplication();
        // errCode decides the outcome: the test below treats -2 as cancelled and 0 as paid.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.prepayId = "WX00000001";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://pay";
        args.bundle = bundle;
        // send starts an activity on the Robolectric application; that intent is taken as the next
        // started one and the pay entry is built from it.
        assertTrue(MMessageActV2.send(app, args));
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup().get();
    }

    @Test
    public void weChatPaysThroughItsAppAndItsAnswerLeadsOnOrBack() throws Exception {
        PayActionActivity checkout = open(home, "coachol://purchase/pay?id=2&orderId=1001", PayActionActivity.class);
        assertTrue(await(() -> ((TextView) checkout.findViewById(R.id.resultPriceNumber)).getText().length() > 0));
        // WeChat is the default method, so this pay goes to the WeChat gateway.
        click(checkout.findViewById(R.id.payment));
        // no WeChat on this device: the code's own message, and nothing is started
        assertTrue(await(() -> checkout.getString(R.string.pay_error_uninstall_wechat).equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("1001", calls(rule.backend(), "pay/amaze/wx/gateway.json").get(0).param("orderId"));
        assertNull(shadowOf(checkout).getNextStartedActivity());

        // a cancelled payment: the checkout of the order again
        WXPayEntryActivity cancelled = weChatAnswers(-2);
        // The cancelled answer finishes both the pay entry and the checkout that was waiting for
        // it.
        assertTrue(cancelled.isFinishing());
        assertTrue(checkout.isFinishing());
        Intent again = shadowOf(cancelled).getNextStartedActivity();
        assertEquals(PayActionActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("1001", again.getStringExtra("orderId"));
        // The restarted checkout keeps order 1001 and goods 2.
        assertEquals(2L, again.getLongExtra("goodsId", 0));

        PayActionActivity second = checkout(again);
        click(second.findViewById(R.id.payment));
        assertTrue(await(() -> calls(rule.backend(), "pay/amaze/wx/gateway.json").size() == 2));
        // Lets the second attempt's pending work finish before the paid answer arrives.
        AppSupport.settle();

        // a paid answer: the success screen of the order
        WXPayEntryActivity done = weChatAnswers(0);
        // A paid answer finishes the second checkout and opens the success screen for order 1001,
        // with payStatus still 1.
        assertTrue(second.isFinishing());
        Intent success = shadowOf(done).getNextStartedActivity();
        assertEquals(PaySuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals("1001", success.getStringExtra("orderId"));
        assertEquals(1, order(rule.backend(), "1001").get("payStatus").getAsInt());
    }
}
