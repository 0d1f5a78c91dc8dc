package com.telbeza.mywallet.calendar;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbeza.mywallet.DatabaseHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * A month grid: the month's name between previous and next month controls, weekday headings and a
 * cell a day (six weeks from the Sunday on or before the 1st). Today, the selected day, days
 * outside the month and, with setNeedCheckHasTask(true), days that hold journal entries are told
 * apart by colour. A tap on a day selects it (dateChanged); a tap on the selected day calls
 * dateDoubleClick.
 */
public class MyCalendar extends LinearLayout {
    private static final int COLOR_SELECTED = 0xFF2E7D32;
    private static final int COLOR_TODAY = 0xFFFFCC80;
    private static final int COLOR_HAS_TASK = 0xFFC8E6C9;
    private static final int COLOR_OTHER_MONTH = 0xFF9E9E9E;
    private static final String[] WEEKDAYS = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};

    private final TextView title;
    private final TextView[] cells = new TextView[42];
    private final DayObject[] days = new DayObject[42];
    private final Calendar shownMonth = Calendar.getInstance();
    private Calendar selected = Calendar.getInstance();
    private boolean needCheckHasTask;
    private OnDateSelectedChangeListener listener;

    public MyCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setTypeface(null, Typeface.BOLD);
        header.addView(monthControl("<", "Previous month", -1));
        header.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        header.addView(monthControl(">", "Next month", 1));
        addView(header);

        LinearLayout headings = new LinearLayout(context);
        for (String weekday : WEEKDAYS) {
            TextView heading = cell();
            heading.setText(weekday);
            heading.setTypeface(null, Typeface.BOLD);
            headings.addView(heading, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(headings);

        for (int week = 0; week < 6; week++) {
            LinearLayout row = new LinearLayout(context);
            for (int weekday = 0; weekday < 7; weekday++) {
                final int index = week * 7 + weekday;
                cells[index] = cell();
                cells[index].setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onDayClick(days[index]);
                    }
                });
                row.addView(cells[index], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            addView(row);
        }
        setSelectedCalendar(selected);
    }

    public void setOnDateSelectedChangeListener(OnDateSelectedChangeListener listener) {
        this.listener = listener;
    }

    public void setNeedCheckHasTask(boolean needCheckHasTask) {
        this.needCheckHasTask = needCheckHasTask;
        refresh();
    }

    /** Selects that day and shows its month. */
    public void setSelectedCalendar(Calendar calendar) {
        selected = (Calendar) calendar.clone();
        shownMonth.clear();
        shownMonth.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1);
        refresh();
    }

    private Button monthControl(String text, String description, final int months) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setContentDescription(description);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                shownMonth.add(Calendar.MONTH, months);
                refresh();
            }
        });
        return button;
    }

    private TextView cell() {
        TextView cell = new TextView(getContext());
        cell.setGravity(Gravity.CENTER);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        cell.setPadding(0, padding, 0, padding);
        return cell;
    }

    private void onDayClick(DayObject day) {
        boolean again = day.selected;
        Calendar clicked = Calendar.getInstance();
        clicked.clear();
        clicked.set(day.year, day.month, day.day);
        setSelectedCalendar(clicked);
        if (listener != null) {
            if (again) {
                listener.dateDoubleClick((Calendar) clicked.clone());
            } else {
                listener.dateChanged((Calendar) clicked.clone());
            }
        }
    }

    private void refresh() {
        title.setText(new SimpleDateFormat("MMMM yyyy", Locale.US).format(shownMonth.getTime()));

        Calendar day = (Calendar) shownMonth.clone();
        day.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - day.get(Calendar.DAY_OF_WEEK));
        Calendar last = (Calendar) day.clone();
        last.add(Calendar.DAY_OF_MONTH, cells.length - 1);
        Set<String> daysWithEntries = needCheckHasTask
                ? daysWithEntries(Utils.getCalendarToDatabaseNumberString(day), Utils.getCalendarToDatabaseNumberString(last))
                : new HashSet<String>();
        String today = Utils.getCalendarToDatabaseNumberString(Calendar.getInstance());
        String selectedDay = Utils.getCalendarToDatabaseNumberString(selected);

        for (int i = 0; i < cells.length; i++) {
            DayObject dayObject = new DayObject();
            dayObject.year = day.get(Calendar.YEAR);
            dayObject.month = day.get(Calendar.MONTH);
            dayObject.day = day.get(Calendar.DAY_OF_MONTH);
            dayObject.databaseFormatDate = Utils.getCalendarToDatabaseNumberString(day);
            dayObject.thisMonth = dayObject.month == shownMonth.get(Calendar.MONTH);
            dayObject.currentDay = dayObject.databaseFormatDate.equals(today);
            dayObject.selected = dayObject.databaseFormatDate.equals(selectedDay);
            dayObject.hasEvent = daysWithEntries.contains(dayObject.databaseFormatDate);
            days[i] = dayObject;

            TextView cell = cells[i];
            cell.setText(String.valueOf(dayObject.day));
            cell.setTag(dayObject.databaseFormatDate);
            cell.setBackgroundColor(dayObject.selected ? COLOR_SELECTED
                    : dayObject.currentDay ? COLOR_TODAY
                    : dayObject.hasEvent ? COLOR_HAS_TASK : Color.TRANSPARENT);
            cell.setTextColor(dayObject.selected ? Color.WHITE : dayObject.thisMonth ? Color.BLACK : COLOR_OTHER_MONTH);
            cell.setTypeface(null, dayObject.hasEvent ? Typeface.BOLD : Typeface.NORMAL);
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    /** The days from first to last (yyyy-MM-dd) on which the journal holds an entry. */
    private Set<String> daysWithEntries(String first, String last) {
        Set<String> dates = new HashSet<>();
        Cursor cursor = new DatabaseHelper(getContext()).getReadableDatabase().rawQuery(
                "SELECT DISTINCT DATE(EntryDate) FROM Journal WHERE DATE(EntryDate) BETWEEN ? AND ?",
                new String[]{first, last});
        while (cursor.moveToNext()) {
            dates.add(cursor.getString(0));
        }
        cursor.close();
        return dates;
    }
}
