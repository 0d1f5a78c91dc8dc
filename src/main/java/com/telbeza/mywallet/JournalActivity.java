/*
 * Form screen that records one journal entry. An account-type spinner drives the account spinner,
 * a read-only date field is filled from a date picker, and SaveJournal validates the inputs and
 * writes them through DatabaseHelper.insertJournal. onCreate fixes the order the parts rely on:
 * the user name is read from the session before the account list can load, and the date formatter
 * and date field exist before the picker is built and today's date is shown. The user name read
 * from SessionManager scopes both the account list and the saved entry.
 */
package com.telbeza.mywallet;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class JournalActivity extends AppCompatActivity implements
        View.OnClickListener {
    /**
     * Built once in setDateTimeField from the date it finds at that moment; onClick only shows it,
     * so its starting date is not recomputed from the field's text later.
     */
    private DatePickerDialog datePickerDialog;
    /**
     * Shared by onCreate's default date and the picker callback, so both write the same yyyy-MM-dd
     * text that isDateValid later checks.
     */
    private SimpleDateFormat dateFormatter;
    SessionManager session;
    Spinner txtAccountType;
    Spinner txtAccountID;
    EditText txtParticulars;
    EditText txtAmount;
    String UserName;
    AppsHelperClass helper;
    DatabaseHelper myDB;
    final Context context = this;
    EditText txtEntryDate;
    /**
     * Set by the picker callback to the last chosen day, with the month zero-based as the picker
     * delivers it.
     */
    private int mYear;
    private int mMonth;
    private int mDay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_journal);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        helper = new AppsHelperClass();
        session = SessionManager.getInstance(context);
        myDB = new DatabaseHelper(this);

        // Read before the spinners are wired: loadAccountList filters by this field, and it runs
        // from the type spinner's selection listener.
        UserName = session.getData("UserName","").toString();

        // The type spinner gets its adapter here, but the account spinner is filled only through
        // the listener added next, when the type spinner reports a selection.
        loadAccountType();
        AddSpinnerListener();

        dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // Must run before setDateTimeField, which attaches the click listener to the txtEntryDate
        // field assigned here.
        findViewsById();
        // The field still holds the layout's text at this point, so the picker starts on the
        // current day unless that text parses as a date.
        setDateTimeField();

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .setRequestAgent("android_studio:ad_template").build();
        mAdView.loadAd(adRequest);

        // Default date: today
        txtEntryDate  = findViewById(R.id.txtEntryDate);
        final Calendar c = Calendar.getInstance();
        // Gives SaveJournal a valid date without the user opening the picker, since the field
        // opens no soft keyboard for typing.
        txtEntryDate.setText(dateFormatter.format(c.getTime()));
    }

    /**
     * TYPE_NULL keeps the soft keyboard closed on the date field, so dates come from the picker
     * that onClick opens; the focus request puts the cursor on the field at start.
     */
    private void findViewsById() {
        txtEntryDate = findViewById(R.id.txtEntryDate);
        txtEntryDate.setInputType(InputType.TYPE_NULL);
        txtEntryDate.requestFocus();
    }

    /**
     * Registers this activity as the date field's click listener and builds the picker, seeded
     * from the field's text when AppsHelperClass.toDate turns it into a date and otherwise from
     * the current day. An exception while parsing is shown as a message, and the picker is still
     * built with the current day.
     */
    private void setDateTimeField() {
        txtEntryDate.setOnClickListener(this);

        EditText editText = findViewById(R.id.txtEntryDate);
        final Calendar calendar = Calendar.getInstance();
        try {
            String newDate = editText.getText().toString();
            Date dDate = AppsHelperClass.toDate(newDate, "yyyy-MM-dd");
            if (dDate != null) {
                calendar.setTime(dDate);
            }
        } catch (Exception e) {
            helper.showMessage("Date",e.getMessage(),this);
        }

        datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int selectedYear,
                                  int selectedMonth, int selectedDay) {
                // The picker's month is zero-based like Calendar's, so it passes straight through;
                // MM formatting adds one back, e.g. selectedMonth 0 with selectedDay 7 gives month
                // 01 and day 07 in the text.
                Calendar newCalendar = Calendar.getInstance();
                newCalendar.set(selectedYear, selectedMonth, selectedDay);
                mYear = selectedYear;
                mMonth = selectedMonth;
                mDay = selectedDay;
                txtEntryDate.setText(dateFormatter.format(newCalendar.getTime()));
            }

        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get
                (Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onClick(View view) {
        // Only the date field is registered with this listener.
        if (view == txtEntryDate) {
            datePickerDialog.show();
        }
    }

    /**
     * Layout click handler. The checks run in the order particulars, amount, date, account. Each
     * later check is skipped once an earlier one fails, so at most one field is flagged per
     * attempt.
     */
    public void SaveJournal(View view) {
        txtAccountType = findViewById(R.id.txtAccountType);
        txtAccountID = findViewById(R.id.txtAccountID);
        txtParticulars = findViewById(R.id.txtParticulars);
        txtAmount = findViewById(R.id.txtAmount);

        txtEntryDate = findViewById(R.id.txtEntryDate);

        // This local shadows the field; both read the same session key, so the entry is saved
        // under the current session's user.
        String UserName = session.getData("UserName","").toString();
        // Reset errors.
        txtParticulars.setError(null);
        txtAmount.setError(null);

        String ParticularsData, strAmount;

        // Stays 0 when the amount is empty, unparsable or not parsed, which the zero check below
        // counts as a failure only when nothing failed before it.
        long AmountData = 0;

        boolean cancel = false;
        View focusView = null;

        // Check for a valid Particulars, if the user entered one.
        ParticularsData = txtParticulars.getText().toString();
        // Empty text or fewer than three characters fail, e.g. "ab" gets the too-short error.
        if (TextUtils.isEmpty(ParticularsData)) {
            txtParticulars.setError(getString(R.string.error_field_required));
            focusView = txtParticulars;
            cancel = true;
        } else if (ParticularsData.length() < 3) {
            txtParticulars.setError("Particulars is too short...");
            focusView = txtParticulars;
            cancel = true;
        }

        // Check for a valid Amount, if the user entered one.
        strAmount = txtAmount.getText().toString();
        // When an earlier check failed, an empty amount falls to the else branch, where the length
        // test skips parsing, so no second error is set.
        if (TextUtils.isEmpty(strAmount) && !cancel) {
            txtAmount.setError(getString(R.string.error_field_required));
            focusView = txtAmount;
            cancel = true;
            AmountData = 0;
        } else {
            if (strAmount.length() > 0 && !cancel) {

                try {
                    // Only whole numbers in long range pass: "12.50" throws and is flagged, while
                    // "-5" parses and is caught by the sign check below.
                    AmountData = Long.parseLong(strAmount);
                } catch (NumberFormatException e) {
                    // Not a whole number, or too large: flagged here, and the next check skips it.
                    txtAmount.setError("Invalid Amount...");
                    focusView = txtAmount;
                    cancel = true;
                }
            }
        }

        // A negative value can reach here only when nothing failed earlier, because parsing is
        // skipped otherwise; a parsed 0 is rejected, but a 0 left from a failed or skipped parse
        // adds no second error.
        if (AmountData < 0 || (AmountData == 0 && !cancel)) {
            txtAmount.setError("Amount can not be 0 [zero] or less...");
            focusView = txtAmount;
            cancel = true;
        }

        if (TextUtils.isEmpty(txtEntryDate.getText()) && !cancel) {
            txtEntryDate.setError(getString(R.string.error_field_required));
            focusView = txtEntryDate;
            cancel = true;
        } else {
            // The field normally holds today or a picked date, so this mainly catches text that is
            // empty or not in yyyy-MM-dd form.
            if (!isDateValid(txtEntryDate.getText().toString(), "yyyy-MM-dd") && !cancel) {
                txtEntryDate.setError("Invalid Date Format [yyyy-MM-dd]...");
                focusView = txtEntryDate;
                cancel = true;
            }
        }

        // The account list starts with "-- Select One --", which is no account: an entry saved
        // against it would show in no ledger or report.
        if (txtAccountID.getSelectedItemId() <= 0 && !cancel) {
            helper.showMessage("Account", "Select an Account", this);
            focusView = txtAccountID;
            cancel = true;
        }

        // Each branch that sets cancel also sets focusView, so it is non-null here.
        if (cancel) {
            // There was an error; don't attempt transaction and focus the first
            // form field with an error.
            focusView.requestFocus();
        }

        if (!cancel) {
            // The cast holds because loadAccountList fills this spinner with SpinnerObject items.
            SpinnerObject AccountInfo = (SpinnerObject) txtAccountID.getSelectedItem();

            String EntryDate = txtEntryDate.getText().toString();

            String AccountID = AccountInfo.getId();
            String Particulars = txtParticulars.getText().toString();
            // Re-parsing cannot fail here: the same text already passed Long.parseLong and the
            // positive check.
            long Amount = Long.valueOf(txtAmount.getText().toString());

            // On a false result the inputs stay as typed and no message is shown.
            boolean IsCreated = myDB.insertJournal(AccountID, Particulars, Amount, true, UserName, EntryDate);
            if (IsCreated) {

                // Date and account stay as they are, so the next entry reuses them.
                txtParticulars.setText("");
                txtAmount.setText("");

                txtParticulars.requestFocus();

                helper.showMessage("Create", "Create Successfull...", this);
            }
        }
    }

    /**
     * Strict parse in the default locale: non-lenient mode rejects out-of-range fields such as
     * month 13 or day 32 instead of rolling them over. DateFormat.parse(String) needs only the
     * leading text to match, so characters after a complete date are not checked.
     */
    public static boolean isDateValid(String dateToValidate, String dateFromat) {
        DateFormat sdf = new SimpleDateFormat(dateFromat);
        sdf.setLenient(false);

        try {
            //if not valid, it will throw ParseException
            sdf.parse(dateToValidate);

        } catch (ParseException e) {
            return false;
        }

        return true;
    }

    /**
     * Each type selection reloads the account spinner with that type's accounts for UserName,
     * replacing its adapter and so putting it back on its first item. An exception while wiring
     * the listener is shown as a message rather than thrown.
     */
    private void AddSpinnerListener() {
        try {
            txtAccountType = findViewById(R.id.txtAccountType);
            txtAccountType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {

                    // The type spinner holds SpinnerObject items from loadAccountType, so the cast
                    // holds; getId() is the type key passed to the account query.
                    SpinnerObject AccountTypeInfo = (SpinnerObject) adapterView.getItemAtPosition(pos);

                    loadAccountList(AccountTypeInfo.getId());
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        } catch (Exception ex) {
            helper.showMessage("Error", ex.getMessage(), this);
        }
    }

    /**
     * Fills the type spinner from DatabaseHelper.getAccountTypeList; ArrayAdapter shows each row
     * as the item's toString().
     */
    private void loadAccountType() {
        List<SpinnerObject> lables = myDB.getAccountTypeList();

        ArrayAdapter<SpinnerObject> dataAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, lables);

        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        txtAccountType = findViewById(R.id.txtAccountType);
        txtAccountType.setAdapter(dataAdapter);
    }

    private void loadAccountList(String _AcountTypeID) {
        List<SpinnerObject> lables = myDB.getAllAccounts(_AcountTypeID,UserName);

        ArrayAdapter<SpinnerObject> dataAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, lables);

        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        txtAccountID = findViewById(R.id.txtAccountID);

        txtAccountID.setAdapter(dataAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Matched by simple class name so the reflective call reaches only that menu type, where
        // it turns on icons for overflow items. A missing method is ignored; any other reflection
        // failure is rethrown unchecked.
        if (menu.getClass().getSimpleName().equals("MenuBuilder")) {

            try {
                Method m = menu.getClass().getDeclaredMethod("setOptionalIconsVisible", Boolean.TYPE);

                m.setAccessible(true);

                m.invoke(menu, true);

            } catch (NoSuchMethodException e) {
            /* failed, eat exception */
            } catch (Exception e) {
                throw new RuntimeException(e);
            }

        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_about_app) {
            Intent intent = new Intent(this, AboutAppActivity.class);
            this.startActivity(intent);
            return true;
        } else if (id == R.id.action_about) {
            Intent intent = new Intent(this, AboutActivity.class);
            this.startActivity(intent);
            return true;
        } else if (id == R.id.action_help) {
            Intent intent = new Intent(this, HelpActivity.class);
            this.startActivity(intent);
            return true;
        } else if (id == R.id.action_rate) {

            // Rating and the SMS invite go through the Helper singleton rather than starting a
            // screen of this app; each handled id returns true so the item is not passed on.
            Helper.getInstance().RateMe(this);

            return true;
        } else if (id == R.id.action_myapps) {

            Intent intent = new Intent(this, MyOtherAppActivity.class);
            this.startActivity(intent);
            return true;
        } else if (id == R.id.action_friend) {

            Helper.getInstance().SendSMS(this, (String) getText(R.string.SMS));

            return true;
        } else if (id == R.id.action_settings) {
            Intent intent = new Intent(this, SettingsActivity.class);
            this.startActivity(intent);


            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
