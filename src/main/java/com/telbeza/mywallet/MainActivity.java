/*
 * Runs the main wallet screen for the signed-in user. onCreate reads the user name from the
 * session and then fills three tables from DatabaseHelper cursors: totals by account type, Income
 * accounts and Expenses accounts. It also draws a pie chart of this month's positive journal
 * amounts by type, adds a calendar fragment and starts a timer that offers interstitial ads. The
 * floating button opens a quick-journal dialog that validates the input, saves through
 * DatabaseHelper and then rebuilds the tables. onFragmentResume rebuilds both the chart and the
 * tables. UserName, myDB and helper must be set before any of these queries run, and every query
 * depends on UserName.
 */
package com.telbeza.mywallet;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.telbeza.mywallet.calendar.BaseFragment;
import com.telbeza.mywallet.calendar.CalendarFragment;
import com.telbeza.mywallet.chart.animation.Easing;
import com.telbeza.mywallet.chart.charts.PieChart;
import com.telbeza.mywallet.chart.components.Legend;
import com.telbeza.mywallet.chart.data.PieData;
import com.telbeza.mywallet.chart.data.PieDataSet;
import com.telbeza.mywallet.chart.data.PieEntry;
import com.telbeza.mywallet.chart.formatter.PercentFormatter;
import com.telbeza.mywallet.chart.utils.ColorTemplate;
import com.telbeza.mywallet.chart.utils.MPPointF;

import java.lang.reflect.Method;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The drawer's NavigationView sends its taps to onNavigationItemSelected, because this activity
 * registers itself as the listener.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Holds the activity as a Context, so anonymous listeners can pass it to dialogs and helper
     * calls where "this" would mean the listener.
     */
    final Context context = this;
    /**
     * Created in onCreate before QuickEntry and GetReport, which both use it.
     */
    AppsHelperClass helper;
    DatabaseHelper myDB;
    SessionManager session;
    /**
     * Read once from the session in onCreate, with "" when the key is missing. UserName is the
     * filter for every query on this screen and is stored with each new journal entry.
     */
    String FullName;
    String UserName;
    TextView txtNavFullName;
    TextView txtNavUserName;
    /**
     * Reset to 0 in onResume and when the back key closes the drawer.
     */
    private int back = 0;
    /**
     * Current-month bounds as yyyy-MM-dd text, set by GetReport. ChartInit computes its own copies
     * and leaves these unchanged.
     */
    String StartDate = "";
    String EndDate = "";
    /**
     * Income and Expenses account tables. They are looked up again and emptied in reloadSummary
     * before being refilled.
     */
    TableLayout tblIncome;
    TableLayout tblExpenses;
    /**
     * Point into whichever quick-journal dialog was built most recently. QuickAdd's listeners
     * reassign them from their own dialog before use.
     */
    Spinner txtAccountType;
    Spinner txtAccountID;
    EditText txtParticulars;
    EditText txtAmount;
    private PieChart mChart;
    protected Typeface mTfRegular;
    protected Typeface mTfLight;
    /**
     * Null when no ad is loaded. It is also set back to null once an ad is shown, dismissed or
     * fails to show. ShowAd uses this to choose between showing an ad and loading one.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Created in onCreate and stopped in onDestroy.
     */
    private ScheduledExecutorService scheduler;

    /**
     * The overall summary table (tblData), filled by getSummary.
     */
    TableLayout table_layout;
    /**
     * Shared request, rebuilt in onCreate and onStart. InterstitialAdmob loads with whichever
     * request was stored last. The exit dialog builds its own local request.
     */
    public static AdRequest adRequest;

    /**
     * The order of steps matters. helper, myDB and UserName come first, table_layout is found
     * before getSummary adds rows to it, and GetReport runs after the chart's style is set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        helper = new AppsHelperClass();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Passing null turns off the default tint, so drawer menu icons keep their own colors.
        navigationView.setItemIconTintList(null);
        myDB = new DatabaseHelper(this);

        session = SessionManager.getInstance(this.context);
        FullName = session.getData("FullName", "").toString();
        UserName = session.getData("UserName", "").toString();

        View header = navigationView.getHeaderView(0);
        txtNavFullName = header.findViewById(R.id.txtNavFullName);
        txtNavUserName = header.findViewById(R.id.txtNavUserName);

        txtNavFullName.setText(FullName);
        txtNavUserName.setText(UserName);

        // Attaches the floating button's click handler, which opens the quick-journal dialog.
        QuickEntry();

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Links the toolbar's drawer icon to the drawer. syncState makes the icon match whether
        // the drawer is open or closed.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        // Must be assigned before getSummary, which appends its rows to this view.
        table_layout = findViewById(R.id.tblData);
        this.getSummary();

        tblIncome = findViewById(R.id.tblIncome);
        tblExpenses = findViewById(R.id.tblExpenses);

        // Each call appends a header row, one row per account of that type and a Balance footer to
        // the given table.
        this.getSummaryByType("Income", tblIncome);
        this.getSummaryByType("Expenses", tblExpenses);

        AdView adView = findViewById(R.id.adView);
        // Each banner loads its own request; the field is simply overwritten by the second build.
        adRequest=new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build();
        adView.loadAd(adRequest);

        AdView adView1 = findViewById(R.id.adView1);
        adRequest=new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build();
        adView1.loadAd(adRequest);

        mChart =  findViewById(R.id.chart1);
        // Slices show their share of the total, formatted by the PercentFormatter set in setData.
        mChart.setUsePercentValues(true);
        mChart.getDescription().setEnabled(false);
        // Extra space around the chart, in left, top, right, bottom order: 5, 10, 5, 5.
        mChart.setExtraOffsets(5, 10, 5, 5);

        mChart.setDragDecelerationFrictionCoef(0.95f);

        mChart.setDrawHoleEnabled(true);
        mChart.setHoleColor(Color.WHITE);

        mChart.setTransparentCircleColor(Color.WHITE);
        mChart.setTransparentCircleAlpha(110);

        // The transparent circle (40) is a little larger than the hole (38), so a thin
        // half-see-through ring shows at the hole's edge.
        mChart.setHoleRadius(38f);
        mChart.setTransparentCircleRadius(40f);

        mChart.setDrawCenterText(true);

        mChart.setRotationAngle(0);
        // enable rotation of the chart by touch
        mChart.setRotationEnabled(true);
        mChart.setHighlightPerTapEnabled(true);

        // Load the current month's chart data
        GetReport();

        // Starts after GetReport has set the data, so the animation plays over the loaded slices.
        mChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);

        // Puts the legend to the right of the chart, stacked vertically and drawn outside the pie
        // area.
        Legend l = mChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.CENTER);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setDrawInside(false);
        l.setTextSize(24f);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(0f);
        l.setYOffset(0f);

        l.setFormSize(20f);

        // entry label styling
        mChart.setEntryLabelColor(Color.BLACK);
        mChart.setEntryLabelTypeface(mTfRegular);
        mChart.setEntryLabelTextSize(12f);

        // Places the calendar fragment in fragment_container. onFragmentResume is the method a
        // BaseFragment can call to make this activity rebuild its chart and tables.
        Fragment fragment0 = new CalendarFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.fragment_container, fragment0);
        ft.commit();

        // Rebuilt without a request agent before the first interstitial load below.
        adRequest =new AdRequest.Builder().build();

        //load interstitial ad
        InterstitialAdmob();
        // The first attempt comes 30 seconds after creation, then one every 60 seconds, until
        // onDestroy stops them. Each tick hands ShowAd to the main thread, where ads must be
        // loaded and shown; it shows a loaded ad or, if none is held, starts a new load, so a
        // failed load is tried again on the next tick.
        scheduler = Executors.newSingleThreadScheduledExecutor();
        scheduler.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ShowAd();
                    }
                });
            }
        }, 30, 60, TimeUnit.SECONDS);
    }

    @Override
    protected void onDestroy() {
        // shutdownNow cancels the repeating task, so no further ShowAd calls are posted once the
        // activity is destroyed.
        scheduler.shutdownNow();
        super.onDestroy();
    }

    /**
     * A call with no ad loaded shows nothing now; it only starts a load, so the ad can appear on a
     * later call.
     */
    private void ShowAd()
    {
        if (mInterstitialAd != null ) {
            mInterstitialAd.show(MainActivity.this);
        } else {
            InterstitialAdmob();
        }
    }

    /**
     * The load is asynchronous. The callback stores the ad, and the content callback clears the
     * reference on show, dismiss or show failure, so each loaded ad is shown at most once.
     * onCreate and onStart both call this, so two loads can run at launch, and whichever finishes
     * last holds the reference.
     */
    public void InterstitialAdmob() {
        InterstitialAd.load(this,getString(R.string.interstitial_ad_unit_id), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                super.onAdDismissedFullScreenContent();
                                mInterstitialAd = null;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                super.onAdFailedToShowFullScreenContent(adError);
                                mInterstitialAd = null;
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                super.onAdShowedFullScreenContent();
                                mInterstitialAd = null;
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Leaving the reference null makes the next ShowAd call start a new load,
                        // so a failed load is retried.
                        mInterstitialAd = null;
                    }
                });
    }

    /**
     * Runs on every return to the foreground, for example after another activity closes. It
     * rebuilds the request and starts a fresh interstitial load.
     */
    @Override
    public void onStart() {
        super.onStart();
        adRequest =new AdRequest.Builder().build();
        InterstitialAdmob();
    }

    /**
     * Builds this month's first and last day as yyyy-MM-dd text and charts that range. Month 3
     * gives S = "03", so StartDate ends in "-03-01" and EndDate in "-03-" followed by
     * GetMonthDays(Year, 3). Month 11 gives S = "11".
     */
    public void GetReport(){
        int Year = Integer.parseInt(new SimpleDateFormat("yyyy").format(new Date()));
        int Month = Integer.parseInt(new SimpleDateFormat("MM").format(new Date()));

        String S = "0";
        // Zero padding keeps the text in yyyy-MM-dd form, which DATE() BETWEEN compares as text.
        // Without it, month "3" would sort after "10".
        if(Month <= 9){
            S = S + Month;
        }
        else{
            S = String.valueOf(Month);
        }

        StartDate = Year + "-" + S + "-" + "01";
        EndDate = Year + "-" + S + "-" + helper.GetMonthDays(Year, Month);

        // The two dates pick the rows of the signed-in user, so the chart covers the current
        // calendar month from its first day.
        setData(4, 100f, StartDate, EndDate);
    }

    /**
     * Runs one query, turns each result row into a slice, styles the data set and replaces the
     * chart's data. GetReport and ChartInit both call it with a month range.
     */
    private void setData(int count, float range, String FromDate, String ToDate) {

        ArrayList<PieEntry> entries1 = new ArrayList<PieEntry>();
        // Only the signed-in user's positive amounts within the inclusive date range are summed,
        // giving one slice per AccountType. The DESC order fixes the slice order, and colors go by
        // position, so changing it changes which type is drawn green.
        String Query = "SELECT A.AccountType, SUM(J.Amount) Amount FROM Journal AS J, Accounts AS A WHERE J.AccountID = A.AccountID AND DATE(J.EntryDate) BETWEEN '" + FromDate + "' AND '" + ToDate + "' " +
                " AND J.Amount>0 AND A.UserName=? " +
                "GROUP BY A.AccountType " +
                "ORDER BY A.AccountType DESC";

        // UserName is passed as the bound ? argument. The dates are placed directly in the SQL
        // text, so they must stay in yyyy-MM-dd form.
        Cursor cursor = myDB.getReadableDatabase().rawQuery(Query, new String[]{UserName});
        while (cursor.moveToNext()) {
            // The row's summed Amount becomes the slice value and its AccountType the label. The
            // star icon is attached, but setDrawIcons(false) below keeps it hidden.
            entries1.add(new PieEntry(cursor.getInt(cursor.getColumnIndex("Amount")), cursor.getString(cursor.getColumnIndex("AccountType")), getResources().getDrawable(R.drawable.star)));
        }
        cursor.close();

        // The empty label means the legend shows only the slice labels, with no data-set name.
        PieDataSet dataSet1 = new PieDataSet(entries1, "");
        dataSet1.setDrawIcons(false);
        dataSet1.setSliceSpace(3f);
        dataSet1.setIconsOffset(new MPPointF(0, 40));
        dataSet1.setSelectionShift(5f);

        // slice colors
        ArrayList<Integer> colors1 = new ArrayList<Integer>();
        // Colors go to slices by position. With types Income and Expenses, DESC order puts Income
        // first ('I' sorts after 'E'), so Income is green, Expenses red and a third type holo
        // blue.
        colors1.add(Color.GREEN);
        colors1.add(Color.RED);
        colors1.add(ColorTemplate.getHoloBlue());

        dataSet1.setColors(colors1);

        PieData data1 = new PieData(dataSet1);

        data1.setValueFormatter(new PercentFormatter());
        data1.setValueTextSize(12f);
        data1.setValueTextColor(Color.BLACK);
        data1.setValueTypeface(mTfLight);
        mChart.setData(data1);

        // Clears any slice selected under the previous data, so a highlight cannot point at an
        // index from the old data set.
        mChart.highlightValues(null);

        // Forces a redraw so the new data appears at once.
        mChart.invalidate();
    }

    /**
     * "Costing\nResults" is 7 + 1 + 7 = 15 characters, so the span from 0 to 15 doubles the size
     * of the whole text.
     */
    private SpannableString generateCenterSpannableText() {

        SpannableString s = new SpannableString("Costing\nResults");
        s.setSpan(new RelativeSizeSpan(2f), 0, 15, 0);

        return s;
    }

    /**
     * Opens the sign-up screen.
     */
    private void OepnSignupForm(View view) {
        Intent intent = new Intent(context, SignupActivity.class);
        startActivity(intent);
    }

    /**
     * Opens the help screen.
     */
    private void NeedHelp(View view) {
        Intent intent = new Intent(context, HelpActivity.class);
        startActivity(intent);
    }

    /**
     * Rows are appended to whatever the table already holds, so callers must clear it first, as
     * reloadSummary does. Column 0 is the account name and column 1 its amount. Accounts of 1200
     * and 800 give a footer of 2000, shown as "2,000/-" in a locale that groups digits with
     * commas. An empty cursor gives just the header and a 0/- footer.
     */
    private void getSummaryByType(String AccountType, TableLayout table_layout) {

        long amount = 0;
        long Balance = 0;
        TextView c0, c1;
        Cursor cursor = myDB.getIncomeExpense(AccountType, UserName);
        int rows = cursor.getCount();
        // Puts the cursor on its first row before the loop reads it. With no rows the loop does
        // not run, so nothing reads an invalid position.
        cursor.moveToFirst();
        // Cell padding in pixels; setHeight(70) below is in pixels too.
        int margin = 10;
        int TopPadding = 5;
        NumberFormat formatter = NumberFormat.getInstance();

        //  Table Header
        String[] header = {"Account Name", "Amount"};
        TableRow heading_row = new TableRow(this);
        for (int heading = 0; heading < 2; heading++) {
            TextView header_text = new TextView(this);
            header_text.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            header_text.setBackgroundResource(R.drawable.summary_header);
            header_text.setGravity(Gravity.CENTER);
            header_text.setTextSize(14f);
            header_text.setTypeface(null, Typeface.BOLD);
            header_text.setPadding(margin, TopPadding, margin, TopPadding);
            header_text.setText(header[heading]);
            header_text.setHeight(70);
            heading_row.addView(header_text);
        }
        table_layout.addView(heading_row);

        // The loop is counted by getCount. moveToNext at the end of each pass moves the cursor to
        // the row read next.
        for (int row_num = 0; row_num < rows; ++row_num) {
            TableRow table_row = new TableRow(this);
            table_row.setClickable(true);

            table_row.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            c0 = new TextView(this);
            c0.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            c0.setBackgroundResource(R.drawable.summary_cell);
            c0.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            c0.setTextSize(12);
            c0.setHeight(70);
            c0.setPadding(margin, TopPadding, margin, TopPadding);
            c0.setText(cursor.getString(0));
            table_row.addView(c0);

            c1 = new TextView(this);
            c1.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            c1.setBackgroundResource(R.drawable.summary_cell);
            c1.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            c1.setTextSize(12);
            c1.setHeight(70);
            c1.setPadding(margin, TopPadding, margin, TopPadding);
            amount = cursor.getLong(1);
            // Running total of every account's amount, shown in the footer.
            Balance = Balance + amount;
            c1.setText(formatter.format(amount) + "/-");
            table_row.addView(c1);

            cursor.moveToNext();
            table_layout.addView(table_row);
        }
        cursor.close();

        //Balance
        TableRow footer = new TableRow(this);
        c0 = new TextView(this);
        c0.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        c0.setBackgroundResource(R.drawable.summary_header);
        c0.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        c0.setTextSize(14f);
        c0.setTypeface(null, Typeface.BOLD);
        c0.setPadding(margin, TopPadding, margin, TopPadding);
        c0.setText("Balance");
        c0.setHeight(70);
        footer.addView(c0);

        c1 = new TextView(this);
        c1.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        c1.setBackgroundResource(R.drawable.summary_header);
        c1.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        c1.setTextSize(14f);
        c1.setTypeface(null, Typeface.BOLD);
        c1.setPadding(margin, TopPadding, margin, TopPadding);
        c1.setText(formatter.format(Balance) + "/-");
        c1.setHeight(70);
        footer.addView(c1);
        table_layout.addView(footer);
    }

    /**
     * Same layout as getSummaryByType, but the rows are account types and the footer is income
     * minus expenses, not a plain sum. It also appends to table_layout, so a reload must clear it
     * first.
     */
    private void getSummary() {

        int row_num = 0;
        long amount = 0;
        long Balance = 0;
        TextView c0, c1;
        Cursor cursor = myDB.getSummary(UserName);
        int rows = cursor.getCount();
        cursor.moveToFirst();
        int margin = 10;
        int TopPadding = 5;

        //  Table Header
        String[] header = {"Type", "Amount"};
        TableRow heading_row = new TableRow(this);
        for (int heading = 0; heading < 2; heading++) {
            TextView header_text = new TextView(this);
            header_text.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            header_text.setBackgroundResource(R.drawable.summary_header);
            header_text.setGravity(Gravity.CENTER);
            header_text.setTextSize(14f);
            header_text.setTypeface(null, Typeface.BOLD);
            header_text.setPadding(margin, TopPadding, margin, TopPadding);
            header_text.setText(header[heading]);
            header_text.setHeight(70);
            heading_row.addView(header_text);
        }
        table_layout.addView(heading_row);

        NumberFormat formatter = NumberFormat.getInstance();


        for (row_num = 0; row_num < rows; ++row_num) {
            TableRow table_row = new TableRow(this);
            table_row.setClickable(true);

            table_row.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            c0 = new TextView(this);
            c0.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            c0.setBackgroundResource(R.drawable.summary_cell);
            c0.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            c0.setTextSize(14f);
            c0.setHeight(70);
            c0.setPadding(margin, TopPadding, margin, TopPadding);
            c0.setText(cursor.getString(0));
            table_row.addView(c0);

            c1 = new TextView(this);
            c1.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            c1.setBackgroundResource(R.drawable.summary_cell);
            c1.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            c1.setTextSize(14f);
            c1.setHeight(70);
            c1.setPadding(margin, TopPadding, margin, TopPadding);
            amount = cursor.getLong(1);
            c1.setText(formatter.format(amount) + "/-");
            table_row.addView(c1);

            // Balance is income less expenses: the first row's amount, negated when its type is not
            // Income, minus the second row's. The query returns Income first when it is there. A
            // third or later row is listed but left out of the balance. With 5000 and 3200 the
            // footer shows 1,800/-; with Expenses alone of 300 it shows -300/-, with Income alone
            // that income, and with no rows 0/-.
            if (row_num == 0) {
                Balance = "Income".equals(cursor.getString(0)) ? cursor.getLong(1) : -cursor.getLong(1);
            }
            if (row_num == 1) {
                Balance = Balance - cursor.getLong(1);
            }
            cursor.moveToNext();
            table_layout.addView(table_row);

        }
        cursor.close();

        //Balance
        TableRow footer = new TableRow(this);
        c0 = new TextView(this);
        c0.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        c0.setBackgroundResource(R.drawable.summary_header);
        c0.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        c0.setTextSize(14f);
        c0.setTypeface(null, Typeface.BOLD);
        c0.setPadding(margin, TopPadding, margin, TopPadding);
        c0.setText("Balance");
        c0.setHeight(70);
        footer.addView(c0);

        c1 = new TextView(this);
        c1.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        c1.setBackgroundResource(R.drawable.summary_header);
        c1.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        c1.setTextSize(14f);
        c1.setTypeface(null, Typeface.BOLD);
        c1.setPadding(margin, TopPadding, margin, TopPadding);
        c1.setText(formatter.format(Balance) + "/-");
        c1.setHeight(70);
        footer.addView(c1);
        table_layout.addView(footer);
    }

    /**
     * Fills the type spinner of the given dialog. It must run after the dialog's content is set,
     * because findViewById searches that content.
     */
    private void loadAccountType(Dialog dialog) {
        List<SpinnerObject> labels = myDB.getAccountTypeList();
        ArrayAdapter<SpinnerObject> account_type_adapter = new ArrayAdapter<SpinnerObject>(this, android.R.layout.simple_spinner_item, labels);
        account_type_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        txtAccountType= dialog.findViewById(R.id.txtAccountType);
        txtAccountType.setAdapter(account_type_adapter);
    }

    /**
     * Runs on every type selection and sets a fresh adapter with that type's accounts for this
     * user. Any earlier account choice is lost.
     */
    private void loadAccountList(String AccountType, Dialog dialog) {
        List<SpinnerObject> labels = myDB.getAllAccounts(AccountType, UserName);
        ArrayAdapter<SpinnerObject> account_list_adapter = new ArrayAdapter<SpinnerObject>(this, android.R.layout.simple_spinner_item, labels);
        account_list_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        txtAccountID= dialog.findViewById(R.id.txtAccountID);
        txtAccountID.setAdapter(account_list_adapter);
    }

    /**
     * Only shows a fixed message. The entry is saved by the listener that QuickAdd attaches to the
     * save button.
     */
    public void SaveJournal(View view) {
        helper.showMessage("Quick Journal", "Message", this.context);
    }

    /**
     * Attaching the on item click listener
     */
    private void AddSpinnerListener(Dialog dialog) {
        try
        {
            // A Spinner also reports its first selection when it is first laid out, so the account
            // list fills as soon as the dialog appears. Each later type change reloads it. The
            // selected item's getId() is passed as the account type.
            txtAccountType = dialog.findViewById(R.id.txtAccountType);
            txtAccountType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The cast holds because loadAccountType's adapter holds SpinnerObject items.
                    SpinnerObject selectedObject = (SpinnerObject) parent.getItemAtPosition(position);
                    loadAccountList(selectedObject.getId(), dialog);
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) {}
            });
        }
        catch (Exception ex){
            helper.showMessage("Error", ex.getMessage(), this.context);
        }
    }

    /**
     * Every return to the foreground sets the back counter to 0.
     */
    @Override
    protected void onResume() {
        super.onResume();
        back = 0;
    }

    /**
     * Back first closes an open drawer. Otherwise it opens the exit dialog, so the back key never
     * finishes the activity directly.
     */
    @Override
    public void onBackPressed() {

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
            back = 0;
        }
        else {
            CloseApp(null);
        }
    }

    /**
     * Builds the exit dialog with a banner and three buttons: Cancel only dismisses, Rate opens
     * the store page and Confirm leaves the screen.
     */
    public void  CloseApp(View view){
        final Dialog exitDialog = new Dialog(MainActivity.this);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The second setContentView below replaces this one, so the lookups that follow search
        // dialogView.
        exitDialog.setContentView(R.layout.exit_dialog);
        LayoutInflater factory = LayoutInflater.from(this);
        final View dialogView = factory.inflate(R.layout.exit_dialog, null);
        exitDialog.setContentView(dialogView);
        TextView dialog_text=  exitDialog.findViewById(R.id.dialog_text);
        dialog_text.setText("Are you sure you want to Exit?");

        // This banner uses its own local request and does not change the shared adRequest field.
        AdView adView = exitDialog.findViewById(R.id.adView);
        AdRequest adRequest =new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build();
        adView.loadAd(adRequest);

        Button btnCancel =  exitDialog.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
            }
        });
        Button btnRate =  exitDialog.findViewById(R.id.btnRateus);
        btnRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tries the store app through the market scheme. If no app handles that scheme,
                // the catch opens the store's web page for the same package.
                Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // NO_HISTORY keeps the store page out of the back stack, and NEW_DOCUMENT with
                // MULTIPLE_TASK opens it as a separate task.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                }
            }
        });

        Button btnConfirm =  exitDialog.findViewById(R.id.btnConfirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before finish so its window does not outlive the
                // activity. ShowAd shows a loaded ad as the screen closes, or otherwise only
                // starts a load.
                exitDialog.dismiss();
                ShowAd();
                finish();
            }
        });
        exitDialog.show();
    }

    /**
     * Reflection calls the menu's hidden setOptionalIconsVisible when its class is MenuBuilder, so
     * overflow items show their icons.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        // Show icons in the overflow menu
        if(menu.getClass().getSimpleName().equals("MenuBuilder")){
            try{
                Method m = menu.getClass().getDeclaredMethod(
                        "setOptionalIconsVisible", Boolean.TYPE);
                m.setAccessible(true);
                m.invoke(menu, true);
            }
            catch(NoSuchMethodException e){
            }
            catch(Exception e){
                throw new RuntimeException(e);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        // Each matched item starts its screen or action and returns true to mark the click
        // handled. Other ids go to the superclass.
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
            Intent intent = new Intent(this, HelpActivity.class);
            startActivity(intent);
            return true;
        }
        if (id == R.id.action_rate) {
            // Delegates to the Helper singleton; the same three calls appear again in the drawer
            // handler below.
            Helper.getInstance().RateMe(this);
            return true;
        }

        if (id == R.id.action_myapps) {
            Intent intent = new Intent(this, MyOtherAppActivity.class);
            startActivity(intent);
            return true;
        }

        if (id == R.id.action_friend) {
            Helper.getInstance().SendSMS(this, (String) getText(R.string.SMS));
            return true;
        }

        //Start the Settings Activity Window
        if (id == R.id.action_settings) {
            Intent intent = new Intent(this, SettingsActivity.class);
            startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Most branches start an activity. The rate, other-apps and share branches return early and
     * leave the drawer open. Every other path, including unknown ids and logout, closes the drawer
     * and returns true.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_profile) {
            Intent intent = new Intent(this, ProfileActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_accounts) {
            Intent intent = new Intent(this, AccountsActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_daily) {
            Intent intent = new Intent(this, DailyActivity.class);
            startActivity(intent);
        }
        else if (id == R.id.nav_budget) {
            Intent intent = new Intent(this, BudgetActivity.class);
            startActivity(intent);
        }else if (id == R.id.nav_journal) {
            Intent intent = new Intent(this, JournalActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_ledger) {
            Intent intent = new Intent(this, LedgerActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_report) {
            Intent intent = new Intent(this, BalanceActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_send) {
            Helper.getInstance().sendEmail(this);
        }else if (id == R.id.nav_help) {
            Intent intent = new Intent(this, HelpActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_about) {
            Intent intent = new Intent(this, AboutActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_VarianceType) {
            Intent intent = new Intent(this, BudgetVarianceTypeActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_budgetMonthly) {
            Intent intent = new Intent(this, MonthlyBudgetActivity.class);
            startActivity(intent);
        } else if (id == R.id.action_rate) {
            Helper.getInstance().RateMe(this);
            return true;
        } else if (id == R.id.action_myapps) {
            Intent intent = new Intent(this, MyOtherAppActivity.class);
            startActivity(intent);
            return true;
        } else if (id == R.id.action_friend) {
            Helper.getInstance().SendSMS(this, (String) getText(R.string.SMS));
            return true;
        }  else if (id == R.id.nav_logout) {
            // With RememberMe on, only that flag and the stored password are reset, so other saved
            // values such as the user name remain. Otherwise the whole session is cleared.
            if(session.getBool("RememberMe") == true){
                session.saveBool("RememberMe", false);
                session.saveData("Password","");
            }
            else{
                session.clear(this.context);
                  }
            // Ends this screen. The drawer is still closed by the lines that follow.
            finish();
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Gives the floating button a handler that opens a new quick-journal dialog on each tap.
     */
    private void QuickEntry(){
        // Quick Journal
        FloatingActionButton fab = findViewById(R.id.fab);

        try {
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    QuickAdd();
                }
            });
        }
        catch(Exception ex){
            helper.showMessage("Quick Journal", ex.getMessage(), this.context);
        }
    }

    /**
     * Builds and shows a new dialog on each call. It fills the type spinner and attaches the
     * listener that reloads accounts, then wires save and cancel. A successful save closes the
     * dialog and rebuilds the summary tables.
     */
    public void QuickAdd(){
        final Dialog dialog = new Dialog(this);
        // Replaced below by the inflated dialogView, so later lookups search that view.
        dialog.setContentView(R.layout.quick_journal);
        // A transparent window background lets the layout's own background show. The animation
        // style is set before show so it applies when the dialog opens.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        LayoutInflater factory = LayoutInflater.from(this);
        final View dialogView = factory.inflate(R.layout.quick_journal, null);
        dialog.setContentView(dialogView);

        dialog.setTitle("Quick Journal");
        dialog.setCancelable(true);

        Button SaveJournal = dialog.findViewById(R.id.cmdSaveJournal);

        // The adapter is set before the listener is attached. The spinner's first layout still
        // reports a selection, which loads the accounts.
        loadAccountType(dialog);
        AddSpinnerListener(dialog);

        // validate and save the quick journal entry
        SaveJournal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The fields are looked up again on each click because they are shared and may
                // point into an earlier dialog.
                txtAccountType = dialog.findViewById(R.id.txtAccountType);
                txtAccountID = dialog.findViewById(R.id.txtAccountID);
                txtParticulars =  dialog.findViewById(R.id.txtParticulars);
                txtAmount =  dialog.findViewById(R.id.txtAmount);

                // Reset errors.
                txtParticulars.setError(null);
                txtAmount.setError(null);

                // Only the first failing check reports an error, because each later check needs
                // !cancel. "ab" fails as too short, "Rent" with "" fails as required, "12a" as
                // invalid, "0" or "-5" as not positive, and "Rent" with "500" goes on to the
                // account check.
                boolean cancel = false;
                View focusView = null;

                String Particular = txtParticulars.getText().toString();
                String Amount = txtAmount.getText().toString();

                long numberValue = 0;

                // Check for a valid Particulars.
                if (TextUtils.isEmpty(Particular)) {
                    txtParticulars.setError(getString(R.string.error_field_required));
                    focusView = txtParticulars;
                    cancel = true;
                }
                else if (Particular.length() < 3) {
                    txtParticulars.setError("Particulars is too short...");
                    focusView = txtParticulars;
                    cancel = true;
                }

                // The else branch only parses when text is present and no earlier check failed.
                if (TextUtils.isEmpty(Amount) && !cancel){
                    txtAmount.setError(getString(R.string.error_field_required));
                    cancel = true;
                    focusView = txtAmount;
                    numberValue = 0;
                }

                else if(Amount.length()>0 && !cancel) {
                    // parseLong accepts an optional sign and digits within long range; any other
                    // text is flagged as an invalid amount.
                    try {
                        numberValue = Long.parseLong(Amount);
                    } catch (NumberFormatException e) {
                        txtAmount.setError("Invalid Amount...");
                        cancel = true;
                        focusView = txtAmount;
                    }
                }

                // After a failed parse numberValue stays 0, but cancel is already true, so only
                // parsed values of 0 or less reach this error.
                if(!cancel && numberValue<=0) {
                    txtAmount.setError("Amount can not be 0 [zero] or less...");
                    cancel = true;
                    focusView = txtAmount;
                }

                // The account list starts with "-- Select One --", which is no account: an entry
                // saved against it would show in no table or report.
                if(!cancel && txtAccountID.getSelectedItemId() <= 0) {
                    helper.showMessage("Account", "Select an Account", context);
                    cancel = true;
                    focusView = txtAccountID;
                }

                // focusView is always set whenever cancel is true, so requestFocus has a target.
                if (cancel) {
                    // There was an error; focus the first
                    // form field with an error.
                    focusView.requestFocus();
                }

                if(!cancel) {

                    // The account id is the selected SpinnerObject's id.
                    SpinnerObject SpAccountID = (SpinnerObject) txtAccountID.getSelectedItem();
                    String AccountID = SpAccountID.getId();
                    boolean Status = true;
                    // The stored date includes the time. setData applies DATE() to EntryDate,
                    // which drops the time, so the entry still falls within the month range.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String EntryDate = simpleDateFormat.format(new Date());


                    // The amount text is parsed again from the field that was already validated.
                    // Status is always stored as true.
                    boolean Res = myDB.insertJournal(AccountID, txtParticulars.getText().toString(), Long.valueOf(txtAmount.getText().toString()), Status, UserName, EntryDate);
                    // On success the dialog closes and reloadSummary rebuilds the three tables;
                    // the chart is redrawn only through ChartInit. If the insert returns false,
                    // the dialog stays open and no message is shown.
                    if (Res) {
                        String message="Quick Journal Successful...";
                        txtParticulars.setText("");
                        txtAmount.setText("");
                        txtParticulars.requestFocus();
                        helper.showMessage("Journal", message, context);
                        dialog.dismiss();
                        reloadSummary();
                    }
                }
            }
        });

        Button btnCancel =  dialog.findViewById(R.id.cmdCancel);

        // Cancel closes the dialog without saving.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // now that the dialog is set up, it's time to show it
        dialog.show();
    }

    /**
     * Redraws the chart for the current month and rebuilds the three tables.
     */
    public void onFragmentResume(BaseFragment fragment) {
        ChartInit();
        this.reloadSummary();
    }

    /**
     * getSummary and getSummaryByType only append rows, so each table is emptied first. Without
     * removeAllViews, every reload would add another full copy of the rows below the old ones.
     */
    private void reloadSummary(){
        table_layout = findViewById(R.id.tblData);
        table_layout.removeAllViews();

        this.getSummary();

        //Clear Existing Information
        tblIncome = findViewById(R.id.tblIncome);
        tblExpenses = findViewById(R.id.tblExpenses);

        tblIncome.removeAllViews();
        tblExpenses.removeAllViews();

        this.getSummaryByType("Income", tblIncome);
        this.getSummaryByType("Expenses", tblExpenses);
    }

    /**
     * Same month range as GetReport, but computed into local variables, so the StartDate and
     * EndDate fields keep their earlier values.
     */
    private void ChartInit() {
        int Year = Integer.parseInt(new SimpleDateFormat("yyyy").format(new Date()));
        int Month = Integer.parseInt(new SimpleDateFormat("MM").format(new Date()));

        String S = "0";
        if(Month <= 9){
            S = S + Month;
        }
        else{
            S = String.valueOf(Month);
        }

        String StartDate = Year + "-" + S + "-" + "01";
        String EndDate = Year + "-" + S + "-" + helper.GetMonthDays(Year, Month);

        setData(30, 50f, StartDate, EndDate);
    }
}
