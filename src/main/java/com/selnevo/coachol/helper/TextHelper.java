/*
 * Text helpers: keyword highlighting, relative time labels for timestamps in seconds, date
 * formatting, and a display-width measure that counts each non-ASCII char as two half units.
 * formatTime delegates to formatDate for absolute dates. getDisplayLength builds on
 * countAsciiChars, and the edit dialog uses it to cap input length.
 */
package com.selnevo.coachol.helper;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.selnevo.coachol.R;
import com.selnevo.support.framework.appinfo.AppInfoManager;
import com.selnevo.support.ui.util.StringResolver;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class TextHelper {

    /**
     * Colours only the first case-insensitive match. Returns null for a null target, and the plain
     * text when keywords is null or not found.
     */
    public static SpannableStringBuilder highlightKeyword(Context context, String targetString, String keywords) {
        SpannableStringBuilder ssb = null;
        if(targetString != null) {
            ssb = new SpannableStringBuilder(targetString);
            if (keywords != null) {
                // Lowercasing both sides makes the match case-insensitive, and the span length
                // comes from keywords, e.g. "run" in "Long run" spans 5 to 8.
                int start = targetString.toLowerCase().indexOf(keywords.toLowerCase());
                if (start >= 0) {
                    int end = start + keywords.length();
                    ForegroundColorSpan span = new ForegroundColorSpan(StringResolver.getColor(context, R.color.color_default_classic));
                    ssb.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return ssb;
    }

    /**
     * timeStamp is in seconds, hence the * 1000. Future times, and any time outside the current
     * calendar month and year, get yyyy-MM-dd.
     */
    public static String formatTime(long timeStamp) {
        if(timeStamp * 1000 > System.currentTimeMillis()) {
            return formatDate(timeStamp, "yyyy-MM-dd");
        }
        GregorianCalendar c = new GregorianCalendar();
        c.setTimeInMillis(timeStamp * 1000);
        GregorianCalendar current = new GregorianCalendar();

        String createdAt = "";

        int y1 = c.get(Calendar.YEAR);
        int y2 = current.get(Calendar.YEAR);
        int m1 = c.get(Calendar.MONTH);
        int m2 = current.get(Calendar.MONTH);

        // Day differences are by calendar date, not elapsed hours: 23:50 yesterday viewed at 00:10
        // counts as one day back. Two or three days back show the count, and older days in this
        // month show MM-dd HH:mm.
        if(y1 == y2 && m1 == m2) {
            int d1 = c.get(Calendar.DAY_OF_MONTH);
            int d2 = current.get(Calendar.DAY_OF_MONTH);
            // This branch mirrors the English one below, using its own escaped literals in the
            // same places.
            if(AppInfoManager.getInstance().isChinese()) {
                if(d1 != d2) {
                    if(d2 - d1 == 1) {
                        createdAt = "\u6628\u5929";
                    } else if(d2 - d1 <= 3) {
                        createdAt = String.valueOf(d2 - d1) + "\u5929\u524d";
                    } else {
                        createdAt = formatDate(timeStamp, "MM-dd HH:mm");
                    }
                } else {
                    // Same day only: under 60 s is the first label, then whole minutes, then whole
                    // hours, e.g. 5400 s gives 5400 / 60 / 60 = 1 hour.
                    int elapsedSeconds = (int)(System.currentTimeMillis()/1000) - (int)timeStamp;
                    if(elapsedSeconds < 60) {
                        createdAt = "\u521a\u521a";
                    } else if(elapsedSeconds < 60*60){
                        createdAt = String.valueOf(elapsedSeconds/60) + "\u5206\u949f\u524d";
                    } else {
                        createdAt = String.valueOf(elapsedSeconds/60/60) + "\u5c0f\u65f6\u524d";
                    }
                }
            } else {
                if(d1 != d2) {
                    if(d2 - d1 == 1) {
                        createdAt = "Yesterday";
                    } else if(d2 - d1 <= 3) {
                        createdAt = String.valueOf(d2 - d1) + " Days ago";
                    } else {
                        createdAt = formatDate(timeStamp, "MM-dd HH:mm");
                    }
                } else {
                    int elapsedSeconds = (int)(System.currentTimeMillis()/1000) - (int)timeStamp;
                    if(elapsedSeconds < 60) {
                        createdAt = "Right now";
                    } else if(elapsedSeconds < 60*60){
                        createdAt = String.valueOf(elapsedSeconds/60) + " Minutes ago";
                    } else {
                        createdAt = String.valueOf(elapsedSeconds/60/60) + " Hours ago";
                    }
                }
            }
        } else {
            createdAt = formatDate(timeStamp, "yyyy-MM-dd");
        }
        return createdAt;
    }

    /**
     * Builds a new SimpleDateFormat on each call, using the default locale and time zone, and
     * takes a timestamp in seconds.
     */
    public static String formatDate(long timeStamp, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(new Date(timeStamp * 1000));
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * Counts chars from 1 to 127. NUL and every char from 128 up, including each half of a
     * surrogate pair, count as non-ASCII.
     */
    public static int countAsciiChars(String str) {
        int count = 0;
        if(str != null) for(int i=0; i<str.length(); i++) {
            char c = str.charAt(i);
            if(c > 0 && c < 128) {
                count++;
            }
        }
        return count;
    }

    /**
     * Non-ASCII chars weigh 2 half units and ASCII chars 1, and the total is rounded up to whole
     * units: "ab" plus one CJK char is 4 half units, giving 2, and "abc" is 3, also giving 2. The
     * result never exceeds str.length().
     */
    public static int getDisplayLength(String str) {
        if(str == null) {
            return 0;
        }
        int asciiCount = countAsciiChars(str);
        int halfUnits = 2*(str.length() - asciiCount) + asciiCount;
        if(halfUnits % 2 == 0) {
            return  halfUnits / 2;
        } else {
            return halfUnits / 2 + 1;
        }
    }

    public static String stripLineBreaks(String str) {
        if (str == null) {
            return null;
        }

        // Trims the ends first, then drops every remaining line break without a replacement space,
        // so "a\nb" becomes "ab".
        return str.trim().replace("\n", "").replace("\r", "");
    }

}
