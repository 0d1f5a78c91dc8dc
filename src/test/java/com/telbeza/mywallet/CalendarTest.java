/*
 * Works the month calendar on the home screen: tapping a day cell, found by its tag, fills the
 * list below with that day's journal entries, and tapping the selected day again opens the entry
 * dialog for that day. Setup puts one entry on today and one on another day of the same month
 * before building home, so both show in the displayed month.
 */
package com.telbeza.mywallet;

import static com.telbeza.mywallet.TestSupport.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.telbeza.mywallet.calendar.MyCalendar;
import com.telbeza.mywallet.calendar.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** The calendar on the home screen: a day's entries, adding one for a day, changing one. */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest {
    /**
     * The day in the form stored at the start of EntryDate, which is also each day cell's tag.
     */
    private final String today = Utils.getCalendarToDatabaseNumberString(Calendar.getInstance());
    private String otherDay;
    private MainActivity home;

    @Before
    public void entriesOnTwoDays() {
        signIn();
        long salary = account("Income", "Salary");
        long rent = account("Expenses", "Rent");
        Calendar other = Calendar.getInstance();
        // Day 1, or day 2 when today is the 1st, keeps this day inside the current month and apart
        // from today.
        other.set(Calendar.DAY_OF_MONTH, other.get(Calendar.DAY_OF_MONTH) == 1 ? 2 : 1);
        otherDay = Utils.getCalendarToDatabaseNumberString(other);
        journal(salary, "Pay", 300, today + " 09:30:00");
        journal(rent, "Rent", 100, otherDay + " 18:00:00");
        account("Expenses", "Travel");
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void tappingADayListsThatDaysEntriesOnly() {
        tapDay(otherDay);
        // Each list row shows its number and particulars, the time on a 12-hour clock (18:00
        // becomes 06:00:00 PM), the account type and the amount with "/-".
        assertEquals("1. Rent|Dated: " + otherDay + " 06:00:00 PM|Expenses|100/-", listed());

        tapDay(today);
        assertEquals("1. Pay|Dated: " + today + " 09:30:00 AM|Income|300/-", listed());
    }

    @Test
    public void aSecondTapOnTheSelectedDayAddsAnEntryForThatDay() {
        tapDay(otherDay);
        // Tapping the other day first moves the selection away, so this tap reselects today and
        // the next one opens the dialog.
        tapDay(today);
        tapDay(today);

        Dialog entry = latestDialog();
        fill(entry, "Expenses", "Travel", "Taxi", "40");
        click(entry.getWindow().getDecorView(), "Save");

        // An entry added from the calendar is stored under the bare day, with no time.
        assertEquals(today + "|Taxi|40", column("SELECT EntryDate || '|' || Particulars || '|' || Amount FROM Journal WHERE Particulars=?", "Taxi"));
        // It joins today's list as the second entry, after Pay.
        assertTrue(listed().contains("2. Taxi"));
    }

    @Test
    public void tappingAListedEntryOpensItFilledInAndSaveUpdatesThatRow() {
        tapDay(otherDay);
        ListView list = home.findViewById(R.id.list_view);
        // performItemClick needs a view, so one is built from the adapter for the first entry.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        idle();

        Dialog entry = latestDialog();
        EditText particulars = entry.findViewById(R.id.txtParticulars);
        EditText amount = entry.findViewById(R.id.txtAmount);
        assertEquals("Rent", particulars.getText().toString());
        assertEquals("100", amount.getText().toString());
        assertEquals("Rent", ((Spinner) entry.findViewById(R.id.txtAccountID)).getSelectedItem().toString());
        amount.setText("120");
        click(entry.getWindow().getDecorView(), "Save");

        // Saving an opened entry updates its row: the time stays, the amount changes and the count
        // stays at 2.
        assertEquals(otherDay + " 18:00:00|Rent|120", column("SELECT EntryDate || '|' || Particulars || '|' || Amount FROM Journal WHERE Particulars=?", "Rent"));
        assertEquals("2", column("SELECT COUNT(*) FROM Journal"));
    }

    @Test
    public void anAmountOf0OrParticularsUnder3LettersSaveNothing() {
        // Today is already selected when home opens, so a single tap opens the dialog.
        tapDay(today);
        Dialog entry = latestDialog();
        fill(entry, "Expenses", "Travel", "Taxi", "0");
        click(entry.getWindow().getDecorView(), "Save");
        assertEquals("Amount can not be 0 [zero] or less...", ((EditText) entry.findViewById(R.id.txtAmount)).getError().toString());

        fill(entry, "Expenses", "Travel", "Tx", "40");
        click(entry.getWindow().getDecorView(), "Save");
        assertEquals("Particulars is too short...", ((EditText) entry.findViewById(R.id.txtParticulars)).getError().toString());
        // Neither refused save added a row, so only the two setup entries remain.
        assertEquals("2", column("SELECT COUNT(*) FROM Journal"));
    }

    @Test
    public void daysWithEntriesAreMarkedAndTheControlsTurnTheMonth() {
        MyCalendar calendar = home.findViewById(R.id.my_calendar);
        Calendar nextMonth = Calendar.getInstance();
        nextMonth.set(Calendar.DAY_OF_MONTH, 1);
        nextMonth.add(Calendar.MONTH, 1);
        String emptyDay = Utils.getCalendarToDatabaseNumberString(nextMonth);
        // A day with an entry gets its own background colour, different from an empty day and from
        // today.
        int marked = background(calendar, otherDay);
        assertNotEquals(background(calendar, emptyDay), marked);
        assertNotEquals(background(calendar, today), marked);

        // ">" shows the next month, whose title is the month name and year.
        click(calendar, ">");
        String title = new SimpleDateFormat("MMMM yyyy", Locale.US).format(nextMonth.getTime());
        assertNotNull(find(calendar, title));
        click(calendar, "<");
        click(calendar, "<");
        // Two "<" presses go back to the month before this one, which is nextMonth minus two.
        nextMonth.add(Calendar.MONTH, -2);
        assertNotNull(find(calendar, new SimpleDateFormat("MMMM yyyy", Locale.US).format(nextMonth.getTime())));
    }

    private static int background(MyCalendar calendar, String day) {
        // Day cells are found by their date tag, and the cast needs a plain colour background.
        return ((ColorDrawable) calendar.findViewWithTag(day).getBackground()).getColor();
    }

    private void tapDay(String day) {
        MyCalendar calendar = home.findViewById(R.id.my_calendar);
        calendar.findViewWithTag(day).performClick();
        idle();
    }

    private String listed() {
        ListView list = home.findViewById(R.id.list_view);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are joined with "||" while cells inside a row are joined with "|", so row
            // breaks stay visible.
            rows.append(i == 0 ? "" : "||").append(texts(list.getAdapter().getView(i, null, list)));
        }
        return rows.toString();
    }

    private static void fill(Dialog entry, String type, String account, String particulars, String amount) {
        select(entry.findViewById(R.id.txtAccountType), type);
        select(entry.findViewById(R.id.txtAccountID), account);
        ((EditText) entry.findViewById(R.id.txtParticulars)).setText(particulars);
        ((EditText) entry.findViewById(R.id.txtAmount)).setText(amount);
    }
}
