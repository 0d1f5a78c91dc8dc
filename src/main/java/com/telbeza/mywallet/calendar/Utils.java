/*
 * Formats a day's date as text that can be compared directly with dates returned by the database.
 */
package com.telbeza.mywallet.calendar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class Utils {

    /** The day as yyyy-MM-dd, the form DATE(J.EntryDate) gives. */
    public static String getCalendarToDatabaseNumberString(Calendar calendar) {
        // Locale.US keeps the digits ASCII whatever the device locale is, and creating a new
        // formatter on each call avoids sharing a SimpleDateFormat, which is not thread-safe.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
    }
}
