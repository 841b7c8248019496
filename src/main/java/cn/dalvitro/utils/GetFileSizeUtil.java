/*
 * Measures disk use through one shared instance, summing file lengths depth first through
 * directories, and turns a byte count into a megabyte label.
 */
package cn.dalvitro.utils;

import java.io.File;
import java.text.DecimalFormat;

public class GetFileSizeUtil {

    private static final GetFileSizeUtil INSTANCE = new GetFileSizeUtil();

    public static GetFileSizeUtil getInstance() {
        return INSTANCE;
    }

    /** The bytes of a file, or of everything under a directory; 0 for a path that is not there. */
    public long getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles gives null for a directory that cannot be listed, and such a directory then
        // counts as 0 instead of failing.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFileSize(child);
            }
        }
        return size;
    }

    /** Megabytes with at most one decimal and an "M": 0 gives "0M", 1,572,864 gives "1.5M". */
    public String FormetFileSize(long bytes) {
        // Dividing by the double 1024.0 * 1024.0 keeps the fraction: 1,600,000 bytes is about 1.53
        // MB and shows as "1.5M".
        return new DecimalFormat("0.#").format(bytes / (1024.0 * 1024.0)) + "M";
    }
}
