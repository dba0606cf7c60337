// Plain stand-in for MPAndroidChart's IBarDataSet: what BarChart reads from a bar data set.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

public interface IBarDataSet {

    int getEntryCount();

    BarEntry getEntryForIndex(int index);

    /** Stack value i of every entry is drawn in colour i (wrapping round). */
    List<Integer> getColors();

    String[] getStackLabels();

    String getLabel();
}
