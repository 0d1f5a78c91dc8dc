/*
 * Builds a signed-in home screen over entries from this month and last month, plus another user's
 * account and entry, and checks what it shows and does. This covers the summary and per-type
 * tables, the quick journal dialog and its checks, the background ad tick, the exit dialog and
 * every drawer and menu target. Screens opened from home are checked by taking the next started
 * intent and building that screen from it.
 */
package com.telbeza.mywallet;

import static com.telbeza.mywallet.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Home: this month's summary and tables, the quick journal, the ad tick, the exit dialog, drawer and
 * menu.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    private MainActivity home;

    @Before
    public void thisMonthsEntries() {
        signIn();
        // Matches the stored EntryDate form, so entries made now fall in the current month.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String now = format.format(Calendar.getInstance().getTime());
        long salary = account("Income", "Salary");
        long food = account("Expenses", "Food");
        journal(salary, "Pay", 1000, now);
        journal(food, "Bread", 100, now);
        journal(account("Expenses", "Rent"), "Flat", 200, now);
        Calendar lastMonth = Calendar.getInstance();
        lastMonth.add(Calendar.MONTH, -1);
        // Last month's entry, which this month's totals must leave out.
        journal(food, "Old bread", 40, format.format(lastMonth.getTime()));
        // Another user's account and entry.
        db().insertAccounts("Expenses", "Toys", 0L, true, "bob@example.com");
        // MAX(AccountID) is the account just inserted for the other user, so the entry belongs to
        // that account.
        db().insertJournal(column("SELECT MAX(AccountID) FROM Accounts"), "Ball", 70L, true, "bob@example.com", now);

        home = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void homeShowsTheMonthsSummaryAndTablesOfTheSignedInUser() {
        // Income is 1,000 and expenses are 100 + 200 = 300, without last month's 40 or the other
        // user's 70, so the balance is 1,000 - 300 = 700. Amounts get thousands separators and
        // "/-".
        assertEquals("Type|Amount|Income|1,000/-|Expenses|300/-|Balance|700/-", texts(home.findViewById(R.id.tblData)));
        // Each per-type table lists this month's amount per account and ends with their sum as
        // Balance.
        assertEquals("Account Name|Amount|Salary|1,000/-|Balance|1,000/-", texts(home.findViewById(R.id.tblIncome)));
        assertEquals("Account Name|Amount|Food|100/-|Rent|200/-|Balance|300/-", texts(home.findViewById(R.id.tblExpenses)));

        // A month with expenses and no income: Bob's balance is negative.
        session().saveData("UserName", "bob@example.com");
        MainActivity bobsHome = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Type|Amount|Expenses|70/-|Balance|-70/-", texts(bobsHome.findViewById(R.id.tblData)));
    }

    @Test
    public void quickJournalSavesAnEntryAndRefreshesTheTables() {
        home.findViewById(R.id.fab).performClick();
        idle();
        Dialog entry = latestDialog();
        select(entry.findViewById(R.id.txtAccountType), "Expenses");
        select(entry.findViewById(R.id.txtAccountID), "Food");
        ((EditText) entry.findViewById(R.id.txtParticulars)).setText("Milk");
        ((EditText) entry.findViewById(R.id.txtAmount)).setText("25");
        click(entry.getWindow().getDecorView(), "Save");

        assertFalse(entry.isShowing());
        // Saving closes the dialog and refreshes both tables in place: Food is 100 + 25 = 125,
        // expenses 325, and the balance 1,000 - 325 = 675.
        assertEquals("Account Name|Amount|Food|125/-|Rent|200/-|Balance|325/-", texts(home.findViewById(R.id.tblExpenses)));
        assertEquals("Type|Amount|Income|1,000/-|Expenses|325/-|Balance|675/-", texts(home.findViewById(R.id.tblData)));
    }

    @Test
    public void quickJournalRefusesShortParticularsAnAmountOf0AndNoAccount() {
        home.findViewById(R.id.fab).performClick();
        idle();
        Dialog entry = latestDialog();
        select(entry.findViewById(R.id.txtAccountType), "Expenses");
        select(entry.findViewById(R.id.txtAccountID), "Food");
        EditText particulars = entry.findViewById(R.id.txtParticulars);
        EditText amount = entry.findViewById(R.id.txtAmount);
        particulars.setText("Mi");
        amount.setText("25");
        click(entry.getWindow().getDecorView(), "Save");
        assertEquals("Particulars is too short...", particulars.getError().toString());

        particulars.setText("Milk");
        amount.setText("0");
        click(entry.getWindow().getDecorView(), "Save");
        assertEquals("Amount can not be 0 [zero] or less...", amount.getError().toString());

        amount.setText("25");
        select(entry.findViewById(R.id.txtAccountID), "-- Select One --");
        click(entry.getWindow().getDecorView(), "Save");
        // With no account chosen, an alert opens on top while the entry dialog stays open for
        // correction.
        assertTrue(texts(latestDialog().getWindow().getDecorView()).contains("Select an Account"));
        assertTrue(entry.isShowing());
        // Still only the five setup entries: four for the signed-in user and one for the other
        // user.
        assertEquals("5", column("SELECT COUNT(*) FROM Journal"));
    }

    @Test
    public void theAdTickRunsOnTheMainThreadAndStopsWithTheScreen() throws Exception {
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        Set<Thread> started = new HashSet<>(Thread.getAllStackTraces().keySet());
        // Threads present after setup but not before are the ones the screen started.
        started.removeAll(before);
        idle();
        // The first tick comes 30 seconds after the start, and hands the ad to the main thread.
        Thread.sleep(32_000);
        // The sleep is real time, so the tick's own thread gets to fire, and the task it queues
        // stays on the main looper until idle() runs it.
        assertFalse(shadowOf(Looper.getMainLooper()).isIdle());
        idle();

        // After destroy, each thread the screen started gets up to 2 seconds to end and must not
        // be alive afterwards.
        screen.pause().stop().destroy();
        for (Thread thread : started) {
            thread.join(2_000);
            assertFalse(thread.getName(), thread.isAlive());
        }
    }

    @Test
    public void backAsksBeforeLeavingTheAppAndOffersRating() {
        // Signs in through the login screen, so home is built from the intent login started and
        // the test can see login finish on exit.
        LoginActivity login = signInAs(USER, PASSWORD, false);
        home = Robolectric.buildActivity(MainActivity.class, nextStarted()).setup().get();
        home.onBackPressed();
        idle();
        Dialog exit = latestDialog();
        assertTrue(texts(exit.getWindow().getDecorView()).startsWith("Are you sure you want to Exit?"));
        click(exit.getWindow().getDecorView(), "Cancel");
        assertFalse(exit.isShowing());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        idle();
        click(latestDialog().getWindow().getDecorView(), "Rate us");
        // Rate us starts a view intent for the app's store page, and the Confirm button is still
        // there to press.
        assertEquals("market://details?id=com.telbeza.mywallet", nextStarted().getDataString());
        click(latestDialog().getWindow().getDecorView(), "Confirm");
        assertTrue(home.isFinishing());
        // Confirm finishes both home and the login screen it was started from.
        assertTrue(login.isFinishing());
    }

    @Test
    public void eachDrawerAndMenuItemOpensItsScreen() {
        // LinkedHashMap keeps insertion order, so items are clicked in the listed order and each
        // is checked against the intent it just started.
        Map<Integer, Class<? extends Activity>> drawer = new LinkedHashMap<>();
        drawer.put(R.id.nav_profile, ProfileActivity.class);
        drawer.put(R.id.nav_accounts, AccountsActivity.class);
        drawer.put(R.id.nav_journal, JournalActivity.class);
        drawer.put(R.id.nav_ledger, LedgerActivity.class);
        drawer.put(R.id.nav_daily, DailyActivity.class);
        drawer.put(R.id.nav_budget, BudgetActivity.class);
        drawer.put(R.id.nav_budgetMonthly, MonthlyBudgetActivity.class);
        drawer.put(R.id.nav_report, BalanceActivity.class);
        drawer.put(R.id.nav_VarianceType, BudgetVarianceTypeActivity.class);
        drawer.put(R.id.nav_help, HelpActivity.class);
        drawer.put(R.id.nav_about, AboutActivity.class);
        // The other-apps item is reachable from the drawer as well as from the menu.
        drawer.put(R.id.action_myapps, MyOtherAppActivity.class);
        NavigationView navigation = home.findViewById(R.id.nav_view);
        for (Map.Entry<Integer, Class<? extends Activity>> item : drawer.entrySet()) {
            // Runs the item's action as a tap on it would.
            navigation.getMenu().performIdentifierAction(item.getKey(), 0);
            assertOpened(item.getValue());
        }

        Map<Integer, Class<? extends Activity>> menu = new LinkedHashMap<>();
        menu.put(R.id.action_settings, SettingsActivity.class);
        menu.put(R.id.action_about_app, AboutAppActivity.class);
        menu.put(R.id.action_about, AboutActivity.class);
        menu.put(R.id.action_help, HelpActivity.class);
        menu.put(R.id.action_myapps, MyOtherAppActivity.class);
        for (Map.Entry<Integer, Class<? extends Activity>> item : menu.entrySet()) {
            shadowOf(home).clickMenuItem(item.getKey());
            assertOpened(item.getValue());
        }
    }

    private static void assertOpened(Class<? extends Activity> screen) {
        Intent intent = nextStarted();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Building the target screen from the intent also checks that it starts without throwing.
        Robolectric.buildActivity(screen, intent).setup();
    }
}
