/*
 * Screen for creating an account. onCreate fills the account-type spinner from DatabaseHelper and
 * loads a banner ad. CreateAccount takes a View, as a click handler does; it checks the name and
 * opening balance, then stores the account with insertAccounts under the session's UserName. The
 * menu items finish this activity and start the chosen screen. populateAccountType fills the same
 * spinner another way, from the raw getAccountType cursor, using plain strings instead of
 * SpinnerObject items.
 */
package com.telbeza.mywallet;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class AccountsActivity extends AppCompatActivity {
    Spinner txtAccountType;
    EditText txtAccountName;
    EditText txtOpeningBalance;
    CheckBox chkIsActive;
    DatabaseHelper myDB;
    /**
     * Holds this activity, for the APIs below that take a Context.
     */
    final Context context = this;
    SessionManager session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accounts);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Must be set before CreateAccount runs, because CreateAccount reads UserName from it.
        session = SessionManager.getInstance(context);

        // myDB must exist before loadAccountType, which queries it for the spinner items.
        myDB = new DatabaseHelper(this);
        loadAccountType();
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build();
        adView.loadAd(adRequest);
    }

    public void CreateAccount(View view)
    {
        // The views are looked up again on every click. The spinner found here is the same one
        // loadAccountType already filled.
        txtAccountType = findViewById(R.id.txtAccountType);
        txtAccountName = findViewById(R.id.txtAccountName);
        txtOpeningBalance = findViewById(R.id.txtOpeningBalance);
        chkIsActive = findViewById(R.id.chkIsActive);
        
        // If no user name is stored, the default "" is used, and the account is saved under that
        // value.
        String UserName = session.getData("UserName","").toString();

        // Reset errors.
        txtAccountName.setError(null);
        txtOpeningBalance.setError(null);

        // cancel and focusView record whether a check failed and which field should take focus.
        boolean cancel = false;
        View focusView = null;

        // Check that the account name is filled in and long enough
        if (TextUtils.isEmpty(txtAccountName.getText())) {
            txtAccountName.setError(getString(R.string.error_field_required));
            focusView = txtAccountName;
            cancel = true;
        } else if (txtAccountName.getText().length() < 3) {
            txtAccountName.setError("Account Name is too short...");
            focusView = txtAccountName;
            cancel = true;
        }

        // Check that the opening balance is filled in.
        if (TextUtils.isEmpty(txtOpeningBalance.getText().toString()) && !cancel) {
            txtOpeningBalance.setError(getString(R.string.error_field_required));
            focusView = txtOpeningBalance;
            cancel = true;
        }

        if (cancel) {
            // There was an error; focus the first form field with an error.
            focusView.requestFocus();
        }

        if (!cancel) {
            // Insert new Accounts...
            boolean InsertID = myDB.insertAccounts(
                    txtAccountType.getSelectedItem().toString(), txtAccountName.getText().toString(),
                    Long.valueOf(txtOpeningBalance.getText().toString()), chkIsActive.isChecked(), UserName);
            // On success only the name is cleared; the type, balance and checkbox keep their
            // values for the next entry. A false result shows nothing.
            if (InsertID) {
                txtAccountName.setText("");
                txtAccountName.requestFocus();
                showMessage("Create", "Create Successful...");
            }
        }
    }

    /**
     * The spinner shows each SpinnerObject through its toString().
     */
    private void loadAccountType() {
        List<SpinnerObject> lables = myDB.getAccountTypeList();

        // Creating adapter for spinner
        ArrayAdapter<SpinnerObject> dataAdapter = new ArrayAdapter<SpinnerObject>(this,
                android.R.layout.simple_spinner_item, lables);

        // Drop down layout style - list view with radio button
        dataAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        txtAccountType = findViewById(R.id.txtAccountType);
        txtAccountType.setAdapter(dataAdapter);
    }

    public void populateAccountType() {
        List<String> list = new ArrayList<>();
        txtAccountType = findViewById(R.id.txtAccountType);

        Cursor accType = myDB.getAccountType();
        // The cursor is closed on both the empty path and the normal path. When no rows come back,
        // the spinner's adapter is left as it was.
        if (accType.getCount() == 0) {
            accType.close();
            showMessage("Error", "Nothing Found");
            return;
        }
        while (accType.moveToNext()) {
            list.add(accType.getString(0));
        }
        accType.close();
        ArrayAdapter adapter = new ArrayAdapter(context, android.R.layout.simple_list_item_1, list);
        adapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
        txtAccountType.setAdapter(adapter);
    }



    public void showMessage(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle(title);
        builder.setMessage(message);
        // A null listener means OK just closes the dialog.
        builder.setPositiveButton("OK", null);
        builder.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.

        getMenuInflater().inflate(R.menu.accounts_menu, menu);
        // Disable the menu item of the current page
        menu.getItem(0).setEnabled(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // Finishing and then starting this same screen gives a fresh, empty form.
        if (id == R.id.action_accounts) {
            finish();
            Intent intent = new Intent(this, AccountsActivity.class);
            startActivity(intent);
            return true;
        }
        if (id == R.id.action_list_of_accounts) {
            finish();
            Intent intent = new Intent(this, AccountsListActivity.class);
            startActivity(intent);
            return true;
        }

        // The menu's Home item and the Up arrow, which reports the platform's home id, both go
        // home.
        if (id == R.id.home || id == android.R.id.home) {
            finish();
            Intent intent = new Intent(this, MainActivity.class);
            // If MainActivity is already in the task, CLEAR_TOP removes the activities above it
            // instead of stacking a new copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
