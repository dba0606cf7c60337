// Plain stand-in for MPAndroidChart's BarChart: draws stacked bars as plain rectangles with x
// labels, a value scale from the left axis and a legend, and selects a bar on tap.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.MPPointF;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class BarChart extends Chart {

    private static final int TEXT_COLOR = 0xFF424242;

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final DecimalFormat plainFormat = new DecimalFormat("0.##");
    private BarData data;
    private BarEntry selected;

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint();

    /**
     * Set by layoutChart: the area the bars fill, its lowest x value, the width of one x step and
     * the values at its bottom and top.
     */
    private final RectF content = new RectF();
    private float xMin, xMax, slotWidth, yMin, yMax;

    public BarChart(Context context) {
        this(context, null);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        gridPaint.setColor(0xFFE0E0E0);
        textPaint.setColor(TEXT_COLOR);
    }

    // Accepted for the callers: the stand-in draws no shadows, value texts or grid background and
    // does not zoom.

    public void setDrawBarShadow(boolean enabled) {
    }

    public void setDrawValueAboveBar(boolean enabled) {
    }

    public void setMaxVisibleValueCount(int count) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    /**
     * Kept for the callers; bars are scaled and labelled from the left axis only.
     */
    public YAxis getAxisRight() {
        return axisRight;
    }

    public BarData getData() {
        return data;
    }

    /**
     * Replaces the data and clears the selection.
     */
    public void setData(BarData data) {
        this.data = data;
        this.selected = null;
        invalidate();
    }

    /**
     * Sets outputRect to where e's bar is drawn, or empties it when there is no data.
     */
    public void getBarBounds(BarEntry e, RectF outputRect) {
        if (!layoutChart()) {
            outputRect.setEmpty();
            return;
        }
        float centre = centreX(e.getX());
        outputRect.set(centre - halfBarWidth(), pixelY(e.getY()), centre + halfBarWidth(), pixelY(0f));
    }

    /**
     * The top centre of e's bar in pixels; both axis dependencies use the left axis scale.
     */
    public MPPointF getPosition(Entry e, YAxis.AxisDependency axis) {
        if (!layoutChart()) {
            return MPPointF.getInstance(0f, 0f);
        }
        return MPPointF.getInstance(centreX(e.getX()), pixelY(e.getY()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!layoutChart()) {
            setText(null, 12f, Paint.Align.CENTER);
            // This stub always shows this fixed text; MPAndroidChart shows its settable no-data
            // text, which by default reads "No chart data available."
            canvas.drawText("No chart data", getWidth() / 2f, getHeight() / 2f, textPaint);
            return;
        }
        drawAxes(canvas);

        canvas.save();
        canvas.clipRect(content);
        for (int d = 0; d < data.getDataSetCount(); d++) {
            IBarDataSet set = data.getDataSetByIndex(d);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float centre = centreX(e.getX());
                float sum = 0f;
                // stack value s is drawn in colour s, from zero upwards
                for (int s = 0; s < e.getYVals().length; s++) {
                    barPaint.setColor(set.getColors().get(s % set.getColors().size()));
                    float bottom = pixelY(sum);
                    sum += e.getYVals()[s];
                    canvas.drawRect(centre - halfBarWidth(), pixelY(sum), centre + halfBarWidth(), bottom, barPaint);
                }
            }
        }
        canvas.restore();

        // This stub never draws the description, while MPAndroidChart draws the description label
        // by default.
        drawLegend(canvas);
        if (marker != null && selected != null) {
            MPPointF point = getPosition(selected, YAxis.AxisDependency.LEFT);
            marker.draw(canvas, point.x, point.y);
            MPPointF.recycleInstance(point);
        }
    }

    /**
     * A tap within a bar's column selects that bar; a tap anywhere else selects nothing.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // This stub handles only single taps: it has none of MPAndroidChart's drag highlighting,
        // pinch zoom or double-tap zoom.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getActionMasked() != MotionEvent.ACTION_UP) {
            return super.onTouchEvent(event);
        }
        // A second tap on the selected bar selects it again in this stub; in MPAndroidChart the
        // same tap clears the selection.
        selected = null;
        Highlight highlight = null;
        if (layoutChart() && content.contains(event.getX(), event.getY())) {
            for (int d = 0; d < data.getDataSetCount(); d++) {
                IBarDataSet set = data.getDataSetByIndex(d);
                for (int i = 0; i < set.getEntryCount(); i++) {
                    BarEntry e = set.getEntryForIndex(i);
                    if (Math.abs(event.getX() - centreX(e.getX())) <= halfBarWidth()) {
                        selected = e;
                        highlight = new Highlight(e.getX(), e.getY(), d);
                    }
                }
            }
        }

        if (selected != null) {
            if (selectionListener != null) {
                selectionListener.onValueSelected(selected, highlight);
            }
            if (marker != null) {
                marker.refreshContent(selected, highlight);
            }
        } else if (selectionListener != null) {
            selectionListener.onNothingSelected();
        }
        invalidate();
        performClick();
        return true;
    }

    /**
     * Works out the bar area and the x and value ranges for the current size and data. Returns
     * false when there is no entry to draw.
     */
    private boolean layoutChart() {
        boolean any = false;
        float maxY = 0f;
        xMin = Float.MAX_VALUE;
        xMax = -Float.MAX_VALUE;
        for (int d = 0; data != null && d < data.getDataSetCount(); d++) {
            IBarDataSet set = data.getDataSetByIndex(d);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                any = true;
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                maxY = Math.max(maxY, e.getY());
            }
        }
        if (!any) {
            return false;
        }

        yMin = axisLeft.getAxisMinimum();
        yMax = Math.max(maxY + (maxY - yMin) * axisLeft.getSpaceTop() / 100f, yMin + 1f);

        float left = dp(4f);
        if (axisLeft.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART) {
            setText(axisLeft.getTypeface(), 10f, Paint.Align.RIGHT);
            float widest = 0f;
            for (int i = 0; i < yLabelCount(); i++) {
                widest = Math.max(widest, textPaint.measureText(label(axisLeft, yLabelValue(i))));
            }
            left += widest + dp(4f);
        }
        // the x labels and the legend each take a row above or below the bars
        float top = dp(4f);
        float bottom = getHeight() - dp(4f);
        float xLabelRow = dp(16f);
        float legendRow = legendRowHeight();
        if (xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
            bottom -= xLabelRow;
        } else {
            top += xLabelRow;
        }
        if (legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.BOTTOM) {
            bottom -= legendRow;
        } else {
            top += legendRow;
        }

        content.set(left, top, getWidth() - dp(4f), bottom);
        slotWidth = content.width() / (xMax - xMin + 1f);
        return true;
    }

    private float centreX(float x) {
        return content.left + (x - xMin + 0.5f) * slotWidth;
    }

    private float halfBarWidth() {
        return slotWidth * data.getBarWidth() / 2f;
    }

    private float pixelY(float value) {
        return content.bottom - (value - yMin) / (yMax - yMin) * content.height();
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    private int yLabelCount() {
        return Math.max(2, axisLeft.getLabelCount());
    }

    private float yLabelValue(int i) {
        return yMin + (yMax - yMin) * i / (yLabelCount() - 1);
    }

    private String label(AxisBase axis, float value) {
        return axis.getValueFormatter() != null
                ? axis.getValueFormatter().getFormattedValue(value, axis) : plainFormat.format(value);
    }

    private void setText(Typeface typeface, float sizeDp, Paint.Align align) {
        textPaint.setTypeface(typeface);
        textPaint.setTextSize(dp(sizeDp));
        textPaint.setTextAlign(align);
    }

    /**
     * Draws the left axis labels and grid lines, then labels every step-th x position, the step
     * keeping to the x axis granularity and label count; a label at the view's edge is moved inside,
     * and a label that would overlap the one before is left out.
     */
    private void drawAxes(Canvas canvas) {
        boolean outside = axisLeft.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART;
        setText(axisLeft.getTypeface(), 10f, outside ? Paint.Align.RIGHT : Paint.Align.LEFT);
        for (int i = 0; i < yLabelCount(); i++) {
            float y = pixelY(yLabelValue(i));
            if (axisLeft.isDrawGridLinesEnabled()) {
                canvas.drawLine(content.left, y, content.right, y, gridPaint);
            }
            float x = outside ? content.left - dp(4f) : content.left + dp(2f);
            float baseline = outside ? y - (textPaint.descent() + textPaint.ascent()) / 2f : y - dp(2f);
            canvas.drawText(label(axisLeft, yLabelValue(i)), x, baseline, textPaint);
        }

        setText(xAxis.getTypeface(), 10f, Paint.Align.CENTER);
        float baseline = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM
                ? content.bottom + dp(3f) - textPaint.ascent() : content.top - dp(3f) - textPaint.descent();
        int step = (int) Math.max(Math.ceil(xAxis.getGranularity()),
                Math.ceil((xMax - xMin + 1f) / Math.max(1, xAxis.getLabelCount())));
        float lastEnd = 0f;
        for (float x = xMin; x <= xMax; x += Math.max(1, step)) {
            if (xAxis.isDrawGridLinesEnabled()) {
                canvas.drawLine(centreX(x), content.top, centreX(x), content.bottom, gridPaint);
            }
            float half = textPaint.measureText(label(xAxis, x)) / 2f;
            float centre = Math.max(half, Math.min(centreX(x), getWidth() - half));
            if (centre - half >= lastEnd) {
                canvas.drawText(label(xAxis, x), centre, baseline, textPaint);
                lastEnd = centre + half + dp(4f);
            }
        }
    }

    /**
     * Fills labels and colors with the legend entries: each stack label with its colour, or the
     * data set's own label with its first colour.
     */
    private void legendEntries(List<String> labels, List<Integer> colors) {
        for (int d = 0; data != null && d < data.getDataSetCount(); d++) {
            IBarDataSet set = data.getDataSetByIndex(d);
            String[] stackLabels = set.getStackLabels() != null ? set.getStackLabels() : new String[] {set.getLabel()};
            for (int s = 0; s < stackLabels.length; s++) {
                labels.add(stackLabels[s]);
                colors.add(set.getColors().get(s % set.getColors().size()));
            }
        }
    }

    private float legendRowHeight() {
        return dp(Math.max(legend.getFormSize(), legend.getTextSize()) + 6f);
    }

    /**
     * Draws the legend as one row of forms and labels at the chart's top or bottom edge.
     */
    private void drawLegend(Canvas canvas) {
        List<String> labels = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        legendEntries(labels, colors);

        setText(null, legend.getTextSize(), Paint.Align.LEFT);
        float formSize = dp(legend.getFormSize());
        float rowWidth = 0f;
        for (String label : labels) {
            rowWidth += formSize + dp(3f) + textPaint.measureText(label) + dp(legend.getXEntrySpace());
        }
        float x = legend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.RIGHT
                ? content.right - rowWidth + dp(legend.getXEntrySpace()) : content.left;
        float centreY = legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.BOTTOM
                ? getHeight() - dp(4f) - legendRowHeight() / 2f : dp(4f) + legendRowHeight() / 2f;
        float baseline = centreY - (textPaint.descent() + textPaint.ascent()) / 2f;

        for (int i = 0; i < labels.size(); i++) {
            barPaint.setColor(colors.get(i));
            if (legend.getForm() == Legend.LegendForm.CIRCLE) {
                canvas.drawCircle(x + formSize / 2f, centreY, formSize / 2f, barPaint);
            } else {
                canvas.drawRect(x, centreY - formSize / 2f, x + formSize, centreY + formSize / 2f, barPaint);
            }
            canvas.drawText(labels.get(i), x + formSize + dp(3f), baseline, textPaint);
            x += formSize + dp(3f) + textPaint.measureText(labels.get(i)) + dp(legend.getXEntrySpace());
        }
    }
}
