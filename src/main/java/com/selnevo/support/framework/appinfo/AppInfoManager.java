/*
 * Keeps one process-wide instance holding the app name, version, locale and a user-agent string,
 * and counts launches in the Realm file named by realmName. init opens that Realm, creates the
 * single AppLaunchRecord on first run, adds one to its count in one transaction, then reads
 * package and locale data and marks the manager initialized. refreshLocale acts only after init
 * and rebuilds the user agent when the language-country tag changes. Otherwise getUserAgent builds
 * the string lazily on first use. Until init runs, the fields read by the getters stay null or
 * false.
 */
package com.selnevo.support.framework.appinfo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.selnevo.support.framework.common.AppConfig;
import com.selnevo.support.framework.common.CommonManager;
import com.selnevo.support.framework.realm.RealmFactory;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

/**
 * App相关信息, 包括 app名, 版本号, 启动次数相关统计等
 */
public class AppInfoManager {
    private static String realmName = "app_info";
    private boolean initialized = false;
    private RealmConfiguration realmConfig;
    /**
     * volatile, so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile AppInfoManager instance;
    private String appName;
    private String versionName;
    private String channel;
    private String localeTag;
    private boolean chinese;
    private String userAgent;

    private AppInfoManager() {
    }

    /**
     * The first check skips the lock once the instance exists, and the second check inside the
     * lock stops two racing threads from each creating one.
     */
    public static AppInfoManager getInstance() {
        if(instance == null) {
            synchronized (AppInfoManager.class) {
                if(instance == null) {
                    instance = new AppInfoManager();
                }
            }
        }
        return instance;
    }

    private void incrementLaunchCount(AppLaunchRecord record) {
        record.setLaunchCount(record.getLaunchCount() + 1);
    }

    /**
     * Any failure, such as the package not being found, is swallowed and leaves the fields as they
     * were. The tag joins language and country, so Chinese in China gives "zh-CN" and a locale
     * without a country gives "en-".
     */
    private void loadAppInfo(Context context) {
        try {
            Locale locale = context.getResources().getConfiguration().locale;
            localeTag = locale.getLanguage() + "-" + locale.getCountry();
            chinese = locale.getLanguage().equals("zh");

            PackageManager pm = context.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), 0);
            // A non-null AppConfig.customAppName wins over the label from the manifest.
            this.appName = AppConfig.customAppName != null ? AppConfig.customAppName : pm.getApplicationLabel(ai).toString();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            this.versionName = packageInfo.versionName;
        } catch (Exception e) {
        }
    }

    public void init(Context context) {
        realmConfig = RealmFactory.createConfiguration(realmName);
        // A write must happen inside a transaction, so beginTransaction comes before createObject
        // and the count change.
        Realm realm = Realm.getInstance(realmConfig);
        // findFirst returns null only when no record exists yet, so this code keeps a single
        // record.
        AppLaunchRecord appLaunchRecord = realm.where(AppLaunchRecord.class).findFirst();
        realm.beginTransaction();
        if (appLaunchRecord == null) {
            //首次安装
            appLaunchRecord = realm.createObject(AppLaunchRecord.class);
            appLaunchRecord.setTimestamp((int) (System.currentTimeMillis() / 1000L));
        }
        // On first run the new record starts at 0 and becomes 1, and each later init adds one
        // more.
        incrementLaunchCount(appLaunchRecord);

        realm.commitTransaction();
        realm.close();

        loadAppInfo(context);
        // This is set before refreshLocale, which does nothing until initialized is true. Because
        // loadAppInfo has just stored the same tag, the call rebuilds the user agent only if the
        // locale changed in between.
        initialized = true;
        refreshLocale(context);
    }

    public String getVersionName() {
        return versionName;
    }

    public void refreshLocale(Context context) {
        if (initialized) {
            try {
                Locale locale = context.getResources().getConfiguration().locale;
                String localeTag = locale.getLanguage() + "-" + locale.getCountry();
                if (localeTag != null && (this.localeTag == null || !localeTag.equals(this.localeTag))) {
                    this.localeTag = localeTag;
                    buildUserAgent();
                }
                // Updated on every call, even when the tag has not changed.
                chinese = locale.getLanguage().equals("zh");
            } catch (Exception e) {
            }
        }
    }

    public String getChannel() {
        return channel;
    }

    public boolean isChinese() {
        return chinese;
    }

    /**
     * Each part is URL-encoded as UTF-8, so spaces become "+" and non-ASCII becomes percent
     * escapes. Parts stay empty if encoding fails, and a null versionName, channel or localeTag is
     * appended as "null". Example: "Demo/1.0 (android; Maker_Model+X; 11; null; zh-CN; tag; id)".
     */
    public void buildUserAgent() {
        StringBuilder sb = new StringBuilder();
        String appName = "";
        String manufacturer = "";
        String model = "";
        String version = "";
        try {
            if (this.appName != null) {
                appName = URLEncoder.encode(this.appName, "UTF-8");
            }
            manufacturer = URLEncoder.encode(Build.MANUFACTURER, "UTF-8");
            model = URLEncoder.encode(Build.MODEL, "UTF-8");
            version = URLEncoder.encode(Build.VERSION.RELEASE, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
        }
        //app/版本 (android; 厂商_型号; 系统版本; 渠道; 语言-地区; 标记; 设备id)
        sb.append(appName).append("/").append(versionName)
                .append(" (android; ")
                .append(manufacturer).append("_").append(model)
                .append("; ").append(version)
                .append("; ").append(channel)
                .append("; ").append(localeTag)
                .append("; ").append(AppConfig.userAgentTag)
                .append("; ").append(CommonManager.getInstance().getDeviceId2())
                .append(")");
        userAgent = sb.toString();
    }

    /**
     * Builds the string once, under this object's lock, when none exists yet. Later rebuilds come
     * only from refreshLocale or direct calls to buildUserAgent.
     */
    public String getUserAgent() {
        if (userAgent == null) {
            synchronized (this) {
                if (userAgent == null) {
                    buildUserAgent();
                }
            }
        }
        return userAgent;
    }

}
