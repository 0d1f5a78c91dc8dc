/*
 * Checks the intents that the rate, tell-a-friend and send actions start from the home screen's
 * options menu or navigation drawer, and the date parsing and formatting of AppsHelperClass.
 * Set-up signs in and builds the home activity once per test. Each action is triggered, then its
 * started intent is taken from the app's shared queue and its action, data and extras are
 * compared. The helper drawerItem runs a drawer menu entry directly and then idles the main looper
 * so any posted work finishes.
 */
package com.telbeza.mywallet;

import static com.telbeza.mywallet.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;

/** Rate, Tell a friend and Send, from the menu and the drawer that offer them; the date helpers. */
@RunWith(RobolectricTestRunner.class)
public class SharedActionsTest {
    private MainActivity home;

    @Before
    public void home() {
        signIn();
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void rateOpensTheStorePageOrItsWebPageWithoutAStoreApp() {
        shadowOf(home).clickMenuItem(R.id.action_rate);
        Intent store = nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Robolectric does not look for a receiving app by default, so the market: intent is the
        // one recorded.
        assertEquals("market://details?id=com.telbeza.mywallet", store.getDataString());

        // With no store app to take market:, the web page opens instead.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.telbeza.mywallet"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only the web intent gets a resolver, and checkActivities makes starting any intent that
        // cannot be resolved fail. The market: attempt therefore fails and the app falls back to
        // the web page.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // This time the action comes from the drawer, which offers the same action.
        drawerItem(R.id.action_rate);
        assertEquals(web.getDataString(), nextStarted().getDataString());
    }

    @Test
    public void tellAFriendOpensTheSmsComposerWithTheAppsMessage() {
        shadowOf(home).clickMenuItem(R.id.action_friend);
        Intent sms = nextStarted();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // smsto: carries no number, so the recipient is left to the user, and the body is the
        // app's SMS string.
        assertEquals("smsto:", sms.getDataString());
        assertEquals(home.getString(R.string.SMS), sms.getStringExtra("sms_body"));
    }

    @Test
    public void sendOpensTheEmailComposer() {
        drawerItem(R.id.nav_send);
        Intent email = nextStarted();
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        // Like the SMS, mailto: carries no address and only the subject is set.
        assertEquals("mailto:", email.getDataString());
        assertEquals("My Wallet", email.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void theDateHelpersReadTheAppsYearMonthDayDates() throws Exception {
        AppsHelperClass helper = new AppsHelperClass();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        // makeDate gives the same value as parsing yyyy-MM-dd in the default time zone.
        assertEquals(day.parse("2025-01-31"), helper.makeDate("2025-01-31"));
        assertEquals(day.parse("2025-12-05"), helper.makeDate("2025-12-05"));
        // FormatDate accepts input with or without a time of day and drops the time in these
        // patterns.
        assertEquals("14/03/2025", helper.FormatDate("2025-03-14 10:00:00", "dd/MM/yyyy"));
        assertEquals("March 2025", helper.FormatDate("2025-03-14", "MMMM yyyy"));
    }

    private void drawerItem(int id) {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
        idle();
    }
}
