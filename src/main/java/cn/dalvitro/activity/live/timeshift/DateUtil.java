/*
 * Formats and parses dates through SimpleDateFormat, in the device's default time zone and locale,
 * and does millisecond arithmetic on Date values.
 */
package cn.dalvitro.activity.live.timeshift;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/** Date helpers of the time-shift bar. */
public class DateUtil {

    private static final String DAY = "yyyy-MM-dd";

    public static String DateToStringCustom(Date date, String pattern) {
        // A new formatter on every call avoids sharing one between threads, since SimpleDateFormat
        // is not thread-safe.
        return new SimpleDateFormat(pattern).format(date);
    }

    /** The date's day, "yyyy-MM-dd"; StringToDate turns it back into that day's midnight. */
    public static String DateToString(Date date) {
        return DateToStringCustom(date, DAY);
    }

    /** A "yyyy-MM-dd" day as its midnight, or null when the text is no such day. */
    public static Date StringToDate(String day) {
        try {
            // Text that doesn't parse gives null instead of an exception, so callers must check.
            return new SimpleDateFormat(DAY).parse(day);
        } catch (ParseException e) {
            return null;
        }
    }

    public static Date getAfterMilli(Date date, int milliseconds) {
        // An int offset limits the shift to about ±24.8 days.
        return new Date(date.getTime() + milliseconds);
    }

    /** a - b in milliseconds. */
    public static int TimeDiff(Date a, Date b) {
        // Differences beyond the int range, about 24.8 days, wrap when cast.
        return (int) (a.getTime() - b.getTime());
    }
}
