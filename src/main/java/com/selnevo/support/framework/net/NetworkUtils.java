/*
 * Turns Retrofit call outcomes into user-facing text and callbacks, and answers simple
 * connectivity questions. The message helpers pick English or Chinese text from AppInfoManager's
 * language flag. ResultCallback maps Retrofit's two callback methods, working on a ResponseData
 * envelope, onto a data path and a string-message failure path. Subclasses choose which server
 * codes count as failure, and DataCallback forwards both paths to a DataListener.
 */
package com.selnevo.support.framework.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.selnevo.support.framework.appinfo.AppInfoManager;
import com.selnevo.support.framework.model.ResponseData;

import retrofit2.Call;
import retrofit2.Callback;

public class NetworkUtils {

    /**
     * The throwable is only logged. Every transport failure maps to the same generic message,
     * switched to Chinese when the app language is Chinese.
     */
    public static String getErrorMessage(Throwable t) {
        String errorMessage = "Connection failed";
        Log.e("NetworkUtils", "errorMessage =  " + t);
        if (AppInfoManager.getInstance().isChinese()) {
            errorMessage = "无法连接网络";
        }
        return errorMessage;
    }

    /**
     * 4xx and 5xx codes get the status code appended in parentheses, so 503 gives "Server
     * busy(503)". Any other code, such as a 3xx, gives the bare text.
     */
    public static String getResponseMessage(retrofit2.Response response) {
        String msg;
        if(response.code() >= 400 && response.code() < 500){
            if (AppInfoManager.getInstance().isChinese()) {
                msg = "服务器繁忙" + "("+ response.code() +")";
            }else{
                msg = "Server busy" + "("+ response.code() +")";
            }
        } else if(response.code() >= 500 && response.code() < 600) {
            if (AppInfoManager.getInstance().isChinese()) {
                msg = "服务器繁忙" + "("+ response.code() +")";
            }else{
                msg = "Server busy" + "("+ response.code() +")";
            }
        } else if (AppInfoManager.getInstance().isChinese()) {
            msg = "服务器繁忙";
        } else {
            msg = "Server busy";
        }
        return msg;
    }

    /**
     * Reports false for a null context, a missing connectivity service or no active network.
     * Otherwise it reflects whether the active network is available.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager mgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mgr == null) {
            return false;
        }
        NetworkInfo info = mgr.getActiveNetworkInfo();
        return info != null && info.isAvailable();
    }

    /**
     * Only the type of the active network is checked, so an active Wi-Fi network counts whatever
     * its available flag says.
     */
    public static boolean isWifiConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager mgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mgr == null) {
            return false;
        }
        NetworkInfo info = mgr.getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Subclasses implement the three abstract methods. The Retrofit overrides below route each
     * outcome to exactly one of onResponse(T) or onFailure(String).
     */
    public static abstract class ResultCallback<T> implements Callback<ResponseData<T>> {

        public abstract boolean isFailed(int code);

        public abstract void onResponse(T data);

        public abstract void onFailure(String msg);

        @Override
        public void onFailure(Call<ResponseData<T>> call, Throwable t) {
            onFailure(NetworkUtils.getErrorMessage(t));
        }

        @Override
        public void onResponse(Call<ResponseData<T>> call, retrofit2.Response<ResponseData<T>> response) {
            // Retrofit leaves the body null for non-2xx replies, so in that case the message is
            // built from the HTTP status instead of the envelope.
            if (response.body() != null) {
                if (response.body().isSuccessful()) {
                    onResponse(response.body().getData());
                } else {
                    // For an unsuccessful envelope, isFailed decides the path: true reports the
                    // server's msg, and false still delivers the data as a success.
                    if (isFailed(response.body().getCode())) {
                        onFailure(response.body().getMsg());
                    } else {
                        onResponse(response.body().getData());
                    }
                }
            } else {
                onFailure(NetworkUtils.getResponseMessage(response));
            }
        }
    }

    public interface DataListener<T> {
        void onReceiveData(T data);

        void onFailure(String msg);
    }

    public static class DataCallback<T> extends NetworkUtils.ResultCallback<T> {

        private DataListener<T> listener;

        public DataCallback(DataListener<T> listener) {
            this.listener = listener;
        }

        /**
         * Every unsuccessful envelope code counts as a failure, so a DataListener gets the server
         * msg for any code the envelope marks unsuccessful.
         */
        @Override
        public boolean isFailed(int code) {
            return true;
        }

        @Override
        public void onResponse(T data) {
            // With a null listener the result is silently dropped.
            if (listener != null) {
                listener.onReceiveData(data);
            }
        }

        @Override
        public void onFailure(String msg) {
            if (listener != null) {
                listener.onFailure(msg);
            }
        }
    }
}
