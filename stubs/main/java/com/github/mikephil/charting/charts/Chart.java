// Plain stand-in for MPAndroidChart's Chart: the View base holding the description, legend,
// marker and selection listener.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public abstract class Chart extends View {

    protected final Description description = new Description();
    protected final Legend legend = new Legend();
    protected IMarker marker;
    protected OnChartValueSelectedListener selectionListener;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.selectionListener = listener;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setMarker(IMarker marker) {
        this.marker = marker;
    }

    public IMarker getMarker() {
        return marker;
    }

    /**
     * The chart reads its data afresh on every draw, so this only redraws.
     */
    public void notifyDataSetChanged() {
        invalidate();
    }

    /**
     * There is no animation: the chart is simply redrawn.
     */
    public void animateY(int durationMillis) {
        invalidate();
    }
}
