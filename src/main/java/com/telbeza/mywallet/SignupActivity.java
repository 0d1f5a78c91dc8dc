/*
 * Collects a new user's sign-up details, checks them field by field, and posts them to a remote
 * API on a background task. The date-of-birth field takes no typed input; it opens a date picker
 * that is preset in onCreate and writes the chosen date back as yyyy-MM-dd. signup runs its checks
 * in a fixed order and stops at the first failure, and only when all pass does it start PostAsync.
 * On a success code of 1, the task stores the user in the session and the local database, adds
 * default accounts and opens the main screen.
 */
package com.telbeza.mywallet;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class SignupActivity extends AppCompatActivity implements View.OnClickListener{
	SessionManager session;
	EditText txtUserName,txtFullName,txtPassword,txtConfirm,txtPhone,txtDateOfBirth;
	Spinner txtSex;
	CheckBox mRemember;
	private DatePickerDialog datePickerDialog;
	private SimpleDateFormat dateFormatter;
	AppsHelperClass helper;
	DatabaseHelper myDB;
	/**
	 * Refers to this activity and is used by the async task for its progress dialog and message
	 * dialogs.
	 */
	final Context context = this;
	private int mYear, mMonth, mDay;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signup);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		myDB = new DatabaseHelper(this);
		helper = new AppsHelperClass();
		session = SessionManager.getInstance(context);
		
		txtUserName = findViewById(R.id.txtUserName);

		// Locale.US keeps the digits ASCII on any device locale, and the pattern matches the one
		// signup later checks with isDateValid.
		dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		// findViewsById must run before setDateTimeField, because the latter registers the click
		// listener on txtDateOfBirth, which would still be null in the other order.
		findViewsById();
		setDateTimeField();

		AdView mAdView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
				.setRequestAgent("android_studio:ad_template").build();
		mAdView.loadAd(adRequest);
	}

	private void findViewsById() {
		txtDateOfBirth = findViewById(R.id.txtDateOfBirth);
		// TYPE_NULL keeps the soft keyboard from opening, so the date can only come from the
		// picker that onClick shows.
		txtDateOfBirth.setInputType(InputType.TYPE_NULL);

		txtDateOfBirth.requestFocus();
	}

	private void setDateTimeField() {
		txtDateOfBirth.setOnClickListener(this);

		EditText dateView = findViewById(R.id.txtDateOfBirth);
		Calendar newCalendar = Calendar.getInstance();

		String value = dateView.getText().toString();
		try {
			// Default the picker to roughly 20 years ago
			newCalendar.add(Calendar.DATE, -7300);
			// If the field already holds a date that parses, the picker starts there instead of at
			// the twenty-year default.
			Date date = AppsHelperClass.toDate(value,  "yyyy-MM-dd");
			if (date != null)
				newCalendar.setTime(date);

		}catch (Exception ex)
		{
			// A parse exception is only shown as a dialog, and the picker is still built from
			// whatever calendar value was reached.
			helper.showMessage("Date", ex.getMessage(), SignupActivity.this);
		}

		datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				Calendar newDate = Calendar.getInstance();
				// monthOfYear is zero-based, as Calendar.set expects, so picking 5 March 1990
				// passes month 2 and is formatted as 1990-03-05.
				newDate.set(year, monthOfYear, dayOfMonth);
				mYear = year;
				mMonth = monthOfYear;
				mDay = dayOfMonth;
				txtDateOfBirth.setText(dateFormatter.format(newDate.getTime()));
			}

		},newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
	}

	@Override
	public void onClick(View view) {
		// Only the date field is registered with this listener, and the identity comparison picks
		// it out.
		if(view == txtDateOfBirth) {
			datePickerDialog.show();
		}
	}

	/**
	 * The checks run in order: full name (required, at least 10 characters), user name (required,
	 * a valid email), password (required, at least 6 characters), confirmation (required, equal to
	 * the password) and date of birth (required, yyyy-MM-dd). The first failure sets an error on
	 * its field, focuses that field and returns, so only one error shows at a time.
	 */
	public void signup(View view){
		txtFullName = findViewById(R.id.txtFullName);
		txtPassword = findViewById(R.id.txtPassword);
		txtConfirm = findViewById(R.id.txtConfirm);
		txtSex = findViewById(R.id.txtSex);
		txtPhone = findViewById(R.id.txtPhone);
		txtDateOfBirth = findViewById(R.id.txtDateOfBirth);
		mRemember = findViewById(R.id.mRemember);
		// Reset errors.
		txtFullName.setError(null);
		txtPassword.setError(null);
		txtConfirm.setError(null);

// Store values at the time of the sign-up attempt.
		String username = txtUserName.getText().toString();
		String password = txtPassword.getText().toString();
		String confirm = txtConfirm.getText().toString();
		String DOB = txtDateOfBirth.getText().toString();
		String FullName = txtFullName.getText().toString();
		if (FullName.isEmpty())
		{
			txtFullName.setError(getString(R.string.error_field_required));
			txtFullName.requestFocus();
			return;
		}

if (FullName.length() < 10){
	txtFullName.setError("Min 10 Character");
	txtFullName.requestFocus();
	return;
}
		if (username.isEmpty())
		{
			txtUserName.setError(getString(R.string.error_field_required));
			txtUserName.requestFocus();
			return;
		}
		// matches() tests the whole string against the email pattern, so an address with extra
		// text around it is rejected.
		if (!Patterns.EMAIL_ADDRESS.matcher(username).matches()) {
			txtUserName.setError("Enter a valid email address");
			txtUserName.requestFocus();
			return;
		}

		if (password.isEmpty())
		{
			txtPassword.setError(getString(R.string.error_field_required));
			txtPassword.requestFocus();
			return;
		}

		if (password.length() < 6){
			txtPassword.setError(getString(R.string.error_invalid_password));
			txtPassword.requestFocus();
			return;
		}

if (confirm.isEmpty())
{
	txtConfirm.setError("Enter a Confirm password");
	txtConfirm.requestFocus();
	return;
}

		// equals is case-sensitive, so "Secret1" and "secret1" count as a mismatch.
		if (!password.equals(confirm))
		{
			txtConfirm.setError("Your Password do not MATCH with Confirm password");
			txtConfirm.requestFocus();
			return;
		}

		if (DOB.isEmpty())
		{
			txtDateOfBirth.setError(getString(R.string.error_field_required));
			txtDateOfBirth.requestFocus();
			return;
		}

		if (!AppsHelperClass.isDateValid(DOB,"yyyy-MM-dd" ))
		{
			txtDateOfBirth.setError("Invalid Date Format [yyyy-MM-dd]...");
			txtDateOfBirth.requestFocus();
			return;
		}

		// The argument order sets the indexes that doInBackground reads: 0 full name, 1 user name,
		// 2 password, 3 sex, 4 phone, 5 date of birth.
		new PostAsync().execute(
				txtFullName.getText().toString(),
				txtUserName.getText().toString(),
				txtPassword.getText().toString(),
				txtSex.getSelectedItem().toString(),
				txtPhone.getText().toString(),
				txtDateOfBirth.getText().toString()
				);
	}
	
	/**
	 * Inserts eleven starter accounts for the user in one multi-row INSERT: two of type Income and
	 * nine of type Expenses. Each has an opening balance of 0, an active flag of 1 and one shared
	 * timestamp. Apostrophes are doubled so that a name like O'Neil stays inside the quoted SQL
	 * literal, and any exception is only logged.
	 */
	private void SetDefaultData(String UserName){
		try
		{
			UserName = UserName.replace("'", "''");
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String str = df.format(new Date());

			myDB.Excute("INSERT INTO `Accounts` (AccountName,AccountType,OpeningBalance,EntryDate,IsActive,UserName) " +
					"VALUES ('Salary','Income',0,'"+ str +"',1,'"+ UserName +"')," +
					"('Others','Income',0,'"+ str +"',1,'"+ UserName +"')," +
					"('House Rent','Expenses',0,'"+ str +"',1,'"+ UserName +"')," +
					"('Electricity','Expenses',0,'"+ str +"',1,'"+ UserName +"')," +
					"('GAS','Expenses',0,'"+ str +"',1,'"+ UserName +"')," +
					"('Servant Charge','Expenses',0,'"+ str +"',1,'"+ UserName +"')," +
					"('Service Charge','Expenses',0,'"+ str +"',1,'"+ UserName +"')," +
					"('Fuel','Expenses',0,'"+ str +"',1,'"+ UserName +"')," +
					"('General Bazaar','Expenses',0,'"+ str +"',1,'"+ UserName +"')," +
					"('Others','Expenses',0,'"+ str +"',1,'"+ UserName +"')," +
					"('Water','Expenses',0,'"+ str +"',1,'"+ UserName +"')" +
					";");
		}catch(Exception ex)
		{
			Log.d("Default Data Set",ex.getMessage());
		}
	}
	private boolean isEmailValid(String email) {
		return email.contains("@");
	}

	private boolean isPasswordValid(String password) {
		return password.length() > 4;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// The up arrow goes back to login. CLEAR_TOP removes the activities above an
				// existing LoginActivity in the back stack, and finish closes this screen.
				Intent i = new Intent(this, LoginActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				setResult(Activity.RESULT_OK);
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
	
	public void NeedHelp(View view){
		Intent i = new Intent(this, HelpActivity.class);
	    startActivity(i);
	}

	/**
	 * onPreExecute shows a cancelable progress dialog on the UI thread, doInBackground posts the
	 * form with Action=Create, and onPostExecute dismisses the dialog and branches on the success
	 * code. A null return, from an exception or an empty response, is handled as a failure.
	 */
	private class PostAsync extends AsyncTask<String, String, JSONObject> {
		JSONParser jsonParser = new JSONParser();

		private ProgressDialog pDialog;

		private static final String Request_URL = "http://api.example/apps/mywallet/api.php";
		private static final String TAG_SUCCESS = "success";
		private static final String TAG_MESSAGE = "message";
		@Override
		protected void onPreExecute() {
			pDialog = new ProgressDialog(context);
			pDialog.setMessage("Attempting Create User for you...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(true);
			pDialog.show();
		}

		@Override
		protected JSONObject doInBackground(String... args) {
			try {
				HashMap<String, String> params = new HashMap<>();
				params.put("FullName", args[0]);
				params.put("UserName", args[1]);
				params.put("Password", args[2]);
				params.put("Sex", args[3]);
				params.put("Phone", args[4]);
				params.put("DateOfBirth", args[5]);
				params.put("Action", "Create");

				Log.d("request", "starting");

				JSONObject json = jsonParser.makeHttpRequest(Request_URL, "POST", params);

				if (json != null) {
					Log.d("JSON result", json.toString());
					return json;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		protected void onPostExecute(JSONObject json) {

			if (pDialog != null && pDialog.isShowing()) {
				pDialog.dismiss();
			}

			// These defaults send a null response, or one missing the success key, to the error
			// branch, because success stays 0.
			int success = 0;
			String message = "";
			if (json != null) {
				try {
					success = json.getInt(TAG_SUCCESS);
					message = json.getString(TAG_MESSAGE);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			if (success == 1) {
				Log.d("Success!", message);
				helper.showMessage("Sign-up", "Sign-up Success... Logging in...", context);
				// The values are read again from the form fields at this point, not taken from the
				// arguments passed to execute.
				String un = txtUserName.getText().toString();
				session.saveData("UserName", un);
				String up = txtPassword.getText().toString();
				myDB.RegisterUser(txtFullName.getText().toString(), un, up, txtSex.getSelectedItem().toString(),
						txtPhone.getText().toString(), txtDateOfBirth.getText().toString());
				session.saveData("FullName", txtFullName.getText().toString());
				// The password is kept in the session only when Remember is checked.
				if( mRemember.isChecked()){
					session.saveBool("RememberMe",true);
					session.saveData("Password", up );
				}

				try {
					SetDefaultData(un);
				} catch (Exception ex) {

				}

				Intent i = new Intent(SignupActivity.this, MainActivity.class);
				startActivity(i);
				setResult(Activity.RESULT_OK);
				finish();
			} else {
				// Every result other than 1, including a missing response, shows the same generic
				// error, and the server's message is only written to the log.
				helper.showMessage("Sign-up Error", "Error in Sign-up", context);
				Log.d("Failure", message);

			}

		}

	}
}
