package com.telbeza.mywallet.calendar;

/**
 * Day object
 */
public class DayObject {
    public int year;
    public int month;
    public int day;
    public boolean currentDay;// is current day
    public boolean thisMonth;// not this month for past or future
    public boolean afterToday;// for future check
    public boolean selected;// for selected use, if selected it is true
    public boolean hasEvent;// has an event on this day
    public boolean hasActiveTask;// has an active task on this day
    public int countActiveTasks = 0;
    public boolean hasFinishedTask;// has a finished task on this day
    /**
     * Stays null until set, so any code reading it must handle a day whose database date was never
     * filled in.
     */
    public String databaseFormatDate = null;// the date in database string format
}
