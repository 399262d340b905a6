/*
 * Signs a parameter map by copying it into paired key and value arrays and handing them to native
 * code from the leappcommon library, which is loaded once when the class initialises.
 * AppConfig.developing selects devSign or sign, and checkSign repeats that same call when a result
 * is not exactly 40 characters from A-Z and 0-9.
 */
package com.selnevo.support.jni;

import android.text.TextUtils;

import com.selnevo.support.framework.common.AppConfig;

import java.util.Map;
import java.util.regex.Pattern;

/**
 * Description: 与签名计算相关的UrlSecurity
 */
public class UrlSecurity {

    static {
        System.loadLibrary("leappcommon");
    }

    // 提供给外部的API
    public static synchronized String sign(Map<String, String> params, String methodName) {
        // A null or empty map returns the empty string without reaching native code.
        if (params == null || params.size() == 0) {
            return "";
        }

        int index = 0;
        String[] keys = new String[params.size()];
        String[] values = new String[params.size()];
        // Both arrays are filled in one pass over the map, so keys[i] and values[i] come from the
        // same entry, in the map's iteration order.
        for (String key : params.keySet()) {
            String value = params.get(key);
            keys[index] = key;
            values[index] = value;
            index++;
        }
        String signValue = "";

        // AppConfig.developing chooses devSign over sign; checkSign follows the same choice when it
        // recomputes.
        if (AppConfig.developing) {
            signValue = devSign(keys, values, methodName);
        } else {
            signValue = sign(keys, values, methodName);
        }
        signValue = checkSign(signValue, keys, values, methodName);
        // Two passes allow at most two recomputations, and a result that is still malformed after
        // the second is returned unchanged.
        signValue = checkSign(signValue, keys, values, methodName);
        return signValue;
    }

    // 签名为空或格式不符时重新计算
    private static String checkSign(String sign, String[] keys, String[] values, String methodName) {
        boolean isNormal = true;
        if ((TextUtils.isEmpty(sign)) || (sign.length() != 40) || (!Pattern.compile("^[A-Z0-9]{40}$").matcher(sign).matches())) {
            isNormal = false;
        }
        if (!isNormal) {
            if (AppConfig.developing) {
                sign = devSign(keys, values, methodName);
            } else {
                sign = sign(keys, values, methodName);
            }
        }
        return sign;
    }

    public static native String sign(String[] keys, String[] values, String methodName);

    public static native String devSign(String[] keys, String[] values, String methodName);
}
