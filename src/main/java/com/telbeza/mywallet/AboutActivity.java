package com.telbeza.mywallet;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Who makes the app (string resource about_text).
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
