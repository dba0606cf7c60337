// Plain stand-in for MPAndroidChart's AxisBase: the label and grid settings shared by both axes.
package com.github.mikephil.charting.components;

import android.graphics.Typeface;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public abstract class AxisBase {

    private Typeface typeface;
    private boolean drawGridLines = true;
    private float granularity = 1f;
    private int labelCount = 6;
    private IAxisValueFormatter valueFormatter;

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public void setDrawGridLines(boolean enabled) {
        this.drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    /** The smallest step between two labels. */
    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public float getGranularity() {
        return granularity;
    }

    /** The most labels drawn along the axis. */
    public void setLabelCount(int count) {
        // This stub stores the count as given; MPAndroidChart keeps it between 2 and 25.
        this.labelCount = count;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        this.valueFormatter = formatter;
    }

    /** Null until one is set; the chart then prints plain numbers. */
    public IAxisValueFormatter getValueFormatter() {
        // MPAndroidChart supplies a default formatter here instead, so it never returns null.
        return valueFormatter;
    }
}
