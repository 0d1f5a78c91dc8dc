/*
 * Holds one chart slice as three values fixed by the constructor: the number that sizes the slice,
 * the text drawn with it and a drawable. The getters only read them back.
 */
package com.telbeza.mywallet.chart.data;

import android.graphics.drawable.Drawable;

/**
 * One slice: its value, its label and an icon.
 */
public class PieEntry {
    private final float value;
    private final String label;
    private final Drawable icon;

    public PieEntry(float value, String label, Drawable icon) {
        this.value = value;
        this.label = label;
        this.icon = icon;
    }

    public float getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }

    public Drawable getIcon() {
        return icon;
    }
}
