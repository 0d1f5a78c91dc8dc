/*
 * Holds the pie's entries together with per-slice drawing settings. The chart reads the colours by
 * slice index, and reads the gap, the selection shift and the icon offset, all in dp, while laying
 * out each draw. The entry list is kept as given rather than copied, so changes to it show on the
 * next draw.
 */
package com.telbeza.mywallet.chart.data;

import android.graphics.Color;

import com.telbeza.mywallet.chart.utils.MPPointF;

import java.util.ArrayList;
import java.util.List;

/**
 * The slices of a pie and how they are drawn. Spaces and offsets are in dp.
 */
public class PieDataSet {
    private final List<PieEntry> entries;
    private final String label;
    private List<Integer> colors = new ArrayList<>();
    private boolean drawIcons = true;
    private float sliceSpace = 0f;
    /**
     * Also reduces the pie's radius, so that a highlighted slice still fits inside the view.
     */
    private float selectionShift = 18f;
    /**
     * Added, in dp, to each slice's text point to place that slice's icon.
     */
    private MPPointF iconsOffset = new MPPointF(0, 0);

    public PieDataSet(List<PieEntry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public List<PieEntry> getEntries() {
        return entries;
    }

    public String getLabel() {
        return label;
    }

    /** Colours go to the slices in entry order, starting over when there are more slices. */
    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    public int getColor(int index) {
        // Wraps the index around the list. With 3 colours, slice 4 takes colour 1, and an empty
        // list makes every slice gray.
        return colors.isEmpty() ? Color.GRAY : colors.get(index % colors.size());
    }

    public boolean isDrawIconsEnabled() {
        return drawIcons;
    }

    public void setDrawIcons(boolean drawIcons) {
        this.drawIcons = drawIcons;
    }

    /** Gap between neighbouring slices. */
    public float getSliceSpace() {
        return sliceSpace;
    }

    public void setSliceSpace(float sliceSpace) {
        this.sliceSpace = sliceSpace;
    }

    /** How far a highlighted slice moves out from the centre. */
    public float getSelectionShift() {
        return selectionShift;
    }

    public void setSelectionShift(float selectionShift) {
        this.selectionShift = selectionShift;
    }

    public MPPointF getIconsOffset() {
        return iconsOffset;
    }

    public void setIconsOffset(MPPointF iconsOffset) {
        this.iconsOffset = iconsOffset;
    }
}
