package com.telbeza.mywallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The launcher: signs a user in against the local Users table, or opens sign-up or help. With
 * Remember me held in the session it signs in at start with the stored user name and password.
 */
public class LoginActivity extends AppCompatActivity {
    private static final int SIGN_UP = 1;
    final Context context = this;
    SessionManager session;
    DatabaseHelper myDB;
    AppsHelperClass helper;
    EditText txtUserName, txtPassword;
    CheckBox mRemember;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        session = SessionManager.getInstance(context);
        myDB = new DatabaseHelper(this);
        helper = new AppsHelperClass();

        txtUserName = findViewById(R.id.txtUserName);
        txtPassword = findViewById(R.id.txtPassword);
        mRemember = findViewById(R.id.mRemember);

        if (session.getBool("RememberMe")) {
            txtUserName.setText(session.getData("UserName", ""));
            txtPassword.setText(session.getData("Password", ""));
            mRemember.setChecked(true);
            SignIn(null);
        }
    }

    public void SignIn(View view) {
        txtUserName.setError(null);
        txtPassword.setError(null);

        String userName = txtUserName.getText().toString();
        String password = txtPassword.getText().toString();

        if (TextUtils.isEmpty(userName)) {
            txtUserName.setError(getString(R.string.error_field_required));
            txtUserName.requestFocus();
            return;
        }
        if (!helper.isEmailValid(userName)) {
            txtUserName.setError("Enter a valid email address");
            txtUserName.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(password)) {
            txtPassword.setError(getString(R.string.error_field_required));
            txtPassword.requestFocus();
            return;
        }
        // 6 or more characters, as sign-up asks.
        if (!helper.isPasswordValid(password, 5)) {
            txtPassword.setError(getString(R.string.error_invalid_password));
            txtPassword.requestFocus();
            return;
        }

        if (!myDB.getUserExists(userName, password)) {
            helper.showMessage("Sign in", getString(R.string.error_incorrect_login), context);
            return;
        }

        session.saveData("UserName", userName);
        session.saveData("FullName", myDB.getFullName(userName));
        session.saveBool("RememberMe", mRemember.isChecked());
        session.saveData("Password", mRemember.isChecked() ? password : "");
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    public void OepnSignupForm(View view) {
        startActivityForResult(new Intent(context, SignupActivity.class), SIGN_UP);
    }

    /** Sign-up ends with RESULT_OK, having opened home or the sign-in screen anew. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SIGN_UP && resultCode == RESULT_OK) {
            finish();
        }
    }

    public void NeedHelp(View view) {
        startActivity(new Intent(context, HelpActivity.class));
    }
}
