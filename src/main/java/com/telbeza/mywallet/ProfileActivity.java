package com.telbeza.mywallet;

import android.app.DatePickerDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The signed-in user's record: shown from the Users table and saved back. An empty password keeps
 * the stored one. Remember me is the session's, as sign-in sets it.
 */
public class ProfileActivity extends AppCompatActivity implements View.OnClickListener {
    final Context context = this;
    SessionManager session;
    DatabaseHelper myDB;
    AppsHelperClass helper;
    String UserName, StoredPassword;
    TextView txtUserName;
    EditText txtFullName, txtPassword, txtConfirm, txtPhone, txtDateOfBirth;
    Spinner txtSex;
    CheckBox mRemember;
    private DatePickerDialog DatePickerDialog;
    private final SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        session = SessionManager.getInstance(context);
        myDB = new DatabaseHelper(this);
        helper = new AppsHelperClass();
        UserName = session.getData("UserName", "");

        txtUserName = findViewById(R.id.txtUserName);
        txtFullName = findViewById(R.id.txtFullName);
        txtPassword = findViewById(R.id.txtPassword);
        txtConfirm = findViewById(R.id.txtConfirm);
        txtSex = findViewById(R.id.txtSex);
        txtPhone = findViewById(R.id.txtPhone);
        txtDateOfBirth = findViewById(R.id.txtDateOfBirth);
        mRemember = findViewById(R.id.mRemember);

        Cursor user = myDB.getUserDetails(UserName);
        if (user.moveToFirst()) {
            txtUserName.setText(user.getString(user.getColumnIndex("UserName")));
            txtFullName.setText(user.getString(user.getColumnIndex("FullName")));
            txtSex.setSelection(helper.getIndex(txtSex, user.getString(user.getColumnIndex("Sex"))));
            txtPhone.setText(user.getString(user.getColumnIndex("Phone")));
            txtDateOfBirth.setText(user.getString(user.getColumnIndex("DateOfBirth")));
            StoredPassword = user.getString(user.getColumnIndex("Password"));
        }
        user.close();
        mRemember.setChecked(session.getBool("RememberMe"));

        // The same picker as sign-up, starting from the stored date or about 20 years ago.
        txtDateOfBirth.setInputType(InputType.TYPE_NULL);
        txtDateOfBirth.setOnClickListener(this);
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -7300);
        Date dateOfBirth = AppsHelperClass.toDate(txtDateOfBirth.getText().toString(), "yyyy-MM-dd");
        if (dateOfBirth != null) {
            calendar.setTime(dateOfBirth);
        }
        DatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                txtDateOfBirth.setText(dateFormatter.format(newDate.getTime()));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        AdView adView = findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build());
    }

    @Override
    public void onClick(View view) {
        if (view == txtDateOfBirth) {
            DatePickerDialog.show();
        }
    }

    public void SaveProfile(View view) {
        txtFullName.setError(null);
        txtPassword.setError(null);
        txtConfirm.setError(null);

        String FullName = txtFullName.getText().toString();
        String password = txtPassword.getText().toString();

        if (FullName.isEmpty()) {
            txtFullName.setError(getString(R.string.error_field_required));
            txtFullName.requestFocus();
            return;
        }
        if (FullName.length() < 10) {
            txtFullName.setError("Min 10 Character");
            txtFullName.requestFocus();
            return;
        }
        if (!password.isEmpty() && password.length() < 6) {
            txtPassword.setError(getString(R.string.error_invalid_password));
            txtPassword.requestFocus();
            return;
        }
        if (!password.equals(txtConfirm.getText().toString())) {
            txtConfirm.setError("Your Password do not MATCH with Confirm password");
            txtConfirm.requestFocus();
            return;
        }

        if (myDB.UpdateUser(FullName, UserName, password, txtSex.getSelectedItem().toString(),
                txtPhone.getText().toString(), txtDateOfBirth.getText().toString(), mRemember.isChecked())) {
            session.saveData("FullName", FullName);
            // Remember me as sign-in keeps it: the flag, and the password to sign in with at start.
            session.saveBool("RememberMe", mRemember.isChecked());
            session.saveData("Password", mRemember.isChecked() ? (password.isEmpty() ? StoredPassword : password) : "");
            helper.showMessage("Profile", getString(R.string.profile_saved), context);
        }
    }
}
