/*
 * Receives WeChat payment results and moves the user on from the pay screens. onCreate creates the
 * WeChat API object, passes it the launching intent so the SDK calls onResp or onReq, and then
 * finishes; onNewIntent passes later intents the same way. Both outcomes read and clear state in
 * the PayStateHolder singleton.
 */
package com.selnevo.coachol.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.selnevo.coachol.module.pay.PayStateHolder;
import com.selnevo.support.framework.FrameworkApplication;
import com.selnevo.support.payui.entity.PayRecord;
import com.selnevo.support.ui.base.ActivityStack;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI wxApi;

    @Override
    public void onReq(BaseReq req) {
        Log.d("WXPayEntryActivity", "onReq() called with: req = [" + req + "]");
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d("WXPayEntryActivity", "onResp() called with: resp = [" + resp + "]");
        // An errCode of 0 counts as success. Every other code, including a user cancel, takes the
        // default branch and sends the user back to the purchase page.
        switch (resp.errCode) {
            case 0: { //完成支付流程
                // The flow is marked finished and the stored record is cleared before the web and
                // pay screens are closed.
                PayStateHolder.getInstance().setFinished(true);
                PayStateHolder.getInstance().setPayRecord((PayRecord) null);
                Activity activity = ActivityStack.getInstance().findLatestActivity("WebViewActivity");
                if (activity != null) {
                    activity.finish();
                }
                Activity payAction = ActivityStack.getInstance().findLatestActivity("PayActionActivity");
                if (payAction != null)
                    payAction.finish();
                String url = PayStateHolder.getInstance().getSuccessUrl();
                if (url != null && url.length() != 0) {
                    FrameworkApplication.get(this).startActivity(this, PayStateHolder.getInstance().getSuccessUrl(), null);
                }
                break;
            }
            default:
                String s = "default :" + resp.errCode;
                FrameworkApplication app = FrameworkApplication.get(this);
                // The record has to be read before the next line clears it. Its goods id and order
                // id rebuild the purchase link; for example, goods 12 and order 34 give a URL
                // ending in ?id=12&orderId=34.
                PayRecord record = PayStateHolder.getInstance().getPayRecord();
                PayStateHolder.getInstance().setPayRecord((PayRecord) null);
                String url2 = "coachol://purchase/pay?id=" + record.getGoods().getGoodsId() + "&orderId=" + record.getOrderId();
                app.startActivity(this, url2, null);
                // Unlike the success branch, this uses findActivity rather than
                // findLatestActivity. It closes the pay screen only after the purchase page has
                // been started.
                Activity activity1 = ActivityStack.getInstance().findActivity("PayActionActivity");
                if (activity1 != null)
                    activity1.finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d("WXPayEntryActivity", "onCreate() called with: savedInstanceState = [" + savedInstanceState + "]");
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID");
        wxApi.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }
}
