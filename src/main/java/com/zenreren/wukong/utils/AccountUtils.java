/*
 * Formats a byte count into a short readable size with two decimals.
 */
package com.zenreren.wukong.utils;

import java.util.Locale;

public class AccountUtils {

    /**
     * A byte count for display, e.g. 512B, 1.50KB, 2.25MB, 1.00GB.
     */
    public static String formatSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        double value = size / 1024.0;
        String[] units = {"KB", "MB", "GB", "TB"};
        int unit = 0;
        // Divides by 1024 until under 1024 or at TB: 3221225472 gives 3.00GB, and larger values
        // stay in TB, e.g. 2048.00TB; Locale.US keeps the dot as decimal mark.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f%s", value, units[unit]);
    }
}
