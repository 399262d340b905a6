/*
 * Retrofit interface for personal-page requests: the pay report list, best shots, feedback, and
 * the notification and system message calls.
 */
package com.selnevo.coachol.service;

import com.selnevo.coachol.model.models.BestAngle;
import com.selnevo.coachol.model.models.MessageCount;
import com.selnevo.coachol.model.models.SystemMessage;
import com.selnevo.support.framework.model.ResponseData;
import com.selnevo.support.payui.entity.PayRecord;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface MeService {
    /**
     * Returns an RxJava Observable instead of a Call, so the Retrofit instance that builds this
     * service needs an RxJava call adapter. Note that offset is an int while size is sent as a
     * string.
     */
    @GET("report/list.json")
    Observable<ResponseData<List<PayRecord>>> getReportList(@Query("payApp") String payApp, @Query("offset") int offset, @Query("size") String size);

    @GET("bestshot/list.json")
    Call<ResponseData<List<BestAngle>>> bestShot();

    @GET("contactus/create.json")
    Call<ResponseData<Void>> feedBack(@Query("contactInfo") String contactInfo, @Query("content") String content);

    @GET("message/v1/notify/count.json")
    Call<ResponseData<MessageCount>> getMessageCount();

    @GET("message/v1/system/list.json")
    Call<ResponseData<List<SystemMessage>>> getSystemMessage();

    @GET("message/v1/message/read.json")
    Call<ResponseData<Void>> readMessage(@Query("type") String type);

    /**
     * Retrofit drops a null id from the query string, so the request then carries no id at all.
     */
    @GET("message/v1/delete.json")
    Call<ResponseData<Void>> deleteMessage(@Query("id") Integer id);
}
