/*
 * Turns MomentApi's Observables into plain callbacks for UI code. Each method calls the shared
 * MomentApi, moves delivery to the Android main thread, and subscribes a ResponseSubscriber whose
 * onSuccess and onFailure forward to a DataCallback or CompletionCallback. Successful responses
 * are reshaped before delivery: list wrappers become BaseListModel through toBaseModelList, a
 * single work becomes a WorkModel built from its status and user map, and a new comment gets user
 * info merged in. A request starts when its method is called, and since the subscription is not
 * returned, a caller cannot cancel it.
 */
package com.selnevo.coachol.module.work.remote;

import android.support.annotation.NonNull;

import com.selnevo.coachol.base.ResponseSubscriber;
import com.selnevo.coachol.model.BaseListModel;
import com.selnevo.coachol.model.work.BaseWorkListModelForPreCommentModel;
import com.selnevo.coachol.model.work.BaseWorkListModelForPreWorkModel;
import com.selnevo.coachol.model.work.CommentModel;
import com.selnevo.coachol.model.work.PreCommentModel;
import com.selnevo.coachol.model.work.PrePublishModel;
import com.selnevo.coachol.model.work.PreWorkModel;
import com.selnevo.coachol.model.work.UploadWorkBody;
import com.selnevo.coachol.model.work.WorkModel;

import rx.android.schedulers.AndroidSchedulers;

public class WorkRepository {

    /**
     * For operations that yield a value. Both methods are called from the subscriber after
     * observeOn(mainThread), so they run on the main thread.
     */
    public interface DataCallback<T> {

        void onSuccess(T data);

        void onError(String errorMessage);
    }

    /**
     * For operations whose response body is ResponseData<Void>, where only success or failure
     * matters.
     */
    public interface CompletionCallback {

        void onSuccess();

        void onError(String errorMessage);
    }

    /**
     * Same double-checked pattern as MomentApi. The repository keeps no other state, so every call
     * goes straight to MomentApi.getInstance().
     */
    private static volatile WorkRepository instance;

    public static WorkRepository getInstance() {
        if (instance == null) {
            synchronized (WorkRepository.class) {
                if (instance == null) {
                    instance = new WorkRepository();
                }
            }
        }
        return instance;
    }

    public void loadFavouriteList(int page, @NonNull final DataCallback<BaseListModel<WorkModel>> callback) {
        // page is zero-based with a fixed size of 20: page 0 asks for skip 0, and page 3 asks for
        // skip 60, size 20.
        MomentApi.getInstance().getFavouriteList(page * 20, 20).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<BaseWorkListModelForPreWorkModel>() {
                    @Override
                    public void onSuccess(BaseWorkListModelForPreWorkModel preModel) {
                            callback.onSuccess(preModel.toBaseModelList());
                    }
                    @Override
                    public void onFailure(String message) {
                        callback.onError(message);
                    }
                });
    }

    /**
     * The callback is a raw DataCallback, so it receives the PrePublishModel untyped.
     * WorkPublisher types its callback as DataCallback<PrePublishModel> to read the status id.
     */
    public void publishWork(final UploadWorkBody uploadWorkBody, final DataCallback callback){
        MomentApi.getInstance().publishWork(uploadWorkBody)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<PrePublishModel>() {
                    @Override
                    public void onFailure(String message) {
                        callback.onError(message);
                    }

                    @Override
                    public void onSuccess(PrePublishModel prePublishModel) {
                        callback.onSuccess(prePublishModel);
                    }
                });
    }

    /**
     * workId must not be null. It is unboxed to long for MomentApi.deleteWork(long), which throws
     * NullPointerException before any request is sent.
     */
    public void deleteWork(Long workId, final CompletionCallback completionCallback){
        MomentApi.getInstance().deleteWork(workId).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseSubscriber<Void>() {
            @Override
            public void onFailure(String message) {
                completionCallback.onError(message);
            }

            @Override
            public void onSuccess(Void aVoid) {
                completionCallback.onSuccess();
            }
        });
    }

    /**
     * workId is unboxed for MomentApi.getWork(long), so it must not be null.
     */
    public void loadWork(Long workId, final DataCallback<WorkModel> callback){
        MomentApi.getInstance().getWork(workId).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<PreWorkModel>() {
                    @Override
                    public void onSuccess(PreWorkModel preModel) {
                        // The WorkModel is built from the response's status and its user map
                        // together, not from the status alone.
                        callback.onSuccess(WorkModel.buildMomentModel(preModel.getStatus(), preModel.getUserMap()));
                    }
                    @Override
                    public void onFailure(String message) {
                        callback.onError(message);
                    }
                });
    }

    /**
     * Both ids are unboxed for MomentApi.addComment(long, long), so neither may be null.
     */
    public void addComment(Long workId, Long parentId, String content , final DataCallback<CommentModel> callback){
        MomentApi.getInstance().addComment(workId, parentId, content).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<PreCommentModel>() {
                    @Override
                    public void onSuccess(PreCommentModel preModel) {
                        // mergeUserInfo runs on the object returned by getComment, so the callback
                        // receives that same comment with the response's user map merged in.
                        CommentModel commentModel = preModel.getComment();
                        commentModel.mergeUserInfo(preModel.getUserMap());
                        callback.onSuccess(commentModel);
                    }
                    @Override
                    public void onFailure(String message) {
                        callback.onError(message);
                    }
                });
    }

    /**
     * Pages by an opaque cursor passed through unchanged, unlike loadFavouriteList's page number.
     */
    public void loadCommentList(Long workId, String cursor , final DataCallback<BaseListModel<CommentModel>> callback){
        MomentApi.getInstance().getCommentList(workId, cursor).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<BaseWorkListModelForPreCommentModel>() {
                    @Override
                    public void onSuccess(BaseWorkListModelForPreCommentModel preModel) {
                        callback.onSuccess(preModel.toBaseModelList());
                    }
                    @Override
                    public void onFailure(String message) {
                        callback.onError(message);
                    }
                });
    }

    /**
     * Passes the id as a String to the matching MomentApi overload; the Long overload above goes
     * through the numeric one.
     */
    public void deleteWork(String statusId, final CompletionCallback completionCallback){
        MomentApi.getInstance().deleteWork(statusId).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseSubscriber<Void>() {
            @Override
            public void onFailure(String message) {
                completionCallback.onError(message);
            }

            @Override
            public void onSuccess(Void aVoid) {
                completionCallback.onSuccess();
            }
        });
    }

    /**
     * Pages from latestId with a fixed count sent as the string "20".
     */
    public void loadSuggestWorkList(String latestId, @NonNull final DataCallback<BaseListModel<WorkModel>> callback) {
        MomentApi.getInstance().getSuggestWorkList(latestId, "20").observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<BaseWorkListModelForPreWorkModel>() {
                    @Override
                    public void onSuccess(BaseWorkListModelForPreWorkModel preModel) {
                        callback.onSuccess(preModel.toBaseModelList());
                    }
                    @Override
                    public void onFailure(String message) {
                        callback.onError(message);
                    }
                });
    }

    /**
     * Same latestId paging and count of 20 as the suggested list, but limited to one user's works.
     */
    public void loadUserWorkList(String userId, String latestId, @NonNull final DataCallback<BaseListModel<WorkModel>> callback) {
        MomentApi.getInstance().getUserWorkList(userId, latestId, "20").observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<BaseWorkListModelForPreWorkModel>() {
                    @Override
                    public void onSuccess(BaseWorkListModelForPreWorkModel preModel) {
                        callback.onSuccess(preModel.toBaseModelList());
                    }
                    @Override
                    public void onFailure(String message) {
                        callback.onError(message);
                    }
                });
    }

    /**
     * Maps to the service's thumbUp; dislikeWork below maps to thumbDown.
     */
    public void likeWork(Long statusId, final CompletionCallback callback) {
        MomentApi.getInstance().likeWork(statusId).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseSubscriber<Void>() {
            @Override
            public void onFailure(String message) {
                callback.onError(message);
            }

            @Override
            public void onSuccess(Void aVoid) {
                callback.onSuccess();
            }

            ;
        });
    }

    public void dislikeWork(Long statusId, final CompletionCallback callback) {
        MomentApi.getInstance().dislikeWork(statusId).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseSubscriber<Void>() {
            @Override
            public void onFailure(String message) {
                callback.onError(message);
            }

            @Override
            public void onSuccess(Void aVoid) {
                callback.onSuccess();
            }

            ;
        });
    }

    /**
     * statusId is unboxed for MomentApi.shareAppraisal(long), so it must not be null.
     */
    public void shareAppraisal(Long statusId, final CompletionCallback callback) {
        MomentApi.getInstance().shareAppraisal(statusId).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseSubscriber<Void>() {
            @Override
            public void onFailure(String message) {
                callback.onError(message);
            }

            @Override
            public void onSuccess(Void aVoid) {
                callback.onSuccess();
            }
        });
    }

    public void addFavourite(Long statusId, final CompletionCallback callback){
        MomentApi.getInstance().addFavourite(statusId).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseSubscriber<Void>() {
            @Override
            public void onFailure(String message) {
                callback.onError(message);
            }

            @Override
            public void onSuccess(Void aVoid) {
                callback.onSuccess();
            }
        });
    }

    public void removeFavourite(Long statusId, final CompletionCallback callback){
        MomentApi.getInstance().removeFavourite(statusId).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseSubscriber<Void>() {
            @Override
            public void onFailure(String message) {
                callback.onError(message);
            }

            @Override
            public void onSuccess(Void aVoid) {
                callback.onSuccess();
            }
        });
    }

    /**
     * commentId is unboxed for MomentApi.deleteComment(long), so it must not be null.
     */
    public void deleteComment(Long commentId, final CompletionCallback callback){

        MomentApi.getInstance().deleteComment(commentId).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseSubscriber<Void>() {
            @Override
            public void onFailure(String message) {
                callback.onError(message);
            }

            @Override
            public void onSuccess(Void aVoid) {
                callback.onSuccess();
            }
        });
    }
}
