/*
 * Report screen that lists one account's ledger entries for a chosen year or month and totals
 * them. The type spinner drives the account spinner, and two radio buttons, handled by setYear and
 * setYearMonth, choose whether the year spinner or the month field supplies the period. ShowLedger
 * passes the account id and period text to DatabaseHelper.getLedger, and getSummary rebuilds the
 * table from the returned cursor with a header row, one row per entry and a total row. The year
 * spinner is centred on a year kept in the session, which is stored on first use.
 */
package com.telbeza.mywallet;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.lang.reflect.Method;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LedgerActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Built once in setDateTimeField; here it only sets the month field, and the yyyy-MM format
     * drops the chosen day.
     */
    private DatePickerDialog datePickerDialog;
    /**
     * yyyy-MM, so the month field holds year and month only, which is the period text getLedger
     * receives in month mode.
     */
    private SimpleDateFormat dateFormatter;
    TableLayout table_layout;
    final Context context = this;
    EditText txtEntryDate;
    String UserName;
    String FullName;
    RadioButton optYear;
    RadioButton optYearMonth;
    Spinner txtAccountType;
    Spinner txtAccountID;
    Spinner txtYear;

    SessionManager session;

    AppsHelperClass helper;
    DatabaseHelper myDB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ledger);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        myDB = new DatabaseHelper(this);
        helper = new AppsHelperClass();

        session = SessionManager.getInstance(context);

        FullName = session.getData("FullName","").toString();
        UserName = session.getData("UserName","").toString();

        optYear = findViewById(R.id.optYear);
        optYearMonth = findViewById(R.id.optYearMonth);

        txtYear = findViewById(R.id.txtYear);
        txtEntryDate = findViewById(R.id.txtEntryDate);

        List<String> list = new ArrayList<>();

        Calendar calendar = Calendar.getInstance();
        int iYear = calendar.get(Calendar.YEAR);

        // "0" is the default when no year is stored; in that case the current year is saved, so
        // the read below finds that value.
        int intYear = Integer.parseInt(session.getData("Year","0"));
        if(intYear == 0){
            String Data = String.valueOf(iYear);
            session.saveData("Year",Data);
        }

        iYear = Integer.parseInt(session.getData("Year",String.valueOf(iYear)));

        // The list runs from five years before to ten after the stored year: 16 entries, with the
        // stored year at index 5.
        int firstYear = iYear - 5;
        int lastYear = iYear + 10;

        for (int x = firstYear; x <= lastYear; x++) {
            list.add(String.valueOf(x));
        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, list);

        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        txtYear.setAdapter(dataAdapter);

        // select the stored year in the spinner
        for (int i=0; i < txtYear.getCount(); i++){
            String data = (String)txtYear.getItemAtPosition(i);
            intYear =  Integer.parseInt(data);
            if ( iYear == intYear){
                txtYear.setSelection(i);
                break;
            }
        }

        // UserName has been read above, which loadAccountList needs when the type listener fires.
        loadAccountType();
        AddSpinnerListener();

        table_layout = findViewById(R.id.tblData);

        dateFormatter = new SimpleDateFormat("yyyy-MM", Locale.US);
        // findViewsById assigns and configures the month field before setDateTimeField registers
        // this activity as its click listener.
        findViewsById();
        setDateTimeField();

        // Starts in year mode: the year spinner is live and the month field is disabled, so a
        // click on it cannot open the picker.
        txtYear.setEnabled(true);
        txtEntryDate.setEnabled(false);
        optYear.setChecked(true);
        optYearMonth.setChecked(false);

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .setRequestAgent("android_studio:ad_template").build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Layout click handler for the year option. Both radio states are set explicitly, and exactly
     * one of the year spinner and month field is enabled, matching the source ShowLedgerData
     * reads.
     */
    public void setYear(View view) {

        txtYear.setEnabled(true);
        txtEntryDate.setEnabled(false);
        optYear.setChecked(true);
        optYearMonth.setChecked(false);
    }

    /**
     * Mirror of setYear for month mode; the month field has no text until a date is picked, and
     * ShowLedgerData rejects it while empty.
     */
    public void setYearMonth(View view) {

        txtYear.setEnabled(false);
        txtEntryDate.setEnabled(true);
        optYear.setChecked(false);
        optYearMonth.setChecked(true);
    }

    public void ShowLedger(View view) {

        ShowLedgerData();
    }

    /**
     * Takes the period from whichever option is checked: the selected year text, or the month
     * field's yyyy-MM text. Only month mode is checked, and only for emptiness; the year spinner
     * has a selection from the list built in onCreate.
     */
    public void ShowLedgerData() {
        // The account spinner holds SpinnerObject items from loadAccountList, so the cast holds.
        SpinnerObject AccountIDInfo = (SpinnerObject) txtAccountID.getSelectedItem();
        String AccountID = String.valueOf(AccountIDInfo.getId());

        // Clears an error left by an earlier empty-month attempt before checking again.
        txtEntryDate.setError(null);

        String Period ;
        boolean cancel = false;

        if (optYear.isChecked()) {
            Period = txtYear.getSelectedItem().toString();
        } else {
            Period = txtEntryDate.getText().toString();
            if (TextUtils.isEmpty(Period)) {
                txtEntryDate.setError("Invalid Date...");
                txtEntryDate.requestFocus();
                cancel = true;
            }

            if(!cancel){
                Period = txtEntryDate.getText().toString();

            }
        }

        if(!cancel){
            // Reached only with a non-empty period; when the check fails the table keeps its
            // previous contents.
            getSummary(AccountID, Period);
        }
    }

    /**
     * The month field gets no soft keyboard, so its text comes from the picker.
     */
    private void findViewsById() {

        txtEntryDate = findViewById(R.id.txtEntryDate);
        txtEntryDate.setInputType(InputType.TYPE_NULL);
        txtEntryDate.requestFocus();
    }

    /**
     * Seeds the picker from the field's text read as yyyy-MM; unless the layout's text parses that
     * way, the picker starts on the current day. A parsing exception is shown as a message and the
     * picker is still created.
     */
    private void setDateTimeField() {
        txtEntryDate.setOnClickListener(this);

        EditText editText = findViewById(R.id.txtEntryDate);
        final Calendar calendar = Calendar.getInstance();
        try {
            String newDate = editText.getText().toString();
            Date dDate = AppsHelperClass.toDate(newDate, "yyyy-MM");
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
                Calendar newCalendar = Calendar.getInstance();
                // The day only completes the Calendar; the yyyy-MM format drops it, e.g. month
                // index 11 gives text ending in -12.
                newCalendar.set(selectedYear, selectedMonth, selectedDay);
                txtEntryDate.setText(dateFormatter.format(newCalendar.getTime()));
            }

        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get
                (Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onClick(View view) {
        // Reachable only in month mode, since the field is disabled in year mode.
        if (view == txtEntryDate) {
            datePickerDialog.show();
        }
    }

    /**
     * Rebuilds the whole table on each call: removeAllViews drops rows from any earlier query,
     * then a header, one row per cursor row and a footer are added. Cursor columns are read by
     * position, so getLedger must return particulars, entry date and amount in that order, with
     * the amount readable as a long.
     */
    private void getSummary(String AccountID, String Period) {

        table_layout.removeAllViews();
        // Column header
        Cursor cursor = myDB.getLedger(AccountID, Period,UserName);
        // The row count is taken up front, and the loop walks the cursor with moveToFirst and
        // moveToNext that many times. With zero rows the loop is skipped and the footer shows 0/-.
        int totalrows = cursor.getCount();
        String[] columnHeaders = new String[]{
                "Particulars", "Entry Date", "Amount"
        };

        TableRow row = new TableRow(this);
        for (int i = 0; i < columnHeaders.length; i++) {
            TextView tv = new TextView(this);
            tv.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.MATCH_PARENT));
            tv.setBackgroundResource(R.drawable.summary_header);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(14);
            tv.setTypeface(null, Typeface.BOLD);
            tv.setPadding(10, 5, 10, 5);
            tv.setText(columnHeaders[i]);
            tv.setHeight(70);
            row.addView(tv);
        }

        table_layout.addView(row);

        // Data rows
        String cellValueColumn1 = "";
        long cellValueColumn3,TOTAL;
        TOTAL =0;
        // Default-locale grouping, e.g. 1234567 becomes 1,234,567 in an English locale; /- is
        // appended to each amount and to the total.
        NumberFormat formatter = NumberFormat.getInstance();
        cursor.moveToFirst();

        for (int i = 0; i < totalrows; i++) {
            row = new TableRow(this);
            row.setClickable(true);
            row.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.MATCH_PARENT,
                    TableRow.LayoutParams.MATCH_PARENT));

            for (int j = 0; j < columnHeaders.length; j++) {
                TextView tv = new TextView(this);
                tv.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                tv.setBackgroundResource(R.drawable.summary_cell);
                tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                tv.setTextSize(12);
                tv.setHeight(70);
                tv.setPadding(10, 5, 10, 5);

                switch (j){
                    case 0:
                        cellValueColumn1 = cursor.getString(j);
                        tv.setText(cellValueColumn1);
                        break;
                    case 1:
                        // Date and amount cells fill the row height, while the particulars cell
                        // wraps its text.
                        tv.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.MATCH_PARENT));
                        tv.setGravity(Gravity.CENTER);
                        tv.setText(cursor.getString(j));
                        break;
                    case 2:
                        tv.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.MATCH_PARENT));
                        tv.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

                        cellValueColumn3 = cursor.getLong(j);
                        // The total sums the long values, not the formatted text, so grouping
                        // separators do not affect it.
                        TOTAL += cellValueColumn3;
                        tv.setText(formatter.format(cellValueColumn3) + "/-");
                        break;
                }

                row.addView(tv);
            }

            cursor.moveToNext();

            table_layout.addView(row);
        }
        // Closed after the last row is read and before the footer, which needs only TOTAL.
        cursor.close();

        // Footer
        TableRow dataRow = new TableRow(this);
        // The three footer cells line up under the three header columns: a blank under
        // particulars, the label under the date and the total under amount, all with the header
        // background.
        TextView footerBlank = new TextView(this);
        footerBlank.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.MATCH_PARENT));
        footerBlank.setBackgroundResource(R.drawable.summary_header);
        footerBlank.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        footerBlank.setTextSize(12);
        footerBlank.setTypeface(null, Typeface.BOLD);
        footerBlank.setPadding(10, 5, 10, 5);
        footerBlank.setText("");
        footerBlank.setHeight(70);
        dataRow.addView(footerBlank);

        TextView footerLabel = new TextView(this);
        footerLabel.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.MATCH_PARENT));
        footerLabel.setBackgroundResource(R.drawable.summary_header);
        footerLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        footerLabel.setTextSize(12);
        footerLabel.setTypeface(null, Typeface.BOLD);
        footerLabel.setPadding(10, 5, 10, 5);
        footerLabel.setText("TOTAL");
        footerLabel.setHeight(70);
        dataRow.addView(footerLabel);

        TextView footerTotal = new TextView(this);
        footerTotal.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.MATCH_PARENT));
        footerTotal.setBackgroundResource(R.drawable.summary_header);
        footerTotal.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        footerTotal.setTextSize(12);
        footerTotal.setTypeface(null, Typeface.BOLD);
        footerTotal.setPadding(10, 5, 10, 5);
        footerTotal.setText(formatter.format(TOTAL) + "/-");
        footerTotal.setHeight(70);
        dataRow.addView(footerTotal);

        table_layout.addView(dataRow);
    }

    /**
     * Each type selection reloads the account spinner for that type and UserName; an exception
     * while wiring the listener is shown as a message with the activity context.
     */
    private void AddSpinnerListener() {
        try {
            txtAccountType = findViewById(R.id.txtAccountType);

            txtAccountType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {

                    SpinnerObject AccountTypeInfo = (SpinnerObject) adapterView.getItemAtPosition(pos);

                    loadAccountList(AccountTypeInfo.getId());
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        } catch (Exception ex) {
            helper.showMessage("Error", ex.getMessage(), context);
        }
    }

    /**
     * Fills the type spinner from DatabaseHelper.getAccountTypeList; each row shows the item's
     * toString().
     */
    private void loadAccountType() {
        List<SpinnerObject> lables = myDB.getAccountTypeList();

        ArrayAdapter<SpinnerObject> dataAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, lables);

        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        txtAccountType = findViewById(R.id.txtAccountType);

        txtAccountType.setAdapter(dataAdapter);
    }

    /**
     * Replacing the adapter drops the previous account selection, so ShowLedgerData reads
     * whichever item the new list selects.
     */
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
        // Matched by simple class name so the reflective call reaches only that menu type, making
        // overflow items show their icons. A missing method is ignored; other reflection failures
        // are rethrown unchecked.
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

            // Rating and the SMS invite go through the Helper singleton instead of opening a
            // screen; each handled id returns true so the item is not passed on.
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
