/*
 * Singleton that fetches server settings and keeps one of them, the home page, in memory. init
 * requests the list asynchronously and feeds each type 1 entry to setUrl. setUrl maps the value
 * "my-report" to an in-app deep link and stores anything else as is. getSettingHomePage can be
 * read at any time, so before the response arrives, or after a failure, it returns the initial
 * value.
 */
package com.selnevo.coachol.model.setting;

import com.selnevo.coachol.model.models.Setting;
import com.selnevo.coachol.service.SettingService;
import com.selnevo.support.framework.net.SignInterceptor;
import com.selnevo.support.framework.net.NetworkUtils;
import com.selnevo.support.framework.net.RetrofitFactory;

import java.util.List;

import retrofit2.Retrofit;

public class SettingManager {
    private static volatile SettingManager instance;

    private SettingService service;
    private String homePageUrl;

    public static SettingManager getInstance() {
        if (instance == null) {
            synchronized (SettingManager.class) {
                if (instance == null) {
                    instance = new SettingManager();
                }
            }
        }
        return instance;
    }

    private SettingManager() {
        homePageUrl = "help-test";
        Retrofit retrofit = RetrofitFactory.getInstance()
                .createDefaultBuilder()
                .baseUrl("https://api-base.example")
                .build();
        SignInterceptor.getInstance().putSignKey("api-base.example", "api-base-lcc");
        service = retrofit.create(SettingService.class);
    }

    private void setUrl(String url) {
        // When the list has several type 1 entries, the last one wins. A null value throws
        // NullPointerException here.
        if (url.equals("my-report")) {
            homePageUrl = "coachol://me/myreport";
        } else {
            homePageUrl = url;
        }
    }

    public String getSettingHomePage() {
        // Maps both null and empty to null, so callers need only a null check.
        return homePageUrl != null && homePageUrl.length() > 0 ? homePageUrl : null;
    }

    public void init() {
        obtainSetting(new NetworkUtils.DataListener<List<Setting>>() {
            // Failures are ignored, leaving homePageUrl unchanged.
            @Override
            public void onFailure(String errorMessage) {

            }

            @Override
            public void onReceiveData(List<Setting> data) {
                if (data != null) {
                    for (Setting item : data) {
                        //只处理homePage
                        if (item.getType() == 1) {
                            setUrl(item.getValue());
                        }
                    }
                }
            }
        });
    }

    public void obtainSetting(NetworkUtils.DataListener<List<Setting>> dataListener) {
        service.obtainSetting().enqueue(new NetworkUtils.DataCallback<List<Setting>>(dataListener));
    }

    /**
     * Only sends the update and does not change homePageUrl, so init must run again to refresh it.
     */
    public void updateSetting(long type, String value, NetworkUtils.DataListener<Void> dataListener) {
        service.updateSetting(type, value).enqueue(new NetworkUtils.DataCallback<Void>(dataListener));
    }
}
