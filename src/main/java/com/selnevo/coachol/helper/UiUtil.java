package com.selnevo.coachol.helper;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.selnevo.support.framework.crypto.Md5Utils;

import java.io.File;

/**
 * Screen, resource and cache helpers of the app's views.
 */
public class UiUtil {

    /**
     * Density-independent pixels to pixels for this screen, rounded.
     */
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static String getString(Context context, int resId, Object... formatArgs) {
        return context.getString(resId, formatArgs);
    }

    /**
     * A disk cache key for a url: its MD5 as lower-case hex.
     */
    public static String toKey(String url) {
        return Md5Utils.md5(url);
    }

    /**
     * The named folder in the external cache when storage is mounted, else in the app's own cache.
     */
    public static File getCacheDir(Context context, String name) {
        File cache = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cache = context.getExternalCacheDir();
        }
        if (cache == null) {
            cache = context.getCacheDir();
        }
        return new File(cache, name);
    }

    /**
     * The app's version code, 1 when it can't be read.
     */
    public static int getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 1;
        }
    }
}
