// Plain stand-in for MPAndroidChart's IMarker: what a chart draws over the selected bar.
package com.github.mikephil.charting.components;

import android.graphics.Canvas;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

/**
 * MPAndroidChart's interface also declares getOffsetForDrawingAtPoint.
 */
public interface IMarker {

    /** Where the marker's top left corner goes, relative to the point it is drawn at. */
    MPPointF getOffset();

    /** Called when a tap selects e, before the marker is drawn for it. */
    void refreshContent(Entry e, Highlight highlight);

    /** Draws the marker for the point (posX, posY) in chart pixels. */
    void draw(Canvas canvas, float posX, float posY);
}
