/*
 * Holds payment state shared across routes in one lazily created instance: the current PayRecord,
 * the success URL and a finished flag.
 */
package com.selnevo.coachol.module.pay;

import com.selnevo.support.payui.entity.PayRecord;

public class PayStateHolder {
    private volatile static PayStateHolder instance;

    public PayRecord getPayRecord() {
        return payRecord;
    }

    private PayRecord payRecord;
    private String successUrl;
    private boolean finished;


    /**
     * Double-checked locking. The volatile field lets the unsynchronized first check see a fully
     * built instance, and the lock ensures that only one instance is created.
     */
    public static PayStateHolder getInstance() {
        if (instance == null) {
            synchronized (PayStateHolder.class) {
                if (instance == null) {
                    instance = new PayStateHolder();
                }
            }
        }
        return instance;
    }

    public void setPayRecord(PayRecord record) {
        payRecord = record;
    }
    public void setSuccessUrl(String url) {
        successUrl = url;
    }
    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    /**
     * Returns "" instead of null, so callers can test the length without a null check.
     */
    public String getSuccessUrl() {
        if (successUrl == null) return "";
        return successUrl;
    }

}
