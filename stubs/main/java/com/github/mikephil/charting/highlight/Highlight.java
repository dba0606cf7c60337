// Plain stand-in for MPAndroidChart's Highlight: it marks a tap's selection for the listener and
// the marker, which read the selected entry itself.
package com.github.mikephil.charting.highlight;

/**
 * Discards all its arguments.
 */
public class Highlight {

    public Highlight(float x, float y, int dataSetIndex) {
    }
}
