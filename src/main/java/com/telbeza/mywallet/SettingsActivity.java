package com.telbeza.mywallet;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The working year ("Year" in the session), on which the budget and report screens centre their
 * year pickers, and a backup of the database to external storage.
 */
public class SettingsActivity extends AppCompatActivity {
    final Context context = this;
    SessionManager session;
    DatabaseHelper myDB;
    AppsHelperClass helper;
    Spinner txtYear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        session = SessionManager.getInstance(context);
        myDB = new DatabaseHelper(this);
        helper = new AppsHelperClass();

        // "0", or nothing stored, means no year has been chosen yet: the picker shows this year.
        int year = Integer.parseInt(session.getData("Year", "0"));
        if (year == 0) {
            year = Calendar.getInstance().get(Calendar.YEAR);
        }
        List<String> years = new ArrayList<>();
        for (int i = year - 5; i <= year + 10; i++) {
            years.add(String.valueOf(i));
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, years);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        txtYear = findViewById(R.id.txtYear);
        txtYear.setAdapter(dataAdapter);
        txtYear.setSelection(years.indexOf(String.valueOf(year)));

        AdView adView = findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build());
    }

    public void SaveYear(View view) {
        session.saveData("Year", txtYear.getSelectedItem().toString());
        helper.showMessage("Settings", "Working year " + txtYear.getSelectedItem() + " saved...", context);
    }

    public void Backup(View view) {
        try {
            myDB.CreateBackup();
            helper.showMessage("Backup", "Backup saved to "
                    + getExternalFilesDir(null) + "/mywallet/mw_copy.db", context);
        } catch (IOException e) {
            helper.showMessage("Backup", "Backup failed: " + e.getMessage(), context);
        }
    }
}
