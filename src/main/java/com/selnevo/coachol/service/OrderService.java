/*
 * Retrofit interface for order requests: the unpaid order list and count, order detail, attaching
 * video data to an order, and deleting an order.
 */
package com.selnevo.coachol.service;

import com.selnevo.coachol.model.models.UnpayOrderCountModel;
import com.selnevo.coachol.model.models.UnpayOrderListModel;
import com.selnevo.support.framework.model.ResponseData;
import com.selnevo.support.payui.entity.PayRecord;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface OrderService {
    @GET("order/not_pay_list.json")
    Call<ResponseData<List<UnpayOrderListModel>>> getUnpayOrderList(@Query("offset") int offset, @Query("size") int size, @Query("payApp") String app);

    @GET("order/get.json")
    Call<ResponseData<PayRecord>> getOrderDetail(@Query("orderId") Long orderId);

    @POST("order/update_video.json")
    Call<ResponseData<Void>> updateOrderVideo(@Query("orderId") Long orderId, @Query("videoJson") String videoJson, @Query("remark") String remark);

    @POST("order/delete.json")
    Call<ResponseData<Void>> delOrder(@Query("orderId") String orderId);

    @GET("order/get_nopay_count.json")
    Call<ResponseData<UnpayOrderCountModel>> getUnpayOrderCount(@Query("payApp") String app);


}
