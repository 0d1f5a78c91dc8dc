/*
 * Lets the signed-in user set a budget amount for each account for a chosen year, month and
 * account type. BuildTable loads the matching accounts from DatabaseHelper into a table with one
 * editable amount per row, and SaveData reads those rows back and stores each one. The year list
 * is centred on a year kept in the session, which is seeded with the current year on first use.
 * Changing any of the three spinners clears the table, so the table must be rebuilt before saving.
 * The options menu opens other screens.
 */
package com.telbeza.mywallet;

import android.app.ProgressDialog;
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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MonthlyBudgetActivity extends AppCompatActivity {

    /**
     * Filled by editText() with every field it creates; submitListener reads the text of each one.
     */
    private List<EditText> editTextList = new ArrayList<EditText>();
    DatabaseHelper myDB;
    AppsHelperClass helper;
    /**
     * Read from the session in onCreate; it limits both the budget query and the saved rows to
     * this user.
     */
    String UserName;
    String FullName;
    SessionManager session;
    Spinner txtYear, txtMonth, txtAccountType;
    TableLayout table_layout;
    final Context context = this;
    ProgressDialog PD;
    RelativeLayout holder;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monthly_budget);

        //enable back button in toolbar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // This is a local variable, so the session field is not set here. Missing keys fall back
        // to an empty string.
        SessionManager session = SessionManager.getInstance(context);
        FullName=session.getData("FullName", "").toString();
        UserName=session.getData("UserName", "").toString();

        helper=new AppsHelperClass();
        myDB=new DatabaseHelper(this);

        table_layout=findViewById(R.id.tblData);
        txtYear=findViewById(R.id.txtYear);
        txtMonth=findViewById(R.id.txtMonth);
        txtAccountType=findViewById(R.id.txtAccountType);

        //YEAR
        List<String> years = new ArrayList<>();
        Calendar cur_cal = Calendar.getInstance();
        int CurrentYear = cur_cal.get(Calendar.YEAR);

        int LastSavedYear=Integer.valueOf(session.getData("Year","0"));
        if (LastSavedYear==0)
        {
            session.saveData("Year",String.valueOf(CurrentYear));
        }

        int Year = Integer.valueOf(session.getData("Year", String.valueOf(CurrentYear)));

        // Builds 16 years, from five before the saved year Y to ten after it (Y-5 through Y+10),
        // so Y always sits at index 5.
        for (int i = Year-5; i <= Year + 10; i++) {
            years.add(String.valueOf(i));
        }

        ArrayAdapter<String> YearAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, years);
        YearAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        txtYear.setAdapter(YearAdapter);

        //Set Selected value
        for (int i =0;i<txtYear.getCount();i++){

            if (Year==Integer.valueOf((String)txtYear.getItemAtPosition(i)))
            {
                txtYear.setSelection(i);
                break;
            }
        }

        //ACCOUNT TYPE
        loadAccountType();

        // Any new selection, in any of the three spinners, empties the table. This stops amounts
        // loaded for one account type, year or month from being saved under another.
        txtAccountType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                table_layout.removeAllViews();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        txtYear.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                table_layout.removeAllViews();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        txtMonth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                table_layout.removeAllViews();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .setRequestAgent("android_studio:ad_template")
                .build();
        mAdView.loadAd(adRequest);

    }

    /**
     * The spinner shows each SpinnerObject through its toString(), and BuildTable passes that same
     * text to the query as the account type.
     */
    private void loadAccountType(){

        List<SpinnerObject>categories=myDB.getAccountTypeList();

        ArrayAdapter<SpinnerObject> dataAdapter = new ArrayAdapter<SpinnerObject>(this,
                android.R.layout.simple_spinner_item, categories);

        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        txtAccountType=findViewById(R.id.txtAccountType);
        txtAccountType.setAdapter(dataAdapter);
    }

    /**
     * Takes a View parameter so it can serve as a click handler. The year, month and account type
     * are read from the spinners at the moment of the call.
     */
    public void BuildTable(View source){

        int i;
        String AccountType=txtAccountType.getSelectedItem().toString();
        String MonthName=txtMonth.getSelectedItem().toString();
        int Year=Integer.valueOf(txtYear.getSelectedItem().toString());

        Cursor RS=myDB.getBudgetAccountsList(UserName,AccountType,Year,MonthName);

        // Cleared before rebuilding, so repeated clicks do not stack copies of the table.
        table_layout.removeAllViews();

        int rows = RS.getCount();
        int cols = RS.getColumnCount();

        //gotoFirst Row
        RS.moveToFirst();

        String[] Heading={"Code","Account Name","Amount"};
        // The heading row becomes child 0 of the table, which is why SaveData starts reading at
        // child 1.
        TableRow row = new TableRow(this);

        for (i = 0; i < Heading.length; i++)
        {
            TextView tv = new TextView(this);
            tv.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.MATCH_PARENT));
            tv.setBackgroundResource(R.drawable.summary_header);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(14);
            tv.setTypeface(null, Typeface.BOLD);
            tv.setPadding(10, 5, 10, 5);
            tv.setText(Heading[i]);
            tv.setHeight(70);
            row.addView(tv);
        }
        table_layout.addView(row);

        // Each row shows columns 0 to cols-2 as labels, then an editable field holding column 2.
        // With three columns that gives Code and Account Name as labels and Amount as the editable
        // field, matching the headings.
        for (i = 0; i < rows; i++)
        {
            final TableRow Dynamicrow = new TableRow(this);

            Dynamicrow.setClickable(true);
            Dynamicrow.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.MATCH_PARENT,TableRow.LayoutParams.MATCH_PARENT));

            // inner for loop
            for (int j = 0; j < cols-1; j++)
            {
                TextView tv = new TextView(this);
                tv.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                        TableRow.LayoutParams.MATCH_PARENT));
                tv.setBackgroundResource(R.drawable.summary_cell_edit);
                tv.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
                tv.setTextSize(12);
                tv.setPadding(10, 5, 10, 5);
                tv.setHeight(70);
                tv.setText(RS.getString(j));
                Dynamicrow.addView(tv);
            }

            EditText txtValue = new EditText(this);
            txtValue.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.MATCH_PARENT));
            txtValue.setBackgroundResource(R.drawable.summary_cell);
            txtValue.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            txtValue.setTextSize(14);
            txtValue.setPadding(10, 5, 10, 5);
            txtValue.setHeight(70);

            txtValue.setInputType(InputType.TYPE_CLASS_NUMBER);
            txtValue.setSingleLine(true);
            txtValue.setSelectAllOnFocus(true);
            // The field's view id is the account code, so the code must parse as an int or this
            // line throws.
            txtValue.setId(Integer.valueOf(RS.getString(0)));
            txtValue.setText(RS.getString(2));

            Dynamicrow.addView(txtValue);
            //move to next record
            RS.moveToNext();

            // add table row
            table_layout.addView(Dynamicrow);
        }
        RS.close();
    }

    /**
     * Relies on the layout BuildTable creates: the header is child 0, and in each later row the
     * code TextView is child 0 and the amount EditText is child 2. Each failed insert adds a line
     * to msg. Any exception replaces msg with its message, but rows saved before it stay saved. If
     * the table is empty, the loop does nothing and the success message still appears.
     */
    public void SaveData(View src){

        int i=0;
        String msg="";
        String Code="";
        String AlmtDesc="";

        // Only the year and month go to the insert, not the account type. The spinners are read at
        // save time, which is why any spinner change clears the table.
        int Year=Integer.valueOf(txtYear.getSelectedItem().toString());
        String MonthName=txtMonth.getSelectedItem().toString();


        try {
            TableLayout tbl_Alomt = findViewById(R.id.tblData);
            for (i=1;i<tbl_Alomt.getChildCount();i++)
            {
                TableRow row = (TableRow) tbl_Alomt.getChildAt(i);
                TextView child1 = (TextView) row.getChildAt(0);
                EditText child3 = (EditText) row.getChildAt(2);

                Code=child1.getText().toString();
                AlmtDesc=child3.getText().toString();

                // Long.valueOf throws on a non-numeric code, which ends the loop through the catch
                // block. The amount text is passed exactly as typed, so an empty field is passed
                // as an empty string.
                if (!myDB.insertBudgetMonthly(Long.valueOf(Code),Year,MonthName,true,UserName,AlmtDesc))
                {
                    msg+="Code: "+child1.getText()+" Value: "+child3.getText()+"\n";
                }

            }

            if (TextUtils.isEmpty(msg))
            {
                msg="Monthly Budget Saved...";
            }

        }catch (Exception e){
            msg=e.getMessage();
        }

        helper.showMessage("Message",msg,context);

    }

    /**
     * Joins the text of every field in editTextList, in the order they were created.
     */
    private View.OnClickListener submitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            StringBuilder builder = new StringBuilder();
            for(EditText editText: editTextList) {
                builder.append(editText.getText().toString());
            }
        }
    };

    /**
     * Returns a new "Submit" button with submitListener already attached.
     */
    private Button submitButton() {
        Button button = new Button(this);
        button.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        button.setText("Submit");
        button.setOnClickListener(submitListener);
        return button;
    }

    /**
     * Builds numberOfCell / 5 full rows, then one row for the remainder. For example, 12 cells
     * give rows with ids 1 to 5 and 6 to 10, then a last row with 11 and 12. When the count
     * divides by 5, the last row is added empty.
     */
    private TableLayout tableLayout(int numberOfCell) {
        TableLayout layout = new TableLayout(this);
        layout.setStretchAllColumns(true);
        int numberOfFullRow = numberOfCell/5;
        for (int i = 0; i < numberOfFullRow; i++) {
            layout.addView(createOneFullRow(i*5));
        }
        layout.addView(createLeftOverCells(numberOfCell % 5, numberOfCell));
        return layout;
    }

    private TableRow createLeftOverCells(int numberOfLeftoverCell, int totalCellNeedToSpawn) {
        TableRow row = new TableRow(this);
        row.setPadding(10, 5, 10, 5);
        // The leftover cells continue the numbering: with 12 cells and 2 left over, start is 10,
        // so the ids are 11 and 12.
        int leftOverCellStartingNumber = totalCellNeedToSpawn - numberOfLeftoverCell;
        for (int i = 1; i <= numberOfLeftoverCell; i++) {
            row.addView(editText(String.valueOf(leftOverCellStartingNumber + i)));
        }
        return row;
    }

    /**
     * The ids run from startingId+1 to startingId+5, so startingId 5 gives 6 to 10.
     */
    private TableRow createOneFullRow(int startingId) {
        TableRow row = new TableRow(this);
        row.setPadding(10, 5, 10, 5);
        for (int i = 1; i <= 5; i++) {
            row.addView(editText(String.valueOf(startingId + i)));
        }
        return row;
    }

    /**
     * Uses the same numeric string both as the view id (parsed, so it must be an integer) and as
     * the visible hint.
     */
    private EditText editText(String id) {
        EditText editText = new EditText(this);
        editText.setId(Integer.valueOf(id));
        editText.setHint(id);
        editTextList.add(editText);
        return editText;
    }

    //create menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        // MenuBuilder hides icons in the overflow menu by default. Its setOptionalIconsVisible
        // method is called through reflection to show them. Failures other than a missing method
        // are rethrown as a RuntimeException.
        if(menu.getClass().getSimpleName().equals("MenuBuilder")){
            try{
                Method m = menu.getClass().getDeclaredMethod(
                        "setOptionalIconsVisible", Boolean.TYPE);
                m.setAccessible(true);
                m.invoke(menu, true);
            }
            catch(NoSuchMethodException e){
                // icons simply stay hidden when the method is unavailable
            }
            catch(Exception e){
                throw new RuntimeException(e);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Each recognised item opens a screen or runs a Helper action and returns true. Anything else,
     * including the up button enabled in onCreate, goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Handle item selection
        int id = item.getItemId();

        if (id == R.id.action_about_app) {
            Intent intent = new Intent(this, AboutAppActivity.class);
            startActivity(intent);
            return true;
        }

        if (id == R.id.action_about) {
            Intent intent = new Intent(this, AboutActivity.class);
            startActivity(intent);
            return true;
        }

        if (id == R.id.action_help) {
            Intent intent = new Intent(this,HelpActivity.class);
            startActivity(intent);
            return true;
        }

        if (id == R.id.action_rate) {
            Helper.getInstance().RateMe(this);
            return true;
        }

        if (id == R.id.action_myapps) {
            Intent intent = new Intent(this,MyOtherAppActivity.class);
            startActivity(intent);
            return true;
        }

        if (id == R.id.action_friend) {
            Helper.getInstance().SendSMS(this, (String) getText(R.string.SMS));
            return true;
        }

        if (id == R.id.action_settings) {
            Intent intent = new Intent(this,SettingsActivity.class);
            startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
