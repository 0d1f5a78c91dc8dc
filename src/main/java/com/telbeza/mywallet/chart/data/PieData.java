/*
 * Wraps the single data set a pie draws and carries the formatting of the value texts, which the
 * chart reads on every draw. The value sum gives both each slice's share of the circle and the
 * percentages shown, and getFormattedValue turns the value the chart chooses into text.
 */
package com.telbeza.mywallet.chart.data;

import android.graphics.Color;
import android.graphics.Typeface;

import com.telbeza.mywallet.chart.formatter.PercentFormatter;

/**
 * A pie's data set with the style of its value texts (size in dp).
 */
public class PieData {
    private final PieDataSet dataSet;
    private PercentFormatter valueFormatter;
    private float valueTextSize = 13f;
    private int valueTextColor = Color.BLACK;
    /**
     * A null typeface leaves the value texts in the default typeface.
     */
    private Typeface valueTypeface;

    public PieData(PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }

    /** The sum of all slice values. */
    public float getYValueSum() {
        float sum = 0f;
        for (PieEntry entry : dataSet.getEntries()) {
            sum += entry.getValue();
        }
        return sum;
    }

    /** Without a formatter a value is shown as it is. */
    public String getFormattedValue(float value) {
        // Without a formatter, 12.5f is shown as 12.5 and 3f as 3.0.
        return valueFormatter == null ? String.valueOf(value) : valueFormatter.getFormattedValue(value);
    }

    public void setValueFormatter(PercentFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public void setValueTextSize(float valueTextSize) {
        this.valueTextSize = valueTextSize;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }

    public void setValueTextColor(int valueTextColor) {
        this.valueTextColor = valueTextColor;
    }

    public Typeface getValueTypeface() {
        return valueTypeface;
    }

    public void setValueTypeface(Typeface valueTypeface) {
        this.valueTypeface = valueTypeface;
    }
}
