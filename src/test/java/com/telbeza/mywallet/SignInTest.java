/*
 * Covers sign-up through the sign-up server, sign-in and its field checks, remember-me across
 * starts, and log-out. The server is started once for the class. Sign-up sends its request off the
 * main thread, so waitFor polls a condition while idling the main looper until the reply has been
 * handled. Each start of the sign-in screen is a fresh activity reading the same database and
 * session. The tests chain these starts to check what a previous one left behind, and read every
 * started activity from the app's one shared queue.
 */
package com.telbeza.mywallet;

import static com.telbeza.mywallet.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import com.google.android.material.navigation.NavigationView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @BeforeClass
    public static void server() throws Exception {
        startSignupServer();
    }

    @Test
    public void signUpFromSignInThroughTheServerStoresTheUserSeedsAccountsAndOpensHomeAlone() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, "Sign up");
        // Sign-in starts sign-up for a result, and the request is kept so the result can be
        // delivered back to the same sign-in screen.
        ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
        // Sign-up is built from that request's intent, so it runs as the started activity and can
        // return its result.
        SignupActivity signup = signUp("nora@example.com", request.intent);
        waitFor(signup::isFinishing);
        // Robolectric does not pass results between activities on its own, so sign-up's result
        // code is handed to sign-in here, and sign-in then finishes.
        shadowOf(login).receiveResult(request.intent, shadowOf(signup).getResultCode(), null);
        assertTrue(login.isFinishing());

        // After the result, sign-in finishes and starts home, so home is left as the only screen.
        Intent home = nextStarted();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(db().getUserExists("nora@example.com", "secret99"));
        // Sign-up seeds the new user's accounts under that user name. The sorted list holds eleven
        // rows and includes a repeated name.
        assertEquals("Electricity|Fuel|GAS|General Bazaar|House Rent|Others|Others|Salary|Servant Charge|Service Charge|Water",
                column("SELECT AccountName FROM Accounts WHERE UserName=? ORDER BY AccountName", "nora@example.com"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        // The drawer header shows the signed-up full name, then the user name.
        assertEquals("Nora New Person|nora@example.com", texts(navigationHeader(main)));
    }

    @Test
    public void aTakenUserNameShowsTheSignUpError() {
        // A first sign-up takes the name. The home start it queues is drained here so that the
        // later null check sees only the second attempt.
        waitFor(signUp("taken@example.com", null)::isFinishing);
        nextStarted();

        SignupActivity second = signUp("taken@example.com", null);
        // A second sign-up with the same user name is refused with this alert and stays open.
        waitFor(() -> "Error in Sign-up".equals(latestAlertMessage()));
        assertFalse(second.isFinishing());
        assertNull(nextStarted());
    }

    @Test
    public void anUnreachableServerShowsTheSignUpError() {
        String port = System.getProperty("http.proxyPort");
        // Pointing http.proxyPort at port 1 leaves the request nothing to connect to. The finally
        // block puts the old value back for the other tests.
        System.setProperty("http.proxyPort", "1");
        try {
            SignupActivity signup = signUp("offline@example.com", null);
            waitFor(() -> "Error in Sign-up".equals(latestAlertMessage()));
            assertFalse(signup.isFinishing());
            // A failed request stores no user locally.
            assertFalse(db().getUserExists("offline@example.com", "secret99"));
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    @Test
    public void signInWithTheRightPasswordOpensHomeWithBothNamesAndAWrongOneStaysPut() {
        // Registered directly in the database, without the server.
        db().RegisterUser(FULL_NAME, USER, PASSWORD, "Female", "0123456", "1990-05-17");

        LoginActivity wrong = signInAs(USER, "wrong-password", false);
        assertNull(nextStarted());
        // A wrong password starts nothing and raises this alert.
        assertEquals("Incorrect user name or password", latestAlertMessage());

        LoginActivity login = signInAs(USER, PASSWORD, false);
        Intent home = nextStarted();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Sign-in finishes once home starts, so no sign-in screen is left behind.
        assertTrue(login.isFinishing());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        assertEquals(FULL_NAME + "|" + USER, texts(navigationHeader(main)));

        // A user can sign in again later.
        LoginActivity again = signInAs(USER, PASSWORD, false);
        assertNotNull(nextStarted());
    }

    @Test
    public void signInChecksItsFieldsBeforeTheDatabase() {
        // A 5-character password is registered directly, so the length rule is tested against a
        // user that exists; the form must still refuse it.
        db().RegisterUser(FULL_NAME, "short@example.com", "12345", "Female", "0123456", "1990-05-17");

        // Each check runs on a fresh sign-in screen and reads one field's error: an empty name, a
        // name that is not an email address, an empty password, then a password under 6
        // characters.
        assertEquals("This field is required", fieldError(signInAs("", PASSWORD, false), R.id.txtUserName));
        assertEquals("Enter a valid email address", fieldError(signInAs("ann.example.com", PASSWORD, false), R.id.txtUserName));
        assertEquals("This field is required", fieldError(signInAs(USER, "", false), R.id.txtPassword));
        LoginActivity tooShort = signInAs("short@example.com", "12345", false);
        assertEquals("This password is too short (6 or more)", fieldError(tooShort, R.id.txtPassword));
        // None of the four attempts opened home, even though the last one matches the stored
        // record.
        assertNull(nextStarted());
    }

    @Test
    public void rememberMeSignsInAtTheNextStartUntilASignInWithoutItOrLogOut() {
        db().RegisterUser(FULL_NAME, USER, PASSWORD, "Female", "0123456", "1990-05-17");
        db().RegisterUser("Bob Example Jones", "bob@example.com", "bobsecret", "Male", "0123456", "1990-05-17");
        // Ticked, so the session is set to sign in at the next start.
        signInAs(USER, PASSWORD, true);
        nextStarted();

        // A fresh sign-in screen opens home by itself and finishes.
        LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent home = nextStarted();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(next.isFinishing());

        // Bob signs in without it on the form of a start that has just signed Ann in.
        signInAs("bob@example.com", "bobsecret", false);
        nextStarted();
        // Two starts to drain: building the form starts home for the remembered user, then the
        // second user's sign-in starts home again.
        nextStarted();
        LoginActivity unticked = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The unticked sign-in cleared remember-me, so nothing starts and both fields are empty.
        assertNull(nextStarted());
        assertEquals("|", ((EditText) unticked.findViewById(R.id.txtUserName)).getText() + "|"
                + ((EditText) unticked.findViewById(R.id.txtPassword)).getText());

        signInAs(USER, PASSWORD, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, nextStarted()).setup().get();
        logOut(main);
        Robolectric.buildActivity(LoginActivity.class).setup();
        // Ticked again, then log-out clears it as well, so the next start stays on sign-in.
        assertNull(nextStarted());
    }

    @Test
    public void logOutClosesTheAppAndClearsTheSession() {
        db().RegisterUser(FULL_NAME, USER, PASSWORD, "Female", "0123456", "1990-05-17");
        LoginActivity login = signInAs(USER, PASSWORD, false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, nextStarted()).setup().get();

        logOut(main);
        assertTrue(main.isFinishing());
        // Log-out finishes home, and the earlier sign-in screen reports finishing too.
        assertTrue(login.isFinishing());
        assertEquals("", session().getData("UserName", ""));
    }

    private static SignupActivity signUp(String userName, Intent intent) {
        // Every sign-up gets the same full name, password, phone and birth date, and only the user
        // name varies. A null intent builds the screen as a plain start.
        SignupActivity signup = Robolectric.buildActivity(SignupActivity.class, intent).setup().get();
        ((EditText) signup.findViewById(R.id.txtFullName)).setText("Nora New Person");
        ((EditText) signup.findViewById(R.id.txtUserName)).setText(userName);
        ((EditText) signup.findViewById(R.id.txtPassword)).setText("secret99");
        ((EditText) signup.findViewById(R.id.txtConfirm)).setText("secret99");
        ((EditText) signup.findViewById(R.id.txtPhone)).setText("0987654");
        ((EditText) signup.findViewById(R.id.txtDateOfBirth)).setText("1991-02-03");
        click(signup, "Sign up");
        return signup;
    }

    private static void logOut(MainActivity main) {
        NavigationView navigation = main.findViewById(R.id.nav_view);
        navigation.getMenu().performIdentifierAction(R.id.nav_logout, 0);
        // Idling lets the work the handler posted run before the caller checks whether activities
        // are finishing.
        idle();
    }

    private static android.view.View navigationHeader(MainActivity main) {
        return ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0);
    }

    private static String fieldError(Activity activity, int id) {
        CharSequence error = ((EditText) activity.findViewById(id)).getError();
        // null when the field shows no error.
        return error == null ? null : error.toString();
    }

    private static String latestAlertMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // null while no alert has been shown, so waitFor keeps polling.
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    /** Waits for the sign-up request, which runs off the main thread, to come back. */
    private static void waitFor(BooleanSupplier condition) {
        // At most 500 polls of 20 ms, about 10 s in all, idling the main looper after each sleep
        // so a reply posted back from the worker thread is handled.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure.
                throw new AssertionError(e);
            }
            idle();
        }
        // Checked once more after the loop, so running out of polls fails with a message.
        assertTrue("timed out", condition.getAsBoolean());
    }
}
