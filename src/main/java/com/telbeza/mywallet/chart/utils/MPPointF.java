/*
 * Immutable float pair: both fields are final and set only in the constructor.
 */
package com.telbeza.mywallet.chart.utils;

/**
 * A point (or offset) in dp.
 */
public class MPPointF {
    public final float x;
    public final float y;

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
