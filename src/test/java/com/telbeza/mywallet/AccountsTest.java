/*
 * Drives the account screens through Robolectric against the app database: creating an account,
 * refusing bad input, and editing an account from the list's dialog. Each check reads rows back
 * with SQL, and both screens are left through the Up arrow, which must start home and finish the
 * current screen.
 */
package com.telbeza.mywallet;

import static com.telbeza.mywallet.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Creating an account, and the list of accounts with its edit dialog; Up from both goes home. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    @Before
    public void signedIn() {
        // Every test starts signed in, so new rows carry USER as their owner and the list shows
        // only that user's accounts.
        signIn();
    }

    @Test
    public void createAccountAddsAnAccountOfTheChosenType() {
        AccountsActivity accounts = Robolectric.buildActivity(AccountsActivity.class).setup().get();
        select(accounts.findViewById(R.id.txtAccountType), "Expenses");
        ((EditText) accounts.findViewById(R.id.txtAccountName)).setText("Fuel");
        ((EditText) accounts.findViewById(R.id.txtOpeningBalance)).setText("50");
        click(accounts, "Create");

        // Columns are joined with '|' so that one comparison checks the name, type, opening
        // balance, the active flag a new account gets (1) and the owner.
        assertEquals("Fuel|Expenses|50|1|" + USER,
                column("SELECT AccountName || '|' || AccountType || '|' || OpeningBalance || '|' || IsActive || '|' || UserName FROM Accounts"));
        // A successful create clears the name field for the next account.
        assertEquals("", ((EditText) accounts.findViewById(R.id.txtAccountName)).getText().toString());

        // The Up arrow goes home.
        shadowOf(accounts).clickMenuItem(android.R.id.home);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(accounts.isFinishing());
    }

    @Test
    public void createAccountRefusesAShortNameOrAnEmptyOpeningBalance() {
        AccountsActivity accounts = Robolectric.buildActivity(AccountsActivity.class).setup().get();
        EditText name = accounts.findViewById(R.id.txtAccountName);
        EditText balance = accounts.findViewById(R.id.txtOpeningBalance);
        name.setText("Fu");
        balance.setText("50");
        click(accounts, "Create");
        // Two letters fail, while the four-letter "Fuel" passes later; the empty balance then
        // fails on its own, and neither attempt writes a row.
        assertEquals("Account Name is too short...", name.getError().toString());

        name.setText("Fuel");
        balance.setText("");
        click(accounts, "Create");
        assertEquals("This field is required", balance.getError().toString());
        assertEquals("0", column("SELECT COUNT(*) FROM Accounts"));
    }

    @Test
    public void theListsEditIconOpensTheAccountAndSaveUpdatesIt() {
        // account() returns the new AccountID; ids are consecutive here, so Rent's code is salary
        // + 1 in the expected rows.
        long salary = account("Income", "Salary");
        account("Expenses", "Rent");
        // Another user's account, which the list must leave out.
        db().insertAccounts("Expenses", "Toys", 0L, true, "bob@example.com");

        AccountsListActivity list = Robolectric.buildActivity(AccountsListActivity.class).setup().get();
        TableLayout table = list.findViewById(R.id.tblData);
        // The header comes first, then code, type, name and active flag per row; the edit cell has
        // no text, so it adds nothing after a row's flag.
        assertEquals("Code|Type|Account Name|Active|Edit|" + salary + "|Income|Salary|1|" + (salary + 1) + "|Expenses|Rent|1",
                texts(table));

        // Child 0 is the header row, so child 1 is Salary and its cell 4 is the edit icon.
        TableRow salaryRow = (TableRow) table.getChildAt(1);
        salaryRow.getChildAt(4).performClick();
        idle();
        Dialog edit = latestDialog();
        EditText name = edit.findViewById(R.id.txtAccountName);
        assertEquals("Salary", name.getText().toString());
        assertEquals("0", ((EditText) edit.findViewById(R.id.txtOpeningBalance)).getText().toString());
        assertEquals("Income", ((Spinner) edit.findViewById(R.id.txtAccountType)).getSelectedItem().toString());
        assertTrue(((CheckBox) edit.findViewById(R.id.chkIsActive)).isChecked());

        name.setText("Wages");
        ((CheckBox) edit.findViewById(R.id.chkIsActive)).setChecked(false);
        click(edit.getWindow().getDecorView(), "Save");

        assertFalse(edit.isShowing());
        // Unticking the box stores 0, and the same table object now shows the new name and flag,
        // so the list rebuilds itself after a save.
        assertEquals("Wages|Income|0", column("SELECT AccountName || '|' || AccountType || '|' || IsActive FROM Accounts WHERE AccountID=?", String.valueOf(salary)));
        assertEquals("Code|Type|Account Name|Active|Edit|" + salary + "|Income|Wages|0|" + (salary + 1) + "|Expenses|Rent|1",
                texts(table));

        // The Up arrow goes home.
        shadowOf(list).clickMenuItem(android.R.id.home);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(list.isFinishing());
    }
}
