/*
 * Loads the profile screen data on creation and on each refreshInfo call by issuing two
 * independent requests: settings, from which each type-1 entry is posted as a SettingEvent, and
 * extended user info, posted as an ExtendInfoEvent when non-null. Bus subscribers render the
 * results.
 */
package com.selnevo.coachol.module.me.presenter;

import com.selnevo.coachol.model.extendinfo.ExtendManager;
import com.selnevo.coachol.model.models.ExtendInfo;
import com.selnevo.coachol.model.models.Setting;
import com.selnevo.coachol.model.setting.SettingManager;
import com.selnevo.coachol.module.me.event.ExtendInfoEvent;
import com.selnevo.coachol.module.me.event.SettingEvent;
import com.selnevo.support.framework.net.NetworkUtils;
import com.selnevo.support.ui.base.Presenter;
import com.selnevo.support.ui.base.PresenterView;

import java.util.List;

public class InfoPresenter extends Presenter {
    public InfoPresenter(PresenterView presenterView) {
        super(presenterView);
        refreshInfo();
    }

    public void refreshInfo() {
        SettingManager.getInstance().obtainSetting(new NetworkUtils.DataListener() {
            @Override
            public void onReceiveData(Object data) {
                List<Setting> settingList = (List<Setting>) data;
                for (Setting setting : settingList) {
                    // Each matching setting produces its own event, so several type-1 entries mean
                    // several posts.
                    if (setting.getType() == 1) {
                        getBus().post(new SettingEvent(setting.getValue()));
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                toast(msg);
            }
        });
        ExtendManager.getInstance().getInfo(new NetworkUtils.DataListener() {
            @Override
            public void onReceiveData(Object data) {
                ExtendInfo tempInfo = (ExtendInfo) data;
                // A null result posts nothing, and failures of this request are not shown to the
                // user.
                if (tempInfo != null) {
                    getBus().post(new ExtendInfoEvent(tempInfo));
                }

            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }
}
