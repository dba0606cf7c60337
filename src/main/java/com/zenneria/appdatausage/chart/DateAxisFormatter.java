/*
 * Builds the label list once, in the constructor, from the interval's ranges. After that it
 * answers each axis or marker query by looking up an index.
 */
package com.zenneria.appdatausage.chart;

import android.content.Context;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.zenneria.appdatausage.model.TimeRange;
import com.zenneria.appdatausage.query.PeriodRanges;

import java.util.ArrayList;
import java.util.List;

/**
 * Names the bar at x = i: for intervals 1–5 the name of range i in that interval's PeriodRanges
 * list, for interval 6 appLabels.get(i). Indexes outside the list, and other intervals, give "".
 */
public class DateAxisFormatter implements IAxisValueFormatter {

    private final List<String> labels = new ArrayList<>();

    /**
     * The chart is not used; appLabels is read only for interval 6.
     */
    public DateAxisFormatter(BarChart chart, int interval, List<String> appLabels, Context context) {

        // Starts empty, so interval 6 and unknown intervals add no range names after the switch.
        List<TimeRange> ranges = new ArrayList<>();

        switch (interval) {

            case 1:
                ranges = PeriodRanges.getDailyRanges(7, context);
                break;

            case 2:
                ranges = PeriodRanges.getWeeklyRanges(context);
                break;

            case 3:
                ranges = PeriodRanges.getMonthlyRanges(context);
                break;

            case 4:
                ranges = PeriodRanges.getYearlyRanges(context);
                break;

            case 5:
                ranges = PeriodRanges.getDailyRanges(30, context);
                break;

            case 6:
                // The names are copied at construction, so later changes to appLabels do not show
                // on the axis.
                labels.addAll(appLabels);
                break;
        }

        for (TimeRange range : ranges) {
            labels.add(range.getName());
        }
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {

        // Rounding maps axis positions between bars to the nearest one; for example, 1.6 and
        // 2.0001 both give 2.
        int index = Math.round(value);

        if (index < 0 || index >= labels.size())
            return "";

        return labels.get(index);
    }
}
