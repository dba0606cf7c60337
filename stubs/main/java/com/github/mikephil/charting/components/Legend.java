// Plain stand-in for MPAndroidChart's Legend: where and how the chart draws its one row of stack
// labels. Sizes are in dp.
package com.github.mikephil.charting.components;

public class Legend {

    /**
     * This stub has only TOP and BOTTOM, and only LEFT and RIGHT below, while MPAndroidChart also
     * offers CENTER for both alignments.
     */
    public enum LegendVerticalAlignment { TOP, BOTTOM }

    public enum LegendHorizontalAlignment { LEFT, RIGHT }

    public enum LegendOrientation { HORIZONTAL, VERTICAL }

    public enum LegendForm { SQUARE, CIRCLE }

    private LegendVerticalAlignment verticalAlignment = LegendVerticalAlignment.BOTTOM;
    private LegendHorizontalAlignment horizontalAlignment = LegendHorizontalAlignment.LEFT;
    private LegendForm form = LegendForm.SQUARE;
    private float formSize = 8f;
    private float textSize = 10f;
    private float xEntrySpace = 6f;

    public void setVerticalAlignment(LegendVerticalAlignment alignment) {
        this.verticalAlignment = alignment;
    }

    public LegendVerticalAlignment getVerticalAlignment() {
        return verticalAlignment;
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment alignment) {
        this.horizontalAlignment = alignment;
    }

    public LegendHorizontalAlignment getHorizontalAlignment() {
        return horizontalAlignment;
    }

    // Accepted for the callers: the legend is always one row kept clear of the bars.

    public void setOrientation(LegendOrientation orientation) {
    }

    public void setDrawInside(boolean drawInside) {
    }

    public void setForm(LegendForm form) {
        this.form = form;
    }

    public LegendForm getForm() {
        return form;
    }

    public void setFormSize(float size) {
        this.formSize = size;
    }

    public float getFormSize() {
        return formSize;
    }

    /**
     * The size is stored as given here, whereas MPAndroidChart clamps it to between 6 and 24 and
     * converts it from dp to pixels.
     */
    public void setTextSize(float size) {
        this.textSize = size;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setXEntrySpace(float space) {
        this.xEntrySpace = space;
    }

    public float getXEntrySpace() {
        return xEntrySpace;
    }
}
