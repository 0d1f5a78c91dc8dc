/*
 * Lists the logged-in user's accounts as a table built from the getAccountsList cursor: a header
 * row, then one row per account with an edit icon at the end. Tapping the icon opens QuickEdit, a
 * dialog filled from getAccountDetails. It checks the input the same way the create screen does,
 * saves with updateAccounts, and then rebuilds the table. The form-field fields are shared state:
 * each QuickEdit call points them at the views of its own dialog. UserName from the session limits
 * every query to that user. MyAsync clears the table, shows a progress dialog, and rebuilds the
 * table on the UI thread.
 */
package com.telbeza.mywallet;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TableRow.LayoutParams;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.List;

public class AccountsListActivity extends AppCompatActivity {

    /**
     * Assigned in onCreate before the first BuildTable, which needs it.
     */
    TableLayout table_layout;
    /**
     * Set only by MyAsync.
     */
    ProgressDialog PD;
    DatabaseHelper myDB;
    final Context context = this;
    SessionManager session;
    String FullName;
    /**
     * Read once in onCreate and passed to every database call on this screen.
     */
    String UserName;
    // Update Accounts variable...
    EditText txtOpeningBalance;
    /**
     * These point at views inside the most recent QuickEdit dialog, not the activity layout, and
     * each QuickEdit call rebinds them.
     */
    EditText txtAccountName;
    CheckBox chkIsActive;
    Spinner txtAccountType;
    /**
     * Shows dialogs and finds a spinner position by item text.
     */
    AppsHelperClass helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accounts_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        SessionManager sessionManager = SessionManager.getInstance(context);
        FullName = sessionManager.getData("FullName", "").toString();
        UserName = sessionManager.getData("UserName", "").toString();

        helper = new AppsHelperClass();
        myDB = new DatabaseHelper(this);
        table_layout = findViewById(R.id.tblData);
        // Runs only after myDB and table_layout are set, since BuildTable uses both.
        BuildTable();

        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build();
        adView.loadAd(adRequest);
    }

    // Quick Edit Update Account

    // Add account types to spinner
    private void loadAccountType(final Dialog dialog) {
        List<SpinnerObject> lables = myDB.getAccountTypeList();

        // Creating adapter for spinner
        ArrayAdapter<SpinnerObject> dataAdapter = new ArrayAdapter<SpinnerObject>(this,
                android.R.layout.simple_spinner_item, lables);

        // Drop down layout style - list view with radio button
        dataAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        txtAccountType = dialog.findViewById(R.id.txtAccountType);
        txtAccountType.setAdapter(dataAdapter);
    }
    // Add Listener to Spinner
    private void AddSpinnerListener(final Dialog dialog) {
        // Any exception here is shown to the user as an error dialog with its message.
        try {
            txtAccountType = dialog.findViewById(R.id.txtAccountType);
            txtAccountType.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view,
                                           int pos, long id) {
                    // On selecting a spinner item
                    SpinnerObject Accounts = (SpinnerObject) parent
                            .getItemAtPosition(pos);
                }
                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });
        } catch (Exception ex) {
            helper.showMessage("Error", ex.getMessage(), context);
        }
    }


    private void QuickEdit(final Long AccountID) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.activity_accounts_edit);

        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.activity_accounts_edit, null);
        // The inflated dialogView replaces the layout set just above, so the findViewById calls
        // below search this view.
        dialog.setContentView(dialogView);

        dialog.setTitle("Update Account");
        // Not cancelable, so the dialog closes only through a successful save or the Cancel
        // button.
        dialog.setCancelable(false);

        //Reference dialog objects
        final Button btnSave = dialog.findViewById(R.id.cmdSaveAccount);
        // Add Item to spinner
        loadAccountType(dialog);
        // The spinner has to be filled before the selection below, because getIndex searches the
        // adapter's items.
        AddSpinnerListener(dialog);


        //Add Values to Text Fields
        try {
            txtAccountType = dialog.findViewById(R.id.txtAccountType);
            txtAccountName = dialog.findViewById(R.id.txtAccountName);
            txtOpeningBalance = dialog.findViewById(R.id.txtOpeningBalance);
            chkIsActive = dialog.findViewById(R.id.chkIsActive);
            // The columns are read as 1 = name, 2 = type, 3 = opening balance, and 5 = active
            // flag, where 1 means checked. If several rows come back, the last one wins; if none
            // come back, the fields stay empty.
            Cursor res = myDB.getAccountDetails(AccountID,UserName);
            while (res.moveToNext()) {
                // getIndex compares each item's toString() with the stored type, ignoring case. It
                // returns 0 when nothing matches, so an unknown type selects the first item.
                int pos = helper.getIndex(txtAccountType, res.getString(2));
                txtAccountType.setSelection(pos);
                txtAccountName.setText(res.getString(1));
                txtOpeningBalance.setText(String.valueOf(res.getLong(3)));
                if (res.getInt(5) == 1) {
                    chkIsActive.setChecked(true);
                } else {
                    chkIsActive.setChecked(false);
                }
            }
            res.close();
        } catch (Exception ex) {
            // After an error the dialog still opens, with whatever fields were already filled.
            helper.showMessage("Error", ex.getMessage(), this);
        }

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset errors.
                txtAccountName.setError(null);
                txtOpeningBalance.setError(null);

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
                    // No Errors Found
                    boolean IsUpdated = myDB.updateAccounts(
                            AccountID,
                            txtAccountType.getSelectedItem().toString(),
                            txtAccountName.getText().toString(),
                            Long.valueOf(txtOpeningBalance.getText().toString()),
                            chkIsActive.isChecked(),
                            UserName);
                    // On success the table is rebuilt to show the change and the dialog closes. A
                    // false result leaves the dialog open with no message.
                    if (IsUpdated) {
                        helper.showMessage("Account Update",
                                "Account Information Update Successful...",
                                context);
                        BuildTable();
                        dialog.dismiss();
                    }
                }
            }//onClick
        });
        final Button cancelButton = dialog.findViewById(R.id.cmdCancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    // end of quick edit function


    private void BuildTable(){
        // The old rows are removed first, so repeated calls replace the table instead of appending
        // to it.
        Cursor res = myDB.getAccountsList(UserName);
        table_layout.removeAllViews();

        int rows = res.getCount();
        int cols = res.getColumnCount();
        // The cursor starts on the first row and moves forward once at the end of each pass of the
        // row loop.
        res.moveToFirst();

        // The header has five labels. Data rows get one cell per cursor column plus the edit icon,
        // so the two line up when the query returns four columns.
        final String[] HeaderColumns = new String[]{"Code", "Type", "Account Name", "Active", "Edit"};

        TableRow row = new TableRow(this);

        for (int c = 0; c < 5; c++) {
            TextView tv = new TextView(this);
            tv.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.MATCH_PARENT));
            tv.setBackgroundResource(R.drawable.summary_header);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(14);
            tv.setTypeface(null, Typeface.BOLD);
            tv.setPadding(8, 5, 5, 5);
            tv.setText(HeaderColumns[c]);
            tv.setHeight(70);
            row.addView(tv);
        }

        table_layout.addView(row);

        // outer for loop
        for (int i = 0; i < rows; i++) {
            row = new TableRow(this);
            row.setClickable(true);
            row.setLayoutParams(new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT));


            // inner for loop
            for (int j = 0; j < cols; j++) {
                TextView tv = new TextView(this);
                tv.setLayoutParams(new LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT));
                tv.setBackgroundResource(R.drawable.summary_cell);
                tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                tv.setTextSize(12);
                tv.setPadding(8, 5, 5, 5);
                tv.setHeight(70);
                tv.setText(res.getString(j));
                row.addView(tv);
           }

            ImageView img = new ImageView(this);
            img.setLayoutParams(new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT));
            img.setBackgroundResource(R.drawable.summary_cell);
            img.setImageResource(R.drawable.edit_validated_icon);
            // The icon's view id carries the value of column 0, read as an int. The click handler
            // reads it back as the AccountID: a row whose code is 7 gets id 7, and tapping it
            // calls QuickEdit(7L).
            img.setId(res.getInt(0));
            img.setOnClickListener(new ImageView.OnClickListener() {
                @Override
                public void onClick(View v) {
                    QuickEdit((long) v.getId());
                }
            });
            img.setPadding(5, 5, 5, 5);
            // These 70x70 params are the ones used when the icon is added, in place of the layout
            // params set on it above.
            TableRow.LayoutParams params = new TableRow.LayoutParams(70, 70);
            row.addView(img, params);


            res.moveToNext();
            table_layout.addView(row);
        }
        // The cursor is closed once every row has been added.
        res.close();

    }

    /**
     * doInBackground does no work, so the progress dialog stays up until onPostExecute has run
     * BuildTable on the UI thread.
     */
    private class MyAsync extends AsyncTask<Void, Void, Void>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            table_layout.removeAllViews();

            PD = new ProgressDialog(AccountsListActivity.this);
            PD.setTitle("Please Wait..");
            PD.setMessage("Loading...");
            PD.setCancelable(false);
            PD.show();
        }

        @Override
        protected Void doInBackground(Void... mApi) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // BuildTable clears the table again itself before adding rows.
            BuildTable();
            PD.dismiss();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.

        getMenuInflater().inflate(R.menu.accounts_menu, menu);
        // Disable Accounts Menu
        menu.getItem(1).setEnabled(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        if (id == R.id.action_accounts) {
            finish();
            Intent intent = new Intent(this, AccountsActivity.class);
            startActivity(intent);
            return true;
        }
        if (id == R.id.action_list_of_accounts) {
            // Finishing and then restarting this screen reloads the list from the database.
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
