/*
 * Lazily created singleton that builds two Retrofit clients from the same ReportHeaderSService
 * interface, each with its own base URL. getPic goes through one client and getWebUrl through the
 * other. Both clients share a logging interceptor that writes full request and response bodies to
 * logcat. Calls are asynchronous and deliver results to the supplied listener. demoUrl is a plain
 * value holder that nothing here reads.
 */
package com.selnevo.coachol.model.reportheader;

import android.util.Log;

import com.selnevo.coachol.model.models.ReportHeaderModel;
import com.selnevo.coachol.model.models.ReportHeaderWebUrlModel;
import com.selnevo.coachol.service.ReportHeaderSService;
import com.selnevo.support.framework.net.SignInterceptor;
import com.selnevo.support.framework.net.NetworkUtils;
import com.selnevo.support.framework.net.RetrofitFactory;

import java.util.List;

import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

public class ReportManager {
    /**
     * volatile lets the unsynchronized first check in getInstance see a fully constructed
     * instance. The second check inside the lock stops two threads from each building one.
     */
    private static volatile ReportManager instance;

    private ReportHeaderSService servicePic;
    private ReportHeaderSService serviceWeb;

    private String demoUrl;

    public static ReportManager getInstance() {
        if (instance == null) {
            synchronized (ReportManager.class) {
                if (instance == null) {
                    instance = new ReportManager();
                }
            }
        }
        return  instance;
    }

    private ReportManager() {
        final HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(
                (message) -> {
                    Log.i("RetrofitLog-dev", "retrofitBack = "+message);
                }
        );
        // BODY level logs the headers and bodies of every call made through these clients.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        String url = "https://api-moments.example/";
        Retrofit retrofit = RetrofitFactory.getInstance()
                .addInterceptor(loggingInterceptor)
                .createDefaultBuilder()
                .baseUrl(url)
                .build();
        // Each host is registered with SignInterceptor under the same key string right after its
        // client is built.
        SignInterceptor.getInstance().putSignKey("api-moments.example", "api-base-lcc");
        servicePic = retrofit.create(ReportHeaderSService.class);

        url = "https:" + "api-coachol.example";
        retrofit = RetrofitFactory.getInstance()
                .addInterceptor(loggingInterceptor)
                .createDefaultBuilder()
                .baseUrl(url)
                .build();
        SignInterceptor.getInstance().putSignKey("api-coachol.example", "api-base-lcc");
        serviceWeb = retrofit.create(ReportHeaderSService.class);
    }

    public String getDemoUrl() {
        return demoUrl;
    }

    public void getPic(NetworkUtils.DataListener<List<ReportHeaderModel>> dataListener) {
        servicePic.getPic().enqueue(new NetworkUtils.DataCallback<>(dataListener));
    }

    public void getWebUrl(NetworkUtils.DataListener<ReportHeaderWebUrlModel> dataListener) {
        serviceWeb.getWebUrl().enqueue(new NetworkUtils.DataCallback<>(dataListener));
    }

    public void setDemoUrl(String demoUrl) {
        this.demoUrl = demoUrl;
    }
}
