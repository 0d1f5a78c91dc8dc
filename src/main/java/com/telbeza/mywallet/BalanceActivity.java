/*
 * Shows, for one account and one year, a month-by-month table of budgeted amount, actual amount,
 * their difference and a status word. onCreate reads the user name and working year from
 * SessionManager, fills a year spinner around that year, loads account types and wires the type
 * spinner so that each selection refills the account spinner from DatabaseHelper. ShowLedger
 * passes the selected account id and year to BuildTable, which reads a two-row cursor and rebuilds
 * the TableLayout with a header, twelve month rows and a total row. The options menu opens
 * information, rating, sharing and settings screens.
 */
package com.telbeza.mywallet;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.lang.reflect.Method;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class BalanceActivity extends AppCompatActivity {
    /**
     * Kept as a final field so the anonymous spinner listener and the message helper can use the
     * activity as a Context.
     */
    final Context context = this;
    TableLayout table_layout;
    /**
     * txtAccountID only gets its view in loadAccountList, so it stays null until an account type
     * has been selected at least once.
     */
    Spinner txtAccountType,txtAccountID,txtYear;
    DatabaseHelper myDB;
    /**
     * UserName scopes every database query to the signed-in user; FullName is read but only
     * stored.
     */
    String FullName, UserName;
    SessionManager session;
    AppsHelperClass helper;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // A local variable is used here, so the session field declared above is not assigned by
        // onCreate.
        SessionManager session = SessionManager.getInstance(context);
        FullName = session.getData("FullName", "").toString();
        UserName = session.getData("UserName", "").toString();
        helper = new AppsHelperClass();
        myDB = new DatabaseHelper(this);

        table_layout = findViewById(R.id.tblData);
        txtYear = findViewById(R.id.txtYear);

        List<String> years = new ArrayList<>();

        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        // A missing or zero "Year" value counts as unset, and the current calendar year is saved
        // so every screen shares the same working year.
        if (Integer.valueOf(session.getData("Year", "0")) == 0) {
            session.saveData("Year", String.valueOf(thisYear));
        }
        // This read always finds a value, because the block above has just stored one if none
        // existed.
        int YEAR = Integer.valueOf(session.getData("Year", String.valueOf(thisYear)));
        // Builds sixteen entries from five years before to ten years after the working year, so a
        // working year Y gives Y-5 through Y+10.
        for (int i = YEAR-5; i <= YEAR+10; i++) {
            years.add(String.valueOf(i));
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, years);

        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        txtYear.setAdapter(dataAdapter);
        // Selects the entry equal to the working year; by how the list is built this is always
        // position 5.
        for (int i = 0; i < txtYear.getCount(); i++) {
            int programYear = Integer.valueOf((String) txtYear.getItemAtPosition(i));
            if (YEAR == programYear) {
                txtYear.setSelection(i);
                break;
            }
        }

        // Types must be loaded before the listener runs, because the listener reads the selected
        // SpinnerObject from this adapter.
        loadAccountType();
        // Each type selection, including the one the spinner reports for its first item, refills
        // the account spinner for that type.
        AddSpinnerListener();

        //Ads
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .setRequestAgent("android_studio:ad_template").build();
        mAdView.loadAd(adRequest);
    }
    /**
     * Takes a View so it can act as a click callback; it only delegates to ShowLedgerData.
     */
    public void ShowLedger(View v) {
        ShowLedgerData();
    }

    public void ShowLedgerData() {
        // The selected account item is cast to SpinnerObject and its id, not its display text, is
        // sent as the account key, together with the year text from the year spinner.
        BuildTable(String.valueOf(((SpinnerObject) txtAccountID.getSelectedItem()).getId()), txtYear.getSelectedItem().toString());
    }

    private void AddSpinnerListener(){
        try {
            txtAccountType = findViewById(R.id.txtAccountType);
            txtAccountType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
                    // The adapter holds SpinnerObject items, so the cast gives access to the type
                    // id used to filter accounts.
                    SpinnerObject obj = (SpinnerObject) parent.getItemAtPosition(position);
                    loadAccountList(obj.getId());
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) {                }
            });
        } catch (Exception ex) {
            // Any failure while attaching the listener is shown as a dialog instead of ending the
            // activity.
            helper.showMessage("Error", ex.getMessage(), context);
        }
    }
    private void loadAccountType()
    {
        // Types are not filtered by user, while the account list below is filtered by UserName.
        List<SpinnerObject> lables = myDB.getAccountTypeList();
        // Creating adapter for spinner
        ArrayAdapter<SpinnerObject> dataAdapter = new ArrayAdapter<SpinnerObject> (this, android.R.layout.simple_spinner_item, lables);

        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        txtAccountType = findViewById(R.id.txtAccountType);
        txtAccountType.setAdapter(dataAdapter);
    }
    private void loadAccountList(String AccountTypeID)
    {
        // A new adapter replaces the old one on each call, so accounts from a previously chosen
        // type disappear.
        List<SpinnerObject> lables = myDB.getAllAccounts(AccountTypeID,UserName);

        // Creating adapter for spinner
        ArrayAdapter<SpinnerObject> dataAdapter = new ArrayAdapter<SpinnerObject> (this, android.R.layout.simple_spinner_item, lables);

        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        txtAccountID = findViewById(R.id.txtAccountID);
        txtAccountID.setAdapter(dataAdapter);
    }

    private void BuildTable(String accountID,String year) {
        // The code expects the cursor's first row to hold budget values and its second row to hold
        // actual amounts, each with a leading column that is skipped.
        Cursor rs = myDB.getBudgetVariance(accountID,year,UserName);
        // Clearing first means that tapping the button again replaces the table instead of
        // appending another copy.
        this.table_layout.removeAllViews();

        //Header
        String[] Headers = new String[]{"Month", "Budget", "Amount", "Variance", "Status"};
        // Thirteen labels: index 12, "Total", is used only by the closing summary row.
        String[] Months = new String[]{"January", "February", "March", "April", "May", "June", "July", "August","September", "October", "November", "December", "Total"};

        // Thirteen slots start at zero, so months with no data, or a short cursor, show as 0.
        long[] Amount = new long[]{0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L};
        long[] Budget = new long[]{0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L};
        try {
            rs.moveToFirst();
            // Cursor column i goes to slot i-1, so a 14-column row fills all thirteen slots:
            // twelve months and the total.
            for (int i=1;i<rs.getColumnCount();i++){
                Budget[i - 1] = rs.getLong(i);
            }//move to next record
            // If the cursor has fewer than two rows, reading here throws, the catch below swallows
            // it and the amounts stay zero.
            rs.moveToNext();
            for (int i=1;i<rs.getColumnCount();i++){
                Amount[i - 1] = rs.getLong(i);
            }
        } catch (Exception ex){}
        // The cursor is closed whether or not the reads succeeded.
        rs.close();

        TableRow tr_head = new TableRow(this);
        // Five header cells match the five values each month row adds: month, budget, amount,
        // variance and status.
        for (int j = 0; j < 5; j++) {
            TextView label_date = new TextView(this);
            TableRow.LayoutParams params = new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.MATCH_PARENT);
            label_date.setLayoutParams(params);
            label_date.setBackgroundResource(R.drawable.summary_header);
            label_date.setGravity(Gravity.CENTER);
            label_date.setTextSize(14);
            label_date.setTypeface(null, Typeface.BOLD);
            label_date.setPadding(10, 5, 10, 5);
            label_date.setText(Headers[j]);
            label_date.setHeight(70);
            tr_head.addView(label_date);
        }
        this.table_layout.addView(tr_head);

        // The default-locale formatter adds grouping separators, so 1234567 may appear as
        // 1,234,567.
        NumberFormat numberFormat = NumberFormat.getInstance();

        // Only slots 0 to 11 become month rows; slot 12 is left for the total row.
        for (int i=0;i<12;i++) {
            TableRow tr = new TableRow(this);
            tr.setClickable(true);
            TableRow.LayoutParams params = new TableRow.LayoutParams(
                    TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
            tr.setLayoutParams(params);

            TextView label_date = new TextView(this);
            label_date.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,TableRow.LayoutParams.MATCH_PARENT));
            label_date.setBackgroundResource(R.drawable.summary_cell);
            label_date.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
            label_date.setTextSize(12);
            label_date.setPadding(10, 5, 10, 5);
            label_date.setText(Months[i]);
            label_date.setHeight(70);
            tr.addView(label_date);

            TextView label_budget = new TextView(this);
            label_budget.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,TableRow.LayoutParams.MATCH_PARENT));
            label_budget.setBackgroundResource(R.drawable.summary_cell);
            label_budget.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
            label_budget.setTextSize(12);
            label_budget.setPadding(10, 5, 10, 5);
            label_budget.setText(numberFormat.format(Budget[i]));
            label_budget.setHeight(70);
            tr.addView(label_budget);

            TextView label_amount = new TextView(this);
            label_amount.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,TableRow.LayoutParams.MATCH_PARENT));
            label_amount.setBackgroundResource(R.drawable.summary_cell);
            label_amount.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
            label_amount.setTextSize(12);
            label_amount.setPadding(10, 5, 10, 5);
            label_amount.setText(numberFormat.format(Amount[i]));
            label_amount.setHeight(70);
            tr.addView(label_amount);

            TextView label_change = new TextView(this);
            label_change.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,TableRow.LayoutParams.MATCH_PARENT));
            label_change.setBackgroundResource(R.drawable.summary_cell);
            label_change.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
            label_change.setTextSize(12);
            label_change.setPadding(10, 5, 10, 5);
            // Variance is budget minus amount, so budget 500 with amount 300 shows 200.
            label_change.setText(numberFormat.format(Budget[i] - Amount[i]));
            label_change.setHeight(70);
            tr.addView(label_change);

            TextView label_status = new TextView(this);
            label_status.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,TableRow.LayoutParams.MATCH_PARENT));
            label_status.setBackgroundResource(R.drawable.summary_cell);
            label_status.setGravity(Gravity.CENTER);
            label_status.setTextSize(12);
            label_status.setPadding(10, 5, 10, 5);
            String status = "";
            // The three tests cover every sign: 0 gives Normal, budget 500 against amount 300
            // gives +200 and Good, and amount 600 gives -100 and Over.
            if (Budget[i] - Amount[i] == 0L)
                status = "Normal";
            if (Budget[i] - Amount[i] > 0L)
                status = "Good";
            if (Budget[i] - Amount[i] < 0L)
                status = "Over";
            label_status.setText(status);
            label_status.setHeight(70);
            tr.addView(label_status);

            this.table_layout.addView(tr);
        }
        // The total row uses the header background, bold face and size 14 so it stands apart from
        // the month rows.
        TableRow tr = new TableRow(this);
        tr.setClickable(true);
        TableRow.LayoutParams params = new TableRow.LayoutParams(
                TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.FILL_PARENT);
        tr.setLayoutParams(params);

        TextView label_date = new TextView(this);
        label_date.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,TableRow.LayoutParams.MATCH_PARENT));
        label_date.setBackgroundResource(R.drawable.summary_header);
        label_date.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        label_date.setTextSize(14);
        label_date.setTypeface(null, Typeface.BOLD);
        label_date.setPadding(10, 5, 10, 5);
        label_date.setText(Months[12]);
        label_date.setHeight(70);
        tr.addView(label_date);

        TextView label_budget = new TextView(this);
        label_budget.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,TableRow.LayoutParams.MATCH_PARENT));
        label_budget.setBackgroundResource(R.drawable.summary_header);
        label_budget.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
        label_budget.setTextSize(14);
        label_budget.setTypeface(null, Typeface.BOLD);
        label_budget.setPadding(10, 5, 10, 5);
        // Slot 12 takes the total straight from the cursor's last column; it is not summed from
        // the twelve months here.
        label_budget.setText(numberFormat.format(Budget[12]));
        label_budget.setHeight(70);
        tr.addView(label_budget);

        TextView label_amount = new TextView(this);
        label_amount.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,TableRow.LayoutParams.MATCH_PARENT));
        label_amount.setBackgroundResource(R.drawable.summary_header);
        label_amount.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
        label_amount.setTextSize(14);
        label_amount.setTypeface(null, Typeface.BOLD);
        label_amount.setPadding(10, 5, 10, 5);
        label_amount.setText(numberFormat.format(Amount[12]));
        label_amount.setHeight(70);
        tr.addView(label_amount);

        TextView label_change = new TextView(this);
        label_change.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,TableRow.LayoutParams.MATCH_PARENT));
        label_change.setBackgroundResource(R.drawable.summary_header);
        label_change.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
        label_change.setTextSize(14);
        label_change.setTypeface(null, Typeface.BOLD);
        label_change.setPadding(10, 5, 10, 5);
        // Same budget-minus-amount rule as the month rows, applied to the totals.
        label_change.setText(numberFormat.format(Budget[12] - Amount[12]));
        label_change.setHeight(70);
        tr.addView(label_change);

        TextView label_status = new TextView(this);
        label_status.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,TableRow.LayoutParams.MATCH_PARENT));
        label_status.setBackgroundResource(R.drawable.summary_header);
        label_status.setGravity(Gravity.CENTER);
        label_status.setTextSize(14);
        label_status.setTypeface(null, Typeface.BOLD);
        label_status.setPadding(10, 5, 10, 5);
        String status = "";
        if (Budget[12] - Amount[12] == 0L)
            status = "Normal";
        if (Budget[12] - Amount[12] > 0L)
            status = "Good";
        if (Budget[12] - Amount[12] < 0L)
            status = "Over";
        label_status.setText(status);
        label_status.setHeight(70);
        tr.addView(label_status);

        this.table_layout.addView(tr);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Show options menu icons
        getMenuInflater().inflate(R.menu.main, menu);
        // Only a menu whose runtime class is named MenuBuilder is touched, because the reflective
        // call below exists only on that class.
        if (menu.getClass().getSimpleName().equals("MenuBuilder")) {
            try {
                // setOptionalIconsVisible is not public, so it is looked up by name and made
                // accessible before being invoked with true to show icons next to menu items.
                Method m = menu.getClass().getDeclaredMethod("setOptionalIconsVisible", Boolean.TYPE);
                m.setAccessible(true);
                m.invoke(menu, true);
            }
            catch (NoSuchMethodException e) {
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return super.onCreateOptionsMenu(menu);

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Each recognised item starts a screen or a Helper action and returns true to mark the
        // event as consumed.
        if (id == R.id.action_about_app) {
            startActivity(new Intent(this, AboutAppActivity.class));
            return true;
        } else if (id == R.id.action_about) {
            startActivity(new Intent(this, AboutActivity.class));
            return true;
        } else if (id == R.id.action_help) {
            startActivity(new Intent(this, HelpActivity.class));
            return true;
        } else if (id == R.id.action_rate) {
            Helper.getInstance().RateMe(this);
            return true;
        } else if (id == R.id.action_myapps) {
            startActivity(new Intent(this, MyOtherAppActivity.class));
            return true;
        } else if (id == R.id.action_friend) {
            // The share text comes from a string resource and is cast to String before being
            // handed to the SMS helper.
            Helper.getInstance().SendSMS(this, (String)getText(R.string.SMS));
            return true;
        } else if (id == R.id.action_settings) {
            Intent intent = new Intent(this, SettingsActivity.class);
            startActivity(intent);
            return true;
        }

        // Items not matched above, such as the home button enabled in onCreate, are passed to the
        // superclass.
        return super.onOptionsItemSelected(item);
    }
}
