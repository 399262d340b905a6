/*
 * Runs the client side of in-app payment: it asks the pay backend, through PayNetworkManager, for
 * a gateway payload, hands it to the Alipay or WeChat SDK, and reports the outcome to a listener
 * the caller supplies. Each request method builds one RxJava chain whose network call
 * PayNetworkManager subscribes on an IO thread, then switches to the Android main thread with
 * observeOn before the subscriber runs. Alipay results are reduced by getAliTypeHandler to a
 * PayResultObservableModle holding a message and an error flag. The other flows go through
 * BasePaySubscriber, whose onFilterNext and onMsg are mapped onto the listener's success and
 * errorMsg.
 */
package com.selnevo.support.payui.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.selnevo.support.framework.appinfo.AppInfoManager;
import com.selnevo.support.framework.model.ResponseData;
import com.selnevo.support.payui.PayConstant;
import com.selnevo.support.payui.R;
import com.selnevo.support.payui.entity.AliPayInfo;
import com.selnevo.support.payui.entity.AuthResult;
import com.selnevo.support.payui.entity.BasePaySubscriber;
import com.selnevo.support.payui.entity.PayRecord;
import com.selnevo.support.payui.entity.PayResult;
import com.selnevo.support.payui.entity.WechatPayInfo;

import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.Subscriber;

/**
 * 支付管理
 */

public class PayManager {
    private static final String TAG = PayManager.class.getSimpleName();

    /**
     * Lazily created singleton; volatile so the double-checked locking in getInstance publishes a
     * fully constructed object to other threads.
     */
    private static volatile PayManager instance;
    /**
     * Checks once without the lock for the fast path and again inside it, so two threads racing on
     * the first call create only one instance.
     */
    public static PayManager getInstance() {
        if (instance == null) {
            synchronized (PayManager.class) {
                if (instance == null) {
                    instance = new PayManager();
                }
            }
        }
        return instance;
    }

    /**
     * Selects which branch getAliTypeHandler takes: 1 for a payment result map, 2 for an
     * authorization result map.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    /**
     * Turns a raw SDK result map into a message plus error flag. For a payment, status "9000"
     * gives "支付成功" with error false, and any other status gives the SDK memo with error true. For
     * authorization, status "9000" and result code "200" must both match; otherwise the message
     * joins "授权失败", "authCode:" with the code, and the memo. Any msgWhat other than 1 or 2 yields
     * "error" with the flag false.
     */
    private PayResultObservableModle getAliTypeHandler(int msgWhat, Map<String, String> payResultMap) {
        PayResultObservableModle resultObservableModle = null;
        switch (msgWhat) {
            case SDK_PAY_FLAG:
            {
                PayResult payResult = new PayResult(payResultMap);

                payResult.getResult();
                String resultStatus = payResult.getResultStatus();

                if (TextUtils.equals(resultStatus, "9000")) {// 判断resultStatus 为9000则代表支付成功
                    resultObservableModle  = new PayResultObservableModle("支付成功", false);
                } else {// 判断resultStatus 为非9000则代表可能支付失败
                    String memo = payResult.getMemo();
                    resultObservableModle = new PayResultObservableModle(memo, true);
                }
            }
                break;
            case SDK_AUTH_FLAG: {
                @SuppressWarnings("unchecked")
                AuthResult authResult = new AuthResult(payResultMap, true);
                String resultStatus = authResult.getResultStatus();
                // 判断resultStatus 为“9000”且result_code
                // 为“200”则代表授权成功
                if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                    resultObservableModle = new PayResultObservableModle("授权成功", false);
                } else {
                    // 其他状态值则为授权失败
                    resultObservableModle = new PayResultObservableModle(
                            "授权失败" + String.format("authCode:%s", authResult.getAuthCode()) +
                                    authResult.getMemo(), true);
                }
            }
                break;
            default:
                resultObservableModle = new PayResultObservableModle("error", false);
                break;
        }

        return resultObservableModle;
    }

    /**
     * for alipay result model
     * **/
    public class PayResultObservableModle {
        /**
         * Text passed to the listener: the success text, the SDK memo, or the authorization
         * failure text.
         */
        private String desc;
        /**
         * True when desc is a failure message; onNext in getAliPayGateway reads this field
         * directly to choose errorMsg or success.
         */
        private boolean error;

        public PayResultObservableModle(String desc, boolean error) {
            this.error = error;
            this.desc = desc;
        }

        public String getDesc() {
            return desc;
        }

        public boolean isError() {
            return error;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setError(boolean error) {
            this.error = error;
        }
    }

    /**
     * Listener for flows that report only success or a message; every call from PayManager comes
     * after observeOn(mainThread).
     */
    public interface CallbackListener {
        void success();
        void errorMsg(String msg);
    }

    /**
     * Listener carrying a result of type T: the Alipay description string or a page of PayRecord
     * entries.
     */
    public interface CallbackReturnTListener<T> {
        void success(T t);
        void errorMsg(String msg);
    }

    /**
     * request gateway for alipay(pay app)<br/>
     * on success get the description if {@code isError() == false} else
     * error
     *
     */
    public void getAliPayGateway(final Activity activity, String productId, final CallbackReturnTListener<String> callbackListener) {
        // Requests an Alipay order with channel "app" and PayConstant.PAYAPP_NAME, then launches
        // the payment UI with the returned params. flatMap runs on the IO thread that emitted the
        // response, since no scheduler is switched before it; this matters because payV2 blocks
        // until the user leaves the payment screen.
        PayNetworkManager.getInstance().getAliPayGateway("app", PayConstant.PAYAPP_NAME, productId)
                .flatMap(new Func1<ResponseData<AliPayInfo>, Observable<PayResultObservableModle>>() {
                    @Override
                    public Observable<PayResultObservableModle> call(ResponseData<AliPayInfo> aliPayInfoResponseData) {
                        PayTask alipay = new PayTask(activity);
                        // The true argument asks the SDK to show its loading indicator; the
                        // returned map is what getAliTypeHandler parses.
                        Map<String, String> result = alipay.payV2(aliPayInfoResponseData.getData().getParams(), true);
                        return Observable.just(getAliTypeHandler(SDK_PAY_FLAG, result));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PayResultObservableModle>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                        // Any throwable in the chain, from the request or from the flatMap step,
                        // ends here and is reported as the localized network-unavailable text; e
                        // itself is not inspected.
                        String msg = "";
                        if(AppInfoManager.getInstance().isChinese()){
                            msg = "当前网络不可用";
                        }else{
                            msg = "Network not found";
                        }
                        callbackListener.errorMsg(msg);
                    }

                    @Override
                    public void onNext(PayResultObservableModle stringHttpResponse) {
                        // An error model routes its desc to errorMsg, e.g. a failed payment's
                        // memo; otherwise the success text goes to success.
                        if(stringHttpResponse.error) {
                            callbackListener.errorMsg(stringHttpResponse.getDesc());
                        } else {
                            callbackListener.success(stringHttpResponse.getDesc());
                        }
                    }
                });
    }

    /**
     * Same flow as the three-argument overload, except that the phone number is forwarded with the
     * gateway request.
     */
    public void getAliPayGateway(final Activity activity, String productId, String phone, final CallbackReturnTListener<String> callbackListener) {
        PayNetworkManager.getInstance().getAliPayGateway("app", PayConstant.PAYAPP_NAME, productId, phone)
                .flatMap(new Func1<ResponseData<AliPayInfo>, Observable<PayResultObservableModle>>() {
                    @Override
                    public Observable<PayResultObservableModle> call(ResponseData<AliPayInfo> aliPayInfoResponseData) {
                        PayTask alipay = new PayTask(activity);
                        Map<String, String> result = alipay.payV2(aliPayInfoResponseData.getData().getParams(), true);
                        return Observable.just(getAliTypeHandler(SDK_PAY_FLAG, result));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PayResultObservableModle>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        String msg = "";
                        if(AppInfoManager.getInstance().isChinese()){
                            msg = "当前网络不可用";
                        }else{
                            msg = "Network not found";
                        }
                        callbackListener.errorMsg(msg);
                    }

                    @Override
                    public void onNext(PayResultObservableModle stringHttpResponse) {
                        if(stringHttpResponse.error) {
                            callbackListener.errorMsg(stringHttpResponse.getDesc());
                        } else {
                            callbackListener.success(stringHttpResponse.getDesc());
                        }
                    }
                });
    }

    /**
     * get gateway for wechatpay(pay app)
     * **/
    public void getWechatPayGatewary(final Context context, String productId, final CallbackListener callbackListener) {
        // Fetches a WeChat prepay order and, on the main thread, hands it to the WeChat SDK as a
        // PayReq built field by field from WechatPayInfo.
        PayNetworkManager.getInstance().getWechatPayGateway("app", PayConstant.PAYAPP_NAME, productId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new BasePaySubscriber<WechatPayInfo>() {
                @Override
                public void onFilterNext(WechatPayInfo wechatPayInfo) {
                    // registerApp uses the app id from the server response, the same value placed
                    // in req.appId below, so registration and request agree.
                    com.tencent.mm.opensdk.openapi.IWXAPI application = com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(context, "");
                    application.registerApp(wechatPayInfo.getAppId());

                    //判断有没安装微信
                    if(!application.isWXAppInstalled()) {
                        // Returns before building the request, so success is not called on this
                        // path.
                        callbackListener.errorMsg(context.getString(R.string.pay_error_uninstall_wechat));
                        return;
                    }

                    com.tencent.mm.opensdk.modelpay.PayReq req = new com.tencent.mm.opensdk.modelpay.PayReq();
                    req.appId = wechatPayInfo.getAppId();
                    req.partnerId = wechatPayInfo.getMerchantId();
                    req.prepayId = wechatPayInfo.getPrepayId();
                    req.packageValue = wechatPayInfo.getPackageStr();
                    req.nonceStr = wechatPayInfo.getNonceStr();
                    req.timeStamp = wechatPayInfo.getTimestamp();
                    req.sign = wechatPayInfo.getSign();

                    application.sendReq(req);


                    // Called right after sendReq returns, so it means the request was handed to
                    // WeChat, not that the payment finished; no payment outcome is observed here.
                    callbackListener.success();
                }

                @Override
                public void onMsg(String msg) {
                    callbackListener.errorMsg(msg);
                }
            });
    }

    /**
     * Variant of the WeChat flow that also sends the phone number with the gateway request; the
     * SDK handling is identical.
     */
    public void getWechatPayGatewary(final Context context, String productId, String phone, final CallbackListener callbackListener) {
        PayNetworkManager.getInstance().getWechatPayGateway("app", PayConstant.PAYAPP_NAME, productId, phone)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BasePaySubscriber<WechatPayInfo>() {
                    @Override
                    public void onFilterNext(WechatPayInfo wechatPayInfo) {
                        com.tencent.mm.opensdk.openapi.IWXAPI application = com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(context, "");
                        application.registerApp(wechatPayInfo.getAppId());

                        //判断有没安装微信
                        if(!application.isWXAppInstalled()) {
                            callbackListener.errorMsg(context.getString(R.string.pay_error_uninstall_wechat));
                            return;
                        }

                        com.tencent.mm.opensdk.modelpay.PayReq req = new com.tencent.mm.opensdk.modelpay.PayReq();
                        req.appId = wechatPayInfo.getAppId();
                        req.partnerId = wechatPayInfo.getMerchantId();
                        req.prepayId = wechatPayInfo.getPrepayId();
                        req.packageValue = wechatPayInfo.getPackageStr();
                        req.nonceStr = wechatPayInfo.getNonceStr();
                        req.timeStamp = wechatPayInfo.getTimestamp();
                        req.sign = wechatPayInfo.getSign();

                        application.sendReq(req);


                        callbackListener.success();
                    }

                    @Override
                    public void onMsg(String msg) {
                        callbackListener.errorMsg(msg);
                    }
                });
    }

    /**
     * verify pay order (pay app)
     * **/
    public void verifyPayOrder(String orderno, final CallbackListener callbackListener) {
        // Asks the backend to verify an order by number; the Void payload carries nothing, so
        // reaching onFilterNext is itself the success signal.
        PayNetworkManager.getInstance().verifyPayOrder(PayConstant.PAYAPP_NAME, orderno)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BasePaySubscriber<Void>() {
                    @Override
                    public void onFilterNext(Void aVoid) {
                        callbackListener.success();
                    }

                    @Override
                    public void onMsg(String msg) {
                        callbackListener.errorMsg(msg);
                    }
                });
    }

    /**
     * get pay order list (pay app)
     * **/
    public void getPayOrderList(int page, final CallbackReturnTListener<List<PayRecord>> callbackReturnTListener) {
        // Loads one page of order records with a fixed page size of 20, sent as a string; page is
        // passed through unchanged, so its numbering base is whatever the backend expects.
        PayNetworkManager.getInstance().getPayOrderList(PayConstant.PAYAPP_NAME, page, "20")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BasePaySubscriber<List<PayRecord>>() {
                    @Override
                    public void onFilterNext(List<PayRecord> payRecords) {
                        callbackReturnTListener.success(payRecords);
                    }

                    @Override
                    public void onMsg(String msg) {
                        callbackReturnTListener.errorMsg(msg);
                    }
                });
    }

    /**
     * Same paging as getPayOrderList with page size 20, but calls the backend's user-order
     * endpoint.
     */
    public void getUserPayOrder(int page, final CallbackReturnTListener<List<PayRecord>> callbackReturnTListener) {
        PayNetworkManager.getInstance().getUserPayOrder(PayConstant.PAYAPP_NAME, page, "20")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BasePaySubscriber<List<PayRecord>>() {
                    @Override
                    public void onFilterNext(List<PayRecord> payRecords) {
                        callbackReturnTListener.success(payRecords);
                    }

                    @Override
                    public void onMsg(String msg) {
                        callbackReturnTListener.errorMsg(msg);
                    }
                });
    }
}
