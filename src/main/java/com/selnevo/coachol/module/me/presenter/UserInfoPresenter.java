/*
 * Bridges profile data between the account and extended-info services and the bus. When logged in,
 * construction posts an UpdateInfoEvent with the stored account user, then fetches extended info
 * under a progress indicator and posts again with both. A LocalInfoEvent uploads its user fields
 * and its extended info as two separate requests; two flags track which are outstanding, and
 * UpdateInfoDoneEvent is posted by whichever callback finishes last.
 */
package com.selnevo.coachol.module.me.presenter;

import com.squareup.otto.Subscribe;
import com.telrevel.account.AccountManager;
import com.selnevo.coachol.model.extendinfo.ExtendManager;
import com.selnevo.coachol.model.models.ExtendInfo;
import com.selnevo.coachol.model.models.User;
import com.selnevo.coachol.module.me.event.LocalInfoEvent;
import com.selnevo.coachol.module.me.event.UpdateInfoDoneEvent;
import com.selnevo.coachol.module.me.event.UpdateInfoEvent;
import com.selnevo.support.framework.net.NetworkUtils;
import com.selnevo.support.ui.base.Presenter;
import com.selnevo.support.ui.base.PresenterView;

import java.util.HashMap;
import java.util.Map;

public class UserInfoPresenter extends Presenter {
    public User user;
    public ExtendInfo extendInfo;
    private boolean userInfoSent;
    private boolean extendInfoSent;

    public UserInfoPresenter(PresenterView presenterView) {
        super(presenterView);

        // When logged out, nothing is loaded or posted.
        if (AccountManager.getInstance().isLogin()) {
            user = AccountManager.getInstance().currentUser(User.class);
            if (user != null) {
                postUpdateInfoEvent();
            }
            // Progress is shown even when user is null, and either callback hides it.
            showProgress();
            ExtendManager.getInstance().getInfo(new NetworkUtils.DataListener() {
                @Override
                public void onReceiveData(Object data) {
                    hideProgress();
                    extendInfo = (ExtendInfo) data;
                    if (extendInfo != null) {
                        postUpdateInfoEvent();
                    }
                }

                @Override
                public void onFailure(String msg) {
                    hideProgress();
                    toast(msg);
                }
            });
        }
    }

    private void postUpdateInfoEvent() {
        getBus().post(new UpdateInfoEvent(user, extendInfo));
    }

    @Subscribe
    public void sendInfo(LocalInfoEvent event) {
        // Both flags start true so a part absent from the event counts as done; each present part
        // resets its flag just before sending.
        userInfoSent = true;
        extendInfoSent = true;

        if (event.getUser() != null) {
            Map<String, String> params = new HashMap<>();
            User user = event.getUser();
            // Only non-null fields go into params, so unset fields are left out of the request.
            if (user.getNickname() != null) {
                params.put("nickname", user.getNickname());
            }
            if (user.getGender() != null) {
                params.put("gender", user.getGender());
            }
            if (user.getBirth() != 0) {
                // Sent as a string of birth divided by 1000; 1000000 becomes "1000".
                params.put("birth", user.getBirth() / 1000 + "");
            }
            if (user.getArea() != null) {
                params.put("areaId", user.getAreaId());
            }
            userInfoSent = false;
            AccountManager.getInstance().udpateUserInfo(params, new AccountManager.Callback() {
                @Override
                public void success() {
                    userInfoSent = true;
                    // If the extended-info request is still pending, its callback posts the done
                    // event instead, so it goes out once both succeed.
                    if (extendInfoSent) {
                        getBus().post(new UpdateInfoDoneEvent());
                    }
                }

                @Override
                public void error(int code, String msg) {
                    // On error the flag stays false, so no done event follows for this update.
                    toast(msg);
                }
            });
        }

        if (event.getInfo() != null) {
            String instrument = null;
            // Defaults sent when the info lacks them: a null instrument and a start time of 0.
            long startTime = 0;
            if (event.getInfo().getInstrument() != null) {
                instrument = event.getInfo().getInstrument();
            }
            if (event.getInfo().getStartTime() != 0) {
                startTime = event.getInfo().getStartTime();
            }
            extendInfoSent = false;
            // startTime is divided by 1000, like birth, before sending.
            ExtendManager.getInstance().updateInfo(instrument, startTime / 1000, event.getInfo().getIsExam(), event.getInfo().getIsPractice(), event.getInfo().getChildType(), new NetworkUtils.DataListener() {
                @Override
                public void onReceiveData(Object data) {
                    extendInfoSent = true;
                    if (userInfoSent) {
                        getBus().post(new UpdateInfoDoneEvent());
                    }
                }

                @Override
                public void onFailure(String msg) {
                    toast(msg);
                }
            });
        }
    }
}
