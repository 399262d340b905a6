// Stand-in for the Alipay SDK's PayTask (no registry serves it): it cannot reach Alipay, so every payment comes back unpaid (cancelled), unless a test sets the answer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** The answer a test set, or null for the stand-in's own: unpaid. */
    private static volatile Map<String, String> answer;

    public PayTask(Activity activity) {
    }

    /**
     * For tests only: the result every later payV2 returns; null goes back to the unpaid answer.
     */
    public static void answerWith(Map<String, String> result) {
        answer = result == null ? null : new HashMap<String, String>(result);
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> set = answer;
        if (set != null) {
            return new HashMap<String, String>(set);
        }
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "No Alipay app on this device: the payment was not made");
        return result;
    }
}
