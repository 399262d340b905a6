/*
 * Checks input shape for account forms. A phone number must be 11 digits starting with 1. A
 * password must have six or more characters and no leading or trailing whitespace.
 */
package com.telrevel.account.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
    public static boolean isPhoneNumber(String mobile) {
        if (mobile == null || mobile.length() != 11 || !mobile.startsWith("1")) {
            return false;
        }

        Pattern pattern = Pattern.compile("^[0-9]{11}$");
        Matcher matcher = pattern.matcher(mobile);
        return matcher.matches();
    }

    public static boolean isValidPassword(String password) {
        if (password == null) {
            return false;
        }
        return password.length() >= 6 && password.trim().length() == password.length();
    }
}
