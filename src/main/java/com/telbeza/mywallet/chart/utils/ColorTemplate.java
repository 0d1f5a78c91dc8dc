/*
 * Supplies a chart colour as an opaque packed int from Color.rgb.
 */
package com.telbeza.mywallet.chart.utils;

import android.graphics.Color;

public class ColorTemplate {

    /** The holo theme's light blue. */
    public static int getHoloBlue() {
        return Color.rgb(51, 181, 229);
    }
}
