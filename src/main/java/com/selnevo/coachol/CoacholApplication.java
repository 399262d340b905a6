package com.selnevo.coachol;

import android.content.pm.PackageManager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.selnevo.coachol.model.log.CoacholLogGeneration;
import com.selnevo.coachol.module.work.share.WorkPublisher;
import com.selnevo.coachol.module.push.manager.PushManager;
import com.selnevo.coachol.share.ShareHelper;
import com.selnevo.coachol.share.ShareInfo;
import com.selnevo.coachol.share.SharePopup;
import com.selnevo.coachol.module.search.history.SearchHistoryCache;
import com.selnevo.coacholupload.media.UploaderRegistry;
import com.selnevo.coacholupload.media.UploadQueue;
import com.selnevo.logsdk.LogSdk;
import com.selnevo.support.framework.app.ForegroundTracker;
import com.selnevo.support.framework.common.CommonManager;
import com.selnevo.support.payui.PayConstant;
import com.selnevo.support.ui.base.ActivityStack;
import com.selnevo.webview.base.WebviewConstant;
import com.selnevo.webview.model.ShareData;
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
        SearchHistoryCache.init(this);
        // the upload queue keeps the videos waiting for upload in its cache
        UploadQueue.getInstance().init(this);
        AccountManager.getInstance().init(this, R.mipmap.app_logo, R.mipmap.app_logo);
        // the pay library's requests name the app's own orders
        PayConstant.setPayappName(appName());
        // the upload library publishes the work it uploads a video for through the works
        UploaderRegistry.getInstance().setUploader(new WorkPublisher());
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
        startPush();
        startWebShare();
    }

    /**
     * Push: the push manager gets the app's context, registers with the push service and subscribes
     * its topics; a signed-in user's account is set with it.
     */
    private void startPush() {
        PushManager.getInstance().setContext(this);
        PushManager.getInstance().initialize();
        if (AccountManager.getInstance().isLogin()) {
            PushManager.getInstance().registerUser(this);
        }
    }

    /**
     * Web pages: the app's version (the module's own default while the package names none), and
     * their shares handed to the share module: to the platform the page chose, else through the
     * platform picker over the current screen.
     */
    private void startWebShare() {
        String version = null;
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        WebviewConstant.init(version != null ? version : WebviewConstant.getVERSION(), new WebviewConstant.ShareCallBack() {
            @Override
            public void onShare(ShareData shareData, String shareTo) {
                ShareInfo info = new ShareInfo(shareData);
                if (info.getType() != null) {
                    ShareHelper.share(info, null);
                } else {
                    SharePopup.show(ActivityStack.getInstance().peek(), info, null);
                }
            }
        }, developing());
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
