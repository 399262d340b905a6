/*
 * Getters only, so nothing in the app can change a value between the gateway reply and the pay
 * request; a changed field would no longer match the sign.
 */
package com.selnevo.support.payui.entity;

/**
 * WeChat gateway reply: the signed fields of one WeChat PayReq, copied into the request unchanged.
 */
public class WechatPayInfo {

    private String appId;
    private String merchantId;
    private String prepayId;
    /**
     * The name is packageStr because package is a Java keyword and cannot name a field.
     */
    private String packageStr;
    private String nonceStr;
    private String timestamp;
    private String sign;

    public String getAppId() {
        return appId;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getPackageStr() {
        return packageStr;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
