package com.telbeza.mywallet;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A short guide to the app's screens (string resource help_text).
 */
public class HelpActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
