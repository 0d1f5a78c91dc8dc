/*
 * Checks the budget screens and the variance reports against rows in Budget and Journal. Setup
 * signs in, fixes the session year and makes Food, Rent and Salary in that order, so Rent's id is
 * Food's plus one. The budget screens read and write the row for the chosen account and the
 * session year, and the reports compare that row with journal totals.
 */
package com.telbeza.mywallet;

import static com.telbeza.mywallet.TestSupport.*;
import static org.junit.Assert.*;

import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Yearly and monthly budgets, and the budget variance reports. */
@RunWith(RobolectricTestRunner.class)
public class BudgetReportsTest {
    /**
     * Month names in the same order as the ids in month(), so a name's index picks its field.
     */
    private static final String[] MONTHS = {"January", "February", "March", "April", "May", "June", "July",
            "August", "September", "October", "November", "December"};
    private long food;

    @Before
    public void accounts() {
        signIn();
        // The budget screens take their year from this session value, and every YearPeriod below
        // comes from it.
        session().saveData("Year", "2025");
        food = account("Expenses", "Food");
        account("Expenses", "Rent");
        account("Income", "Salary");
    }

    @Test
    public void budgetSavesTwelveMonthsThenUpdatesThemAndTheTotalFollows() {
        BudgetActivity budget = openBudget();
        // "-- Select One --" is no account: nothing is saved for it.
        select(budget.findViewById(R.id.txtAccountID), "-- Select One --");
        click(budget, "Save");
        // The refusal comes as a dialog, and the table stays empty.
        assertTrue(texts(latestDialog().getWindow().getDecorView()).contains("Select an Account"));
        assertEquals("0", column("SELECT COUNT(*) FROM Budget"));
        select(budget.findViewById(R.id.txtAccountID), "Food");

        // An account with no saved budget shows 0 in every month.
        assertEquals("0", month(budget, "March").getText().toString());
        month(budget, "January").setText("100");
        month(budget, "March").setText("50");
        month(budget, "January").requestFocus();
        // Moving focus between fields recalculates the total: 100 + 50 = 150.
        month(budget, "February").requestFocus();
        assertEquals("150", ((EditText) budget.findViewById(R.id.txtTotal)).getText().toString());
        click(budget, "Save");
        // One row per account and year, with each month in its own column.
        assertEquals("100|50|150", column("SELECT January || '|' || March || '|' || Total FROM Budget WHERE YearPeriod=?", "2025"));

        month(budget, "December").setText("25");
        click(budget, "Save");
        // The second save updates the same row: there is still 1 row, and the total is 100 + 50 +
        // 25 = 175.
        assertEquals("1|100|25|175", column("SELECT COUNT(*) || '|' || January || '|' || December || '|' || Total FROM Budget"));

        month(budget, "May").setText("5x");
        click(budget, "Save");
        assertEquals("Invalid Amount...", month(budget, "May").getError().toString());
        // The bad month stops the whole save, so the stored total stays 175.
        assertEquals("175", column("SELECT Total FROM Budget"));

        // Opened again, the screen shows what was saved for the account and year.
        assertEquals("25", month(openBudget(), "December").getText().toString());
    }

    @Test
    public void monthlyBudgetStoresTheTypedAmountsInThatMonthsColumn() {
        MonthlyBudgetActivity monthly = Robolectric.buildActivity(MonthlyBudgetActivity.class).setup().get();
        select(monthly.findViewById(R.id.txtAccountType), "Expenses");
        select(monthly.findViewById(R.id.txtMonth), "March");
        click(monthly, "Show");
        TableLayout table = monthly.findViewById(R.id.tblData);
        // Only the chosen type's accounts are listed, each at 0 until a budget exists; Salary is
        // Income, so it is absent.
        assertEquals("Code|Account Name|Amount|" + food + "|Food|0|" + (food + 1) + "|Rent|0", texts(table));

        ((EditText) ((TableRow) table.getChildAt(1)).getChildAt(2)).setText("300");
        ((EditText) ((TableRow) table.getChildAt(2)).getChildAt(2)).setText("900");
        click(monthly, "Save");
        // Saving writes each row's amount into the March column with the session year.
        assertEquals("Food|2025|300|Rent|2025|900", column("SELECT A.AccountName || '|' || B.YearPeriod || '|' || B.March"
                + " FROM Budget B, Accounts A WHERE A.AccountID = B.AccountID ORDER BY A.AccountName"));

        click(monthly, "Show");
        assertEquals("Code|Account Name|Amount|" + food + "|Food|300|" + (food + 1) + "|Rent|900", texts(table));
    }

    @Test
    public void budgetVarianceShowsEachMonthAndTheTotalOfAnAccountsYear() {
        // Arguments: account id as text, year, the twelve months, total, active flag and user;
        // here January is 100, February 200 and the total 300.
        db().insertBudget(String.valueOf(food), 2025, 100L, 200L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 300L, true, USER);
        journal(food, "Bread", 150, "2025-01-10 08:00:00");
        journal(food, "Milk", 50, "2025-02-10 08:00:00");
        // An entry from the year before, which the report must ignore.
        journal(food, "Older", 999, "2024-01-10 08:00:00");

        BalanceActivity balance = Robolectric.buildActivity(BalanceActivity.class).setup().get();
        select(balance.findViewById(R.id.txtAccountType), "Expenses");
        select(balance.findViewById(R.id.txtAccountID), "Food");
        click(balance, "Show");
        String shown = texts(balance.findViewById(R.id.tblData));
        // Variance is budget minus amount, and its sign picks the status: January 100 - 150 = -50
        // is Over, February 200 - 50 = 150 is Good, and March 0 - 0 = 0 is Normal.
        assertTrue(shown, shown.startsWith("Month|Budget|Amount|Variance|Status|January|100|150|-50|Over|February|200|50|150|Good|March|0|0|0|Normal|"));
        // The total row adds up the months: budget 300, amount 150 + 50 = 200 without the older
        // 999, and variance 100, which is Good.
        assertTrue(shown, shown.endsWith("|December|0|0|0|Normal|Total|300|200|100|Good"));
    }

    @Test
    public void varianceByTypeShowsEachAccountsBudgetAndActualForAMonth() {
        long rent = food + 1;
        db().insertBudget(String.valueOf(food), 2025, 100L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 100L, true, USER);
        db().insertBudget(String.valueOf(rent), 2025, 500L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 500L, true, USER);
        journal(food, "Bread", 150, "2025-01-10 08:00:00");
        journal(rent, "Flat", 500, "2025-01-01 08:00:00");
        // A February entry, outside the chosen month.
        journal(rent, "Flat", 500, "2025-02-01 08:00:00");

        BudgetVarianceTypeActivity variance = Robolectric.buildActivity(BudgetVarianceTypeActivity.class).setup().get();
        select(variance.findViewById(R.id.txtAccountType), "Expenses");
        select(variance.findViewById(R.id.txtMonth), "January");
        click(variance, "Show");
        assertEquals("Budget Variance on Expenses of January, 2025", ((TextView) variance.findViewById(R.id.txtTitle1)).getText().toString());
        // Food 100 - 150 = -50 is Over; Rent 500 - 500 = 0 is Normal, with its February entry not
        // counted.
        assertEquals("Account Name|Budgeted|Expenses|Variance|Status|Food|100|150|-50|Over|Rent|500|500|0|Normal",
                texts(variance.findViewById(R.id.tblData)));
    }

    private static BudgetActivity openBudget() {
        BudgetActivity budget = Robolectric.buildActivity(BudgetActivity.class).setup().get();
        select(budget.findViewById(R.id.txtAccountType), "Expenses");
        select(budget.findViewById(R.id.txtAccountID), "Food");
        return budget;
    }

    private static EditText month(BudgetActivity budget, String month) {
        int[] ids = {R.id.txtJanuary, R.id.txtFebruary, R.id.txtMarch, R.id.txtApril, R.id.txtMay, R.id.txtJune,
                R.id.txtJuly, R.id.txtAugust, R.id.txtSeptember, R.id.txtOctober, R.id.txtNovember, R.id.txtDecember};
        // A month name not in MONTHS gives index -1 and an ArrayIndexOutOfBoundsException.
        return budget.findViewById(ids[java.util.Arrays.asList(MONTHS).indexOf(month)]);
    }
}
