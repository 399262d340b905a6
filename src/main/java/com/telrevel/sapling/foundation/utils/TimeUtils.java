/*
 * Converts timestamps in seconds, not milliseconds, to calendar values and labels in the device's
 * default time zone. Every method multiplies by 1000 before using Calendar and divides by 1000 on
 * the way out. Weeks run Monday to Sunday. firstTimeOfDay is the shared step that cuts a Calendar
 * back to midnight.
 */
package com.telrevel.sapling.foundation.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtils {
    /**
     * Both are in seconds, matching the timestamps these methods take.
     */
    public static final long oneDay = 60 * 60 * 24;
    public static final long oneWeek = 60 * 60 * 24 * 7;

    public static Calendar calendar() {
        Calendar c = Calendar.getInstance();
        c.setTimeZone(TimeZone.getDefault());
        return c;
    }

    public static long dayOfMonth(long theTs) {
        Calendar c = calendar();
        c.setTimeInMillis(theTs * 1000);
        return c.get(Calendar.DAY_OF_MONTH);
    }

    public static long dayOfWeek(long theTs) {
        Calendar c = calendar();
        c.setTimeInMillis(theTs * 1000);
        // Calendar numbers Sunday 1 to Saturday 7. Subtracting 1 makes Sunday 0, which becomes 7,
        // so Monday is 1 and Sunday is 7.
        int m = (c.get(Calendar.DAY_OF_WEEK) - 1);
        return (m == 0) ? 7 : m;
    }

    public static String dayString(final long theTs) {
        Date d = new Date(theTs * 1000);
        // Two-digit month and day, for example "03/07".
        SimpleDateFormat df = new SimpleDateFormat("MM/dd");
        df.setTimeZone(TimeZone.getDefault());
        return df.format(d);
    }


    public static long firstTimeOfDay(Calendar c) {
        if (c == null) {
            return 0;
        }
        // Changes the caller's Calendar in place. Milliseconds are left as they were, but the
        // division by 1000 drops them. A null Calendar returns 0.
        c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE), 0, 0, 0);
        return c.getTimeInMillis() / 1000;
    }

    public static long firstTimeOfMonth(long theTs) {
        Calendar c = calendar();
        c.setTimeInMillis(theTs * 1000);
        // On the 17th this adds -16 days, landing on the 1st.
        c.add(Calendar.DAY_OF_MONTH, -c.get(Calendar.DAY_OF_MONTH) + 1);
        return firstTimeOfDay(c);
    }

    public static long firstTimeOfMonthWithOffset(int theOffset) {
        return firstTimeOfMonthWithOffset(System.currentTimeMillis() / 1000, theOffset);
    }

    public static long firstTimeOfMonthWithOffset(long theTs, int theOffset) {
        Calendar c = calendar();
        c.setTimeInMillis(theTs * 1000);
        // Months are added before snapping to the 1st. From 31 March with offset -1, Calendar
        // clamps to the end of February, then firstTimeOfMonth moves to 1 February.
        c.add(Calendar.MONTH, theOffset);
        return firstTimeOfMonth(c.getTimeInMillis() / 1000);
    }

    public static long firstTimeOfWeek(long theTs) {
        Calendar c = calendar();
        c.setTimeInMillis(theTs * 1000);
        final int dow = c.get(Calendar.DAY_OF_WEEK) - 1;
        // Wednesday gives dow 3 and goes back 2 days; Sunday gives dow 0, treated as 7, and goes
        // back 6 days to Monday.
        c.add(Calendar.DATE, -(dow == 0 ? 7 : dow) + 1);
        return firstTimeOfDay(c);
    }

    public static long monthNumber(long theTs) {
        Calendar c = calendar();
        c.setTimeInMillis(theTs * 1000);
        return c.get(Calendar.MONTH) + 1;
    }

    public static long thisWeekFirstTime(){
        return firstTimeOfWeek(System.currentTimeMillis() / 1000);
    }

    public static String timeStr(long theSecond) {
        // Minutes are not capped at 60, so 3725 seconds gives "62:05".
        long min = theSecond / 60;
        long sec = theSecond % 60;

        StringBuilder sb = new StringBuilder();
        if (min < 10) {
            sb.append("0");
        }
        sb.append(min).append(":");
        if (sec < 10) {
            sb.append("0");
        }
        sb.append(sec);
        return sb.toString();
    }

    public static long todayFirstTime(){
        Calendar c = calendar();
        c.setTimeInMillis(System.currentTimeMillis());
        return firstTimeOfDay(c);
    }

    public static String weekString(long theTs) {
        long firstTime = firstTimeOfWeek(theTs);
        // The last second of the week, Sunday 23:59:59 when the week has exactly oneWeek seconds.
        // The label reads "MM/dd-MM/dd".
        long lastTime = firstTime + oneWeek - 1;
        return dayString(firstTime) + "-" + dayString(lastTime);
    }


}
