/*
 * Turns a byte count into a number and a unit by dividing by 1024 until the number is small
 * enough, and formatBytes joins the two for display.
 */
package com.zenneria.appdatausage.query;

import java.text.DecimalFormat;

/**
 * Formats byte counts in 1024-based units: B, KB, MB, GB.
 */
public class ByteFormatter {

    private static final String[] UNITS = {"B", "KB", "MB", "GB"};

    public static FormattedSize format(long bytes) {
        double value = bytes;
        int unit = 0;
        // The loop stops at GB, so 2 TB shows as 2048 GB, and values under 1024, negatives
        // included, stay in B. For example, 1536 bytes becomes "1.5" KB, because "0.##" rounds to
        // two places and drops trailing zeros.
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return new FormattedSize(new DecimalFormat("0.##").format(value), UNITS[unit]);
    }

    public static String formatBytes(long bytes) {
        FormattedSize size = format(bytes);
        return size.getValue() + " " + size.getUnit();
    }
}
