/*
 * Wraps resource lookups on a Context: resolve and resolveString both go through getString, and
 * resolveColor through getColor, so each pair returns the same value for the same id. Colours are
 * read through ContextCompat rather than straight from the Context.
 */
package com.selnevo.support.ui.util;

import android.content.Context;
import android.support.v4.content.ContextCompat;

/**
 * Reads string and colour resources.
 */
public class StringResolver {
    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }

    public static String resolve(Context context, int resId) {
        return getString(context, resId);
    }

    public static String resolveString(Context context, int resId) {
        return getString(context, resId);
    }

    public static int getColor(Context context, int resId) {
        return ContextCompat.getColor(context, resId);
    }

    public static int resolveColor(Context context, int resId) {
        return getColor(context, resId);
    }
}
