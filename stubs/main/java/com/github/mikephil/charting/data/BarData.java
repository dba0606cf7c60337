// Plain stand-in for MPAndroidChart's BarData: the data sets a BarChart shows and their bar width.
package com.github.mikephil.charting.data;

import android.graphics.Typeface;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

/**
 * getDataSetByIndex throws IndexOutOfBoundsException for an index outside the list, where
 * MPAndroidChart's BarData returns null.
 */
public class BarData {

    private final List<IBarDataSet> dataSets;
    private float barWidth = 0.85f;

    public BarData(List<IBarDataSet> dataSets) {
        this.dataSets = dataSets;
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    public IBarDataSet getDataSetByIndex(int index) {
        return dataSets.get(index);
    }

    // Accepted for the callers: nothing is cached, as the chart reads the entries on every draw,
    // and no value texts are drawn.

    public void notifyDataChanged() {
    }

    public void setValueTextSize(float size) {
    }

    public void setValueTypeface(Typeface typeface) {
    }

    /**
     * The share of each x slot a bar fills, from 0 to 1.
     */
    public void setBarWidth(float barWidth) {
        this.barWidth = barWidth;
    }

    public float getBarWidth() {
        return barWidth;
    }
}
