/*
 * Lazily creates one shared client for the ad service. The constructor builds a Retrofit instance
 * on the ad API base URL, registers a signing key for that host with SignInterceptor, and creates
 * the AdService proxy that getStartPage calls.
 */
package com.selnevo.coachol.model.ads;

import com.selnevo.coachol.model.models.StartPage;
import com.selnevo.coachol.service.AdService;
import com.selnevo.support.framework.net.NetworkUtils;
import com.selnevo.support.framework.net.RetrofitFactory;
import com.selnevo.support.framework.net.SignInterceptor;

import retrofit2.Retrofit;

public class AdManager {

    /**
     * Declared volatile so that the double-checked lazy init in getInstance publishes the fully
     * built instance to other threads.
     */
    private static volatile AdManager instance;

    private AdService service;

    private AdManager() {
        Retrofit retrofit = RetrofitFactory.getInstance().createDefaultBuilder()
                .baseUrl("https://api-base.example").build();
        SignInterceptor.getInstance().putSignKey("api-base.example", "YOUR_SIGN_KEY");
        service = retrofit.create(AdService.class);
    }

    public static AdManager getInstance(){
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    /**
     * Queues the request asynchronously; the result reaches the listener through DataCallback.
     */
    public void getStartPage(String address, NetworkUtils.DataListener<StartPage> listener) {
        service.getStartPage(address).enqueue(new NetworkUtils.DataCallback<>(listener));
    }

}
