// Plain stand-in for MPAndroidChart's MPPointF: a point in pixels. There is no pool:
// getInstance allocates and recycleInstance does nothing.
package com.github.mikephil.charting.utils;

public class MPPointF {

    public float x;
    public float y;

    private MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public static MPPointF getInstance(float x, float y) {
        return new MPPointF(x, y);
    }

    public static void recycleInstance(MPPointF point) {
    }
}
