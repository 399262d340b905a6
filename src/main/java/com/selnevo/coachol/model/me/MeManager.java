/*
 * Lazily built singleton with a Retrofit client for the api host that registers a signing key and
 * adds RxJava and Gson support. Best-shot and feedback calls are enqueued and report through
 * NetworkUtils.DataCallback. Pay records are fetched as an Observable, then paged and sent on the
 * main thread to a PayManager listener.
 */
package com.selnevo.coachol.model.me;

import com.selnevo.coachol.model.models.BestAngle;
import com.selnevo.coachol.service.MeService;
import com.selnevo.support.framework.model.ResponseData;
import com.selnevo.support.framework.net.NetworkUtils;
import com.selnevo.support.framework.net.RetrofitFactory;
import com.selnevo.support.framework.net.SignInterceptor;
import com.selnevo.support.payui.PayConstant;
import com.selnevo.support.payui.entity.BasePaySubscriber;
import com.selnevo.support.payui.entity.PayRecord;
import com.selnevo.support.payui.manager.PayManager;

import java.util.List;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 我的 Model 层
 */

public class MeManager {
    private MeService service;

    private MeManager() {
        // The RxJava adapter lets MeService return Observables for pay records, and the Gson
        // converter turns response bodies into model objects.
        final Retrofit retrofit = RetrofitFactory.getInstance().createDefaultBuilder()
                .baseUrl("https://api.example")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        // Same host and key as ExtendManager, so building either singleton first registers the
        // pair.
        SignInterceptor.getInstance().putSignKey("api.example", "api-coachol-lcc");
        service = retrofit.create(MeService.class);
    }

    private static volatile MeManager instance;

    public static MeManager getInstance() {
        if (instance == null) {
            synchronized (MeManager.class) {
                if (instance == null) {
                    instance = new MeManager();
                }
            }
        }
        return instance;
    }

    /**
     * 最佳拍摄角度
     */
    public void bestShot(NetworkUtils.DataListener<List<BestAngle>> listener) {
        service.bestShot().enqueue(new NetworkUtils.DataCallback<>(listener));
    }

    /**
     * 意见反馈接口
     */
    public void feedBack(String content, String contact, NetworkUtils.DataListener<Void> listener) {
        // MeService.feedBack takes contact first, so the arguments go in the reverse order of this
        // method's parameters.
        service.feedBack(contact, content).enqueue(new NetworkUtils.DataCallback<Void>(listener));

    }


    /**
     * 获取支付记录
     * @param offset 从
     * @param limit 请求的数量
     */
    public Observable<ResponseData<List<PayRecord>>> getReportList(String appName, int offset, String limit) {
        // subscribeOn moves the request to the IO scheduler; callers choose their own observe
        // thread.
        return service .getReportList(appName, offset, limit)
                .subscribeOn(Schedulers.io());
    }

    /**
     * 按页获取支付记录，每页 20 条
     */
    public void getReportList(int page, final PayManager.CallbackReturnTListener<List<PayRecord>> callbackReturnTListener){
        // Offset is page times 20 with a fixed limit of "20", so page 0 asks from 0 and page 2
        // from 40. observeOn sends both callbacks to the Android main thread.
        getReportList(PayConstant.PAYAPP_NAME, page*20, "20")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BasePaySubscriber<List<PayRecord>>() {
                    @Override
                    public void onMsg(String errorMsg) {
                        // Error text goes to the listener unchanged.
                        callbackReturnTListener.errorMsg(errorMsg);
                    }

                    @Override
                    public void onFilterNext(List<PayRecord> payRecordList) {
                        // The record list is passed straight to the listener.
                        callbackReturnTListener.success(payRecordList);
                    }
                });
    }

}
