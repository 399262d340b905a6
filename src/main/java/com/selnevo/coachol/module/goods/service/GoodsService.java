/*
 * Declares the HTTP endpoints for coupons, goods, goods comments and orders as a Retrofit
 * interface. Each method maps to one relative path, sends its arguments as query parameters and
 * returns an RxJava Observable wrapping a ResponseData envelope. The list endpoints page by offset
 * and size. The three order creators each take a source id (goods, recommend or status ids) plus a
 * coupon id, and the three order lists are filtered by a payApp value. Nothing is sent until a
 * caller subscribes to the returned Observable, so the caller decides threading and error
 * handling.
 */
package com.selnevo.coachol.module.goods.service;

import com.selnevo.coachol.model.goods.GoodsCommentModel;
import com.selnevo.coachol.model.pay.CouponsCountModel;
import com.selnevo.coachol.model.pay.CouponsModel;
import com.selnevo.coachol.model.pay.CouponsPriceModel;
import com.selnevo.support.framework.model.ResponseData;
import com.selnevo.support.payui.entity.GoodsModel;
import com.selnevo.support.payui.entity.PayRecord;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Paths are relative, so the base URL of the Retrofit instance that builds this interface picks
 * the host. A null boxed argument such as goodsId, offset or couponsId makes Retrofit leave that
 * query parameter out of the URL instead of sending an empty value.
 */
public interface GoodsService {

    // 优惠券数量
    @GET("coupons/count.json")
    Observable<ResponseData<CouponsCountModel>> getCouponsCount(@Query("goodsId") String goodsId);
    // 优惠券列表
    @GET("coupons/list.json")
    Observable<ResponseData<List<CouponsModel>>> getCouponsList(@Query("status") String status, @Query("offset") int offset, @Query("size") int size);
    // 获取最优优惠券列表
    @GET("coupons/get_great.json")
    Observable<ResponseData<List<CouponsModel>>> getGreatCouponsList(@Query("goodsId") Long goodsId);
    // 使用优惠券计算价格
    @GET("coupons/get_prices.json")
    Observable<ResponseData<CouponsPriceModel>> getCouponsPrice(@Query("goodsId") Long goodsId, @Query("couponsId") Long  couponsId);
    // 商品列表
    @GET("goods/list.json")
    Observable<ResponseData<List<GoodsModel>>> getGoodsList(@Query("offset") Integer offset, @Query("userId") String userId, @Query("size") int size);
    // 商品详情
    @GET("goods/get.json")
    Observable<ResponseData<GoodsModel>> getGoodsDetail(@Query("goodsId") Long goodsId);
    // 商品的评论列表
    @GET("comment/goods/list.json")
    Observable<ResponseData<List<GoodsCommentModel>>> getGoodsCommentList(@Query("goodsId") Long goodsId, @Query("offset") int offset, @Query("size") int size);
    // 商品的评论数量
    @GET("comment/goods/count.json")
    Observable<ResponseData<Integer>> getGoodsCommentCount(@Query("goodsId") Long goodsId);
   //========订单相关
   // 用某个商品生成订单
   @POST("order/create.json")
   Observable<ResponseData<PayRecord>> createOrderByGoods(@Query("goodsId") Long goodsId, @Query("couponsId") Long couponsId );
   // 用推荐Id生成订单
   @POST("order/create_by_recommend.json")
   Observable<ResponseData<PayRecord>> createOrderByRecommend(@Query("recommendId") String recommendId,@Query("couponsId") Long couponsId);
   // 用statusIds生成订单
    @POST("order/create_by_status_ids.json")
    Observable<ResponseData<PayRecord>> createOrderByStatus(@Query("statusIds") String statusIds, @Query("couponsId") Long couponsId);
    // 订单列表
    @GET("order/list.json")
    Observable<ResponseData<List<PayRecord>>> getOrderList(@Query("payApp") String payApp, @Query("offset") int offset, @Query("size") int size);
    // 已完成订单列表
    @GET("order/finish_list.json")
    Observable<ResponseData<List<PayRecord>>> getFinishOrderList(@Query("payApp") String payApp, @Query("offset") int offset, @Query("size") int size);
    // 未完成订单列表
    @GET("order/not_finish_list.json")
    Observable<ResponseData<List<PayRecord>>> getNotFinishOrderList(@Query("payApp") String payApp, @Query("offset") int offset, @Query("size") int size);
    // 删除订单
    @POST("order/delete.json")
    Observable<ResponseData<Void>> deleteOrderByUser(@Query("orderId") String orderId);

    //创建商品评论
    @GET("comment/goods/create.json")
    Observable<ResponseData<Void>> createGoodsComment(@Query("orderId") String orderId, @Query("content") String content, @Query("score") String score);
}
