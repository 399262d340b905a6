/*
 * Drives the launch screen: once the framework is ready it registers the app's URI routers and
 * loads settings. Meanwhile a start-page request fetches an optional ad image through Fresco into
 * splashBitmap. The base class then reads the ad bitmap, duration and target, and asks for the
 * next URL. That URL depends on whether this is a first launch without login and whether a held
 * push message arrived. The ad image state is shared across callbacks: it is set asynchronously
 * and recycled in reportAdDuration.
 */
package com.selnevo.coachol.module.index.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.telrevel.account.AccountManager;
import com.telrevel.account.module.router.AccountRouter;
import com.selnevo.coachol.model.ads.AdManager;
import com.selnevo.coachol.model.log.CoacholLogGeneration;
import com.selnevo.coachol.model.models.StartPage;
import com.selnevo.coachol.model.setting.SettingManager;
import com.selnevo.coachol.module.goods.GoodsRouter;
import com.selnevo.coachol.module.index.CoacholUriResolver;
import com.selnevo.coachol.module.me.MeIntentResolver;
import com.selnevo.coachol.module.me.imagecache.UrlConfigManager;
import com.selnevo.coachol.module.pay.PayRouteHandler;
import com.selnevo.coachol.module.play.PlayUriHandler;
import com.selnevo.coachol.module.push.manager.PushMessageHolder;
import com.selnevo.coachol.module.upload.route.UploadUriRouter;
import com.selnevo.coachol.module.user.UserUriRouter;
import com.selnevo.coachol.module.work.WorkUriRouter;
import com.selnevo.coacholupload.route.CoachUriResolver;
import com.selnevo.support.framework.FrameworkApplication;
import com.selnevo.support.framework.net.NetworkUtils.DataListener;
import com.selnevo.support.ui.base.SplashActivity2;
import com.selnevo.webview.router.WebviewRouter;
import com.xiaomi.mipush.sdk.MiPushMessage;

/**
 * 启动页
 */
public class SplashActivity extends SplashActivity2 {

    private Bitmap splashBitmap = null;
    /**
     * Default destination; initFramework2 may switch it to the login URL.
     */
    private String nextUrl = "coachol://main";
    /**
     * The start page's target, returned as the ad target; it stays null when no start page
     * arrives.
     */
    private String targetUrl;

    private void scheduleCheck() {
        AdManager.getInstance().getStartPage("", new DataListener<StartPage>() {
            @Override
            public void onReceiveData(StartPage object) {
                onPageReceived(object);
            }

            public void onPageReceived(StartPage startPage) {
                if (startPage != null) {
                    final String orig = startPage.getResource();
                    targetUrl = startPage.getTarget();
                    ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(orig))
                            .setProgressiveRenderingEnabled(true)
                            .build();
                    // The decode runs on the caller-thread executor, and the result lands in
                    // splashBitmap whenever it finishes. Until then getAdBitmap returns null and
                    // getAdDuration returns 0.
                    Fresco.getImagePipeline()
                            .fetchDecodedImage(request, this)
                            .subscribe(new BaseBitmapDataSubscriber() {
                                @Override
                                public void onNewResultImpl(@Nullable Bitmap bitmap) {
                                    // Fresco's bitmap is only valid during this callback, so an
                                    // immutable ARGB_8888 copy is kept instead.
                                    splashBitmap = bitmap == null ? null : bitmap.copy(Bitmap.Config.ARGB_8888, false);
                                }

                                @Override
                                public void onFailureImpl(DataSource dataSource) {

                                }
                            }, CallerThreadExecutor.getInstance());
                }

            }

            @Override
            public void onFailure(String errorMessage) {
            }
        });
    }

    @Override
    protected void initFramework2() {
        super.initFramework2();
        scheduleCheck();
        // The first-launch flag is read before it is cleared, so only the very first start sees
        // true. On that start a logged-out user goes to login, while later launches keep the main
        // URL even when logged out.
        SharedPreferences sharedPEditor = getSharedPreferences("first-in", Context.MODE_PRIVATE);
        boolean isFirstIn = sharedPEditor.getBoolean("first-", true);
        if (!AccountManager.getInstance().isLogin() && isFirstIn) {
            nextUrl = "coachol://coachol-login";
        }
        // commit writes synchronously, so the flag is stored before the splash continues.
        sharedPEditor.edit().putBoolean("first-", false).commit();
    }

    @Override
    protected void reportAdDuration(long duration) {
        // Frees the copied ad bitmap and drops the reference, so the ad getters report no ad
        // afterwards.
        if (null != splashBitmap) {
            if (!splashBitmap.isRecycled()) {
                splashBitmap.recycle();
            }
            splashBitmap = null;
        }
    }

    @Override
    protected int getSplashImageRes() {
        return 0;
    }

    @Override
    protected void onFrameworkReady() {
        FrameworkApplication.registerRouter(new PlayUriHandler());
        FrameworkApplication.registerRouter(new WorkUriRouter());
        FrameworkApplication.registerRouter(new CoacholUriResolver());
        FrameworkApplication.registerRouter(new MeIntentResolver());
        FrameworkApplication.registerRouter(new UserUriRouter());
        FrameworkApplication.registerRouter(new UploadUriRouter());
        FrameworkApplication.registerRouter(new CoachUriResolver());
        FrameworkApplication.registerRouter(new AccountRouter());
        FrameworkApplication.registerRouter(new WebviewRouter());
        FrameworkApplication.registerRouter(new PayRouteHandler());
        FrameworkApplication.registerRouter(new GoodsRouter());
        UrlConfigManager.getInstance().loadUrlConfig();
        // the user's saved settings (the home page the works tab opens on)
        SettingManager.getInstance().init();
        CoacholLogGeneration.newInstance("", "")
                .logLaunch();
    }

    private MiPushMessage pushMessage;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a launch flagged by this intent extra picks up the message held by
        // PushMessageHolder; other launches leave pushMessage null.
        String flagComingFrom = getIntent().getStringExtra("coming--");
        if (flagComingFrom != null && flagComingFrom.equals("from---receiver")) {
            pushMessage = PushMessageHolder.getInstance().getMessage();
        }
    }


    @Override
    protected String getMainActivityName() {
        // Example, first launch while logged out: nextUrl is the login URL, so the main URL is
        // started here and the login URL is returned, putting login over main. When a push message
        // is present, updateSkipLabel starts the activities itself instead.
        String nextStartUrl;
        if (null != pushMessage) {
            nextStartUrl = updateSkipLabel();
        } else {
            if (!nextUrl.contains("main")) {
                startActivity("coachol://main");
            }

            nextStartUrl = nextUrl;
        }
        return nextStartUrl;
    }

    @Override
    protected Bitmap getAdBitmap() {
        return splashBitmap;
    }

    @Override
    protected long getAdDuration() {
        // 5000 ms when an ad bitmap is present, otherwise 0.
        return null != splashBitmap ? 5 * 1000 : 0;
    }

    @Override
    protected String getAdTarget() {
        return targetUrl;
    }

    /**
     * Starts nextUrl, then the push content's url field if the content parses to JSON that has
     * one, so the push page opens on top. Clearing both the field and the holder keeps the message
     * from being replayed. The returned URL is not nextUrl, because those pages were already
     * started.
     */
    private String updateSkipLabel() {
        startActivity(nextUrl);
        if (null != pushMessage.getContent()) {
            JSONObject messageContents = JSON.parseObject(pushMessage.getContent());
            if (messageContents.get("url") != null) {
                startActivity((String) messageContents.get("url"));
            }
        }
        pushMessage = null;
        PushMessageHolder.getInstance().setMessage(null);
        return "coachol://nothing";
    }
}
