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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A month's income and expenses day by day: date, account [particulars] and amount a row, then
 * the total.
 */
public class DailyActivity extends AppCompatActivity implements View.OnClickListener {
    final Context context = this;
    DatabaseHelper myDB;
    String UserName;
    EditText txtEntryDate;
    TableLayout tblIncome, tblExpenses;
    private DatePickerDialog DatePickerDialog;
    private final SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM", Locale.US);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        myDB = new DatabaseHelper(this);
        UserName = SessionManager.getInstance(context).getData("UserName", "");
        tblIncome = findViewById(R.id.tblIncome);
        tblExpenses = findViewById(R.id.tblExpenses);

        // This month by default; the picker, as in the ledger, keeps only the year and month.
        txtEntryDate = findViewById(R.id.txtEntryDate);
        txtEntryDate.setInputType(InputType.TYPE_NULL);
        txtEntryDate.setOnClickListener(this);
        Calendar calendar = Calendar.getInstance();
        txtEntryDate.setText(dateFormatter.format(calendar.getTime()));
        DatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
                Calendar newCalendar = Calendar.getInstance();
                newCalendar.set(selectedYear, selectedMonth, selectedDay);
                txtEntryDate.setText(dateFormatter.format(newCalendar.getTime()));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        AdView adView = findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build());
    }

    @Override
    public void onClick(View view) {
        if (view == txtEntryDate) {
            DatePickerDialog.show();
        }
    }

    public void ShowDaily(View view) {
        txtEntryDate.setError(null);
        String yearMonth = txtEntryDate.getText().toString();
        if (TextUtils.isEmpty(yearMonth)) {
            txtEntryDate.setError("Invalid Date...");
            txtEntryDate.requestFocus();
            return;
        }
        BuildTable(tblIncome, "Income", yearMonth);
        BuildTable(tblExpenses, "Expenses", yearMonth);
    }

    private void BuildTable(TableLayout table, String accountType, String yearMonth) {
        table.removeAllViews();
        table.addView(row(true, "Date", accountType, "Amount"));

        NumberFormat formatter = NumberFormat.getInstance();
        long total = 0;
        Cursor cursor = myDB.getDailyIncomeExpense(accountType, UserName, yearMonth);
        while (cursor.moveToNext()) {
            long amount = cursor.getLong(2);
            total += amount;
            table.addView(row(false, cursor.getString(0), cursor.getString(1), formatter.format(amount) + "/-"));
        }
        cursor.close();

        table.addView(row(true, "", "Total", formatter.format(total) + "/-"));
    }

    /** A row of cells in the reports' table style; the amount, last, is right-aligned. */
    private TableRow row(boolean header, String... texts) {
        TableRow row = new TableRow(this);
        for (int i = 0; i < texts.length; i++) {
            TextView cell = new TextView(this);
            cell.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.MATCH_PARENT));
            cell.setBackgroundResource(header ? R.drawable.summary_header : R.drawable.summary_cell);
            cell.setGravity(i == texts.length - 1 ? Gravity.RIGHT | Gravity.CENTER_VERTICAL : Gravity.LEFT | Gravity.CENTER_VERTICAL);
            cell.setTextSize(header ? 14 : 12);
            cell.setTypeface(null, header ? Typeface.BOLD : Typeface.NORMAL);
            cell.setPadding(10, 5, 10, 5);
            cell.setHeight(70);
            cell.setText(texts[i]);
            row.addView(cell);
        }
        return row;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_rate) {
            Helper.getInstance().RateMe(this);
        } else if (id == R.id.action_friend) {
            Helper.getInstance().SendSMS(this, (String) getText(R.string.SMS));
        } else if (id == R.id.action_about_app) {
            startActivity(new Intent(this, AboutAppActivity.class));
        } else if (id == R.id.action_about) {
            startActivity(new Intent(this, AboutActivity.class));
        } else if (id == R.id.action_help) {
            startActivity(new Intent(this, HelpActivity.class));
        } else if (id == R.id.action_myapps) {
            startActivity(new Intent(this, MyOtherAppActivity.class));
        } else if (id == R.id.action_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
