/*
 * Axis and marker text for values that the charts hold in megabytes.
 */
package com.zenneria.appdatausage.chart;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;

/**
 * Labels a megabyte value with grouping and at most one decimal, e.g. 1234.5 gives "1,234.5 MB".
 */
public class MegabyteValueFormatter implements IAxisValueFormatter {

    /**
     * Rounds to one decimal and drops a trailing zero, so 3.0 gives "3" and 0.04 gives "0".
     * Separators follow the default locale.
     */
    private final DecimalFormat format = new DecimalFormat("#,##0.#");

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return format.format(value) + " MB";
    }
}
