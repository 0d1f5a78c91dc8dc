/*
 * Checks the profile, daily and settings screens against data the tests put into the database and
 * the session. Each test starts signed in through the shared set-up and builds its screen with
 * Robolectric. It drives the screen by typing into fields and clicking buttons found by their
 * text. It then reads the outcome from the Users or Journal tables, the session, the shown views
 * or, for backup, the copied database file. A screen built later in the same test sees what an
 * earlier one saved, which is how the settings year and the remember-me choice are checked.
 */
package com.telbeza.mywallet;

import static com.telbeza.mywallet.TestSupport.*;
import static org.junit.Assert.*;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/** Profile, Daily and Settings, each from its own screen. */
@RunWith(RobolectricTestRunner.class)
public class ScreensWithDataTest {

    @Before
    public void signedIn() {
        signIn();
    }

    @Test
    public void profileShowsTheStoredRecordAndSavesANewPhoneKeepingThePasswordAndRememberMe() {
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        CheckBox remember = profile.findViewById(R.id.mRemember);
        // Set-up writes the session directly without ticking remember-me, so the box starts clear.
        assertFalse(remember.isChecked());
        // The fields show the record that signIn registered.
        assertEquals(USER, text(profile, R.id.txtUserName));
        assertEquals(FULL_NAME, text(profile, R.id.txtFullName));
        assertEquals("Female", ((Spinner) profile.findViewById(R.id.txtSex)).getSelectedItem());
        assertEquals("0123456", text(profile, R.id.txtPhone));
        assertEquals("1990-05-17", text(profile, R.id.txtDateOfBirth));

        ((EditText) profile.findViewById(R.id.txtPhone)).setText("0555000");
        ((EditText) profile.findViewById(R.id.txtFullName)).setText("Ann Example Jones");
        remember.setChecked(true);
        click(profile, "Save");

        // Only one user exists, so this query without a filter reads the edited record.
        assertEquals("0555000|Ann Example Jones", column("SELECT Phone || '|' || FullName FROM Users"));
        assertEquals("Ann Example Jones", session().getData("FullName", ""));
        // The password fields were left untouched, so saving keeps the stored password.
        assertTrue(db().getUserExists(USER, PASSWORD));
        // The next start signs in with the stored password, and the box shows the session's choice.
        Robolectric.buildActivity(LoginActivity.class).setup();
        // The sign-in screen finds remember-me set and starts home at once, with no form filled
        // in.
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        remember = Robolectric.buildActivity(ProfileActivity.class).setup().get().findViewById(R.id.mRemember);
        assertTrue(remember.isChecked());
    }

    @Test
    public void profileRefusesAShortNameOrAPasswordThatDoesNotMatch() {
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        ((EditText) profile.findViewById(R.id.txtFullName)).setText("Ann");
        click(profile, "Save");
        // A 3-character name is under the 10 the field needs.
        assertEquals("Min 10 Character", ((EditText) profile.findViewById(R.id.txtFullName)).getError().toString());

        ((EditText) profile.findViewById(R.id.txtFullName)).setText("Ann Example Jones");
        ((EditText) profile.findViewById(R.id.txtPassword)).setText("newsecret");
        ((EditText) profile.findViewById(R.id.txtConfirm)).setText("newsecrex");
        // The password and its confirmation differ; the checks below show that this save stored
        // nothing.
        click(profile, "Save");
        ((EditText) profile.findViewById(R.id.txtPassword)).setText("abc");
        ((EditText) profile.findViewById(R.id.txtConfirm)).setText("abc");
        // These match but are 3 characters long, under the minimum of 6.
        click(profile, "Save");

        assertEquals("This password is too short (6 or more)", ((EditText) profile.findViewById(R.id.txtPassword)).getError().toString());
        // Neither the valid full name nor either password was stored, since every save was
        // refused.
        assertEquals(FULL_NAME, column("SELECT FullName FROM Users"));
        assertTrue(db().getUserExists(USER, PASSWORD));
    }

    @Test
    public void dailyListsTheMonthsIncomeAndExpensesWithTotals() {
        // Dates are built from the current month so they fall in the month the daily screen opens
        // on.
        String month = new SimpleDateFormat("yyyy-MM").format(new Date());
        journal(account("Income", "Salary"), "Pay", 1200, month + "-03 10:00:00");
        long food = account("Expenses", "Food");
        journal(food, "Bread", 30, month + "-02 08:00:00");
        journal(food, "Milk", 20, month + "-04 08:00:00");
        // A 2001 entry that the current month must leave out.
        journal(food, "Old", 99, "2001-01-04 08:00:00");

        DailyActivity daily = Robolectric.buildActivity(DailyActivity.class).setup().get();
        assertEquals(month, text(daily, R.id.txtEntryDate));
        click(daily, "Show");
        // Income and expenses go to separate tables, each with its own Total row, and amounts use
        // thousands separators.
        assertEquals("Date|Income|Amount|" + month + "-03|Salary [Pay]|1,200/-|Total|1,200/-",
                texts(daily.findViewById(R.id.tblIncome)));
        // Expenses are listed by date, the 02 before the 04, and total 30 + 20 = 50.
        assertEquals("Date|Expenses|Amount|" + month + "-02|Food [Bread]|30/-|" + month + "-04|Food [Milk]|20/-|Total|50/-",
                texts(daily.findViewById(R.id.tblExpenses)));

        ((EditText) daily.findViewById(R.id.txtEntryDate)).setText("2001-02");
        click(daily, "Show");
        // February 2001 holds no entries, because the old one is dated January, so only the
        // headers and a Total of 0 remain.
        assertEquals("Date|Expenses|Amount|Total|0/-", texts(daily.findViewById(R.id.tblExpenses)));
    }

    @Test
    public void theYearSavedInSettingsIsTheOneBudgetSelects() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Spinner years = settings.findViewById(R.id.txtYear);
        // Takes the year one past whatever the spinner starts on; select fails if that year is not
        // in its list.
        String nextYear = String.valueOf(Integer.parseInt(years.getSelectedItem().toString()) + 1);
        select(years, nextYear);
        click(settings, "Save");

        BudgetActivity budget = Robolectric.buildActivity(BudgetActivity.class).setup().get();
        // The budget screen's year spinner starts on the year saved in settings.
        assertEquals(nextYear, ((Spinner) budget.findViewById(R.id.txtYearPeriod)).getSelectedItem());
    }

    @Test
    public void backupWritesACopyThatOpensAsTheSameDatabaseInTheAppsOwnFolder() {
        journal(account("Expenses", "Food"), "Bread", 30, "2026-01-02 08:00:00");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        click(settings, "Backup");

        // Not in shared storage, where other apps could read it.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "mywallet/mw_copy.db").exists());
        // The copy goes under the app's own external files folder.
        File copy = new File(settings.getExternalFilesDir(null), "mywallet/mw_copy.db");
        // Opened read-only as a database, the copy must hold the journal row booked above, owned
        // by the fixed user.
        SQLiteDatabase backup = SQLiteDatabase.openDatabase(copy.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor rows = backup.rawQuery("SELECT Particulars, Amount, UserName FROM Journal", null);
        assertTrue(rows.moveToFirst());
        assertEquals("Bread|30|" + USER, rows.getString(0) + "|" + rows.getLong(1) + "|" + rows.getString(2));
        rows.close();
        backup.close();
    }

    /**
     * Reads a view's current text; the view must be a TextView or a subclass such as EditText.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
