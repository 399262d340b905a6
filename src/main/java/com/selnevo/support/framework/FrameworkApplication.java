/*
 * Application base class that does start-up setup and scheme-based navigation. onCreate copies the
 * subclass's config into AppConfig, creates the event bus, sets up MultiDex and Realm, and
 * registers the upgrade checker. The wider framework managers are only set up when initFramework
 * is called. Navigation asks registered routers, held in a static set, to turn a scheme string
 * into a RouteResult. The startActivity methods then launch that result's intent and put the extra
 * data in a static slot, where the target reads it through getExtraData.
 */
package com.selnevo.support.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.support.v4.app.Fragment;

import com.squareup.otto.Bus;
import com.selnevo.support.framework.meta.AppInfoHolder;
import com.selnevo.support.framework.common.AppConfig;
import com.selnevo.support.framework.common.CommonManager;
import com.selnevo.support.framework.dispatch.DispatchManager;
import com.selnevo.support.framework.app.ForegroundTracker;
import com.selnevo.support.framework.appinfo.AppInfoManager;
import com.selnevo.support.framework.remote.RemoteManager;
import com.selnevo.support.framework.remote.UpgradeChecker;
import com.selnevo.support.framework.statistics.EventLogger;

import io.realm.Realm;

import java.util.HashSet;
import java.util.Set;

/**
 * 应用入口
 *
 */
public abstract class FrameworkApplication extends MultiDexApplication {
    /**
     * 获取 Application
     */
    public static FrameworkApplication get(Context context) {
        // The cast assumes the manifest's application class extends this one; otherwise it throws
        // ClassCastException.
        return (FrameworkApplication) context.getApplicationContext();
    }

    /**
     * Null until onCreate runs.
     */
    private Bus mainBus;

    public Bus getMainBus() {
        return this.mainBus;
    }

    /**
     * One static slot shared by every launch. Each successful launch overwrites it, so a target
     * must read it before the next navigation.
     */
    private static Object extraData;

    public static Object getExtraData() {
        Object data = extraData;
        return data;
    }

    public static void setExtraData(Object data) {
        extraData = data;
    }

    /**
     * onCreate 初始化应用配置
     */
    @Override public void onCreate() {
        super.onCreate();
        // developing(), appId() and appName() are called from onCreate, so a subclass must not
        // make them depend on state it sets up later.
        AppConfig.developing = developing();
        if (appId() != null) {
            // Only non-null values replace the defaults, so returning null keeps AppConfig's
            // existing value.
            AppConfig.appId = appId(); //替换默认 AppId
        }

        if (appName() != null) {
            AppConfig.appName = appName(); //替换默认 AppName
        }

        mainBus = new Bus();
        MultiDex.install(this);
        Realm.init(this);
        startUpdateMonitor();
    }

    /**
     * 是否是开发状态
     */
    public abstract boolean developing();

    /**
     * 替换默认 AppId
     */
    public abstract String appId();

    /**
     * 替换默认 AppName
     */
    public abstract String appName();

    /**
     * 初始化 Framework
     */
    public void initFramework() {
        // Not called from onCreate; the subclass must call it. EventLogger.init reads
        // AppConfig.appName, which is only final once onCreate has applied appName().
        AppInfoHolder.getInstance().init(getApplicationContext());
        DispatchManager.getInstance().init(getApplicationContext(), new Handler(getMainLooper()));
        AppInfoManager.getInstance().init(getApplicationContext());
        CommonManager.getInstance().init(getApplicationContext());
        RemoteManager.getInstance().init();
        EventLogger.init(AppConfig.appName);
        ForegroundTracker.register(this);
    }

    /**
     * 启动更新监听
     */
    public void startUpdateMonitor() {
        UpgradeChecker.register(this);
    }

    /**
     * Router 用于 解析 Scheme 获取 Intent，跳转到对应页面。
     *
     */
    public static abstract class Router {
        public abstract RouteResult getIntent(Context context, String scheme, Uri uri, Object extraData);

        /**
         * extraData, when set, replaces the caller's extra data for the launch. A transition is
         * applied only when both enterAnim and exitAnim are non-zero; if either is 0 the default
         * animation is used.
         */
        public static class RouteResult {
            public Intent intent;
            public int enterAnim = 0;
            public int exitAnim = 0;
            private boolean intercepted;

            public RouteResult(@NonNull Intent intent) {
                this.intent = intent;
            }

            public RouteResult(@NonNull Intent intent, int enterAnim, int exitAnim) {
                this.intent = intent;
                this.enterAnim = enterAnim;
                this.exitAnim = exitAnim;
            }

            /**
             * A marked result makes getIntent return null, so every launcher returns false without
             * starting anything. It returns this so it can be chained in a router's return.
             */
            public RouteResult intercept() {
                this.intercepted = true;
                return this;
            }

            public Object extraData;
        }
    }

    /**
     * Hook run when no router resolves a scheme; it does nothing here, and a subclass may override
     * it to react.
     */
    public void getIntentIsNull() {

    }

    private static Set<Router> activityRouters;

    /**
     * 注册路由器，路由器用于对 Scheme 进行解析返回 Intent
     */
    public static void registerRouter(Router router) {
        // The set is created lazily. Membership uses the Router's equals and hashCode, so
        // registering the same instance twice keeps one entry.
        if (activityRouters == null) {
            activityRouters = new HashSet<>();
        }
        if (!activityRouters.contains(router)) {
            activityRouters.add(router);
        }
    }

    public static int routersCount() {
        // Returns 0 before any router is registered.
        return activityRouters != null ? activityRouters.size() : 0;
    }

    /**
     * 解析 Scheme 获取 Intent
     */
    private Router.RouteResult getIntent(Context context, String scheme, Object extraData) {
        // 如果 scheme 为空，则返回空 Intent
        if (scheme == null || scheme.length() == 0) {
            return null;
        }

        Router.RouteResult result = null;

        // The Uri is parsed once and handed to every router together with the raw scheme string.
        Uri uri = Uri.parse(scheme);
        // 如果 Intent 注册表不为空 则从 Router arrays 里面获取 Intent
        if (activityRouters != null) {
            // HashSet iteration order is unspecified, so if two routers can resolve the same
            // scheme, which one wins is not fixed. The first non-null result ends the search.
            for (Router router : activityRouters) {
                result = router.getIntent(context, scheme, uri, extraData);
                if (result != null) {
                    break;
                }
            }
        }

        // 没有路由器返回结果时通知子类
        if (result == null) {
            // The hook runs, but the method still returns null.
            getIntentIsNull();
        } else if (result.intercepted) {
            // RouteResult 被拦截时返回 null，不启动 Activity。
            return null;
        }
        return result;
    }

    /**
     * 根据 Scheme 启动对应页面
     *
     * @param context   context
     * @param scheme    需要由此 context 启动的 Scheme
     * @param extraData 附加数据，启动后可通过 getExtraData() 获取
     * @return 启动成功
     */
    public boolean startActivity(Context context, String scheme, Object extraData) {
        // Returns true only when a router produced a result that was not intercepted.
        boolean success = false;

        Router.RouteResult result = getIntent(context, scheme, extraData);
        if (result != null) {
            // The result's extraData wins; otherwise the caller's argument is stored, even when
            // null. This clears data left by an earlier launch. It is stored before the launch so
            // the new page can read it.
            if (result.extraData != null) {
                this.extraData = result.extraData;
            } else {
                this.extraData = extraData;
            }

            context.startActivity(result.intent);
            if (result.enterAnim != 0 && result.exitAnim != 0) {
                // Reached only when both animations are set, so context must then be an Activity
                // or this cast throws.
                Activity activity = (Activity) context;
                activity.overridePendingTransition(result.enterAnim, result.exitAnim);
            }

            success = true;
        }
        return success;
    }

    public boolean startActivity(Fragment fragment, String scheme, Object extraData) {
        boolean success = false;

        // fragment.getContext() is what the routers receive, so a detached fragment passes null to
        // them.
        Router.RouteResult result = getIntent(fragment.getContext(), scheme, extraData);
        if (result != null) {
            if (result.extraData != null) {
                this.extraData = result.extraData;
            } else {
                this.extraData = extraData;
            }

            fragment.startActivity(result.intent);
            if (result.enterAnim != 0 && result.exitAnim != 0) {
                // getActivity() is null for a detached fragment, so setting both animations there
                // would fail at overridePendingTransition.
                Activity activity = fragment.getActivity();
                activity.overridePendingTransition(result.enterAnim, result.exitAnim);
            }

            success = true;
        }
        return success;
    }

    public boolean startActivityForResult(Context context, String scheme, Object extraData, int requestCode) {
        boolean success = false;

        // A non-Activity context returns false at once: routers are not asked and getIntentIsNull
        // is not called.
        if (context instanceof Activity) {
            Router.RouteResult result = getIntent(context, scheme, extraData);
            if (result != null) {
                if (result.extraData != null) {
                    this.extraData = result.extraData;
                } else {
                    this.extraData = extraData;
                }

                Activity activity = (Activity) context;
                activity.startActivityForResult(result.intent, requestCode);
                if (result.enterAnim != 0 && result.exitAnim != 0) {
                    activity.overridePendingTransition(result.enterAnim, result.exitAnim);
                }

                success = true;
            }
        }
        return success;
    }

    public boolean startActivityForResult(Fragment fragment, String scheme, Object extraData, int requestCode) {
        boolean success = false;
        // Unlike the Context variant, this one does no type check, since the Fragment starts the
        // activity itself.
        Router.RouteResult result = getIntent(fragment.getContext(), scheme, extraData);
        if (result != null) {
            if (result.extraData != null) {
                this.extraData = result.extraData;
            } else {
                this.extraData = extraData;
            }

            fragment.startActivityForResult(result.intent, requestCode);
            if (result.enterAnim != 0 && result.exitAnim != 0) {
                Activity activity = fragment.getActivity();
                activity.overridePendingTransition(result.enterAnim, result.exitAnim);
            }

            success = true;
        }
        return success;
    }
}
