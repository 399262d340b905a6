package com.selnevo.support.payui.entity;

/**
 * Alipay gateway reply: params is the signed order string handed to PayTask.payV2 unchanged.
 */
public class AliPayInfo {

    private String params;

    public String getParams() {
        return params;
    }
}
