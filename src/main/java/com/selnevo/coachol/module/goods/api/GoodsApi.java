/*
 * Gives the goods module one shared Retrofit client for goods, comment, coupon and order requests.
 * The constructor sets the base URL, the RxJava call adapter and Gson conversion, and registers a
 * signing key for the host with the shared interceptor before any request is made. Each public
 * method forwards its arguments unchanged to the matching GoodsService call and sets it to run on
 * the IO scheduler. Callers get back an Observable and choose where results are delivered;
 * GoodsRepository observes them on the main thread.
 */
package com.selnevo.coachol.module.goods.api;

import com.selnevo.coachol.model.goods.GoodsCommentModel;
import com.selnevo.coachol.model.pay.CouponsCountModel;
import com.selnevo.coachol.model.pay.CouponsModel;
import com.selnevo.coachol.model.pay.CouponsPriceModel;
import com.selnevo.coachol.module.goods.service.GoodsService;
import com.selnevo.support.framework.net.RetrofitFactory;
import com.selnevo.support.framework.net.SignInterceptor;
import com.selnevo.support.framework.model.ResponseData;
import com.selnevo.support.payui.entity.GoodsModel;
import com.selnevo.support.payui.entity.PayRecord;

import java.util.List;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.schedulers.Schedulers;

public class GoodsApi {
    /**
     * Volatile so the double-checked lock in getInstance cannot hand another thread a reference to
     * a half-built object.
     */
    private static volatile GoodsApi instance;
    /**
     * Set once in the constructor and only read afterwards, so every method uses the same
     * Retrofit-built service.
     */
    private GoodsService service;

    /**
     * Private so getInstance is the only way to build the client, and the signing key is
     * registered only once.
     */
    private GoodsApi() {
        Retrofit retrofit = RetrofitFactory.getInstance().createDefaultBuilder()
                .baseUrl("https://api.service.example")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        // Register the request signing key for this API host: the same key as OrderApiClient's, which
        // signs for the same host
        SignInterceptor.getInstance().putSignKey("api.service.example", "api-coachol-lcc");
        // The key is registered before the service exists, so no call through this client can be
        // made before signing is set up.
        service = retrofit.create(GoodsService.class);
    }

    /**
     * Checks once without a lock for speed and again inside the lock, so two threads racing on
     * first use still create one instance.
     */
    public static GoodsApi getInstance() {
        if (instance == null) {
            synchronized (GoodsApi.class) {
                if (instance == null) {
                    instance = new GoodsApi();
                }
            }
        }
        return instance;
    }

    /**
     * The offset is an item offset, not a page number; GoodsRepository turns its page index into
     * offset * 20 before calling.
     */
    public Observable<ResponseData<List<GoodsModel>>> getGoodsList(final int offset, final String userId, final int pageSize) {
        // The Retrofit RxJava call sends the request when the Observable is subscribed, and
        // subscribeOn moves that network work onto the IO thread pool.
        return service.getGoodsList(offset, userId, pageSize).subscribeOn(Schedulers.io());
    }

    public Observable<ResponseData<List<CouponsModel>>> getGreatCoupons(final long goodsId) {
        return service.getGreatCouponsList(goodsId).subscribeOn(Schedulers.io());
    }


    public Observable<ResponseData<List<GoodsCommentModel>>> getGoodsComments(final long goodsId, final int offset, final int pageSize) {
        return service.getGoodsCommentList(goodsId, offset, pageSize).subscribeOn(Schedulers.io());
    }

    public Observable<ResponseData<Integer>> getGoodsCommentCount(final Long goodsId) {
        return service.getGoodsCommentCount(goodsId).subscribeOn(Schedulers.io());
    }

    public Observable<ResponseData<CouponsPriceModel>> getCouponsPrice(final Long goodsId, final Long couponsId) {
        return service.getCouponsPrice(goodsId, couponsId).subscribeOn(Schedulers.io());
    }

    public Observable<ResponseData<CouponsCountModel>> getCouponsCount(final String goodsId) {
        return service.getCouponsCount(goodsId).subscribeOn(Schedulers.io());
    }

    /**
     * The status picks which coupon list is returned; the repository sends "wait", "used" or
     * "lost".
     */
    public Observable<ResponseData<List<CouponsModel>>> getCouponsList(final String status, final int offset, final int limit) {
        return service.getCouponsList(status, offset, limit).subscribeOn(Schedulers.io());
    }

    public Observable<ResponseData<PayRecord>> createOrderByRecommend(final String recommendId, final Long couponsId) {
        return service.createOrderByRecommend(recommendId, couponsId).subscribeOn(Schedulers.io());
    }

    public Observable<ResponseData<Void>> createGoodsComment(final String orderId, final String content, final String score) {
        return service.createGoodsComment(orderId, content, score).subscribeOn(Schedulers.io());
    }

    public Observable<ResponseData<GoodsModel>> getGoodsDetail(final long goodsId) {
        return service.getGoodsDetail(goodsId).subscribeOn(Schedulers.io());
    }

    /**
     * The coupon id is a boxed Long and is handed to the service unchanged, as in the other
     * order-creation calls.
     */
    public Observable<ResponseData<PayRecord>> createOrderByGoods(final Long goodsId, final Long couponsId) {
        return service.createOrderByGoods(goodsId, couponsId).subscribeOn(Schedulers.io());
    }

    public Observable<ResponseData<Void>> deleteOrderByUser(final String orderId) {
        return service.deleteOrderByUser(orderId).subscribeOn(Schedulers.io());
    }

    public Observable<ResponseData<List<PayRecord>>> getNotFinishOrderList(final String type, final int offset, final int limit) {
        return service.getNotFinishOrderList(type, offset, limit).subscribeOn(Schedulers.io());
    }

    public Observable<ResponseData<PayRecord>> createOrderByStatus(final String statusIds, final Long couponsId) {
        return service.createOrderByStatus(statusIds, couponsId).subscribeOn(Schedulers.io());
    }

}
