/*
 * Defines the two callbacks a calendar view fires when the user taps a day, each carrying that
 * day.
 */
package com.telbeza.mywallet.calendar;

import java.util.Calendar;

/**
 * Told by MyCalendar when a day is tapped: dateChanged for a newly selected day, dateDoubleClick
 * for a second tap on the day already selected.
 */
public interface OnDateSelectedChangeListener {
    void dateChanged(Calendar calendar);

    void dateDoubleClick(Calendar calendar);
}
