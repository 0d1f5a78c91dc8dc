/*
 * Holds a single on/off flag, on by default, that the pie chart checks on each draw before drawing
 * its corner label.
 */
package com.telbeza.mywallet.chart.components;

/**
 * The chart's description, its data set's label drawn at the bottom right while enabled.
 */
public class Description {
    private boolean enabled = true;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
