/*
 * Declares the Retrofit endpoints for moments: feed lists, likes, favourites, publishing,
 * comments, appraisal reports and deletion. Each method maps a relative path, resolved against the
 * Retrofit base URL, to a response wrapped in ResponseData. Methods returning an RxJava Observable
 * send their request when subscribed, while those returning Call send only when the caller
 * executes or enqueues it. Paging is not uniform: most lists take a lastId cursor plus a count,
 * but the favourites list takes an offset and a size.
 */
package com.selnevo.coachol.module.work.service;

import com.selnevo.coachol.model.me.ReportImageModel;
import com.selnevo.coachol.model.work.BaseWorkListModelForPreCommentModel;
import com.selnevo.coachol.model.work.BaseWorkListModelForPreWorkModel;
import com.selnevo.coachol.model.work.BulletinModel;
import com.selnevo.coachol.model.work.PreCommentModel;
import com.selnevo.coachol.model.work.PrePublishModel;
import com.selnevo.coachol.model.work.PreWorkModel;
import com.selnevo.coachol.model.work.UploadWorkBody;
import com.selnevo.support.framework.model.ResponseData;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface MomentService {
    /**
     * Takes no parameters and returns the bulletin entries as a plain list rather than a paged
     * list model.
     */
    @GET("suggest/appraisal/bulletin/list.json")
    Observable<ResponseData<List<BulletinModel>>> getBulletinList();

    /**
     * lastId and count are passed as strings and sent as-is as query parameters; Retrofit leaves
     * out a query parameter whose value is null.
     */
    @GET("suggest/status/list.json")
    Observable<ResponseData<BaseWorkListModelForPreWorkModel>> getSuggestStatusList(@Query("lastId") String lastId,
                                                                                   @Query("count") String count);

    /**
     * Returns a Call rather than an Observable, so nothing is sent until the caller runs execute
     * or enqueue.
     */
    @GET("status/mature/list.json")
    Call<ResponseData<BaseWorkListModelForPreWorkModel>> getAccessVideo();

    /**
     * ids is one string, sent unchanged in a single query parameter, with orderId alongside it;
     * this also returns a Call.
     */
    @GET("appraisal/status/add.json")
    Call<ResponseData<Void>> bindStatus(@Query("ids") String ids, @Query("orderId") Long orderId);

    /**
     * Uses the same lastId and count cursor as the suggested list, only against a different path.
     */
    @GET("status/upToDate/list.json")
    Observable<ResponseData<BaseWorkListModelForPreWorkModel>> getStatusUpToDateList(@Query("lastId") String lastId,
                                                                                @Query("count") String count);

    /**
     * The only list here paged by integer offset and size rather than a lastId cursor.
     */
    @GET("status/favourite/list.json")
    Observable<ResponseData<BaseWorkListModelForPreWorkModel>> getStatusFavouriteList(@Query("offset") int offset, @Query("size") int size);

    /**
     * leappId is sent next to the usual lastId and count cursor to pick whose moments are listed.
     */
    @GET("status/user/list.json")
    Observable<ResponseData<BaseWorkListModelForPreWorkModel>> getStatusUserList(@Query("leappId") String leappId,
                                                                                @Query("lastId") String lastId,
                                                                                @Query("count") String count);

    //喜欢一个动态
    @GET("status/like/add.json")
    Observable<ResponseData<Void>> thumbUp(@Query("id") Long id);

    //取消喜欢一个动态
    @GET("status/like/delete.json")
    Observable<ResponseData<Void>> thumbDown(@Query("id") Long id);

    //收藏动态
    @GET("status/favourite/add.json")
    Observable<ResponseData<Void>> addFavourite(@Query("id") Long id);

    //取消收藏动态
    @GET("status/favourite/delete.json")
    Observable<ResponseData<Void>> deleteFavourite(@Query("id") Long id);

    // 上传动态
    @Headers("Content-Type: application/json")
    @POST("status/post.json")
    Observable<ResponseData<PrePublishModel>> publishMoment(@Body UploadWorkBody body);

    //动态详情
    @GET("status/show.json")
    Observable<ResponseData<PreWorkModel>> showMoment(@Query("id") Long id);

    // 更新动态
    @GET("status/videoId/update.json")
    Call<ResponseData<Void>> publishAfterMoment(@Query("statusId") String statusId, @Query("videoId") String videoId);

    // 根据动态获取点评报告
    @GET("appraisal/image/get.json")
    Observable<ResponseData<List<ReportImageModel>>> getReportImage(@Query("statusId") Long id);

    // 分享点评
    @GET("appraisal/statistics/share.json")
    Observable<ResponseData<Void>> shareAppraisal(@Query("statusId") Long id);

    //视频评论
    @GET("status/comment/add.json")
    Observable<ResponseData<PreCommentModel>> addComment(@Query("id") Long id, @Query("replyId") Long replyId, @Query("message") String message);

    // 视频详情评论列表
    @GET("status/comment/list.json")
    Observable<ResponseData<BaseWorkListModelForPreCommentModel>> getCommentListByMomentId(@Query("id") Long id, @Query("lastId") String lastId);

    /**
     * Takes the comment's own id under the query name commentId, not the moment id.
     */
    @GET("status/comment/delete.json")
    Observable<ResponseData<Void>> deleteComment(@Query("commentId") Long commentId);

    /**
     * Deletes one moment, sending its Long id as the query parameter id.
     */
    @GET("status/delete.json")
    Observable<ResponseData<Void>> deleteMoment(@Query("id") Long id);

    /**
     * Overload on the same path that sends a string under the query name ids instead of id; which
     * overload runs is chosen by the Java argument type.
     */
    @GET("status/delete.json")
    Observable<ResponseData<Void>> deleteMoment(@Query("ids") String ids);
}
