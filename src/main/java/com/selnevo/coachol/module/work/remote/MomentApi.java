/*
 * Wraps a Retrofit MomentService for the moments server behind one lazily created shared instance,
 * so every caller goes through the same service object. Most methods return RxJava Observables
 * already set to subscribe on the IO scheduler and leave the observing thread to the caller;
 * WorkRepository adds the main-thread hop. The last three methods instead enqueue Retrofit calls
 * and report through a NetworkUtils.DataCallback wrapping the given listener. An Observable sends
 * nothing until it is subscribed, while the enqueue methods start their request at once.
 */
package com.selnevo.coachol.module.work.remote;

import com.selnevo.coachol.model.work.BaseWorkListModelForPreCommentModel;
import com.selnevo.coachol.model.work.BaseWorkListModelForPreWorkModel;
import com.selnevo.coachol.model.work.PreCommentModel;
import com.selnevo.coachol.model.work.PrePublishModel;
import com.selnevo.coachol.model.work.PreWorkModel;
import com.selnevo.coachol.model.work.UploadWorkBody;
import com.selnevo.coachol.module.work.service.MomentService;
import com.selnevo.support.framework.net.NetworkUtils;
import com.selnevo.support.framework.net.RetrofitFactory;
import com.selnevo.support.framework.model.ResponseData;

import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.schedulers.Schedulers;

public class MomentApi {
    /**
     * The constructor appends '/' so the relative endpoint paths in MomentService resolve under
     * this host.
     */
    private static final String BASE_URL = "https://api-moments.example";
    private MomentService service;
    /**
     * Volatile so that a thread taking the unlocked read in getInstance sees a fully constructed
     * instance made by another thread.
     */
    private static volatile MomentApi instance;

    /**
     * The RxJava call adapter lets service methods return Observable, and the Gson converter maps
     * JSON bodies to the model classes. The constructor is private, so only getInstance creates
     * the one service.
     */
    private MomentApi() {
        service = RetrofitFactory.getInstance().createDefaultBuilder()
                .baseUrl(BASE_URL + "/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(MomentService.class);
    }

    /**
     * The first null check skips the lock once the instance exists; the second, inside the lock,
     * stops two threads that both saw null from building two instances.
     */
    public static MomentApi getInstance(){
        if (instance == null) {
            synchronized (MomentApi.class) {
                if (instance == null) {
                    instance = new MomentApi();
                }
            }
        }
        return instance;
    }

    /**
     * skip is an item offset, not a page number: WorkRepository's page 2 arrives here as skip 40,
     * size 20.
     */
    public Observable<ResponseData<BaseWorkListModelForPreWorkModel>> getFavouriteList(int skip, int size) {
        return service.getStatusFavouriteList(skip, size).subscribeOn(Schedulers.io());
    }

    public Observable<ResponseData<Void>> removeFavourite(Long statusId) {
        return service.deleteFavourite(statusId).subscribeOn(Schedulers.io());
    }

    public Observable<ResponseData<Void>> addFavourite(Long statusId) {
        return service.addFavourite(statusId).subscribeOn(Schedulers.io());
    }

    public Observable<ResponseData<PrePublishModel>> publishWork(UploadWorkBody body) {
        return service.publishMoment(body).subscribeOn(Schedulers.io());
    }

    /**
     * Takes the id as a long; the String overload below maps to the other deleteMoment overload,
     * and WorkRepository exposes both.
     */
    public Observable<ResponseData<Void>> deleteWork(long momentId){
        return service.deleteMoment(momentId).subscribeOn(Schedulers.io());
    }

    public Observable<ResponseData<PreWorkModel>> getWork(long momentId){
        return service.showMoment(momentId).subscribeOn(Schedulers.io());
    }

    public Observable<ResponseData<Void>> shareAppraisal(long workId){
        return service.shareAppraisal(workId).subscribeOn(Schedulers.io());
    }

    public Observable<ResponseData<PreCommentModel>> addComment(long momentId, long parentId, String content){
        return service.addComment(momentId, parentId, content).subscribeOn(Schedulers.io());
    }

    public Observable<ResponseData<BaseWorkListModelForPreCommentModel>> getCommentList(long momentId, String cursor){
        return service.getCommentListByMomentId(momentId, cursor).subscribeOn(Schedulers.io());
    }

    public Observable<ResponseData<Void>> deleteComment(long commentId){
        return service.deleteComment(commentId).subscribeOn(Schedulers.io());
    }

    /**
     * latestId and count are sent as strings; WorkRepository always passes "20" as count.
     */
    public Observable<ResponseData<BaseWorkListModelForPreWorkModel>> getSuggestWorkList(String latestId, String count){
        return service.getSuggestStatusList(latestId, count).subscribeOn(Schedulers.io());
    }

    public Observable<ResponseData<BaseWorkListModelForPreWorkModel>> getUserWorkList(String userId, String latestId, String count){
        return service.getStatusUserList(userId, latestId, count).subscribeOn(Schedulers.io());
    }

    public Observable<ResponseData<Void>> likeWork(Long momentId) {
        return service.thumbUp(momentId).subscribeOn(Schedulers.io());
    }

    public Observable<ResponseData<Void>> dislikeWork(Long momentId) {
        return service.thumbDown(momentId).subscribeOn(Schedulers.io());
    }

    public Observable<ResponseData<Void>> deleteWork(String statusId){
        return service.deleteMoment(statusId).subscribeOn(Schedulers.io());
    }



    /**
     * enqueue starts the request now on Retrofit's background thread. The Call is not returned, so
     * the caller cannot cancel it, and the outcome reaches the listener only through DataCallback.
     */
    public void publishAfterWork(String statusId, String videoId, NetworkUtils.DataListener<Void> listener) {
        service.publishAfterMoment(statusId, videoId).enqueue(new NetworkUtils.DataCallback<>(listener));
    }

    public void fetchAccessVideo(NetworkUtils.DataListener<BaseWorkListModelForPreWorkModel> listener) {
        service.getAccessVideo().enqueue(new NetworkUtils.DataCallback<>(listener));
    }

    /**
     * bindStatus takes the status ids first and the order id second, the reverse of this method's
     * parameter order.
     */
    public void bindWorkStatus(Long orderId, String statusIds, NetworkUtils.DataListener listener) {
        service.bindStatus(statusIds, orderId).enqueue(new NetworkUtils.DataCallback<>(listener));
    }
}
