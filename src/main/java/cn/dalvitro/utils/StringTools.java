/*
 * Static text helpers for blank checks, formatting and parsing durations, date strings from epoch
 * seconds in the device's time zone, weekday names, and conversion to traditional characters
 * switched by a stored preference.
 */
package cn.dalvitro.utils;

import android.content.Context;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import taobe.tec.jcc.JChineseConvertor;

public class StringTools {

    private static final String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    public static boolean isEmpty(String s) {
        // Text made only of whitespace counts as empty, and so does null.
        return s == null || s.trim().length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    /** Milliseconds as "HH:mm:ss". */
    public static String fromTimeToString(long ms) {
        long seconds = ms / 1000;
        // Example: 3,725,000 ms is 3725 s, which gives "01:02:05". Hours are not capped at 24.
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /** Milliseconds as "mm:ss", or "HH:mm:ss" from an hour on. */
    public static String fromTimeToString2(int ms) {
        int seconds = ms / 1000;
        // 125,000 ms gives "02:05", and from 3,600,000 ms on the hour form is used.
        if (seconds >= 3600) {
            return fromTimeToString(ms);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** A length "HH:mm:ss" (or "mm:ss") in seconds; 0 when it cannot be read. */
    public static int getVideoLen(String len) {
        if (isEmpty(len)) {
            return 0;
        }
        int seconds = 0;
        try {
            // Each part shifts the total up by 60: "01:02:05" gives (1*60+2)*60+5 = 3725, and
            // "2:05" gives 125.
            for (String part : len.trim().split(":")) {
                seconds = seconds * 60 + Integer.parseInt(part.trim());
            }
        } catch (NumberFormatException e) {
            return 0;
        }
        return seconds;
    }

    /** The date offsetDays days from the given one. */
    public static Date getDay(Date date, int offsetDays) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // add carries across month and year ends, so offset -1 from the first of a month gives the
        // last day of the month before.
        calendar.add(Calendar.DAY_OF_MONTH, offsetDays);
        return calendar.getTime();
    }

    /** Epoch seconds as "yyyyMMdd". */
    public static String getDateString(long seconds) {
        return format("yyyyMMdd", seconds);
    }

    /** Epoch seconds as "HH:mm". */
    public static String getTimeString(long seconds) {
        return format("HH:mm", seconds);
    }

    /** Epoch seconds as "yyyyMM". */
    public static String getYearDateString(long seconds) {
        return format("yyyyMM", seconds);
    }

    public static String getWeekOfDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // DAY_OF_WEEK runs from 1 for Sunday to 7, so subtracting 1 indexes WEEK_DAYS from its
        // first entry.
        return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /** The text in traditional characters when the app is set to traditional Chinese. */
    public static String simpleToUnsimple(Context context, String simple) {
        String locale = context.getSharedPreferences("setting_on_off", Context.MODE_PRIVATE).getString("locale_on_off", "");
        // The flag is the value "1" under locale_on_off in the setting_on_off preferences. When
        // unset it reads as "", which leaves the text as it is.
        if (simple == null || !"1".equals(locale)) {
            return simple;
        }
        try {
            return JChineseConvertor.getInstance().s2t(simple);
        } catch (IOException e) {
            return simple;
        }
    }

    private static String format(String pattern, long seconds) {
        // Seconds are multiplied by 1000L because Date takes milliseconds. Locale.US keeps Western
        // digits, and the time zone is the device default.
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(seconds * 1000L));
    }
}
