/*
 * Turns a byte count into a short string using the largest unit that fits, with two decimals above
 * bytes.
 */
package cn.dalvitro.play.core;

import java.util.Locale;

/**
 * Traffic figures for the logs: a byte count as B, KB, MB or GB.
 */
public class CBoxTrafficUtil {

    private static final String[] UNITS = {"B", "KB", "MB", "GB"};

    /** 512 gives "512B", 1536 gives "1.50KB", 5242880 gives "5.00MB". */
    public static String formatTraffic(long bytes) {
        if (bytes < 1024) {
            return bytes + UNITS[0];
        }
        double value = bytes;
        int unit = 0;
        // Division stops at GB, so 2^40 bytes gives "1024.00GB"; counts below 1024, including
        // negatives like -5, return early as "-5B".
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f%s", value, UNITS[unit]);
    }
}
