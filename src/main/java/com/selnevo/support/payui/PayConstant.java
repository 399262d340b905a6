/*
 * Keeps payment settings in mutable static fields: the base payment URL, and the current app name,
 * which starts equal to ROUTER_NAME and can be replaced at runtime.
 */
package com.selnevo.support.payui;

/**
 * Description: 支付相关常量维护
 */
public class PayConstant {
    // 支付scope
    public final static String PAYSCOPE_NAME = "app";
    // 默认App支付的名称，用于router
    public final static String ROUTER_NAME = "amaze";
    // 当前App名称
    public static String PAYAPP_NAME = ROUTER_NAME;
    // 当前支付域名
    private static String BasePayUrl = "https://billing.example/";

    public static String getBasePayUrl() {
        return PayConstant.BasePayUrl;
    }

    public static String getPayappName() {
        return PayConstant.PAYAPP_NAME;
    }

    /**
     * No check is made on the url, and the new value is seen by every later caller in the process.
     */
    public static void setBasePayUrl(String url) {
        PayConstant.BasePayUrl = url;
    }

    public static void setPayappName(String paySource) {
        PayConstant.PAYAPP_NAME = paySource;
    }
}
