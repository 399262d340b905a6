package com.selnevo.support.payui.entity;

import java.util.Map;

/**
 * Alipay pay result: the map returned by PayTask.payV2, read by its keys resultStatus, result and
 * memo. A missing key leaves its value null.
 */
public class PayResult {

    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
