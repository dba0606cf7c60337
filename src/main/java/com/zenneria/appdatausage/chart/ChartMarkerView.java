/*
 * The marker MPAndroidChart draws at a highlighted bar. refreshContent writes the bar's label and
 * megabyte total into the layout's text view, and getOffset shifts the marker so it sits centred
 * over the touch point.
 */
package com.zenneria.appdatausage.chart;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.zenneria.appdatausage.R;

/**
 * Shows the selected bar's label and total, e.g. "Today: 12 MB", centred above the bar.
 */
public class ChartMarkerView extends MarkerView {

    private final TextView tvContent;
    private final DateAxisFormatter dateAxisFormatter;
    private final MegabyteValueFormatter megabyteFormatter = new MegabyteValueFormatter();

    public ChartMarkerView(Context context, DateAxisFormatter dateAxisFormatter) {
        super(context, R.layout.custom_marker_view);

        this.dateAxisFormatter = dateAxisFormatter;
        tvContent = (TextView) findViewById(R.id.tvContent);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {

        // x is the bar index, so the x axis formatter names it, and y is already in megabytes. For
        // example, x=0 and y=12 give the first label, then ": 12 MB".
        tvContent.setText(dateAxisFormatter.getFormattedValue(e.getX(), null) + ": "
                + megabyteFormatter.getFormattedValue(e.getY(), null));

        // The superclass call comes after the text is set, so the marker is laid out with the new
        // text.
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Moving half the width left and the full height up puts the marker's bottom centre on the
        // point.
        return MPPointF.getInstance(-(getWidth() / 2f), -getHeight());
    }
}
