/*
 * Wraps GoodsApi in callback methods for screens that do not use RxJava directly. Each method
 * turns a page index into an item offset with a page size of 20, calls the API, moves delivery to
 * the main thread and subscribes with a ResponseSubscriber. That subscriber's success and failure
 * methods call the caller's callback, so UI code can update views directly. Two methods change the
 * reply first: fetchGoods wraps the list in a BaseListModel with a has-more flag, and
 * fetchBestCoupons marks each coupon before passing it on.
 */
package com.selnevo.coachol.module.goods.api;

import android.support.annotation.NonNull;

import com.selnevo.coachol.base.ResponseSubscriber;
import com.selnevo.coachol.model.BaseListModel;
import com.selnevo.coachol.model.goods.GoodsCommentModel;
import com.selnevo.coachol.model.pay.CouponsCountModel;
import com.selnevo.coachol.model.pay.CouponsModel;
import com.selnevo.coachol.model.pay.CouponsPriceModel;
import com.selnevo.support.payui.entity.GoodsModel;
import com.selnevo.support.payui.entity.PayRecord;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class GoodsRepository {
    /**
     * Callers get either onSuccess with the reply data or onError with the message from
     * ResponseSubscriber.onFailure.
     */
    public interface ResultCallback<T> {
        void onSuccess(T data);

        void onError(String info);
    }

    /**
     * Used for requests whose reply carries no data, such as delete and comment creation.
     */
    public interface VoidCallback {
        void onSuccess();

        void onError(String info);
    }

    /**
     * Volatile for the same reason as GoodsApi.instance: the double-checked lock in getInstance
     * needs it for safe publication.
     */
    private static volatile GoodsRepository instance;

    public static GoodsRepository getInstance() {
        if (instance == null) {
            synchronized (GoodsRepository.class) {
                if (instance == null) {
                    instance = new GoodsRepository();
                }
            }
        }
        return instance;
    }

    /**
     * The offset is a page index: page 2 sends item offset 40 with a limit of 20.
     */
    public void fetchWaitingCoupons(int offset, @NonNull final ResultCallback<List<CouponsModel>> callback) {
        // observeOn moves the results to the main thread, while GoodsApi already runs the request
        // on the IO thread.
        GoodsApi.getInstance().getCouponsList("wait", offset * 20, 20).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<List<CouponsModel>>() {
                    @Override
                    public void onFailure(String errorMessage) {
                        callback.onError(errorMessage);
                    }

                    @Override
                    public void onSuccess(List<CouponsModel> data) {
                        callback.onSuccess(data);
                    }
                });
    }

    /**
     * Same paging as the coupon lists; the userId is passed through unchanged.
     */
    public void fetchGoods(int offset, String userId, @NonNull final ResultCallback<BaseListModel<GoodsModel>> callback) {
        GoodsApi.getInstance().getGoodsList(offset * 20, userId, 20).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<List<GoodsModel>>() {
                    @Override
                    public void onFailure(String errorMessage) {
                        callback.onError(errorMessage);
                    }

                    @Override
                    public void onSuccess(List<GoodsModel> data) {
                        // The reply is a bare list: a non-empty page means another page may follow,
                        // so the list asks for it on scroll; the other list fields keep their defaults.
                        BaseListModel baseListModel = new BaseListModel();
                        baseListModel.setData(data);
                        // A full page and a short page both count as more; only an empty page
                        // stops paging, so the last load is one empty request.
                        baseListModel.setHasMore(data.isEmpty() ? 0 : 1);

                        callback.onSuccess(baseListModel);
                    }
                });
    }


    /**
     * The id selects the goods item; the offset is a page index, so page 0 asks for items 0 to 19.
     */
    public void fetchGoodsComments(long id, int offset, @NonNull final ResultCallback<List<GoodsCommentModel>> callback) {
        GoodsApi.getInstance().getGoodsComments(id, offset * 20, 20).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<List<GoodsCommentModel>>() {
                    @Override
                    public void onFailure(String errorMessage) {
                        callback.onError(errorMessage);
                    }

                    @Override
                    public void onSuccess(List<GoodsCommentModel> data) {
                        callback.onSuccess(data);
                    }
                });
    }

    /**
     * No paging here: the best coupons for one goods item come back in a single list.
     */
    public void fetchBestCoupons(long id, @NonNull final ResultCallback<List<CouponsModel>> callback) {
        GoodsApi.getInstance().getGreatCoupons(id).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<List<CouponsModel>>() {
                    @Override
                    public void onFailure(String errorMessage) {
                        callback.onError(errorMessage);
                    }

                    @Override
                    public void onSuccess(List<CouponsModel> data) {
                        // Every coupon is marked "best" in place before delivery, overwriting any
                        // status from the server, so the UI can style them apart from the user's
                        // other coupons.
                        for (CouponsModel couponsModel : data) {
                            couponsModel.setStatus("best");
                        }
                        callback.onSuccess(data);
                    }
                });
    }

    /**
     * Passes the count through as a boxed Integer, unchanged.
     */
    public void fetchGoodsCommentCount(Long id, @NonNull final ResultCallback<Integer> callback) {
        GoodsApi.getInstance().getGoodsCommentCount(id).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<Integer>() {
                    @Override
                    public void onSuccess(Integer data) {
                        callback.onSuccess(data);
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        callback.onError(errorMessage);
                    }
                });
    }


    /**
     * Asks the server for the price of the goods with the chosen coupon applied; the price is not
     * worked out locally.
     */
    public void fetchCouponsPrice(Long goodsId, Long couponsId, final ResultCallback<CouponsPriceModel> callback) {
        GoodsApi.getInstance().getCouponsPrice(goodsId, couponsId).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<CouponsPriceModel>() {
                    @Override
                    public void onSuccess(CouponsPriceModel data) {
                        callback.onSuccess(data);
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        callback.onError(errorMessage);
                    }
                });
    }


    /**
     * The server's empty reply is dropped, and the caller only learns that the delete succeeded.
     */
    public void deleteOrder(String orderId, final VoidCallback callback) {
        GoodsApi.getInstance().deleteOrderByUser(orderId).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<Void>() {
                    @Override
                    public void onFailure(String errorMessage) {
                        callback.onError(errorMessage);
                    }

                    @Override
                    public void onSuccess(Void data) {
                        callback.onSuccess();
                    }
                });
    }

    /**
     * The goods id is a String here, unlike the long used by the detail and comment calls, and
     * goes to the API as given.
     */
    public void fetchCouponsCount(String goodsId, final ResultCallback<CouponsCountModel> callback) {
        GoodsApi.getInstance().getCouponsCount(goodsId).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<CouponsCountModel>() {
                    @Override
                    public void onSuccess(CouponsCountModel data) {
                        callback.onSuccess(data);
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        callback.onError(errorMessage);
                    }
                });
    }

    /**
     * The status ids go to the API as one string, and the created order comes back as a PayRecord.
     */
    public void createOrderByStatus(String statusIds, Long couponId, final ResultCallback<PayRecord> callback) {
        GoodsApi.getInstance().createOrderByStatus(statusIds, couponId).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<PayRecord>() {
                    @Override
                    public void onSuccess(PayRecord data) {
                        callback.onSuccess(data);
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        callback.onError(errorMessage);
                    }
                });
    }

    /**
     * Score is sent as a String, and the empty reply is reduced to a plain onSuccess.
     */
    public void createGoodsComment(String orderId, String content, String score, @NonNull final VoidCallback callback) {
        GoodsApi.getInstance().createGoodsComment(orderId, content, score).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<Void>() {
                    @Override
                    public void onFailure(String errorMessage) {
                        callback.onError(errorMessage);
                    }

                    @Override
                    public void onSuccess(Void data) {
                        callback.onSuccess();
                    }
                });
    }

    /**
     * Same paging as fetchWaitingCoupons, but for the "used" list.
     */
    public void fetchUsedCoupons(int offset, @NonNull final ResultCallback<List<CouponsModel>> callback) {
        GoodsApi.getInstance().getCouponsList("used", offset * 20, 20).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<List<CouponsModel>>() {
                    @Override
                    public void onFailure(String errorMessage) {
                        callback.onError(errorMessage);
                    }

                    @Override
                    public void onSuccess(List<CouponsModel> data) {
                        callback.onSuccess(data);
                    }
                });
    }

    /**
     * A single request with no paging; the goods record is passed on as returned.
     */
    public void fetchGoodsDetail(long id, final ResultCallback<GoodsModel> callback) {
        GoodsApi.getInstance().getGoodsDetail(id).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<GoodsModel>() {
                    @Override
                    public void onSuccess(GoodsModel data) {
                        callback.onSuccess(data);
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        callback.onError(errorMessage);
                    }
                });
    }

    /**
     * Creates an order for one goods item with an optional coupon; the PayRecord reply is passed
     * on unchanged.
     */
    public void createOrderByGoods(Long goodsId, Long couponId, final ResultCallback<PayRecord> callback) {
        GoodsApi.getInstance().createOrderByGoods(goodsId, couponId).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<PayRecord>() {
                    @Override
                    public void onSuccess(PayRecord data) {
                        callback.onSuccess(data);
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        callback.onError(errorMessage);
                    }
                });
    }

    /**
     * Same as createOrderByGoods, but the order is keyed by a recommend id sent as a String.
     */
    public void createOrderByRecommend(String recommendId, Long couponId, final ResultCallback<PayRecord> callback) {
        GoodsApi.getInstance().createOrderByRecommend(recommendId, couponId).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<PayRecord>() {
                    @Override
                    public void onSuccess(PayRecord data) {
                        callback.onSuccess(data);
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        callback.onError(errorMessage);
                    }
                });
    }

    /**
     * Same paging as the other coupon lists, but for the "lost" list.
     */
    public void fetchLostCoupons(int offset, @NonNull final ResultCallback<List<CouponsModel>> callback) {
        GoodsApi.getInstance().getCouponsList("lost", offset * 20, 20).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<List<CouponsModel>>() {
                    @Override
                    public void onFailure(String errorMessage) {
                        callback.onError(errorMessage);
                    }

                    @Override
                    public void onSuccess(List<CouponsModel> data) {
                        callback.onSuccess(data);
                    }
                });
    }

    /**
     * Unfinished orders are fetched with a fixed type string, so callers choose only the page.
     */
    public void fetchNotFinishOrders(int offset, @NonNull final ResultCallback<List<PayRecord>> callback) {
        GoodsApi.getInstance().getNotFinishOrderList("coachol", offset * 20, 20).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<List<PayRecord>>() {
                    @Override
                    public void onFailure(String errorMessage) {
                        callback.onError(errorMessage);
                    }

                    @Override
                    public void onSuccess(List<PayRecord> data) {
                        callback.onSuccess(data);
                    }
                });
    }


}
