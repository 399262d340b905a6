package com.selnevo.support.payui.entity;

import java.util.Map;

/**
 * Alipay auth result: resultStatus, result and memo come from the result map; result_code and
 * auth_code are read from the result string, a list of key=value pairs joined by '&'. With
 * removeBrackets the double quotes around a value are dropped.
 */
public class AuthResult {

    private String resultStatus;
    private String memo;
    private String resultCode;
    private String authCode;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");
        memo = rawResult.get("memo");

        if (result == null) {
            return;
        }
        for (String pair : result.split("&")) {
            int split = pair.indexOf('=');
            if (split < 0) {
                continue;
            }
            String key = pair.substring(0, split);
            String value = pair.substring(split + 1);
            if (removeBrackets && value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                value = value.substring(1, value.length() - 1);
            }
            if (key.equals("result_code")) {
                resultCode = value;
            } else if (key.equals("auth_code")) {
                authCode = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getMemo() {
        return memo;
    }
}
