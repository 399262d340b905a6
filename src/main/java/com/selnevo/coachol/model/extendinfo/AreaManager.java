/*
 * Lazily built singleton that sets up a Retrofit client for the account host, registers a signing
 * key for that host with the shared SignInterceptor, and forwards the area-list request
 * asynchronously, delivering its result to the caller's listener through
 * NetworkUtils.DataCallback.
 */
package com.selnevo.coachol.model.extendinfo;

import com.selnevo.coachol.model.areamodel.AreaInfo;
import com.selnevo.coachol.service.ExtendInfoService;
import com.selnevo.support.framework.net.NetworkUtils;
import com.selnevo.support.framework.net.RetrofitFactory;
import com.selnevo.support.framework.net.SignInterceptor;

import java.util.List;

import retrofit2.Retrofit;

public class AreaManager {
    private ExtendInfoService service;

    private AreaManager(){
        final Retrofit retrofit = RetrofitFactory.getInstance().createDefaultBuilder()
                .baseUrl("https://account.example")
                .build();
        // Runs once, while the singleton is first built, so the key is registered before
        // getAreaList can enqueue any call.
        SignInterceptor.getInstance().putSignKey("account.example", "account-lcc");
        service = retrofit.create(ExtendInfoService.class);
    }

    /**
     * Volatile so a thread that skips the lock still sees a fully constructed instance.
     */
    private static volatile AreaManager instance;

    public static AreaManager getInstance() {
        if (instance == null) {
            synchronized (AreaManager.class) {
                // Second check inside the lock stops two threads that both saw null from each
                // building a client.
                if (instance == null) {
                    instance = new AreaManager();
                }
            }
        }
        return instance;
    }

    public void getAreaList(NetworkUtils.DataListener<List<AreaInfo>> listener) {
        // Returns at once; the list or failure reaches the listener later through the callback.
        service.getAreaList().enqueue(new NetworkUtils.DataCallback<>(listener));
    }
}
