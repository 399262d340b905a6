/*
 * Declares a Retrofit interface in which each method maps to a GET on a relative path, sends its
 * arguments as query parameters, and returns an RxJava Observable of a ResponseData that wraps the
 * parsed body. The Ali and WeChat gateway calls come in overloaded pairs on a shared path: one
 * pair starts from a goods id and message id, the other from an existing order id. verifyPayOrder
 * asks the server about one order, and the two list calls page through PayRecords by offset and
 * size.
 */
package com.selnevo.support.payui.service;

import com.selnevo.support.framework.model.ResponseData;
import com.selnevo.support.payui.entity.AliPayInfo;
import com.selnevo.support.payui.entity.PayRecord;
import com.selnevo.support.payui.entity.WechatPayInfo;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 支付点 for get pay verification message from server
 */
public interface PayService {

    /**
     * 获得支付宝支付验证 signStuff
     * @param goodsId 购买的商品Id
     * @return 服务器验证结果
     */
    @GET("pay/amaze/ali/gateway.json")
    Observable<ResponseData<AliPayInfo>> getAliPayGateway(@Query("payScope")String payScope, @Query("payApp")String payApp, @Query("goodsId")String goodsId, @Query("appMsgId") String appMsgId);

    /**
     * Same gateway path as the overload above, but it names an already created order by orderId
     * instead of sending goodsId and appMsgId.
     */
    @GET("pay/amaze/ali/gateway.json")
    Observable<ResponseData<AliPayInfo>> getAliPayGateway(@Query("payScope")String payScope, @Query("payApp")String payApp, @Query("orderId") String orderId);

    /**
     * 获得微信支付验证 signStuff
     * @param goodsId 购买的商品Id
     * @return 服务器验证结果
     */
    @GET("pay/amaze/wx/gateway.json")
    Observable<ResponseData<WechatPayInfo>> getWechatPayGateway(@Query("payScope")String payScope, @Query("payApp")String payApp, @Query("goodsId")String goodsId, @Query("appMsgId") String appMsgId);

    /**
     * WeChat counterpart of the orderId overload, on the WeChat gateway path.
     */
    @GET("pay/amaze/wx/gateway.json")
    Observable<ResponseData<WechatPayInfo>> getWechatPayGateway(@Query("payScope")String payScope, @Query("payApp")String payApp, @Query("orderId") String orderId);

    /**
     * 服务端验证支付结果
     * @param payOrderId 支付点记录的订单id
     * @return 服务器验证状态（成功/失败）
     */
    @GET("pay/amaze/order/verifyPayOrder.json")
    Observable<ResponseData<Void>> verifyPayOrder(@Query("payApp")String payApp, @Query("orderId") String payOrderId);

    /**
     * Both offset and size end up as query text, even though offset is typed int and size String.
     */
    @GET("pay/order/list.json")
    Observable<ResponseData<List<PayRecord>>> getPayOrderList(@Query("payApp")String payApp, @Query("offset") int offset, @Query("size")String size);

    /**
     * Same parameters and result type as getPayOrderList, on a different path.
     */
    @GET("pay/amaze/order/userPayOrder.json")
    Observable<ResponseData<List<PayRecord>>> getUserPayOrder(@Query("payApp")String payApp, @Query("offset") int offset, @Query("size")String size);

}
