package com.selnevo.coachol.base;

import com.selnevo.support.framework.model.ResponseData;
import com.selnevo.support.framework.net.NetworkUtils;

import rx.Subscriber;

/**
 * Subscriber of a server reply: a successful reply hands its data to onSuccess, any other reply
 * or an error hands a message to onFailure.
 */
public abstract class ResponseSubscriber<T> extends Subscriber<ResponseData<T>> {

    public abstract void onSuccess(T data);

    public abstract void onFailure(String message);

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        onFailure(NetworkUtils.getErrorMessage(e));
    }

    @Override
    public void onNext(ResponseData<T> responseData) {
        if (responseData.isSuccessful()) {
            onSuccess(responseData.getData());
        } else {
            onFailure(responseData.getMsg());
        }
    }
}
