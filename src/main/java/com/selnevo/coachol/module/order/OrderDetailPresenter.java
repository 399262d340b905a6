/*
 * Requests one order's detail by id from OrderApiClient as soon as it is constructed. On success
 * it stores the PayRecord and posts it in an OrderDetailEvent for subscribers such as
 * OrderDetailActivity and SelectOrderVideoActivity. On failure it toasts the reason.
 */
package com.selnevo.coachol.module.order;

import com.selnevo.coachol.module.order.api.OrderApiClient;
import com.selnevo.coachol.module.order.event.OrderDetailEvent;
import com.selnevo.support.framework.net.NetworkUtils;
import com.selnevo.support.payui.entity.PayRecord;
import com.selnevo.support.ui.base.Presenter;
import com.selnevo.support.ui.base.PresenterView;

class OrderDetailPresenter extends Presenter{
    private PayRecord payRecord;
    public OrderDetailPresenter(PresenterView view, Long id) {
        super(view);
        OrderApiClient.getInstance().loadOrderDetail(id, new NetworkUtils.DataListener<PayRecord>() {
            @Override
            public void onReceiveData(PayRecord o) {
                payRecord = o;
                getBus().post(new OrderDetailEvent(payRecord));
            }

            @Override
            public void onFailure(String reason) {
                toast(reason);
            }
        });
    }

}
