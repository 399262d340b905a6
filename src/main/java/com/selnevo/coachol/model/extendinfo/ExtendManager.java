/*
 * Lazily built singleton holding a Retrofit client for the api host that fetches and updates the
 * user's extended info asynchronously. The constructor registers a signing key for that host with
 * SignInterceptor before the service is created. Each call is enqueued and its result is passed to
 * the caller's listener through NetworkUtils.DataCallback.
 */
package com.selnevo.coachol.model.extendinfo;

import com.selnevo.coachol.model.models.ExtendInfo;
import com.selnevo.coachol.service.ExtendInfoService;
import com.selnevo.support.framework.net.NetworkUtils;
import com.selnevo.support.framework.net.RetrofitFactory;
import com.selnevo.support.framework.net.SignInterceptor;

import retrofit2.Retrofit;

public class ExtendManager {
    private ExtendInfoService service;

    private ExtendManager(){
        final Retrofit retrofit = RetrofitFactory.getInstance().createDefaultBuilder()
                .baseUrl("https://api.example")
                .build();
        // Same host and key as MeManager registers, so whichever singleton is built first puts the
        // pair in place.
        SignInterceptor.getInstance().putSignKey("api.example", "api-coachol-lcc");
        service = retrofit.create(ExtendInfoService.class);
    }

    /**
     * Volatile plus the locked second check in getInstance give one instance even when first
     * called from several threads.
     */
    private static volatile ExtendManager instance;

    public static ExtendManager getInstance() {
        if (instance == null) {
            synchronized (ExtendManager.class) {
                if (instance == null) {
                    // Construction happens under the class lock, so the Retrofit build and key
                    // registration run at most once.
                    instance = new ExtendManager();
                }
            }
        }
        return instance;
    }

    public void getInfo(NetworkUtils.DataListener<ExtendInfo> listener) {
        service.getInfo().enqueue(new NetworkUtils.DataCallback<>(listener));
    }

    /**
     * isExam, isPractice and childType are boxed, so callers may pass null for them. startTime is a
     * primitive long and cannot be null.
     */
    public void updateInfo(String instrument, long startTime, Integer isExam, Integer isPractice, Integer childType, NetworkUtils.DataListener<Void> listener) {
        // Arguments go to the service unchanged and in the same order; a null boxed flag is handed
        // on as null.
        service.updateInfo(instrument, startTime, isExam, isPractice, childType).enqueue(new NetworkUtils.DataCallback<>(listener));
    }
}
