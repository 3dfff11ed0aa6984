/*
 * Turns a byte count into a short text in B, KB, MB or GB, picking the largest unit that keeps the
 * value at least 1.
 */
package net.torritra.utils;

import java.text.DecimalFormat;

public class FileSizeUtils {

    /**
     * 字节数转成 B、KB、MB、GB，保留两位小数，如 1536 得 "1.50KB"
     */
    public static String formatFileSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        // Negative sizes also take this branch and print as whole bytes, e.g. -5 gives "-5B".
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            // 5242880 bytes falls into this branch: 5242880 / 1048576 = 5, printed as "5.00MB".
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }
}
