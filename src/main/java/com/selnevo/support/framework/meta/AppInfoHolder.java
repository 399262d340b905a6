/*
 * A lazily created singleton that caches this app's ApplicationInfo, including its manifest
 * meta-data, once init is called with a Context.
 */
package com.selnevo.support.framework.meta;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class AppInfoHolder {
    /**
     * Being volatile lets the double-checked creation in getInstance publish a fully built
     * instance.
     */
    private volatile static AppInfoHolder instance = null;
    private ApplicationInfo applicationInfo;

    private AppInfoHolder() {
    }

    public static AppInfoHolder getInstance() {
        if (instance == null) {
            synchronized (AppInfoHolder.class) {
                if (instance == null) {
                    instance = new AppInfoHolder();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        try {
            applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the cached info becomes null.
            applicationInfo = null;
        }
    }
}
