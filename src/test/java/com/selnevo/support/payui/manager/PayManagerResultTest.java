package com.selnevo.support.payui.manager;

import org.junit.Test;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The Alipay result rule in PayManager: only resultStatus "9000" counts as paid; an auth counts
 * only with "9000" and result_code "200". The rule sits in PayManager's private result handler,
 * which is called here as the pay flow calls it.
 */
public class PayManagerResultTest {

    private PayManager.PayResultObservableModle handle(String flagName, Map<String, String> result) throws Exception {
        Field flag = PayManager.class.getDeclaredField(flagName);
        flag.setAccessible(true);
        Method handler = PayManager.class.getDeclaredMethod("getAliTypeHandler", int.class, Map.class);
        handler.setAccessible(true);
        return (PayManager.PayResultObservableModle) handler.invoke(PayManager.getInstance(), flag.getInt(null), result);
    }

    private static Map<String, String> alipayResult(String resultStatus, String result, String memo) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("resultStatus", resultStatus);
        map.put("result", result);
        map.put("memo", memo);
        return map;
    }

    @Test
    public void onlyStatus9000CountsAsPaid() throws Exception {
        PayManager.PayResultObservableModle paid = handle("SDK_PAY_FLAG", alipayResult("9000", "{}", ""));
        assertFalse(paid.isError());

        PayManager.PayResultObservableModle cancelled = handle("SDK_PAY_FLAG", alipayResult("6001", "", "user cancelled"));
        assertTrue(cancelled.isError());
        assertEquals("user cancelled", cancelled.getDesc());

        PayManager.PayResultObservableModle pending = handle("SDK_PAY_FLAG", alipayResult("8000", "", "processing"));
        assertTrue(pending.isError());
        assertEquals("processing", pending.getDesc());
    }

    @Test
    public void authNeedsStatus9000AndResultCode200() throws Exception {
        assertFalse(handle("SDK_AUTH_FLAG",
                alipayResult("9000", "success=\"true\"&auth_code=\"A1\"&result_code=\"200\"", "")).isError());

        PayManager.PayResultObservableModle refused = handle("SDK_AUTH_FLAG",
                alipayResult("9000", "success=\"true\"&auth_code=\"A1\"&result_code=\"202\"", "denied"));
        assertTrue(refused.isError());
        assertEquals("授权失败authCode:A1denied", refused.getDesc());

        assertTrue(handle("SDK_AUTH_FLAG",
                alipayResult("6001", "auth_code=\"A1\"&result_code=\"200\"", "")).isError());
    }
}
