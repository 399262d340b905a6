package com.selnevo.coachol.module.order.event;

import com.selnevo.support.payui.entity.PayRecord;

/**
 * Carries a loaded order from OrderDetailPresenter to the order screens.
 */
public class OrderDetailEvent {
    private PayRecord payRecord;

    public OrderDetailEvent(PayRecord payRecord) {
        this.payRecord = payRecord;
    }

    public PayRecord getPayRecord() {
        return payRecord;
    }
}
