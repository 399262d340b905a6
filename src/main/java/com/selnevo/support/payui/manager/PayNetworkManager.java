/*
 * Wraps the Retrofit PayService for the pay backend behind a lazily created singleton. The
 * constructor registers a signing key for the base URL's host with SignInterceptor, then builds
 * the service with RxJava call adapters and Gson conversion. Each method forwards its arguments to
 * the matching PayService call and adds subscribeOn(Schedulers.io()), so the HTTP work and
 * anything chained before a later observeOn run on an IO thread; PayManager supplies the
 * main-thread switch.
 */
package com.selnevo.support.payui.manager;

import android.net.Uri;

import com.selnevo.support.framework.net.RetrofitFactory;
import com.selnevo.support.framework.net.SignInterceptor;
import com.selnevo.support.framework.model.ResponseData;
import com.selnevo.support.payui.PayConstant;
import com.selnevo.support.payui.entity.AliPayInfo;
import com.selnevo.support.payui.entity.PayRecord;
import com.selnevo.support.payui.entity.WechatPayInfo;
import com.selnevo.support.payui.service.PayService;

import java.util.List;

import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.schedulers.Schedulers;

public class PayNetworkManager {
    private static volatile PayNetworkManager instance;

    /**
     * Double-checked locking on the class with a volatile field, so the Retrofit setup in the
     * constructor runs once and other threads see the finished instance.
     */
    public static PayNetworkManager getInstance() {
        if(instance == null){
            synchronized (PayNetworkManager.class){
                if(instance == null){
                    instance = new PayNetworkManager();
                }
            }
        }
        return instance;
    }

    private PayService payService;
    private PayNetworkManager() {
        String request = PayConstant.getBasePayUrl();

        // Registers the key for this host with the shared SignInterceptor before the service is
        // created, so it is in place before the first request.
        SignInterceptor.getInstance().putSignKey(Uri.parse(request).getHost(), "amazepay");

        // The RxJava adapter lets PayService methods return Observables, and the Gson converter
        // turns response bodies into ResponseData objects.
        this.payService = RetrofitFactory.getInstance().createDefaultBuilder()
                .baseUrl(request)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(PayService.class);
    }

    public Observable<ResponseData<AliPayInfo>> getAliPayGateway(String appName, String payAppName, String productId) {
        return payService.getAliPayGateway(appName, payAppName, productId).subscribeOn(Schedulers.io());
    }

    public Observable<ResponseData<AliPayInfo>> getAliPayGateway(String appName, String payAppName, String productId, String phone) {
        return payService.getAliPayGateway(appName, payAppName, productId, phone).subscribeOn(Schedulers.io());
    }

    public Observable<ResponseData<WechatPayInfo>> getWechatPayGateway(String appName, String payAppName, String productId) {
        return payService.getWechatPayGateway(appName, payAppName, productId).subscribeOn(Schedulers.io());
    }

    public Observable<ResponseData<WechatPayInfo>> getWechatPayGateway(String appName, String payAppName, String productId, String phone) {
        return payService.getWechatPayGateway(appName, payAppName, productId, phone).subscribeOn(Schedulers.io());
    }

    public Observable<ResponseData<Void>> verifyPayOrder(String payAppName, String orderNo) {
        return payService.verifyPayOrder(payAppName, orderNo).subscribeOn(Schedulers.io());
    }

    /**
     * page is an int and pageSize a string, matching how PayManager calls it with "20".
     */
    public Observable<ResponseData<List<PayRecord>>> getPayOrderList(String payAppName, int page, String pageSize) {
        return payService.getPayOrderList(payAppName, page, pageSize).subscribeOn(Schedulers.io());
    }

    public Observable<ResponseData<List<PayRecord>>> getUserPayOrder(String payAppName, int page, String pageSize) {
        return payService.getUserPayOrder(payAppName, page, pageSize).subscribeOn(Schedulers.io());
    }
}
