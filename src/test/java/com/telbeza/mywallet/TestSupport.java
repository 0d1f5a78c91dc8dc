/*
 * Holds the helpers that the test classes import statically. They cover a fixed user to sign in
 * with, shortcuts that insert accounts and journal entries through the app's own database helper,
 * SQL reads flattened to text, and view walks that find, click and read views by the text they
 * show. Each database call builds a new DatabaseHelper on the Robolectric application, and the
 * session comes from SessionManager.getInstance, so the helpers and the screens under test share
 * one store. Actions that post work, such as click and select, idle the main looper before
 * returning so callers can check the outcome at once.
 */
package com.telbeza.mywallet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.BindException;

import signupserver.SignupServer;

/** Shared set-up for the tests: a signed-in user, accounts, journal entries and view look-ups. */
final class TestSupport {
    /**
     * The fixed user's login name, password and full name, used both by signIn and by the
     * assertions that read the user back.
     */
    static final String USER = "ann@example.com";
    static final String PASSWORD = "secret1";
    static final String FULL_NAME = "Ann Example Smith";

    private TestSupport() {
    }

    static DatabaseHelper db() {
        // A new helper on each call, always built on the Robolectric application.
        return new DatabaseHelper(RuntimeEnvironment.getApplication());
    }

    static SessionManager session() {
        return SessionManager.getInstance(RuntimeEnvironment.getApplication());
    }

    /** A registered user, signed in as sign-in leaves the session. */
    static void signIn() {
        db().RegisterUser(FULL_NAME, USER, PASSWORD, "Female", "0123456", "1990-05-17");
        // Only the user name and full name are written, so the remember-me setting stays unset,
        // which the profile test relies on.
        session().saveData("UserName", USER);
        session().saveData("FullName", FULL_NAME);
    }

    /** Creates an account of the signed-in user and returns its id. */
    static long account(String type, String name) {
        // Every account made here belongs to the fixed user.
        db().insertAccounts(type, name, 0L, true, USER);
        // The highest id is taken as the new one, which holds as long as ids only grow and nothing
        // else inserts in between.
        Cursor cursor = db().getData("SELECT MAX(AccountID) FROM Accounts");
        cursor.moveToFirst();
        return cursor.getLong(0);
    }

    static void journal(long accountId, String particulars, long amount, String entryDate) {
        // entryDate is stored as given, so callers pass yyyy-MM-dd HH:mm:ss text.
        db().insertJournal(String.valueOf(accountId), particulars, amount, true, USER, entryDate);
    }

    /** One column of a query with its parameters, row by row, joined with "|". */
    static String column(String query, String... parameters) {
        Cursor cursor = db().getReadableDatabase().rawQuery(query, parameters);
        StringBuilder values = new StringBuilder();
        while (cursor.moveToNext()) {
            // Only the first column is read: no rows give an empty string, and a null value is
            // appended as the text null.
            values.append(values.length() == 0 ? "" : "|").append(cursor.getString(0));
        }
        cursor.close();
        return values.toString();
    }

    static void idle() {
        // Runs everything already due on the main looper without moving its clock; delayed work
        // such as the chart's animation needs idleFor instead.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Fills in the sign-in screen of a new start and presses Sign in. */
    static LoginActivity signInAs(String userName, String password, boolean remember) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.txtUserName)).setText(userName);
        ((EditText) login.findViewById(R.id.txtPassword)).setText(password);
        ((CheckBox) login.findViewById(R.id.mRemember)).setChecked(remember);
        // The screen is returned so callers can read its field errors or check whether it is
        // finishing.
        click(login, "Sign in");
        return login;
    }

    /** Clicks the view showing that text (a button of a layout's android:onClick) and idles. */
    static void click(View root, String text) {
        // The search is depth-first and the first view in child order with exactly that text wins,
        // so a label earlier in the tree with a button's text would be clicked instead.
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("No view shows " + text);
        }
        view.performClick();
        idle();
    }

    static void click(Activity activity, String text) {
        click(activity.getWindow().getDecorView(), text);
    }

    static View find(View view, String text) {
        // An exact, case-sensitive match on the whole text.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** All the texts shown under the view, joined with "|". */
    static String texts(View view) {
        // A TextView's text is returned even when empty, but a parent drops empty child texts.
        // Blank cells therefore vanish: a row showing Bread, an empty cell and 35 gives
        // "Bread|35".
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder texts = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String child = texts(((ViewGroup) view).getChildAt(i));
                if (!child.isEmpty()) {
                    texts.append(texts.length() == 0 ? "" : "|").append(child);
                }
            }
        }
        return texts.toString();
    }

    /** Selects the spinner's item that shows that text. */
    static void select(Spinner spinner, String text) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (text.equals(spinner.getItemAtPosition(i).toString())) {
                // Items are matched by their toString, and the first match wins.
                spinner.setSelection(i);
                // Idling lets the selection listener run, for example one that fills another
                // spinner, before the next select.
                idle();
                return;
            }
        }
        throw new AssertionError("No item " + text);
    }

    /** The next activity started, from any activity (Robolectric keeps one queue for the app). */
    static Intent nextStarted() {
        // Removes and returns the head of the queue, or null when it is empty. Tests drain starts
        // they do not check so that later null checks hold.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static Dialog latestDialog() {
        // The last dialog shown by any activity.
        return ShadowDialog.getLatestDialog();
    }

    static void startSignupServer() throws Exception {
        try {
            // The port is the http.proxyPort system property, the same one SignInTest points
            // elsewhere to make the server unreachable.
            new SignupServer(Integer.getInteger("http.proxyPort"));
        } catch (BindException alreadyRunning) {
            // Started by an earlier test class in this JVM.
        }
    }
}
