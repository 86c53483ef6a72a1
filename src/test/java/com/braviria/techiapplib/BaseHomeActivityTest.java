/*
 * Drives HomeSpecial1 and several other home screens under Robolectric. Before each test a
 * logged-in session is seeded, and Firestore documents are written before a screen is opened. The
 * admin test flips the admin document and checks both AppConfig.isAdmin and a drawer item. The
 * update test and the store-page test write app_info/app_update with versions set relative to the
 * installed version code, then inspect the dialog or the started intent. The users_info test
 * checks what the session keeps, and the last test walks every bottom tab of each listed home
 * variant. idle() advances the main looper after each open or click so that queued callbacks have
 * run before the assertions.
 */
package com.braviria.techiapplib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.braviria.techiapplib.home.activityHome.bannersHome.HomeSpecial1;
import com.braviria.techiapplib.util.AppConfig;
import com.braviria.techiapplib.util.SessionManager;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.firestore.FirebaseFirestore;

import java.time.Duration;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import host.AppHost;

@RunWith(RobolectricTestRunner.class)
public class BaseHomeActivityTest {

    /**
     * Mobile number the session carries; the admin and users_info documents are keyed by this same
     * value, which ties the seeded data to the logged-in user.
     */
    private static final String MOBILE = "9876543210";
    /**
     * Shared Firestore instance; tests write documents through it before opening a screen.
     */
    private final FirebaseFirestore db = FirebaseFirestore.getInstance();
    private SessionManager session;

    @Before
    public void setUp() {
        // Clears Firestore documents left by earlier tests, so each test sees only what it writes
        // itself.
        FirebaseFirestore.clearStandInData();
        // The session is built on the application context, and the later isLoggedIn checks show
        // that the activities change this same state.
        session = new SessionManager(RuntimeEnvironment.getApplication());
        session.setLoggedIn(true);
        session.setUserMobile(MOBILE);
        session.setUserName("Asha Rao");
        session.setUserId("uid-asha");
    }

    @Test
    public void adminDocumentTurnsAdminItemsOnAndOff() {
        // With admin true, opening the screen must set the global AppConfig.isAdmin flag and show
        // the admin notification item in the drawer menu.
        db.collection("admin").document(MOBILE).set(Map.of("admin", true));
        Menu menu = ((NavigationView) open().findViewById(ViewIds.nav_view)).getMenu();
        assertTrue(AppConfig.isAdmin);
        assertTrue(menu.findItem(ViewIds.nav_admin_notification).isVisible());

        // Overwriting the same document with false and reopening checks that the flag is also
        // cleared, not only ever set.
        db.collection("admin").document(MOBILE).set(Map.of("admin", false));
        menu = ((NavigationView) open().findViewById(ViewIds.nav_view)).getMenu();
        assertFalse(AppConfig.isAdmin);
        assertFalse(menu.findItem(ViewIds.nav_admin_notification).isVisible());
    }

    @Test
    public void updateDialogShownForcedOrNotShown() {
        // Installed version code; the update document's current and minimum versions are set
        // relative to it to select each dialog case.
        int version = AppConfig.DeviceHelper.versionCode(RuntimeEnvironment.getApplication());
        // Current two above the installed code and minimum one above: the dialog shows this
        // message and can be dismissed.
        update("New version", "Please update", version + 2, version + 1);
        open();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Please update", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Negative must only dismiss here; the check after idle confirms that no new dialog took
        // its place.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Current and minimum both one above the installed code: the update is forced, so Negative
        // brings up a fresh dialog that is showing, and Positive starts the market link for the
        // app's package.
        update("New version", "Update required", version + 1, version + 1);
        open();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        Dialog again = ShadowDialog.getLatestDialog();
        assertNotSame(dialog, again);
        assertTrue(again.isShowing());
        ((AlertDialog) again).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("market://details?id=com.braviria.kelwinCoaching",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        // Reset so that the null checks below see only dialogs created from here on.
        ShadowDialog.reset();
        // Versions equal to the installed one produce no dialog.
        update("New version", "Please update", version, version);
        open();
        assertNull(ShadowDialog.getLatestDialog());
        // An empty title suppresses the dialog even though current is above the installed code.
        update("", "Please update", version + 1, version);
        open();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void updateWithoutAMarketAppOpensTheStorePage() {
        // Only a browser is registered for the http store URL, so the market link has no handler
        // and the Positive button must fall back to this web address.
        Application app = RuntimeEnvironment.getApplication();
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.braviria.kelwinCoaching"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "com.example.browser.Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(store, browser);
        // With activity checking on, Robolectric throws for an intent that nothing resolves, as a
        // device would.
        shadowOf(app).checkActivities(true);
        int version = AppConfig.DeviceHelper.versionCode(app);
        // Same forced-update versions as the second case of the previous test.
        update("New version", "Update required", version + 1, version + 1);
        open();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The intent actually started must carry the web URL, not the market one.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(store.getDataString(), next.getDataString());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);    // started from the application context
    }

    @Test
    public void inactiveUserIsLoggedOutActiveOneKeepsSession() {
        // An active user keeps the session, and the screen copies the email from users_info into
        // it.
        db.collection("users_info").document(MOBILE).set(Map.of("firstName", "Asha", "lastName", "Rao", "active", true, "email", "a@x.in"));
        open();
        assertTrue(session.isLoggedIn());
        assertEquals("a@x.in", session.getUserEmail());

        // The same document with active false logs the session out on the next open.
        db.collection("users_info").document(MOBILE).set(Map.of("firstName", "Asha", "lastName", "Rao", "active", false));
        open();
        assertFalse(session.isLoggedIn());
    }

    @Test
    public void everyHomeVariantOpensAndSwitchesTabs() throws Exception {
        // Started because the tabs' content comes back as server answers, which the polling loop
        // below waits for.
        AppHost.start();
        // Class names are relative to com.braviria.techiapplib; each one is loaded by reflection
        // and must extend Activity, or asSubclass throws ClassCastException.
        String[] homes = {"home.HomeNewActivity", "home.HomeNewActivityLiveClasses",
            "home.activityHome.HomeNewActivityLiveClassesWithoutTest", "home.activityHome.HomeNewActivityLiveClassesWithoutTestAndVideo",
            "home.activityHome.bannersHome.HomeGeneral1", "home.activityHome.bannersHome.HomeGeneral4",
            "home.activityHome.bannersHome.HomeGeneral5", "home.activityHome.bannersHome.HomeGeneral5WithMyCourse",
            "home.activityHome.bannersHome.HomeGeneralUnifox",
            "home.activityHome.bannersHome.HomeNewActivityLiveClassesWithoutTestAndVideoPlusNotesWithBannerHome"};
        for (String name : homes) {
            Activity home = Robolectric.buildActivity(Class.forName("com.braviria.techiapplib." + name).asSubclass(Activity.class)).setup().get();
            idle();
            BottomNavigationView bottom = home.findViewById(ViewIds.bottom_nav_home);
            // Selects each bottom-navigation item in menu order.
            for (int i = 0; i < bottom.getMenu().size(); i++) {
                bottom.setSelectedItemId(bottom.getMenu().getItem(i).getItemId());
                for (int k = 0; k < 20; k++) { // let the tab's server answer arrive before leaving it
                    idle();
                    // Real sleeping alongside looper idling: 20 rounds of a one-second idle plus a
                    // 20 ms sleep give about 400 ms of wall time for answers made off the main
                    // thread to be posted.
                    Thread.sleep(20);
                }
            }
            // The variant's name is the failure message, so a failing home screen can be
            // identified.
            assertFalse(name, home.isFinishing());
        }
    }

    /**
     * Writes the app_update document the home screen reads for its update dialog; current and
     * minimum are stored as integers.
     */
    private void update(String title, String msg, int current, int minimum) {
        db.collection("app_info").document("app_update").set(Map.of("title", title, "msg", msg, "current_ver", current, "minimum_ver", minimum));
    }

    /**
     * setup() runs create, start and resume; the idle afterwards lets Firestore callbacks finish
     * before the caller asserts.
     */
    private static HomeSpecial1 open() {
        HomeSpecial1 home = Robolectric.buildActivity(HomeSpecial1.class).setup().get();
        idle();
        return home;
    }

    private static void idle() {
        // Runs the main-looper tasks due within one second of simulated time, delayed posts
        // included, without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
