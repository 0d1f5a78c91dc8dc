/*
 * Stores a personal-finance app's data in one SQLite file: users, accounts, journal entries,
 * monthly budgets and account types. Every method gets its connection from SQLiteOpenHelper, which
 * on first open builds the schema with onCreate and at a higher version rebuilds it with
 * onUpgrade. Journal rows and Budget rows both point to Accounts through AccountID. Reports match
 * a journal's EntryDate text by its "yyyy-MM" prefix and compare it with Budget's month-named
 * columns. Methods that return a Cursor leave it open for the caller to close, while the list
 * builders close both the cursor and the database.
 */
package com.telbeza.mywallet;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.telbeza.mywallet.database.ActivityObject;
import com.telbeza.mywallet.database.DataObject;
import com.telbeza.mywallet.database.Journal;
import com.telbeza.mywallet.database.PartnerObject;
import com.telbeza.mywallet.database.PlaceObject;
import com.telbeza.mywallet.database.PositionObject;
import com.telbeza.mywallet.database.SafetyObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {
    AppsHelperClass helper;
    /**
     * Kept only so CreateBackup can find the app's external files folder.
     */
    private final Context context;
    /**
     * File name handed to SQLiteOpenHelper, which opens or creates the file under this name.
     */
    public static final String DATABASE_NAME = "mw.db";
    /**
     * Only TABLE_JOURNAL names a table built in onCreate. cursorToObject compares a caller's
     * tableName against these constants with case-sensitive equals, and a name that matches none
     * of them yields a null entry.
     */
    public static final String TABLE_JOURNAL ="Journal";

    public static final String TABLE_PARTNERS ="partner";
    public static final String TABLE_ACTIVITIES ="activity";
    public static final String TABLE_SAFETY ="safety";
    public static final String TABLE_PLACES ="place";
    public static final String TABLE_POSITIONS ="positions";
    public static final String TABLE_EVENTS ="momentum";

    public DatabaseHelper(Context context) {
        // Version 2: raising this number makes the helper call onUpgrade on the next open, which
        // drops and recreates every table.
        super(context, DATABASE_NAME, null, 2);
        this.context = context;
    }

    /**
     * Copies the database to mywallet/mw_copy.db in the app's own external files folder, which
     * other apps cannot read.
     */
    public void CreateBackup() throws IOException
    {
        // Opening the database first makes sure the file exists, so its path can be read.
        String dbPathSource = this.getReadableDatabase().getPath();
        try (FileInputStream myInput = new FileInputStream(new File(dbPathSource))) {

            // mkdirs returns false when the folder already exists, which is harmless here because
            // the result is not checked.
            File dir = new File(context.getExternalFilesDir(null) + "/mywallet/");
            dir.mkdirs();

            File file = new File(context.getExternalFilesDir(null) + "/mywallet/mw_copy.db");
            // Removing the old copy means only the latest backup is kept, under a single fixed
            // name.
            if(file.exists()){
                file.delete();
            }

            String outFileName = context.getExternalFilesDir(null) + "/mywallet/mw_copy.db";
            try (OutputStream myOutput = new FileOutputStream(outFileName)) {
                // Copies the file in 1024-byte chunks. read returns -1 at end of file, which ends
                // the loop.
                byte[] buffer = new byte[1024];
                int length;
                while ((length = myInput.read(buffer))>0){
                    myOutput.write(buffer, 0, length);
                }
                // Flushes before try-with-resources closes both streams.
                myOutput.flush();
            }
        }

    }

    // Called when the database is created for the first time
    @Override
    public void onCreate(SQLiteDatabase db) {
        // UserName is the primary key, so registering a name that already exists makes insert
        // fail. Column order matters: getFullName reads FullName at index 2.
        db.execSQL("CREATE TABLE \"Users\" " +
                "(`UserName` TEXT," +
                "`Password` TEXT," +
                "`FullName` TEXT," +
                "`Sex`\tTEXT," +
                "`DateOfBirth`\tTEXT," +
                "`Phone`\tTEXT," +
                "`IsActive` INTEGER," +
                "`EntryDate` TEXT," +
                "`LoginDate` TEXT," +
                "`LoginLocation` TEXT," +
                "`RememberMe` INTEGER," +
                "PRIMARY KEY(UserName));");

        // EntryDate is plain text, and reports select rows with LIKE on its prefix. Every stored
        // date must therefore begin "yyyy-MM-" for the month filters to find it.
        db.execSQL("CREATE TABLE `Journal` " +
                "(`JournalID`INTEGER PRIMARY KEY AUTOINCREMENT," +
                "`AccountID`INTEGER," +
                "`Particulars`TEXT," +
                "`Amount`NUMERIC," +
                "`EntryDate`TEXT," +
                "`IsPosted`INTEGER," +
                "`UserName`TEXT);");

        // Each month has its own column, named with the full English month name.
        // quoteIdentifier(month) selects that column by name elsewhere, so these names must stay
        // exactly as written. getBudgetID reads BudgetID as column 0.
        db.execSQL("CREATE TABLE `Budget` (" +
                "`BudgetID` INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "`AccountID` INTEGER, " +
                "`YearPeriod` INTEGER, " +
                "`January` NUMERIC, " +
                "`February` NUMERIC, " +
                "`March` NUMERIC, " +
                "`April` NUMERIC, " +
                "`May` NUMERIC, " +
                "`June` NUMERIC, " +
                "`July` NUMERIC, " +
                "`August` NUMERIC, " +
                "`September` NUMERIC, " +
                "`October` NUMERIC, " +
                "`November` NUMERIC," +
                "`December` NUMERIC, " +
                "`Total` NUMERIC, " +
                "`EntryDate` TEXT, " +
                "`UserName` TEXT, " +
                "`IsActive` INTEGER );");

        // getAllBudgetAccounts reads AccountID and AccountName by position 0 and 1, so these two
        // columns must stay first.
        db.execSQL("CREATE TABLE `Accounts` (" +
                "`AccountID`INTEGER PRIMARY KEY AUTOINCREMENT," +
                "`AccountName`TEXT," +
                "`AccountType`TEXT," +
                "`OpeningBalance`NUMERIC," +
                "`EntryDate`TEXT," +
                "`IsActive`INTEGER," +
                "`UserName`TEXT);");

        // AccountType is the primary key, so each type name can appear only once.
        db.execSQL("CREATE TABLE `AccountType` (" +
                "`AccountType`TEXT," +
                "`EntryDate`TEXT," +
                "`IsActive`INTEGER," +
                "PRIMARY KEY(AccountType));");

        // Seeds the two types the reports depend on. getBudgetVarianceByMonth tests for the exact
        // text 'Income'. This runs only when the file is first created, so the primary key is
        // never hit twice.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String today = dateFormat.format(new Date());
        db.execSQL("INSERT INTO `AccountType` VALUES ('Income','"+today+"',1), ('Expenses','"+today+"',1);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS Users");
        // Runs for any version change, whatever oldVersion was. Every row in these five tables is
        // lost before onCreate rebuilds them empty.
        db.execSQL("DROP TABLE IF EXISTS Journal");
        db.execSQL("DROP TABLE IF EXISTS Budget");
        db.execSQL("DROP TABLE IF EXISTS Accounts");
        db.execSQL("DROP TABLE IF EXISTS AccountType");

        // Create tables again
        onCreate(db);
    }

    /**
     * Runs one statement that returns no rows. execSQL throws on bad SQL and nothing here catches
     * it.
     */
    public void Excute(String query){
       SQLiteDatabase db =  this.getWritableDatabase();
       db.execSQL(query);
    }

    /**
     * True only for an active user whose stored Password equals the given text exactly.
     * String.valueOf turns a null argument into the text "null", so a null matches only a row
     * holding that literal.
     */
    public boolean getUserExists(String username, String password){
        try{
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor res = db.rawQuery("SELECT * FROM Users WHERE UserName=? AND Password=? AND IsActive=1",
                    new String[]{String.valueOf(username), String.valueOf(password)});
            // When a SQLException is thrown, the catch below falls through to false, the same
            // answer as for an unknown user.
            if (res.getCount()>0){ // If there are records returned, indicating that user exists
                res.close();
                return true;
            }
            res.close();
        }catch (SQLException sqlExc){

        }

        return false; // User does not exist.
    }

    /**
     * Counts the user's accounts, active and inactive alike. A failed query gives 0, the same as
     * having no accounts.
     */
    public int getAccountsCount(String username){
        try{
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor res = db.rawQuery("SELECT * FROM Accounts WHERE UserName=?", new String[]{String.valueOf(username)});
            int count = res.getCount();
            res.close();
            return count;
        }catch (SQLException sqlExc){

        }

        return 0; // No Accounts
    }

    /**
     * Returns a cursor over all Users columns, empty when the name is unknown. The caller must
     * close it.
     */
    public Cursor getUserDetails(String username){
        SQLiteDatabase db =  this.getWritableDatabase();
        Cursor res = db.rawQuery("SELECT * FROM Users WHERE UserName=?", new String[]{String.valueOf(username)});

        return res;
    }

    /**
     * Returns the sentinel "Nothing Found" for an unknown user. A stored NULL FullName comes back
     * as null.
     */
    public String getFullName(String username){
        String fullname = "";

        try{
            SQLiteDatabase db =  this.getWritableDatabase();

            Cursor res = db.rawQuery("SELECT * FROM Users WHERE UserName=?", new String[]{String.valueOf(username)});
            if(res.getCount() == 0) {
                res.close();
                return "Nothing Found";
            }

            if (res.moveToNext()) {
                // Index 2 is FullName because of the column order declared in onCreate.
                fullname = res.getString(2);
            }
            res.close();
        }catch(Exception ex){
            // A failed read gives no name rather than the error's text.
            return "";
        }

        return fullname;
    }

    public boolean RegisterUser(String fullname, String username, String password, String sex, String phone, String dob){
        boolean inserted = false;
        try{

            // Open connection to write data
            SQLiteDatabase db = this.getWritableDatabase();

            // Prepare to insert new User Details to the database
            ContentValues contentValues = new ContentValues();

            // EntryDate and LoginDate get the same timestamp, so a new user's login time equals
            // their registration time.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String now = dateFormat.format(new Date());
            contentValues.put("UserName", username);
            contentValues.put("Password", password);
            contentValues.put("FullName", fullname);
            contentValues.put("Sex", sex);
            contentValues.put("Phone", phone);
            contentValues.put("DateOfBirth", dob);
            contentValues.put("EntryDate", now);
            contentValues.put("LoginDate", now);
            contentValues.put("LoginLocation", "0,0");
            // The flags are given as the text "1". The INTEGER columns store them as 1, so
            // getUserExists' IsActive=1 test matches.
            contentValues.put("RememberMe", "1");
            contentValues.put("IsActive", "1");

            // Execute the insertion of User details
            long id = db.insert("Users", null, contentValues);
            // insert returns -1 on any failure, including a UserName that already exists, which
            // leaves inserted false.
            if(id == -1){
                // If unsuccessful
            }
            else{
                inserted = true; // Successful insert
            }
        } catch (Exception ex){
            inserted = false; // Failed insert
        }

        return inserted;
    }

    /**
     * Filtering by owner as well as ID means another user's account ID returns an empty cursor.
     */
    public Cursor getAccountDetails(Long accountID, String UserName){
        SQLiteDatabase db =  this.getWritableDatabase();
        Cursor res = db.rawQuery("SELECT * FROM Accounts WHERE AccountID=? AND UserName=?",
                new String[]{String.valueOf(accountID), String.valueOf(UserName)});

        return res;
    }

    /**
     * The boolean isActive is stored as 1 or 0, which matches the IsActive=1 filters in the
     * account lists. OpeningBalance is a whole-number Long.
     */
    public boolean insertAccounts(String accountType, String accountName, Long openingBalance, boolean isActive, String userName){
        SQLiteDatabase db =  this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String now = dateFormat.format(new Date());

        contentValues.put("AccountName", accountName);
        contentValues.put("AccountType", accountType);
        contentValues.put("OpeningBalance", openingBalance);
        contentValues.put("EntryDate", now);
        contentValues.put("IsActive", isActive);
        contentValues.put("UserName", userName);

        long insert = db.insert("Accounts", null, contentValues);
        if(insert ==-1) {
            return false;
        } else {
            return true;
        }
    }

    public boolean updateAccounts(Long accountID, String accountType, String accountName, Long openingBalance, boolean isActive, String userName){
        SQLiteDatabase db =  this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String now = dateFormat.format(new Date());

        contentValues.put("AccountName", accountName);
        contentValues.put("AccountType", accountType);
        contentValues.put("OpeningBalance", openingBalance);
        // Every edit overwrites EntryDate with the time of the edit, so it records the latest
        // change rather than the creation time.
        contentValues.put("EntryDate", now);
        contentValues.put("IsActive", isActive);
        contentValues.put("UserName", userName);

        // Only AccountID selects the row. UserName is written as a column, not used as a filter.
        long update = db.update("Accounts", contentValues, "AccountID='"+accountID+"'", null);
        // update gives the number of rows changed: 0 when no account has that ID.
        if(update < 1) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * entryDate comes from the caller and is stored as given. Month reports find the row only if
     * it starts "yyyy-MM-". accountID is text, which the INTEGER column stores as a number when
     * the text is numeric.
     */
    public boolean insertJournal(String accountID, String particulars, Long amount, boolean isPosted, String userName, String entryDate){
        SQLiteDatabase db =  this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();

        contentValues.put("AccountID", accountID);
        contentValues.put("Particulars", particulars);
        contentValues.put("Amount", amount);
        contentValues.put("EntryDate", entryDate);
        contentValues.put("IsPosted", isPosted);
        contentValues.put("UserName", userName);

        long insert = db.insert("Journal", null, contentValues);
        if(insert ==-1) {
            return false;
        } else {
            return true;
        }
    }

    public boolean updateJournal(String accountID, String particulars, Long amount, boolean isPosted, String userName, String entryDate, String journalID){
        SQLiteDatabase db =  this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();

        contentValues.put("AccountID", accountID);
        contentValues.put("Particulars", particulars);
        contentValues.put("Amount", amount);
        contentValues.put("EntryDate", entryDate);
        contentValues.put("IsPosted", isPosted);
        contentValues.put("UserName", userName);

        // update returns the number of rows changed. A journalID that matches no row gives 0,
        // which is not -1, so the method still returns true.
        long insert = db.update("Journal", contentValues, "JournalID=?", new String[]{String.valueOf(journalID)});
        if(insert ==-1) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns every Budget row for the account, year and owner. The caller must close the cursor.
     */
    public Cursor getBudgetDetails(String AccountID, int YearPeriod,  String userName){
        SQLiteDatabase db =  this.getWritableDatabase();
        Cursor res = db.rawQuery("SELECT * FROM Budget WHERE AccountID=? AND YearPeriod=? AND UserName=?",
                new String[]{String.valueOf(AccountID), String.valueOf(YearPeriod), String.valueOf(userName)});

        return res;
    }

    /**
     * Returns the BudgetID from column 0 of the first matching row, closing the cursor before
     * returning. AUTOINCREMENT ids start at 1, so 0 means no budget exists; insertBudgetMonthly
     * relies on the same convention.
     */
    public long getBudgetID(String AccountID, int YearPeriod,  String userName){
        SQLiteDatabase db =  this.getWritableDatabase();
        Cursor res = db.rawQuery("SELECT * FROM Budget WHERE AccountID=? AND YearPeriod=? AND UserName=?",
                new String[]{String.valueOf(AccountID), String.valueOf(YearPeriod), String.valueOf(userName)});
        while(res.moveToNext()){
            long id = res.getLong(0);
            res.close();
            return id;
        }
        res.close();
        return 0;
    }

    public Cursor getBudgetVarianceByMonth(String AccountType, String YearPeriod,  String userName, String month){
        try{
            String strMonth = "";
            // Pads the month number to two digits so the LIKE prefix lines up with the date text.
            // March gives 3, which becomes "03", and with YearPeriod yyyy the pattern is
            // "yyyy-03%". A name getMonthNumber does not know gives "00", which no entry date
            // matches.
            if (getMonthNumber(month) < 10){
                strMonth = "0" + String.valueOf(getMonthNumber(month));
            }else{
                strMonth = String.valueOf(getMonthNumber(month));
            }


            SQLiteDatabase db =  this.getWritableDatabase();
            // For each account of the given type that has journal entries in that month, compares
            // the month's budget with the actual total. Income uses actual minus budget; every
            // other type uses budget minus actual. A positive number is therefore favourable
            // either way: an expense budget of 500 with 350 spent gives 150, and income budgeted
            // at 500 that earned 600 gives 100. Budget rows are summed by AccountID and year, and
            // ifnull makes the budget 0 when none exists.
            Cursor res = db.rawQuery("SELECT AccountName, BudgetAmount, Amount, " +
                    "CASE WHEN AccountType='Income' THEN  (X.Amount-X.BudgetAmount) ELSE  (X.BudgetAmount- X.Amount)  END AS Variance " +
                    "FROM(" +
                    "SELECT A.AccountName, A.AccountType, " +
                    "(SELECT ifnull(SUM("+quoteIdentifier(month)+"),0) FROM Budget WHERE YearPeriod=? AND AccountID=A.AccountID) AS BudgetAmount, " +
                    "SUM(J.Amount) AS Amount " +
                    "FROM Accounts AS A, Journal AS J " +
                    "WHERE A.AccountID=J.AccountID " +
                    "AND J.EntryDate LIKE ? AND A.AccountType=? " +
                    "AND A.UserName=? " +
                    "GROUP BY A.AccountName, A.AccountType) AS X",
                    new String[]{String.valueOf(YearPeriod), YearPeriod + "-" + strMonth + "%", String.valueOf(AccountType), String.valueOf(userName)});

            return res;
        }catch(Exception e){
            // Callers get null rather than an exception and must check for it before using the
            // cursor.
            return null;
        }
    }

    /**
     * Wraps a name in backticks so SQLite reads it as a column name, and doubles any backtick
     * inside so the name cannot end early. For example, Ma`y becomes `Ma``y`.
     */
    private static String quoteIdentifier(String name){
        return "`" + name.replace("`", "``") + "`";
    }

    /**
     * Matches only the exact, case-sensitive English month names used as Budget column names.
     * Anything else gives 0.
     */
    private int getMonthNumber(String month){
        switch (month){
            case "January":
                return 1;

            case "February":
                return 2;

            case "March":
                return 3;

            case "April":
                return 4;

            case "May":
                return 5;

            case "June":
                return 6;

            case "July":
                return 7;

            case "August":
                return 8;

            case "September":
                return 9;

            case "October":
                return 10;

            case "November":
                return 11;

            case "December":
                return 12;

            default:
                return 0;
        }
    }

    /**
     * Returns up to two rows for one account and year, each with twelve month columns and a Total.
     * The 'Budget' row copies the Budget table and is absent when no budget exists. The second
     * row, always labelled 'Expenses', sums journal amounts for each month, with 0 where a month
     * has none. A NULL month in the budget row makes its Total NULL, because SQL addition with
     * NULL gives NULL.
     */
    public Cursor getBudgetVariance(String AccountID, String YearPeriod, String username){
        try{
            SQLiteDatabase db =  this.getWritableDatabase();
            Cursor res = db.rawQuery(
        /*1*/       "SELECT *, (January+February+March+April+May+June+July+August+September+October+November+December) AS Total " +
        /*2*/       "FROM( " +
        /*3*/           "SELECT 'Budget' AS Type, " +
        /*4*/           "B.January, B.February, B.March, B.April, B.May, B.June, B.July,  B.August, B.September, B.October, B.November, B.December " +
        /*5*/           "FROM Budget AS B, Accounts AS A " +
        /*6*/           "WHERE A.AccountID=B.AccountID " +
        /*7*/           "AND B.YearPeriod=? AND  B.AccountID=? AND A.UserName=?" +
        /*8*/        " UNION ALL " +
        /*9*/           " SELECT 'Expenses' AS Type, " +
        /*10*/          "(SELECT ifnull(SUM(Amount),0) FROM Journal WHERE AccountID=A.AccountID AND EntryDate LIKE ? || '-01%') January, " +
        /*11*/          "(SELECT ifnull(SUM(Amount),0) FROM Journal WHERE AccountID=A.AccountID AND EntryDate LIKE ? || '-02%') February, " +
        /*12*/          "(SELECT ifnull(SUM(Amount),0) FROM Journal WHERE AccountID=A.AccountID AND EntryDate LIKE ? || '-03%') March, " +
        /*13*/          "(SELECT ifnull(SUM(Amount),0) FROM Journal WHERE AccountID=A.AccountID AND EntryDate LIKE ? || '-04%') April, " +
        /*14*/          "(SELECT ifnull(SUM(Amount),0) FROM Journal WHERE AccountID=A.AccountID AND EntryDate LIKE ? || '-05%') May, " +
        /*15*/          "(SELECT ifnull(SUM(Amount),0) FROM Journal WHERE AccountID=A.AccountID AND EntryDate LIKE ? || '-06%') June, " +
        /*16*/          "(SELECT ifnull(SUM(Amount),0) FROM Journal WHERE AccountID=A.AccountID AND EntryDate LIKE ? || '-07%') July, " +
        /*17*/          "(SELECT ifnull(SUM(Amount),0) FROM Journal WHERE AccountID=A.AccountID AND EntryDate LIKE ? || '-08%') August, " +
        /*18*/          "(SELECT ifnull(SUM(Amount),0) FROM Journal WHERE AccountID=A.AccountID AND EntryDate LIKE ? || '-09%') September, " +
        /*19*/          "(SELECT ifnull(SUM(Amount),0) FROM Journal WHERE AccountID=A.AccountID AND EntryDate LIKE ? || '-10%') October, " +
        /*20*/          "(SELECT ifnull(SUM(Amount),0) FROM Journal WHERE AccountID=A.AccountID AND EntryDate LIKE ? || '-11%') November, " +
        /*21*/          "(SELECT ifnull(SUM(Amount),0) FROM Journal WHERE AccountID=A.AccountID AND EntryDate LIKE ? || '-12%') December " +
        /*22*/          "FROM Accounts AS A " +
        /*23*/          "WHERE A.AccountID=? AND A.UserName=?" +
        /*24*/      ") AS X",
                    new String[]{
                            String.valueOf(YearPeriod), String.valueOf(AccountID), String.valueOf(username),
                            String.valueOf(YearPeriod), String.valueOf(YearPeriod), String.valueOf(YearPeriod),
                            String.valueOf(YearPeriod), String.valueOf(YearPeriod), String.valueOf(YearPeriod),
                            String.valueOf(YearPeriod), String.valueOf(YearPeriod), String.valueOf(YearPeriod),
                            String.valueOf(YearPeriod), String.valueOf(YearPeriod), String.valueOf(YearPeriod),
                            String.valueOf(AccountID), String.valueOf(username)});

            // The 17 arguments fill the placeholders in order: year, account and user for the
            // budget part, then the year twelve times for the month patterns, then account and
            // user again. The SQL builds each pattern as year || '-01%' and so on, giving
            // "yyyy-01%" for January.
            return res;
        }catch(Exception e){
            return null;
        }

    }

    /**
     * Total is stored exactly as the caller passes it; nothing here checks it against the month
     * values.
     */
    public boolean insertBudget(String accountID, int yearPeriod, Long january, Long february, Long march, Long april, Long may, Long june, Long july,
                                Long august, Long september, Long october, Long november, Long december, Long total, Boolean isActive, String userName){
        SQLiteDatabase db =  this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String now = dateFormat.format(new Date());

        contentValues.put("AccountID", accountID);
        contentValues.put("YearPeriod", yearPeriod);
        contentValues.put("January", january);
        contentValues.put("February", february);
        contentValues.put("March", march);
        contentValues.put("April", april);
        contentValues.put("May", may);
        contentValues.put("June", june);
        contentValues.put("July", july);
        contentValues.put("August", august);
        contentValues.put("September", september);
        contentValues.put("October", october);
        contentValues.put("November", november);
        contentValues.put("December", december);
        contentValues.put("Total", total);
        contentValues.put("EntryDate", now);
        contentValues.put("IsActive", isActive);
        contentValues.put("UserName", userName);

        long insert = db.insert("Budget", null, contentValues);
        if(insert ==-1) {
            return false;
        } else {
            return true;
        }
    }

    public boolean updateBudget(Long budgetID, String accountID, int yearPeriod, Long january, Long february, Long march, Long april, Long may, Long june, Long july,
                                Long august, Long september, Long october, Long november, Long december, Long total, Boolean isActive, String userName){
        SQLiteDatabase db =  this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String now = dateFormat.format(new Date());

        contentValues.put("AccountID", accountID);
        contentValues.put("YearPeriod", yearPeriod);
        contentValues.put("January", january);
        contentValues.put("February", february);
        contentValues.put("March", march);
        contentValues.put("April", april);
        contentValues.put("May", may);
        contentValues.put("June", june);
        contentValues.put("July", july);
        contentValues.put("August", august);
        contentValues.put("September", september);
        contentValues.put("October", october);
        contentValues.put("November", november);
        contentValues.put("December", december);
        contentValues.put("Total", total);
        contentValues.put("EntryDate", now);
        contentValues.put("IsActive", isActive);
        contentValues.put("UserName", userName);

        // Only BudgetID selects the row. update reports a count of changed rows, so false comes
        // back only when it returns -1.
        long insert = db.update("Budget", contentValues, "BudgetID='"+budgetID+"'", null);
        if(insert ==-1) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * The aliases give display headings, and the square brackets let SQLite accept a heading with
     * a space. Sorting AccountType descending lists Income before Expenses because "I" sorts after
     * "E".
     */
    public Cursor getAccountsList(String userName){
        SQLiteDatabase db =  this.getWritableDatabase();
        Cursor res = db.rawQuery("SELECT AccountID AS Code, AccountType AS Type, AccountName AS [Account Name], IsActive AS Active " +
                "FROM Accounts WHERE UserName=? ORDER BY AccountType DESC, AccountName ASC", new String[]{String.valueOf(userName)});

        return res;

    }

    /**
     * Gives each account of the type its budget for one month and year. The inner ifnull turns an
     * unset month into 0, and the outer one gives 0 when the account has no Budget row for that
     * year at all.
     */
    public Cursor getBudgetAccountsList(String userName, String accountType, int year, String month){
        SQLiteDatabase db =  this.getWritableDatabase();
        Cursor res = db.rawQuery("SELECT A.AccountID AS Code, A.AccountName AS [Account Name], ifnull((" +
                "SELECT ifnull("+quoteIdentifier(month)+",0) FROM Budget WHERE AccountID=A.AccountID AND YearPeriod=?),0) AS Amount " +
                "FROM Accounts AS A WHERE UserName=? AND A.AccountType=? " +
                "ORDER BY A.AccountName ASC",
                new String[]{String.valueOf(year), String.valueOf(userName), String.valueOf(accountType)});

        return res;
    }

    /**
     * Sets one month of an account's yearly budget. The budgetID argument is both matched against
     * and stored as AccountID. The value of monthNumber is written into the column named by month.
     * When no row exists for that AccountID and year, a new row is inserted holding just this
     * month; otherwise the existing row is updated.
     */
    public boolean insertBudgetMonthly(Long budgetID, int year, String month, Boolean isActive, String userName, String monthNumber){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String entryDate = dateFormat.format(new Date());

        long id = 0;
        Long total = 0L;

        // The Total column here is the sum of the twelve months. If any month is NULL the sum is
        // NULL, and getLong then reads it as 0.
        Cursor res = db.rawQuery("SELECT BudgetID, (January+February+March+April+May+June+July+August+September+October+November+December) AS Total FROM Budget WHERE AccountID='"+budgetID+"' AND YearPeriod='"+year+"'", null);
        if (res.getCount() > 0){
            res.moveToFirst();

            total = res.getLong(1);
            id = res.getLong(0);
        }
        res.close();

        contentValues.put("AccountID", budgetID);
        contentValues.put("YearPeriod", year);
        // The backtick-quoted key becomes the column name in the generated SQL, so month must be
        // one of the Budget month names.
        contentValues.put(quoteIdentifier(month), monthNumber);
        contentValues.put("Total", total);
        contentValues.put("EntryDate", entryDate);
        contentValues.put("IsActive", isActive);
        contentValues.put("UserName", userName);

        long insert = id == 0 ? db.insert("Budget", null, contentValues) : db.update("Budget", contentValues, "BudgetID='"+id+"'", null);
        // Total read above is the sum before this month's new value: it is summed again from the
        // months as they are now stored, a month never set counting as 0.
        db.execSQL("UPDATE Budget SET Total=ifnull(January,0)+ifnull(February,0)+ifnull(March,0)+ifnull(April,0)+ifnull(May,0)" +
                "+ifnull(June,0)+ifnull(July,0)+ifnull(August,0)+ifnull(September,0)+ifnull(October,0)+ifnull(November,0)" +
                "+ifnull(December,0) WHERE AccountID=? AND YearPeriod=?", new Object[]{budgetID, year});
        // The result reflects only the insert or update above. The Total recalculation runs either
        // way.
        if(insert == -1) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Sums the current month's journal amounts for each account type. The month comes from the
     * device clock as "yyyy-MM". Sorting descending puts Income first.
     */
    public Cursor getSummary(String userName){
        SQLiteDatabase db = this.getWritableDatabase();

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM");
        String thisMonth = dateFormat.format(new Date());
        Cursor res = db.rawQuery("SELECT A.AccountType, SUM(J.Amount) FROM Accounts AS A, Journal AS J WHERE A.AccountID=J.AccountID " +
                "AND J.EntryDate LIKE '"+thisMonth+"%' AND A.UserName=? GROUP BY A.AccountType ORDER BY A.AccountType DESC", new String[]{String.valueOf(userName)});

        return res;
    }

    /**
     * Gives one row per account of the type with its total for the current month. Accounts with no
     * entries in that month are left out because of the join.
     */
    public Cursor getIncomeExpense(String acctType, String username){
        SQLiteDatabase db = this.getWritableDatabase();

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM");
        String thisMonth = dateFormat.format(new Date());
        Cursor res = db.rawQuery("SELECT A.AccountName, SUM(J.Amount) AS Amount " +
                "FROM Journal AS J, Accounts AS A " +
                "WHERE J.AccountID=A.AccountID " +
                "AND A.AccountType=?  " +
                "AND J.EntryDate LIKE '"+thisMonth+"%' " +
                "AND A.UserName=? GROUP BY A.AccountName ORDER BY A.AccountName ASC",
                new String[]{String.valueOf(acctType), String.valueOf(username)});

        return res;
    }

    /**
     * Lists each journal line individually, unsummed, for months matching yearMonth as a prefix.
     * strftime cuts the entry date to the day. The account and particulars are shown together, as
     * in "Food [lunch]". A NULL Particulars makes that whole combined text NULL.
     */
    public Cursor getDailyIncomeExpense(String acctType, String username, String yearMonth){
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor res = db.rawQuery("SELECT strftime('%Y-%m-%d',J.EntryDate) EntryDate, (A.AccountName || ' [' || J.Particulars || ']') AS AccountName, (J.Amount) AS Amount " +
                "FROM Journal AS J, Accounts AS A " +
                "WHERE J.AccountID=A.AccountID " +
                "AND A.AccountType=?  " +
                "AND J.EntryDate LIKE ? || '%' " +
                "AND A.UserName=? ORDER BY J.EntryDate ASC, A.AccountName ASC, J.Particulars ASC",
                new String[]{String.valueOf(acctType), String.valueOf(yearMonth), String.valueOf(username)});

        return res;
    }

    /**
     * entryDate acts as a prefix: "yyyy-MM" selects a month and "yyyy" a whole year. Returns null
     * on error, which the caller must check.
     */
    public Cursor getBudget(String accountID, String entryDate, String username){
        try{
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor res = db.rawQuery("SELECT J.Particulars, strftime('%Y-%m-%d',J.EntryDate) EntryDate, J.Amount " +
                    "FROM Journal AS J, Accounts AS A " +
                    "WHERE J.AccountID=A.AccountID " +
                    "AND A.AccountID=? " +
                    "AND J.EntryDate LIKE ? || '%' " +
                    "AND A.UserName=? ORDER BY J.Particulars ASC",
                    new String[]{String.valueOf(accountID), String.valueOf(entryDate), String.valueOf(username)});

            return res;
        }catch (Exception e){
            return null;
        }
    }

    /**
     * Runs the same query as getBudget, with the same prefix rule and the same null on error.
     */
    public Cursor getLedger(String accountID, String entryDate, String username){
        try{
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor res = db.rawQuery("SELECT J.Particulars, strftime('%Y-%m-%d',J.EntryDate) EntryDate, J.Amount " +
                    "FROM Journal AS J, Accounts AS A " +
                    "WHERE J.AccountID=A.AccountID " +
                    "AND A.AccountID=? " +
                    "AND J.EntryDate LIKE ? || '%' " +
                    "AND A.UserName=? ORDER BY J.Particulars ASC",
                    new String[]{String.valueOf(accountID), String.valueOf(entryDate), String.valueOf(username)});

            return res;
        }catch (Exception e){
            return null;
        }
    }

    /**
     * UserName is both written and used as the filter, so a user cannot be renamed here.
     * RememberMe is stored as 1 or 0, and LoginDate is set to now on every save.
     */
    public boolean UpdateUser(String fullname, String username, String password, String sex, String phone, String dob, boolean rememberMe){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String now = dateFormat.format(new Date());

        contentValues.put("UserName", username);
        // An empty password leaves Password out of the update, so the old one stays. A null
        // password is not equal to "", so it is put and writes NULL.
        if (!"".equals(password)){
            contentValues.put("Password", password);
        }

        contentValues.put("FullName", fullname);
        contentValues.put("Sex", sex);
        contentValues.put("Phone", phone);
        contentValues.put("DateOfBirth", dob);
        contentValues.put("EntryDate", now);
        contentValues.put("LoginDate", now);
        contentValues.put("LoginLocation", "0,0");
        contentValues.put("RememberMe", rememberMe);
        contentValues.put("IsActive", "1");

        long update = db.update("Users", contentValues, "UserName=?", new String[]{String.valueOf(username)});
        if(update == -1) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Active types only. The descending sort gives Income before Expenses. The caller must close
     * the cursor.
     */
    public Cursor getAccountType(){
        SQLiteDatabase db =  this.getWritableDatabase();
        Cursor res = db.rawQuery("SELECT * FROM AccountType WHERE IsActive=1 ORDER BY AccountType DESC", null);

        return res;
    }

    public List<SpinnerObject> getAccountTypeList() {
        List<SpinnerObject> lableList = new ArrayList<>();

        // Select All Query
        String query = "SELECT * FROM AccountType WHERE IsActive=1 ORDER BY AccountType ASC";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        // The placeholder is always the first entry, ahead of the real types, so a picker starts
        // with no real choice selected.
        lableList.add(new SpinnerObject("-- Select One --","-- Select One --"));

        // The ascending sort gives Expenses before Income. Each entry gets the type name for both
        // arguments.
        if (cursor.moveToFirst()) {
            do {
                lableList.add(new SpinnerObject(
                        cursor.getString(cursor.getColumnIndex("AccountType")),
                        cursor.getString(cursor.getColumnIndex("AccountType"))
                ));
            } while (cursor.moveToNext());
        }

        cursor.close();
        // Closes the helper's shared database. The next get...Database call reopens it.
        db.close();

        // returning lables
        return lableList;
    }

    public List<SpinnerObject> getAllAccounts(String acctType, String userName) {
        List<SpinnerObject> lables = new ArrayList<SpinnerObject>();

        // Select All Query
        String selectQuery = "SELECT * FROM Accounts WHERE IsActive=1 AND AccountType=? AND UserName=? ORDER BY AccountName ASC";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(acctType), String.valueOf(userName)});

        // The placeholder is always entry 0, and each real entry pairs an active account's
        // AccountID with its AccountName.
        lables.add(new SpinnerObject("-- Select One --","-- Select One --"));

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                lables.add(new SpinnerObject(cursor.getString(cursor.getColumnIndex("AccountID")), cursor.getString(cursor.getColumnIndex("AccountName"))));
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        // returning lables
        return lables;
    }

    /**
     * Unlike getAllAccounts, this adds no placeholder, so entry 0 is the first real account.
     */
    public List<SpinnerObject> getAllBudgetAccounts(String acctType, String userName) {
        List<SpinnerObject> lables = new ArrayList<SpinnerObject>();

        // Select All Query
        String selectQuery = "SELECT * FROM Accounts WHERE IsActive=1 AND AccountType=? AND UserName=? ORDER BY AccountName ASC";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(acctType), String.valueOf(userName)});

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                // Positions 0 and 1 are AccountID and AccountName only because of the column order
                // declared in onCreate.
                lables.add(new SpinnerObject(cursor.getString(0), cursor.getString(1)));
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        // returning lables
        return lables;
    }

    /**
     * Runs any query text exactly as given. The caller must close the returned cursor.
     */
    public Cursor getData(String query){
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res = db.rawQuery(query, null);

        return res;
    }

    public List<DataObject> getAllRecords(String tableName, String whereClause, String orderClause){
        // Passes null for fields and gives the same result as calling the four-argument form
        // directly.
        return getAllRecords(tableName, whereClause, null, orderClause);
    }

    public List<DataObject> getAllRecords(String tableName, String whereClause, String[] fields, String orderClause) {
        List<DataObject> dataObjList = new ArrayList<>();

        SQLiteDatabase db = this.getWritableDatabase();
        // whereClause and orderClause are pasted in unchanged, so both must be valid, non-empty
        // SQL. With no filter, pass something like "1=1", because an empty clause leaves "WHERE
        // ORDER BY", which does not parse.
        Cursor cursor = db.rawQuery("SELECT * FROM "+tableName+" WHERE "+whereClause+" ORDER BY "+orderClause, null);

        // On an empty result moveToFirst leaves the cursor after the last row, so the loop never
        // runs and the list comes back empty.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            DataObject dataObject = cursorToObject(cursor, tableName);

            dataObjList.add(dataObject);
            cursor.moveToNext();
        }

        cursor.close();

        return dataObjList;
    }

    public List<DataObject> getAllJournal(String whereClause, String orderClause) {
        List<DataObject> dataObjList = new ArrayList<>();

        SQLiteDatabase db = this.getWritableDatabase();
        // whereClause is joined to the account link with AND, so it may refer to the aliases J and
        // A. The extra A.AccountType column is what cursorToJournal needs.
        Cursor cursor = db.rawQuery("SELECT J.*, A.AccountType FROM Journal AS J, Accounts AS A WHERE A.AccountID=J.AccountID AND "+whereClause+" ORDER BY "+orderClause, null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            DataObject dataObject = cursorToJournal(cursor, TABLE_JOURNAL);

            dataObjList.add(dataObject);
            cursor.moveToNext();
        }

        cursor.close();

        return dataObjList;
    }

    /**
     * Builds the same Journal as cursorToObject and also sets AccountType. That column exists only
     * in getAllJournal's joined result, not in plain Journal rows. Any other table name gives
     * null.
     */
    private DataObject cursorToJournal(Cursor cursor, String tableName){
        if (TABLE_JOURNAL.equals(tableName)) {
            Journal journal = new Journal();
            journal.setJournalID(cursor.getLong(cursor.getColumnIndex("JournalID")));
            journal.setAccountID(cursor.getLong(cursor.getColumnIndex("AccountID")));
            journal.setParticulars(cursor.getString(cursor.getColumnIndex("Particulars")));
            journal.setAmount(cursor.getDouble(cursor.getColumnIndex("Amount")));
            journal.setEntryDate(cursor.getString(cursor.getColumnIndex("EntryDate")));
            journal.setIsPosted(cursor.getInt(cursor.getColumnIndex("IsPosted")));
            journal.setUserName(cursor.getString(cursor.getColumnIndex("UserName")));
            journal.setAccountType(cursor.getString(cursor.getColumnIndex("AccountType")));

            return journal;
        }

        return null;
    }

    /**
     * Chooses the object to build by exact table-name match and reads every column by name, so the
     * column order in the query does not matter. Unknown names give null. Amount is written as a
     * Long but read back here as a double.
     */
    private DataObject cursorToObject(Cursor cursor, String tableName) {
        if (TABLE_JOURNAL.equals(tableName)) {
            Journal journal = new Journal();
            journal.setJournalID(cursor.getLong(cursor.getColumnIndex("JournalID")));
            journal.setAccountID(cursor.getLong(cursor.getColumnIndex("AccountID")));
            journal.setParticulars(cursor.getString(cursor.getColumnIndex("Particulars")));
            journal.setAmount(cursor.getDouble(cursor.getColumnIndex("Amount")));
            journal.setEntryDate(cursor.getString(cursor.getColumnIndex("EntryDate")));
            journal.setIsPosted(cursor.getInt(cursor.getColumnIndex("IsPosted")));
            journal.setUserName(cursor.getString(cursor.getColumnIndex("UserName")));

            return journal;
        }

        else if (TABLE_PARTNERS.equals(tableName)) {
            // Every column named in this branch and the ones below must exist in the queried
            // table.
            PartnerObject partnerObj = new PartnerObject();
            partnerObj.setPartnerID(cursor.getLong(cursor.getColumnIndex("PartnerID")));
            partnerObj.setPartnerName(cursor.getString(cursor.getColumnIndex("PartnerName")));
            partnerObj.setAge(cursor.getInt(cursor.getColumnIndex("Age")));
            partnerObj.setDateOfBirth(cursor.getString(cursor.getColumnIndex("DateOfBirth")));
            partnerObj.setNotes(cursor.getString(cursor.getColumnIndex("Notes")));
            partnerObj.setIsActive(cursor.getInt(cursor.getColumnIndex("IsActive")));
            partnerObj.setEntryDate(cursor.getString(cursor.getColumnIndex("EntryDate")));
            partnerObj.setUserName(cursor.getString(cursor.getColumnIndex("UserName")));

            return partnerObj;
        }

        else if (TABLE_ACTIVITIES.equals(tableName)) {
            ActivityObject actObj = new ActivityObject();
            actObj.setActivityID(cursor.getLong(cursor.getColumnIndex("ActivityID")));
            actObj.setActivityName(cursor.getString(cursor.getColumnIndex("ActivityName")));
            actObj.setNotes(cursor.getString(cursor.getColumnIndex("Notes")));
            actObj.setIsActive(cursor.getInt(cursor.getColumnIndex("IsActive")));
            actObj.setEntryDate(cursor.getString(cursor.getColumnIndex("EntryDate")));
            actObj.setUserName(cursor.getString(cursor.getColumnIndex("UserName")));

            return actObj;
        }

        else if (TABLE_SAFETY.equals(tableName)) {
            SafetyObject safeObj = new SafetyObject();
            safeObj.setSafetyID(cursor.getLong(cursor.getColumnIndex("SafetyID")));
            safeObj.setSafetyName(cursor.getString(cursor.getColumnIndex("SafetyName")));
            safeObj.setNotes(cursor.getString(cursor.getColumnIndex("Notes")));
            safeObj.setIsActive(cursor.getInt(cursor.getColumnIndex("IsActive")));
            safeObj.setEntryDate(cursor.getString(cursor.getColumnIndex("EntryDate")));
            safeObj.setUserName(cursor.getString(cursor.getColumnIndex("UserName")));

            return safeObj;
        }

        else if (TABLE_PLACES.equals(tableName)) {
            PlaceObject plcObj = new PlaceObject();
            plcObj.setPlaceID(cursor.getLong(cursor.getColumnIndex("PlaceID")));
            plcObj.setPlaceName(cursor.getString(cursor.getColumnIndex("PlaceName")));
            plcObj.setNotes(cursor.getString(cursor.getColumnIndex("Notes")));
            plcObj.setIsActive(cursor.getInt(cursor.getColumnIndex("IsActive")));
            plcObj.setEntryDate(cursor.getString(cursor.getColumnIndex("EntryDate")));
            plcObj.setUserName(cursor.getString(cursor.getColumnIndex("UserName")));

            return plcObj;
        }

        else if (TABLE_POSITIONS.equals(tableName)) {
            PositionObject posObj = new PositionObject();
            posObj.setPositionID(cursor.getLong(cursor.getColumnIndex("PositionID")));
            posObj.setPositionName(cursor.getString(cursor.getColumnIndex("PositionName")));
            posObj.setNotes(cursor.getString(cursor.getColumnIndex("Notes")));
            posObj.setIsActive(cursor.getInt(cursor.getColumnIndex("IsActive")));
            posObj.setEntryDate(cursor.getString(cursor.getColumnIndex("EntryDate")));
            posObj.setUserName(cursor.getString(cursor.getColumnIndex("UserName")));

            return posObj;
        }

        return null;
    }

}
