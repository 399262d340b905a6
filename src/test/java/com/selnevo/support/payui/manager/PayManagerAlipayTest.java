/*
 * Drives PayManager.getAliPayGateway for a logged-in user of the "goods" backend data: the gateway
 * is fetched from billing, then the Alipay PayTask answers with whatever the test set through
 * answerWith, where null means no Alipay app. pay turns the success and error callbacks into one
 * string for easy comparison. The answer is reset to null after each test so a paid answer does
 * not carry over.
 */
package com.selnevo.support.payui.manager;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.selnevo.coachol.module.goods.GoodsTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import stub.backend.BackendRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static stub.backend.BackendRule.await;

/**
 * PayManager's Alipay path as the pay route runs it: the billing gateway of the stand-in, then the
 * Alipay SDK's PayTask (its stand-in). Only resultStatus "9000" counts as paid; the order on the
 * server stays as it is, since nothing in the app asks the server to verify a payment.
 */
@RunWith(RobolectricTestRunner.class)
public class PayManagerAlipayTest {
    @Rule
    public BackendRule rule = new BackendRule("goods");

    /**
     * The home screen from GoodsTestSupport, passed to the pay manager as the paying activity.
     */
    private Activity activity;

    @Before
    public void logIn() throws Exception {
        GoodsTestSupport.login("13800000001", "secret1");
        activity = GoodsTestSupport.home();
    }

    @After
    public void unpaidAgain() {
        PayTask.answerWith(null);
    }

    /**
     * Waits until one of the two callbacks fires; the array lets the anonymous listener write the
     * result.
     */
    private String pay(String orderId) throws Exception {
        final String[] result = {null};
        PayManager.getInstance().getAliPayGateway(activity, orderId, new PayManager.CallbackReturnTListener<String>() {
            @Override
            public void success(String desc) {
                result[0] = "paid: " + desc;
            }

            @Override
            public void errorMsg(String msg) {
                result[0] = "error: " + msg;
            }
        });
        assertTrue(await(() -> result[0] != null));
        return result[0];
    }

    /**
     * Builds the map PayTask hands back; the memo is what the error callback reports, so
     * answer("8000", "processing") yields "error: processing".
     */
    private static Map<String, String> answer(String status, String memo) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "");
        result.put("memo", memo);
        return result;
    }

    @Test
    public void onlyStatus9000IsPaidAndTheServerOrderStaysUnpaid() throws Exception {
        // No answer set, so the no-app message comes back as an error.
        assertEquals("error: No Alipay app on this device: the payment was not made", pay("1001"));

        PayTask.answerWith(answer("8000", "processing"));
        assertEquals("error: processing", pay("1001"));

        PayTask.answerWith(answer("9000", ""));
        assertEquals("paid: 支付成功", pay("1001"));

        // All three attempts created a payment record on billing, failed ones included, yet order
        // 1001's payStatus is still 1.
        assertEquals(3, rule.backend().collection("payments").size());
        assertEquals("ali", rule.backend().collection("payments").get(0).get("channel").getAsString());
        assertEquals(1, GoodsTestSupport.order(rule.backend(), "1001").get("payStatus").getAsInt());
    }

    @Test
    public void aPaidOrderGetsNoGatewayAndNoPayment() throws Exception {
        PayTask.answerWith(answer("9000", ""));
        String result = pay("1002");

        // Order 1002 gets no gateway, and the error accepted is either of the two network
        // messages, whichever language the app reports in; no payment is recorded.
        assertTrue(result, result.equals("error: 当前网络不可用") || result.equals("error: Network not found"));
        assertTrue(rule.backend().collection("payments").isEmpty());
    }
}
