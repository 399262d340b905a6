/*
 * An RxJava subscriber that unwraps ResponseData. Code 0 sends the data to onFilterNext, any other
 * code sends the server message to onMsg, and an error sends a fixed network message in Chinese or
 * English, depending on the app language.
 */
package com.selnevo.support.payui.entity;

import com.selnevo.support.framework.appinfo.AppInfoManager;
import com.selnevo.support.framework.model.ResponseData;

import rx.Subscriber;

/**
 * Description: 当前传入的仍然是 ResponseData<T>
 * 订阅支付相关订阅者，统一处理 Throwable 及返回码等相关操作
 */
public abstract class BasePaySubscriber<T> extends Subscriber<ResponseData<T>> {
    @Override
    public void onCompleted() {

    }

    /**
     * Every Throwable gets the same network message, whatever its actual cause.
     */
    @Override
    public void onError(Throwable e) {
        onMsg(AppInfoManager.getInstance().isChinese() ? "当前网络不可用" : "Network not found");
    }

    /**
     * 消息提示
     */
    public abstract void onMsg(String msg);

    /**
     * 真正有效的next
     */
    public abstract void onFilterNext(T t);

    @Override
    public void onNext(ResponseData<T> tResponseData) {
        // Only code 0 counts as success, and every other value goes to onMsg.
        if (tResponseData.getCode() == 0) {
            onFilterNext(tResponseData.getData());
        } else {
            onMsg(tResponseData.getMsg());
        }
    }
}
