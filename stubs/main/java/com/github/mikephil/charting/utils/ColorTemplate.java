// Plain stand-in for MPAndroidChart's ColorTemplate: ready-made colour lists.
package com.github.mikephil.charting.utils;

/**
 * Lists other colours than MPAndroidChart's MATERIAL_COLORS.
 */
public class ColorTemplate {

    /** Blue, green, orange and red. */
    public static final int[] MATERIAL_COLORS = {
            0xFF1E88E5, 0xFF43A047, 0xFFFB8C00, 0xFFE53935
    };
}
