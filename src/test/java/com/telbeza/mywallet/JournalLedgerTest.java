/*
 * Exercises the journal screen's checks and its save, and the ledger screen's year and month views
 * of one account, against the app's database. Each test starts from a signed-in user who has an
 * Income account and an Expenses account made in set-up. The journal test drives the form through
 * spinners and a Save click and reads the Journal table back with SQL. The ledger test inserts
 * entries directly and reads the shown table as "|"-joined text.
 */
package com.telbeza.mywallet;

import static com.telbeza.mywallet.TestSupport.*;
import static org.junit.Assert.*;

import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A journal entry with its date, and the ledger of an account by year or by month. */
@RunWith(RobolectricTestRunner.class)
public class JournalLedgerTest {

    @Before
    public void accounts() {
        signIn();
        account("Income", "Salary");
        account("Expenses", "Food");
    }

    @Test
    public void journalSavesAnEntryWithItsDateAndRefusesAnAmountOf0OrNoAccount() {
        JournalActivity journal = Robolectric.buildActivity(JournalActivity.class).setup().get();
        select(journal.findViewById(R.id.txtAccountType), "Expenses");
        select(journal.findViewById(R.id.txtAccountID), "Food");
        EditText amount = journal.findViewById(R.id.txtAmount);
        ((EditText) journal.findViewById(R.id.txtParticulars)).setText("Bread");
        amount.setText("0");
        click(journal, "Save");
        assertEquals("Amount can not be 0 [zero] or less...", amount.getError().toString());
        // The count is still 0, so a refused save writes no row.
        assertEquals("0", column("SELECT COUNT(*) FROM Journal"));

        // A type without a chosen account leaves "-- Select One --", which is no account.
        amount.setText("35");
        select(journal.findViewById(R.id.txtAccountID), "-- Select One --");
        click(journal, "Save");
        // This refusal shows in a dialog rather than as a field error, so the dialog window's
        // texts are searched.
        assertTrue(texts(latestDialog().getWindow().getDecorView()).contains("Select an Account"));
        assertEquals("0", column("SELECT COUNT(*) FROM Journal"));

        select(journal.findViewById(R.id.txtAccountID), "Food");
        ((EditText) journal.findViewById(R.id.txtEntryDate)).setText("2025-03-14");
        click(journal, "Save");
        // Journal is joined to Accounts so the account is checked by its name, and the date typed
        // without a time of day is stored exactly as typed.
        assertEquals("Food|Bread|35|2025-03-14|" + USER, column("SELECT A.AccountName || '|' || Particulars || '|' || Amount || '|' || J.EntryDate"
                + " || '|' || J.UserName FROM Journal J, Accounts A WHERE A.AccountID = J.AccountID"));
    }

    @Test
    public void ledgerShowsAnAccountsEntriesAndTotalForAYearOrAMonth() {
        long food = Long.parseLong(column("SELECT AccountID FROM Accounts WHERE AccountName=?", "Food"));
        journal(food, "Milk", 20, "2025-03-02 08:00:00");
        journal(food, "Bread", 1500, "2025-04-02 08:00:00");
        journal(food, "Apples", 7, "2024-04-02 08:00:00");
        // The ledger's year spinner starts on this saved year, as asserted below; the 2024 Apples
        // entry falls outside it.
        session().saveData("Year", "2025");

        LedgerActivity ledger = Robolectric.buildActivity(LedgerActivity.class).setup().get();
        select(ledger.findViewById(R.id.txtAccountType), "Expenses");
        select(ledger.findViewById(R.id.txtAccountID), "Food");
        assertEquals("2025", ((Spinner) ledger.findViewById(R.id.txtYear)).getSelectedItem());
        click(ledger, "Show");
        // Only the 2025 entries appear, newest first: Bread 1,500 then Milk 20. The total 1,520 is
        // formatted with a thousands separator and a trailing "/-".
        assertEquals("Particulars|Entry Date|Amount|Bread|2025-04-02|1,500/-|Milk|2025-03-02|20/-|TOTAL|1,520/-",
                texts(ledger.findViewById(R.id.tblData)));

        click(ledger, "Month");
        click(ledger, "Show");
        // In Month mode Show checks the date field, and the content the field starts with is
        // refused.
        assertEquals("Invalid Date...", ((EditText) ledger.findViewById(R.id.txtEntryDate)).getError().toString());

        ((EditText) ledger.findViewById(R.id.txtEntryDate)).setText("2025-03");
        click(ledger, "Show");
        // With 2025-03 only Milk remains, so the total equals its 20.
        assertEquals("Particulars|Entry Date|Amount|Milk|2025-03-02|20/-|TOTAL|20/-", texts(ledger.findViewById(R.id.tblData)));
    }
}
