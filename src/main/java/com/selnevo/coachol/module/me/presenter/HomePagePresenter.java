/*
 * On creation fetches settings and posts a SettingHomePageEvent for each type-1 setting so the
 * view can show the saved home page; when a HomePageEvent arrives over the bus it turns the choice
 * into a page key string and saves it as setting 1, toasting any failure.
 */
package com.selnevo.coachol.module.me.presenter;

import com.squareup.otto.Subscribe;
import com.selnevo.coachol.model.models.Setting;
import com.selnevo.coachol.model.setting.SettingManager;
import com.selnevo.coachol.module.me.event.HomePageEvent;
import com.selnevo.coachol.module.me.event.SettingHomePageEvent;
import com.selnevo.support.framework.net.NetworkUtils;
import com.selnevo.support.ui.base.Presenter;
import com.selnevo.support.ui.base.PresenterView;

import java.util.List;

public class HomePagePresenter extends Presenter {

    private String pageKey;


    public HomePagePresenter(PresenterView presenterView) {
        super(presenterView);
        SettingManager.getInstance().obtainSetting(new NetworkUtils.DataListener() {
            @Override
            public void onReceiveData(Object data) {
                List<Setting> settingList = (List<Setting>) data;
                for (Setting setting : settingList) {
                    // Only type-1 settings matter; other entries in the list are ignored.
                    if (setting.getType() == 1) {
                        getBus().post(new SettingHomePageEvent(setting.getValue()));
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                toast(msg);
            }
        });
    }


    @Subscribe
    public void getHomePageEvent(HomePageEvent event) {
        // Codes outside 1 to 4 match no branch, so pageKey keeps its previous value (null on first
        // use) and that is what gets saved.
        if (event.getValue() == HomePageEvent.HOMEPAGE_MY_PRACTICE_VIDEO) {
            pageKey = "my-practice-video";
        }
        if (event.getValue() == HomePageEvent.HOMEPAGE_EXCELLENT) {
            pageKey = "excellent";
        }
        if (event.getValue() == HomePageEvent.HOMEPAGE_MY_TEST_REPORT) {
            pageKey = "my-report";
        }
        if (event.getValue() == HomePageEvent.HOMEPAGE_MY_TEST_HELP) {
            pageKey = "help-test";
        }
        // Success needs no action; only failures reach the user.
        SettingManager.getInstance().updateSetting(1L, pageKey, new NetworkUtils.DataListener() {
            @Override
            public void onReceiveData(Object data) {
            }

            @Override
            public void onFailure(String msg) {
                toast(msg);
            }
        });
    }

}
