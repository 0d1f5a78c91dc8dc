/*
 * Formats a value that is already a percentage, with grouping and one rounded decimal: 1234.56
 * becomes "1,234.6 %" in an English locale.
 */
package com.telbeza.mywallet.chart.formatter;

import java.text.DecimalFormat;

/**
 * Shows a share as a percentage with one decimal: 75 shows as "75.0 %".
 */
public class PercentFormatter {
    private final DecimalFormat format = new DecimalFormat("###,###,##0.0");

    public String getFormattedValue(float value) {
        return format.format(value) + " %";
    }
}
