/*
 * Returns a colour resource as a packed ARGB int, read through ContextCompat.
 */
package com.selnevo.support.ui.util;

import android.content.Context;
import android.support.v4.content.ContextCompat;

public class ColorUtil {

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}
