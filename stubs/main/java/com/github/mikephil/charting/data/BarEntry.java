// Plain stand-in for MPAndroidChart's BarEntry: a stacked bar entry whose y is the sum of its
// stack values.
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

/**
 * Sums stack values into y, without positive or negative sums.
 */
public class BarEntry extends Entry {

    private final float[] yVals;

    /** The icon is accepted for the callers; the stand-in draws no icons. */
    public BarEntry(float x, float[] vals, Drawable icon) {
        super(x, sum(vals));
        this.yVals = vals;
    }

    public float[] getYVals() {
        return yVals;
    }

    private static float sum(float[] vals) {
        float total = 0f;
        for (float v : vals) {
            total += v;
        }
        return total;
    }
}
