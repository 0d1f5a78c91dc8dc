/*
 * Shows a budget variance table for one account type, one month and one year, with one row per
 * record that the database returns. onCreate builds the same session-based year spinner as the
 * other report screens and loads the account types. ShowLedger reads the type, year and month
 * spinners and hands them to BuildTable, which sets the title, writes a fixed header and copies
 * each cursor row into table cells. A status word derived from each row's variance column is added
 * at the end of every row.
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

public class BudgetVarianceTypeActivity extends AppCompatActivity {
    final Context context = this;
    TableLayout table_layout;
    /**
     * The title line is rewritten on each build so it names the type, month and year being shown.
     */
    TextView txtTitle1;
    /**
     * txtMonth has no adapter set here, so the month names it offers come from its layout.
     */
    Spinner txtAccountType, txtMonth, txtYear;
    DatabaseHelper myDB;
    String FullName, UserName;
    SessionManager session;
    AppsHelperClass helper;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_budget_variance_type);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        SessionManager session = SessionManager.getInstance(context);
        FullName = session.getData("FullName", "").toString();
        // UserName is passed to the query so that only this user's records are reported.
        UserName = session.getData("UserName", "").toString();
        helper = new AppsHelperClass();
        myDB = new DatabaseHelper(this);

        table_layout = findViewById(R.id.tblData);
        txtYear = findViewById(R.id.txtYear);
        txtMonth = findViewById(R.id.txtMonth);
        txtAccountType = findViewById(R.id.txtAccountType);

        txtTitle1 = findViewById(R.id.txtTitle1);

        List<String> years = new ArrayList<>();

        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        // A missing or zero stored year is replaced by the current calendar year, the same rule
        // BalanceActivity uses, so both screens start on the same year.
        if (Integer.valueOf(session.getData("Year", "0")) == 0) {
            session.saveData("Year", String.valueOf(thisYear));
        }
        int YEAR = Integer.valueOf(session.getData("Year", String.valueOf(thisYear)));
        // Sixteen entries, five years back and ten ahead, so the working year is always at
        // position 5 and the loop below selects it.
        for (int i = YEAR-5; i <= YEAR+10; i++) {
            years.add(String.valueOf(i));
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, years);

        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        txtYear.setAdapter(dataAdapter);
        for (int i = 0; i < txtYear.getCount(); i++) {
            int programYear = Integer.valueOf((String) txtYear.getItemAtPosition(i));
            if (YEAR == programYear) {
                txtYear.setSelection(i);
                break;
            }
        }
        // No selection listener is attached to the type spinner here, because this report works on
        // the type itself and needs no account list.
        loadAccountType();

        //Ads
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .setRequestAgent("android_studio:ad_template").build();
        mAdView.loadAd(adRequest);
    }
    public void ShowLedger(View v) {
        ShowLedgerData();
    }

    public void ShowLedgerData() {
        // The type's displayed text (its toString), not its id, is sent as the account type, and
        // the month's text is passed as a name; the table's header and title reuse these same
        // strings.
        BuildTable(txtAccountType.getSelectedItem().toString(), txtYear.getSelectedItem().toString(), UserName, txtMonth.getSelectedItem().toString());
    }

    private void loadAccountType()
    {
        List<SpinnerObject> lables = myDB.getAccountTypeList();
        // Creating adapter for spinner
        ArrayAdapter<SpinnerObject> dataAdapter = new ArrayAdapter<SpinnerObject> (this, android.R.layout.simple_spinner_item, lables);

        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        txtAccountType = findViewById(R.id.txtAccountType);
        txtAccountType.setAdapter(dataAdapter);
    }

    private void BuildTable(String accountType, String year, String UserName, String monthName) {
        // Unlike the balance screen, this query returns any number of rows, one per account, which
        // the loop below walks.
        Cursor rs = myDB.getBudgetVarianceByMonth(accountType,year,UserName,monthName);
        // Clearing first makes a repeated tap replace the table instead of stacking another one
        // under it.
        this.table_layout.removeAllViews();
        // Row and column counts are read once before rendering; an empty result leaves only the
        // header row.
        int rows = rs.getCount();
        int cols = rs.getColumnCount();

        // The third header is the type name itself, so the actual-amount column is labelled, for
        // example, with the chosen type name.
        txtTitle1.setText("Budget Variance on " + accountType + " of " + monthName + ", " + year);
        //Header
        String[] Headers = new String[]{"Account Name", "Budgeted", accountType, "Variance", "Status"};

        TableRow tr_head = new TableRow(this);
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

        NumberFormat numberFormat = NumberFormat.getInstance();
        // The cursor is positioned on row 0 before the loop, and moveToNext at the end of each
        // pass moves it forward, so each row is read exactly once.
        rs.moveToFirst();
        for (int i=0;i<rows;i++) {
            TableRow tr = new TableRow(this);
            tr.setClickable(true);
            TableRow.LayoutParams params = new TableRow.LayoutParams(
                    TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.FILL_PARENT);
            tr.setLayoutParams(params);
            // Every cursor column becomes a cell, so with four columns plus the status cell each
            // row lines up with the five headers.
            for (int j = 0; j < cols; j++) {
                TextView label_date = new TextView(this);
                label_date.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,TableRow.LayoutParams.WRAP_CONTENT));
                label_date.setBackgroundResource(R.drawable.summary_cell);
                // Column 0 holds the account name and is left-aligned as text; later columns are
                // numbers, right-aligned and formatted with grouping separators.
                if (j > 0)
                    label_date.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
                else
                    label_date.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
                label_date.setTextSize(12);
                label_date.setPadding(10, 5, 10, 5);
                if (j > 0)
                    label_date.setText(numberFormat.format(rs.getLong(j)));
                else
                    label_date.setText(rs.getString(j));
                label_date.setHeight(70);
                tr.addView(label_date);
            }
            // Column 3 is taken as the variance, so the cursor's column order decides the status:
            // 0 gives Normal, a positive value such as 150 gives Good and a negative one such as
            // -40 gives Over.
            long variance = rs.getLong(3);
            TextView label_status = new TextView(this);
            label_status.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,TableRow.LayoutParams.MATCH_PARENT));
            label_status.setBackgroundResource(R.drawable.summary_cell);
            label_status.setGravity(Gravity.CENTER);
            label_status.setTextSize(12);
            label_status.setPadding(10, 5, 10, 5);
            String status = "";
            if (variance == 0L)
                status = "Normal";
            if (variance > 0L)
                status = "Good";
            if (variance < 0L)
                status = "Over";
            label_status.setText(status);
            label_status.setHeight(70);
            tr.addView(label_status);

            // Moving after the cells are built keeps the variance read above on the same row as
            // its cells.
            rs.moveToNext();
            this.table_layout.addView(tr);
        }
        // Closed after the last row so the database cursor is not held between taps.
        rs.close();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Show options menu icons
        getMenuInflater().inflate(R.menu.main, menu);
        // Only a menu whose runtime class is named MenuBuilder gets the reflective call, which
        // shows icons beside the menu items.
        if (menu.getClass().getSimpleName().equals("MenuBuilder")) {
            try {
                // The method is not public, so it is looked up by name, made accessible and called
                // with true; a missing method is ignored and other failures are rethrown
                // unchecked.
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

        // Recognised items open a screen or run a Helper action and return true; the menu and its
        // handling are the same as in BalanceActivity.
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
            Helper.getInstance().SendSMS(this, (String)getText(R.string.SMS));
            return true;
        } else if (id == R.id.action_settings) {
            Intent intent = new Intent(this, SettingsActivity.class);
            startActivity(intent);
            return true;
        }

        // Anything else, including the home button enabled in onCreate, falls through to the
        // superclass.
        return super.onOptionsItemSelected(item);
    }
}
