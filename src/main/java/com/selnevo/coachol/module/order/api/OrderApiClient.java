/*
 * Gives one shared instance that wraps a Retrofit OrderService for order requests. The private
 * constructor builds Retrofit on the shared factory's default builder, registers a signing key for
 * the API host with SignInterceptor and creates the service. Each public method enqueues an
 * asynchronous call and wraps the caller's listener in NetworkUtils.DataCallback, so results
 * arrive through the listener rather than as return values.
 */
package com.selnevo.coachol.module.order.api;

import android.util.Log;

import com.selnevo.coachol.model.models.UnpayOrderCountModel;
import com.selnevo.coachol.model.models.UnpayOrderListModel;
import com.selnevo.coachol.service.OrderService;
import com.selnevo.support.framework.net.NetworkUtils;
import com.selnevo.support.framework.net.RetrofitFactory;
import com.selnevo.support.framework.net.SignInterceptor;
import com.selnevo.support.payui.entity.PayRecord;

import java.util.List;

import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

public class OrderApiClient {
    /**
     * volatile makes double-checked locking work, so a thread that reads a non-null value sees a
     * fully constructed client.
     */
    private static volatile OrderApiClient instance;

    private OrderService orderService;

    private OrderApiClient() {
        Retrofit retrofit =
                RetrofitFactory.getInstance().createDefaultBuilder().baseUrl("https://api.service.example")
                        .build();

        // Built but never attached to a client
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Log.i("RetrofitLog-dev", "retrofitBack = " + message);
            }
        });
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // The shared SignInterceptor gets a key for the API host, which must be registered before
        // any request through this client.
        SignInterceptor.getInstance().putSignKey("api.service.example", "api-coachol-lcc");

        orderService = retrofit.create(OrderService.class);
    }

    public static OrderApiClient getInstance() {
        // The null check repeats inside the lock, so two threads racing past the outer check
        // create only one client.
        if (instance == null) {
            synchronized (OrderApiClient.class) {
                if (instance == null) {
                    instance = new OrderApiClient();
                }
            }
        }
        return instance;
    }

    public void loadOrderDetail(long orderId, NetworkUtils.DataListener<PayRecord> listener) {
        orderService.getOrderDetail(orderId).enqueue(new NetworkUtils.DataCallback<>(listener));
    }

    public void updateOrderVideo(long orderId, String videoJson, String remark, NetworkUtils.DataListener<Void> listener) {
        orderService.updateOrderVideo(orderId, videoJson, remark).enqueue(new NetworkUtils.DataCallback<>(listener));
    }

    public void loadUnpayOrderCount(NetworkUtils.DataListener<UnpayOrderCountModel> listener) {
        // The "coachol" argument is fixed, so callers cannot ask about another value.
        orderService.getUnpayOrderCount("coachol").enqueue(new NetworkUtils.DataCallback<>(listener));
    }

    public void deleteOrder(String orderId, NetworkUtils.DataListener<Void> listener){
        orderService.delOrder(orderId).enqueue(new NetworkUtils.DataCallback<>(listener));
    }

    public void loadUnpayOrderList(NetworkUtils.DataListener<List<UnpayOrderListModel>> listener) {
        // The arguments 0, 50 and "coachol" are fixed, and callers cannot change them.
        orderService.getUnpayOrderList(0, 50, "coachol").enqueue(new NetworkUtils.DataCallback<>(listener));
    }
}
