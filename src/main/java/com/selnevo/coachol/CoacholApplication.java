package com.selnevo.coachol;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.selnevo.coachol.model.log.CoacholLogGeneration;
import com.selnevo.logsdk.LogSdk;
import com.selnevo.support.framework.app.ForegroundTracker;
import com.selnevo.support.framework.common.CommonManager;
import com.telrevel.account.AccountManager;
import com.telrevel.account.model.User;
import com.telrevel.sapling.foundation.base.SaplingBaseApplication;

/**
 * The app's Application: names the app for the framework and starts the parts that the framework
 * leaves to the app.
 */
public class CoacholApplication extends SaplingBaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        Fresco.initialize(this);
        AccountManager.getInstance().init(this, R.mipmap.app_logo, R.mipmap.app_logo);
        LogSdk.getInstance().init(this).setup(this, new LogSdk.EnvProvider() {
            @Override
            public String getUserId() {
                User user = AccountManager.getInstance().currentUser(User.class);
                return user == null ? null : user.getUserId();
            }

            @Override
            public String getDeviceId() {
                return CommonManager.getInstance().getDeviceId2();
            }
        }).initTracker("official", "coachol");
        ForegroundTracker.getInstance().setListener(new ForegroundTracker.ForegroundListener() {
            @Override
            public void onResumed(String resumeSec, String pauseSec) {
                CoacholLogGeneration.newInstance().logActivate(pauseSec);
            }

            @Override
            public void onBackgrounded(String resumeSec, String nowSec, String playDurationSec) {
                CoacholLogGeneration.newInstance().logLeave(resumeSec, playDurationSec);
            }
        });
    }

    @Override
    public boolean developing() {
        return false;
    }

    @Override
    public String appId() {
        return "coachol";
    }

    @Override
    public String appName() {
        return "coachol";
    }
}
