/*
 * Shows and saves a yearly budget of twelve monthly amounts plus a total, for one account, one
 * year and the session's user. onCreate builds a year spinner around the year kept in the session,
 * fills the account-type spinner and wires the listeners. Picking an account type reloads the
 * account spinner. Picking an account or a year calls GetBudget, which copies the stored row into
 * the month fields, or zeros when no row exists. Entering or leaving any month field runs GetTotal
 * to refresh the read-only total. SaveBudget, bound from the layout, checks the form, sums the
 * months and then inserts a new row or updates the one found by account, year and user.
 */
package com.telbeza.mywallet;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Holds the form's widgets as fields so the listeners, GetBudget, GetTotal and SaveBudget all work
 * on the same views; database calls for budgets and accounts also pass UserName.
 */
public class BudgetActivity extends AppCompatActivity { 
    /**
     * The activity itself as a Context, used where a Context reference is needed, such as fetching
     * the SessionManager instance.
     */
    final Context context = this;

    Spinner txtAccountID, txtAccountType;
    Spinner txtYearPeriod;
    EditText txtJanuary, txtFebruary, txtMarch, txtApril;
    EditText txtMay, txtJune, txtJuly, txtAugust;
    EditText txtSeptember, txtOctober, txtNovember, txtDecember, txtTotal;
    TextView lblTotal;
    /**
     * Id of the budget row for the chosen account and year, set by SaveBudget from getBudgetID; 0
     * means no row exists yet and selects the insert path.
     */
    long BudgetID = 0;
    DatabaseHelper myDB;
    AppsHelperClass helper;
    /**
     * Read from the session in onCreate and passed to every DatabaseHelper call here except
     * getAccountTypeList.
     */
    String UserName;
    SessionManager session;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Exceptions during setup are caught below and passed to helper.showMessage with their
        // message text.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_budget);
            
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            helper = new AppsHelperClass();
            session = SessionManager.getInstance(context);
            myDB = new DatabaseHelper(this);
            // The empty default means queries run under an empty user name when no user is stored.
            UserName = session.getData("UserName", "").toString();

            txtTotal = findViewById(R.id.txtTotal);
            // The total is computed, not typed: disabled here and filled only by GetBudget and
            // GetTotal.
            txtTotal.setEnabled(false);

            txtAccountID = findViewById(R.id.txtAccountID);
            txtYearPeriod = findViewById(R.id.txtYearPeriod);
            List<String> yearPeriod = new ArrayList<>();
            
            // The current calendar year, used when the session has no year yet.
            Calendar now = Calendar.getInstance();
            int year = now.get(Calendar.YEAR);
           
            // A stored year of 0, or no stored year at all since the default is "0", is replaced
            // by the current year, so the spinner below is centred on a real year.
            if (Integer.valueOf(session.getData("Year", "0")) == 0) {
                session.saveData("Year", String.valueOf(year));
            }
            
            // Re-read after the save above; the current year is only the fallback if the key is
            // still missing.
            year = Integer.valueOf(session.getData("Year", String.valueOf(year)));
            // For a stored year Y the list runs from Y-5 to Y+10 inclusive, sixteen entries in
            // ascending order.
            int pastYear = year - 5, NextYear = year + 10;
            for (int i = pastYear; i <= NextYear; i++) {
                yearPeriod.add(String.valueOf(i));
            }
            
            // Plain string adapter: the year spinner's labels are the year numbers themselves,
            // which GetBudget and SaveBudget parse back with Integer.parseInt.
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, yearPeriod);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            
            txtYearPeriod.setAdapter(dataAdapter);
            // Finds the stored year in the list to preselect it; since the list was built around
            // that year, the match is at index 5.
            for (int j = 0; j < txtYearPeriod.getCount(); j++) {
                if (year == Integer.valueOf(txtYearPeriod.getItemAtPosition(j).toString())) {
                    txtYearPeriod.setSelection(j);
                    break;
                }
            }
            
            // The account type spinner is filled before listeners are attached, and txtAccountID
            // and txtYearPeriod are already assigned above, which AddSpinnerListener needs when it
            // sets their listeners.
            loadAccountType();
            AddSpinnerListener();
            // Requests a banner ad for the layout's AdView.
            AdView mView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder()
                    .setRequestAgent("android_studio:ad_template").build();
            mView.loadAd(adRequest);
        } catch (Exception ex) {
            helper.showMessage("Error", ex.getMessage(), this);
        }
    }
    
    /**
     * Loads the stored budget for the selected account and year into the month fields and the
     * total. The account id comes from the SpinnerObject's getId string and the year from the
     * spinner label. Called from the account and year spinner listeners.
     */
    private void GetBudget() {
        SpinnerObject selectedAccount = (SpinnerObject) txtAccountID.getSelectedItem();
        String AccountID = selectedAccount.getId();
        // Parsing the label works because every entry in the year spinner is a number built in
        // onCreate.
        int Year = Integer.parseInt(txtYearPeriod.getSelectedItem().toString());
        
        txtJanuary = findViewById(R.id.txtJanuary);
        txtFebruary = findViewById(R.id.txtFebruary);
        txtMarch = findViewById(R.id.txtMarch);
        txtApril = findViewById(R.id.txtApril);
        txtMay = findViewById(R.id.txtMay);
        txtJune = findViewById(R.id.txtJune);
        txtJuly = findViewById(R.id.txtJuly);
        txtAugust = findViewById(R.id.txtAugust);
        txtSeptember = findViewById(R.id.txtSeptember);
        txtOctober = findViewById(R.id.txtOctober);
        txtNovember = findViewById(R.id.txtNovember);
        txtDecember = findViewById(R.id.txtDecember);
        txtTotal = findViewById(R.id.txtTotal);

        // Columns 3 to 14 of the cursor are read as January to December, and column 15 as the
        // total.
        Cursor cursor = myDB.getBudgetDetails(AccountID, Year, UserName);
        if (cursor.getCount() > 0) {
            // If more than one row matches, each overwrites the fields in turn, so the last row's
            // values remain.
            while (cursor.moveToNext()) {
                txtJanuary.setText(String.valueOf(cursor.getLong(3)));
                txtFebruary.setText(String.valueOf(cursor.getLong(4)));
                txtMarch.setText(String.valueOf(cursor.getLong(5)));
                txtApril.setText(String.valueOf(cursor.getLong(6)));
                txtMay.setText(String.valueOf(cursor.getLong(7)));
                txtJune.setText(String.valueOf(cursor.getLong(8)));
                txtJuly.setText(String.valueOf(cursor.getLong(9)));
                txtAugust.setText(String.valueOf(cursor.getLong(10)));
                txtSeptember.setText(String.valueOf(cursor.getLong(11)));
                txtOctober.setText(String.valueOf(cursor.getLong(12)));
                txtNovember.setText(String.valueOf(cursor.getLong(13)));
                txtDecember.setText(String.valueOf(cursor.getLong(14)));
                txtTotal.setText(String.valueOf(cursor.getLong(15)));
            }
        } else {
            // No stored budget: every field shows 0, so switching to an account or year without a
            // budget clears the figures left from the previous one.
            txtJanuary.setText(String.valueOf(0));
            txtFebruary.setText(String.valueOf(0));
            txtMarch.setText(String.valueOf(0));
            txtApril.setText(String.valueOf(0));
            txtMay.setText(String.valueOf(0));
            txtJune.setText(String.valueOf(0));
            txtJuly.setText(String.valueOf(0));
            txtAugust.setText(String.valueOf(0));
            txtSeptember.setText(String.valueOf(0));
            txtOctober.setText(String.valueOf(0));
            txtNovember.setText(String.valueOf(0));
            txtDecember.setText(String.valueOf(0));
            txtTotal.setText(String.valueOf(0));
        }
        // Closed on both paths once the values are copied out.
        cursor.close();
    }
    
    /**
     * Click handler taking a View, the signature a layout onClick binding needs. Checks all twelve
     * months and the account, then writes one budget row; a failed check marks one field and
     * writes nothing.
     */
    public void SaveBudget(View view) {
        // Views are looked up again; these are the same widgets from the layout set in onCreate,
        // so this only refreshes the fields.
        txtAccountType = findViewById(R.id.txtAccountType);
        txtAccountID = findViewById(R.id.txtAccountID);
        txtYearPeriod = findViewById(R.id.txtYearPeriod);
        txtJanuary = findViewById(R.id.txtJanuary);
        txtFebruary = findViewById(R.id.txtFebruary);
        txtMarch = findViewById(R.id.txtMarch);
        txtApril = findViewById(R.id.txtApril);
        txtMay = findViewById(R.id.txtMay);
        txtJune = findViewById(R.id.txtJune);
        txtJuly = findViewById(R.id.txtJuly);
        txtAugust = findViewById(R.id.txtAugust);
        txtSeptember = findViewById(R.id.txtSeptember);
        txtOctober = findViewById(R.id.txtOctober);
        txtNovember = findViewById(R.id.txtNovember);
        txtDecember = findViewById(R.id.txtDecember);
        lblTotal = findViewById(R.id.lblTotal);
        txtTotal = findViewById(R.id.txtTotal);
        
        View focusView = null;
        // Errors from an earlier attempt are cleared first, so only this run's first failing field
        // is marked.
        txtJanuary.setError(null);
        txtFebruary.setError(null);
        txtMarch.setError(null);
        txtApril.setError(null);
        txtMay.setError(null);
        txtJune.setError(null);
        txtJuly.setError(null);
        txtAugust.setError(null);
        txtSeptember.setError(null);
        txtOctober.setError(null);
        txtNovember.setError(null);
        txtDecember.setError(null);
        // Set by the first failing check; each place that sets it also sets focusView, so
        // focusView is non-null whenever cancel is true.
        boolean cancel = false;
        // Check each month for a valid amount; only the first error is reported
        if (TextUtils.isEmpty(txtJanuary.getText().toString())) {
            txtJanuary.setError(getString(R.string.error_field_required));
            focusView = txtJanuary;
            cancel = true;
        } else if (!helper.isValidNumeric(txtJanuary.getText().toString())) {
            txtJanuary.setError("Invalid Amount...");
            focusView = txtJanuary;
            cancel = true;
        }
        
        // Each later check only runs while cancel is false, so with February empty and May invalid
        // only February gets an error and the focus.
        if (TextUtils.isEmpty(txtFebruary.getText().toString()) && cancel == false) {
            txtFebruary.setError(getString(R.string.error_field_required));
            focusView = txtFebruary;
            cancel = true;
        } else if (!helper.isValidNumeric(txtFebruary.getText().toString()) && cancel == false) {
            txtFebruary.setError("Invalid Amount...");
            focusView = txtFebruary;
            cancel = true;
        }
        
        if (TextUtils.isEmpty(txtMarch.getText().toString()) && cancel == false) {
            txtMarch.setError(getString(R.string.error_field_required));
            focusView = txtMarch;
            cancel = true;
        } else if (!helper.isValidNumeric(txtMarch.getText().toString()) && cancel == false) {
            txtMarch.setError("Invalid Amount...");
            focusView = txtMarch;
            cancel = true;
        }
        if (TextUtils.isEmpty(txtApril.getText().toString()) && cancel == false) {
            txtApril.setError(getString(R.string.error_field_required));
            focusView = txtApril;
            cancel = true;
        } else if (!helper.isValidNumeric(txtApril.getText().toString()) && cancel == false) {
            txtApril.setError("Invalid Amount...");
            focusView = txtApril;
            cancel = true;
        }
        
        if (TextUtils.isEmpty(txtMay.getText().toString()) && cancel == false) {
            txtMay.setError(getString(R.string.error_field_required));
            focusView = txtMay;
            cancel = true;
        } else if (!helper.isValidNumeric(txtMay.getText().toString()) && cancel == false) {
            txtMay.setError("Invalid Amount...");
            focusView = txtMay;
            cancel = true;
        }
        if (TextUtils.isEmpty(txtJune.getText().toString()) && cancel == false) {
            txtJune.setError(getString(R.string.error_field_required));
            focusView = txtJune;
            cancel = true;
        } else if (!helper.isValidNumeric(txtJune.getText().toString()) && cancel == false) {
            txtJune.setError("Invalid Amount...");
            focusView = txtJune;
            cancel = true;
        }
        
        if (TextUtils.isEmpty(txtJuly.getText().toString()) && cancel == false) {
            txtJuly.setError(getString(R.string.error_field_required));
            focusView = txtJuly;
            cancel = true;
        } else if (!helper.isValidNumeric(txtJuly.getText().toString()) && cancel == false) {
            txtJuly.setError("Invalid Amount...");
            focusView = txtJuly;
            cancel = true;
        }
        
        if (TextUtils.isEmpty(txtAugust.getText().toString()) && cancel == false) {
            txtAugust.setError(getString(R.string.error_field_required));
            focusView = txtAugust;
            cancel = true;
        } else if (!helper.isValidNumeric(txtAugust.getText().toString()) && cancel == false) {
            txtAugust.setError("Invalid Amount...");
            focusView = txtAugust;
            cancel = true;
        }
        
        if (TextUtils.isEmpty(txtSeptember.getText().toString()) && cancel == false) {
            txtSeptember.setError(getString(R.string.error_field_required));
            focusView = txtSeptember;
            cancel = true;
        } else if (!helper.isValidNumeric(txtSeptember.getText().toString()) && cancel == false) {
            txtSeptember.setError("Invalid Amount...");
            focusView = txtSeptember;
            cancel = true;
        }
        if (TextUtils.isEmpty(txtOctober.getText().toString()) && cancel == false) {
            txtOctober.setError(getString(R.string.error_field_required));
            focusView = txtOctober;
            cancel = true;
        } else if (!helper.isValidNumeric(txtOctober.getText().toString()) && cancel == false) {
            txtOctober.setError("Invalid Amount...");
            focusView = txtOctober;
            cancel = true;
        }
        if (TextUtils.isEmpty(txtNovember.getText().toString()) && cancel == false) {
            txtNovember.setError(getString(R.string.error_field_required));
            focusView = txtNovember;
            cancel = true;
        } else if (!helper.isValidNumeric(txtNovember.getText().toString()) && cancel == false) {
            txtNovember.setError("Invalid Amount...");
            focusView = txtNovember;
            cancel = true;
        }
        
        if (TextUtils.isEmpty(txtDecember.getText().toString()) && cancel == false) {
            txtDecember.setError(getString(R.string.error_field_required));
            focusView = txtDecember;
            cancel = true;
        } else if (!helper.isValidNumeric(txtDecember.getText().toString()) && cancel == false) {
            txtDecember.setError("Invalid Amount...");
            focusView = txtDecember;
            cancel = true;
        }

        // The account list starts with "-- Select One --", which is no account: a budget saved
        // against it would show in no report.
        if (txtAccountID.getSelectedItemId() <= 0 && cancel == false) {
            helper.showMessage("Account", "Select an Account", this);
            focusView = txtAccountID;
            cancel = true;
        }
        
        if (cancel) {
            //There was an error; focus the form field with the error
            focusView.requestFocus();
        }
        
        //check there are no errors
        if (!cancel) {
            long Total;
            // Long.valueOf parses the text that passed isValidNumeric above.
            long January = Long.valueOf(txtJanuary.getText().toString());
            long February = Long.valueOf(txtFebruary.getText().toString());
            long March = Long.valueOf(txtMarch.getText().toString());
            long April = Long.valueOf(txtApril.getText().toString());
            long May = Long.valueOf(txtMay.getText().toString());
            long June = Long.valueOf(txtJune.getText().toString());
            long July = Long.valueOf(txtJuly.getText().toString());
            long August = Long.valueOf(txtAugust.getText().toString());
            long September = Long.valueOf(txtSeptember.getText().toString());
            long October = Long.valueOf(txtOctober.getText().toString());
            long November = Long.valueOf(txtNovember.getText().toString());
            long December = Long.valueOf(txtDecember.getText().toString());
            // For example, 100 in every month gives 1200; this fresh sum is what gets stored, not
            // the text shown in txtTotal.
            Total = January + February + March + April + May + June + July + August + September + October + November + December;
            SpinnerObject selectedAccount = (SpinnerObject) txtAccountID.getSelectedItem();
            String AccountID = selectedAccount.getId();
            int Year = Integer.parseInt(txtYearPeriod.getSelectedItem().toString());
            // Looks up an existing row for this account, year and user; 0 sends the save down the
            // insert path, and any other id updates that row.
            BudgetID = myDB.getBudgetID(AccountID, Year, UserName);
            
            if (BudgetID == 0) {
                //Create new Budget
                if (myDB.insertBudget(AccountID, Year, January, February, March, April, May,
                        June, July, August, September, October, November, December, Total, true, UserName)) {
                    // The message appears only when insertBudget returns true; a false return
                    // shows nothing.
                    helper.showMessage("Create", "Create Successful...", this);
                }
            } else {
                //Update budget
                if (myDB.updateBudget(BudgetID, AccountID, Year, January, February, March, April, May,
                        June, July, August, September, October, November, December, Total, true, UserName)) {
                    // As with insert, nothing is shown when updateBudget returns false.
                    helper.showMessage("Save", "Save Successful...", this);
                }
            }
        }
    }
    
    /**
     * Recomputes the total from the twelve month fields. Returns false and leaves txtTotal as it
     * was at the first empty or non-numeric month, checking from January on. Returns true after
     * writing the sum. The focus listeners that call it ignore the result.
     */
    public boolean GetTotal() {
        txtJanuary = findViewById(R.id.txtJanuary);
        txtFebruary = findViewById(R.id.txtFebruary);
        txtMarch = findViewById(R.id.txtMarch);
        txtApril = findViewById(R.id.txtApril);
        txtMay = findViewById(R.id.txtMay);
        txtJune = findViewById(R.id.txtJune);
        txtJuly = findViewById(R.id.txtJuly);
        txtAugust = findViewById(R.id.txtAugust);
        txtSeptember = findViewById(R.id.txtSeptember);
        txtOctober = findViewById(R.id.txtOctober);
        txtNovember = findViewById(R.id.txtNovember);
        txtDecember = findViewById(R.id.txtDecember);
        txtTotal = findViewById(R.id.txtTotal);
        
        if (TextUtils.isEmpty(txtJanuary.getText().toString())) {
            return false;
        } else if (!helper.isValidNumeric(txtJanuary.getText().toString())) {
            return false;
        }
        
        if (TextUtils.isEmpty(txtFebruary.getText().toString())) {
            return false;
        } else if (!helper.isValidNumeric(txtFebruary.getText().toString())) {
            return false;
        }
        
        if (TextUtils.isEmpty(txtMarch.getText().toString())) {
            return false;
        } else if (!helper.isValidNumeric(txtMarch.getText().toString())) {
            return false;
        }
        
        if (TextUtils.isEmpty(txtApril.getText().toString())) {
            return false;
        } else if (!helper.isValidNumeric(txtApril.getText().toString())) {
            return false;
        }
        
        if (TextUtils.isEmpty(txtMay.getText().toString())) {
            return false;
        } else if (!helper.isValidNumeric(txtMay.getText().toString())) {
            return false;
        }
        
        if (TextUtils.isEmpty(txtJune.getText().toString())) {
            return false;
        } else if (!helper.isValidNumeric(txtJune.getText().toString())) {
            return false;
        }
        
        if (TextUtils.isEmpty(txtJuly.getText().toString())) {
            return false;
        } else if (!helper.isValidNumeric(txtJuly.getText().toString())) {
            return false;
        }
        
        if (TextUtils.isEmpty(txtAugust.getText().toString())) {
            return false;
        } else if (!helper.isValidNumeric(txtAugust.getText().toString())) {
            return false;
        }
        
        if (TextUtils.isEmpty(txtSeptember.getText().toString())) {
            return false;
        } else if (!helper.isValidNumeric(txtSeptember.getText().toString())) {
            return false;
        }
        
        if (TextUtils.isEmpty(txtOctober.getText().toString())) {
            return false;
        } else if (!helper.isValidNumeric(txtOctober.getText().toString())) {
            return false;
        }
        
        if (TextUtils.isEmpty(txtNovember.getText().toString())) {
            return false;
        } else if (!helper.isValidNumeric(txtNovember.getText().toString())) {
            return false;
        }
        if (TextUtils.isEmpty(txtDecember.getText().toString())) {
            return false;
        } else if (!helper.isValidNumeric(txtDecember.getText().toString())) {
            return false;
        } else {
            // Reached only when all twelve checks passed; for example, 50 in January and 0
            // elsewhere writes 50.
            long Total = Long.parseLong(txtJanuary.getText().toString()) + Long.parseLong(txtFebruary.getText().toString()) +
                    Long.parseLong(txtMarch.getText().toString()) + Long.parseLong(txtApril.getText().toString()) +
                    Long.parseLong(txtMay.getText().toString()) + Long.parseLong(txtJune.getText().toString()) +
                    Long.parseLong(txtJuly.getText().toString()) + Long.parseLong(txtAugust.getText().toString()) +
                    Long.parseLong(txtSeptember.getText().toString()) + Long.parseLong(txtOctober.getText().toString()) +
                    Long.parseLong(txtNovember.getText().toString()) + Long.parseLong(txtDecember.getText().toString());
            
            // Updates the disabled total field, which is where the user sees the sum before
            // saving.
            txtTotal.setText(String.valueOf(Total));
        }
        return true;
    }
    
    /**
     * Wires the listeners: account type reloads the account list, account or year reloads the
     * budget, and focus on any month refreshes the total.
     */
    private void AddSpinnerListener() {
        try {
            txtAccountType = findViewById(R.id.txtAccountType);
            txtAccountType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                    SpinnerObject selectedObject = (SpinnerObject) parent.getItemAtPosition(pos);
                    // Rebuilds the account spinner for the chosen type's id, replacing its
                    // adapter.
                    loadAccountList(selectedObject.getId());
                }
                
                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                
                }
            });
 
           txtAccountID.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                    // Reloads the month fields for the newly chosen account, replacing any edits
                    // not yet saved.
                    GetBudget();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) { }

            });

            txtYearPeriod.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                    // Same reload when the year changes, so the fields match the account and year
                    // shown in the two spinners.
                    GetBudget();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) { }

            });

            // The month fields are fetched before their focus listeners are attached; findViewById
            // returns the widgets from the layout set in onCreate.
            txtJanuary = findViewById(R.id.txtJanuary);
            txtFebruary = findViewById(R.id.txtFebruary);
            txtMarch = findViewById(R.id.txtMarch);
            txtApril = findViewById(R.id.txtApril);
            txtMay = findViewById(R.id.txtMay);
            txtJune = findViewById(R.id.txtJune);
            txtJuly = findViewById(R.id.txtJuly);
            txtAugust = findViewById(R.id.txtAugust);
            txtSeptember = findViewById(R.id.txtSeptember);
            txtOctober = findViewById(R.id.txtOctober);
            txtNovember = findViewById(R.id.txtNovember);
            txtDecember = findViewById(R.id.txtDecember);
            txtTotal = findViewById(R.id.txtTotal);
            // Runs on both gaining and losing focus, since hasFocus is not checked, so moving from
            // one month to the next runs GetTotal twice.
            txtJanuary.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    GetTotal();
                }

            });
            
            txtFebruary.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    GetTotal();
                }

            });

            txtMarch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    GetTotal();
                }

            });

            txtApril.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    GetTotal();
                }

            });

            txtMay.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    GetTotal();
                }

            });

            txtJune.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    GetTotal();
                }

            });

            txtJuly.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    GetTotal();
                }

            });

            txtAugust.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    GetTotal();
                }

            });

            txtSeptember.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    GetTotal();
                }

            });

            txtOctober.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    GetTotal();
                }

            });

            txtNovember.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    GetTotal();
                }

            });

            txtDecember.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    GetTotal();
                }

            });
        } catch (Exception ex) {
            // Errors while wiring are shown as a message; listeners attached before the failure
            // stay in place.
            helper.showMessage("Error", ex.getMessage(), this);
            
        }
    }
    
    /**
     * Fills the account spinner with the accounts of one type for the current user; item ids are
     * list positions, which SaveBudget's account check relies on.
     */
    private void loadAccountList(String accountTypeID) {
        List<SpinnerObject> accountList = myDB.getAllAccounts(accountTypeID, UserName);
        ArrayAdapter<SpinnerObject> objectArrayAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, accountList);
        objectArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Setting a new adapter replaces the account spinner's entries; the account chosen before
        // is not kept.
        txtAccountID = findViewById(R.id.txtAccountID);
        txtAccountID.setAdapter(objectArrayAdapter);
    }
    
    /**
     * Fills the account type spinner from getAccountTypeList, which takes no user name; selecting
     * an entry then triggers loadAccountList through the listener.
     */
    private void loadAccountType() {
        List<SpinnerObject> accountTypes = myDB.getAccountTypeList();
        ArrayAdapter<SpinnerObject> objectArrayAdapter = new ArrayAdapter<>(
                this, android.R.layout.simple_spinner_item, accountTypes);
        objectArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        txtAccountType = findViewById(R.id.txtAccountType);
        txtAccountType.setAdapter(objectArrayAdapter);
    }

    /**
     * Inflates the main menu and, when the menu is a MenuBuilder, calls its non-public
     * setOptionalIconsVisible method by reflection.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        // Show icons next to the items of the overflow menu
        if (menu.getClass().getSimpleName().equals("MenuBuilder")){
            try{
                Method m = menu.getClass().getDeclaredMethod(
                        "setOptionalIconsVisible", Boolean.TYPE);
                m.setAccessible(true);
                m.invoke(menu, true);
            } catch (NoSuchMethodException e) {

            } catch (Exception e) {
                // A missing method is ignored and the menu shows without icons; any other
                // reflection failure, such as an access or invocation error, is rethrown
                // unchecked.
                throw new RuntimeException(e);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }
    
    /**
     * Each matched item starts its screen or action and returns true to consume the event;
     * unmatched ids, including the up button enabled in onCreate, go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int itemId = item.getItemId();
        if (itemId == R.id.action_about_app) {
            startActivity(new Intent(this, AboutAppActivity.class));
            return true;
        }
        if (itemId == R.id.action_about) {
            startActivity(new Intent(this, AboutActivity.class));
            return true;
        }
        if (itemId == R.id.action_help) {
            startActivity(new Intent(this, HelpActivity.class));
            return true;
        }
        if (itemId == R.id.action_rate) {
            // Rating and sharing go to the Helper singleton instead of starting an activity;
            // sharing passes the SMS text from the string resources.
            Helper.getInstance().RateMe(this);
            return true;
        }
        if (itemId == R.id.action_myapps) {
            startActivity(new Intent(this,MyOtherAppActivity.class));
            return true;
        }
        if (itemId == R.id.action_friend) {
            Helper.getInstance().SendSMS(this, (String) getText(R.string.SMS));
            return true;
        }
        if (itemId == R.id.action_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    
}
