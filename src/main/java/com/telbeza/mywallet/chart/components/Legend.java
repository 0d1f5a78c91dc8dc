/*
 * A plain settings holder with no logic. The pie chart reads it on every draw, so a change shows
 * on the next invalidate, and the sizes are multiplied by screen density only at drawing time.
 * Orientation decides which alignment reserves room: a vertical legend takes room at its left or
 * right side, and a horizontal one at its top or bottom.
 */
package com.telbeza.mywallet.chart.components;

/**
 * Where and how the chart lists each entry's label beside its colour. Sizes and spaces are in dp.
 */
public class Legend {

    /**
     * CENTER never reserves room, so a centred legend overlaps the pie.
     */
    public enum LegendVerticalAlignment { TOP, CENTER, BOTTOM }

    public enum LegendHorizontalAlignment { LEFT, CENTER, RIGHT }

    public enum LegendOrientation { HORIZONTAL, VERTICAL }

    private LegendVerticalAlignment verticalAlignment = LegendVerticalAlignment.BOTTOM;
    private LegendHorizontalAlignment horizontalAlignment = LegendHorizontalAlignment.LEFT;
    private LegendOrientation orientation = LegendOrientation.HORIZONTAL;
    /**
     * When false, the pie shrinks to make space for the legend. This only happens with the
     * alignments noted above.
     */
    private boolean drawInside = false;
    private float textSize = 10f;
    private float xEntrySpace = 6f;
    /**
     * At 0, the rows of a vertical legend touch each other.
     */
    private float yEntrySpace = 0f;
    /**
     * Moves the legend away from its top or bottom edge. For a horizontal legend drawn outside, it
     * is also added to the room reserved.
     */
    private float yOffset = 3f;
    private float formSize = 8f;

    public LegendVerticalAlignment getVerticalAlignment() {
        return verticalAlignment;
    }

    public void setVerticalAlignment(LegendVerticalAlignment verticalAlignment) {
        this.verticalAlignment = verticalAlignment;
    }

    public LegendHorizontalAlignment getHorizontalAlignment() {
        return horizontalAlignment;
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment horizontalAlignment) {
        this.horizontalAlignment = horizontalAlignment;
    }

    public LegendOrientation getOrientation() {
        return orientation;
    }

    public void setOrientation(LegendOrientation orientation) {
        this.orientation = orientation;
    }

    /** Inside, the legend is drawn over the chart; outside, the pie makes room for it. */
    public boolean isDrawInsideEnabled() {
        return drawInside;
    }

    public void setDrawInside(boolean drawInside) {
        this.drawInside = drawInside;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    /** Space between entries side by side. */
    public float getXEntrySpace() {
        return xEntrySpace;
    }

    public void setXEntrySpace(float xEntrySpace) {
        this.xEntrySpace = xEntrySpace;
    }

    /** Space between entries one above the other. */
    public float getYEntrySpace() {
        return yEntrySpace;
    }

    public void setYEntrySpace(float yEntrySpace) {
        this.yEntrySpace = yEntrySpace;
    }

    public float getYOffset() {
        return yOffset;
    }

    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
    }

    /** Side of the coloured square before each label. */
    public float getFormSize() {
        return formSize;
    }

    public void setFormSize(float formSize) {
        this.formSize = formSize;
    }
}
