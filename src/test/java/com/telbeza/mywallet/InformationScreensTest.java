/*
 * Checks that four information screens each open from the home screen's options menu and show
 * their expected text, and that a row of the More apps list starts a view intent for a store page.
 * The helper open clicks a menu item through the home activity's shadow, takes the next started
 * intent from the app's shared queue, checks which class it targets and then builds that screen
 * from the intent. The helper shown flattens the screen's content view into one string with its
 * texts joined by "|".
 */
package com.telbeza.mywallet;

import static com.telbeza.mywallet.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Help, About, About app and More apps, each from the menu item that names it. */
@RunWith(RobolectricTestRunner.class)
public class InformationScreensTest {

    @Test
    public void eachOpensFromTheMenuAndShowsItsText() {
        signIn();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Help is only checked for containing a phrase and About for its opening words, while
        // About app must match its three texts exactly, in view order.
        assertTrue(shown(open(home, R.id.action_help, HelpActivity.class)).contains("Quick journal and calendar"));
        assertTrue(shown(open(home, R.id.action_about, AboutActivity.class)).startsWith("My Wallet is made by Telbeza."));
        assertEquals("My Wallet|Version 2.5.2|My Wallet: personal finance, accounts, journal, ledger, budgets and reports.",
                shown(open(home, R.id.action_about_app, AboutAppActivity.class)));
    }

    @Test
    public void aMoreAppsRowOpensItsStorePage() {
        signIn();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity moreApps = open(home, R.id.action_myapps, MyOtherAppActivity.class);
        ListView apps = moreApps.findViewById(R.id.list_apps);
        assertEquals("Telbeza on Google Play|All apps by the maker of My Wallet", texts(apps.getChildAt(0)));

        // Position 1 is the second row, not the header-like first row checked above, and its store
        // intent is read from the same queue that open uses.
        apps.performItemClick(apps.getChildAt(1), 1, 1);
        Intent store = nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.telbeza.mywallet", store.getDataString());
    }

    private static Activity open(Activity from, int menuItem, Class<? extends Activity> screen) {
        shadowOf(from).clickMenuItem(menuItem);
        Intent intent = nextStarted();
        // Fails here if the menu item opened some other screen, before anything is built from the
        // intent.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String shown(Activity activity) {
        return texts(activity.findViewById(android.R.id.content));
    }
}
