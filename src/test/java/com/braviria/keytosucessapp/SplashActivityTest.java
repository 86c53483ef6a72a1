/*
 * Robolectric tests of where the splash screen leads. A first run goes to the intro, a logged-out
 * start goes to login, and a logged-in start goes home. A start with the user info step left
 * unfinished goes to login. The tests also check banner caching, the language dialog and purchase
 * syncing. setUp starts AppHost, clears Firestore data, signs out and resets
 * AppUtils.paymentDetailsList, so each test starts from the same state. Because the splash waits
 * on a real timer, next polls the main looper until an activity start shows up.
 */
package com.braviria.keytosucessapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.braviria.techiapplib.ViewIds;
import com.braviria.techiapplib.home.activityHome.bannersHome.HomeSpecial1;
import com.braviria.techiapplib.introScreen.IntroActivity;
import com.braviria.techiapplib.newOtpLogin.LoginActivity;
import com.braviria.techiapplib.util.AppUtils;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import host.AppHost;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * Phone number used to sign in; it is also the Firestore document id under purchase_history.
     */
    static final String MOBILE = "+919876543210";
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        AppHost.start();
        FirebaseFirestore.clearStandInData();
        FirebaseAuth.getInstance().signOut();
        AppUtils.paymentDetailsList = null;
        // This is the preferences file the assertions read, so values written here are the ones
        // the splash routes by.
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("shoppingoutlet", Context.MODE_PRIVATE);
    }

    /** Signs MOBILE in through the Auth stand-in, as a past login left it. */
    static void signIn() {
        // No activity is passed. The code-sent callback signs in with a credential built from the
        // verification id and PhoneAuthProvider.standInLastCode().
        PhoneAuthProvider.getInstance().verifyPhoneNumber(MOBILE, 60, TimeUnit.SECONDS, null,
                new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
                    @Override public void onVerificationCompleted(PhoneAuthCredential c) { }
                    @Override public void onVerificationFailed(FirebaseException e) { }
                    @Override public void onCodeSent(String id, PhoneAuthProvider.ForceResendingToken t) {
                        FirebaseAuth.getInstance().signInWithCredential(PhoneAuthProvider.getCredential(id, PhoneAuthProvider.standInLastCode()));
                    }
                });
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity the splash starts once its 2 s timer (a real Timer) has run. */
    static Intent next(Activity activity) throws InterruptedException {
        // Up to 80 rounds of 50 ms, about 4 s, which is twice the splash's 2 s timer. Each round
        // idles the looper so tasks posted from the timer thread run. Returns null if nothing was
        // started in that time.
        for (int i = 0; i < 80; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(50);
        }
        return null;
    }

    /** An app the banner server answers without the success flag. */
    public static class UnlistedAppSplash extends com.braviria.techiapplib.SplashActivity {
        /**
         * navigateHome does nothing in this subclass. The test that uses it still expects
         * LoginActivity to be started.
         */
        @Override public void navigateHome() { }
        @Override public String getPackageName() { return "com.braviria.unlisted"; }
    }

    static Activity start(Intent intent) {
        // setup() takes the activity through create, start and resume with the given intent; null
        // starts it with a default intent.
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    @Test
    public void firstRunShowsIntroAndCachesBanners() throws Exception {
        // Fresh preferences with no IsFirstTime key are treated as a first run, so the intro
        // opens, and the banner answer is stored under OfflineHomeSliders.
        Intent next = next(start(null));
        assertEquals(IntroActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(prefs.getString("OfflineHomeSliders", "").contains("banner1.png"));
    }

    @Test
    public void bannerAnswerWithoutSuccessIsNotCachedAndStartGoesOn() throws Exception {
        // Marking this as not a first run leaves the route to the login state; logged out, the
        // route is LoginActivity, and without success nothing is cached, so the read falls back to
        // its default.
        prefs.edit().putBoolean("IsFirstTime", false).commit();
        Intent next = next(Robolectric.buildActivity(UnlistedAppSplash.class).setup().get());
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("", prefs.getString("OfflineHomeSliders", ""));
    }

    @Test
    public void loggedInFirstRunPicksLanguageThenHomeWithPurchasesSynced() throws Exception {
        // Signed in with IsLogin and UserMobile set, plus one active purchase c7 stored at
        // purchase_history/MOBILE/course_purchase/c7 before the splash starts.
        signIn();
        prefs.edit().putBoolean("IsLogin", true).putString("UserMobile", MOBILE).commit();
        Map<String, Object> purchase = new HashMap<>();
        purchase.put("courseId", "c7");
        purchase.put("active", true);
        FirebaseFirestore.getInstance().collection("purchase_history").document(MOBILE)
                .collection("course_purchase").document("c7").set(purchase);
        shadowOf(Looper.getMainLooper()).idle();

        Activity splash = start(null);
        // A logged-in first run shows a language dialog. Clicking position 1 stores hindi under
        // CART_JSONDATA and sets IsFirstTime to false before home starts.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getListView().performItemClick(null, 1, 1);
        Intent next = next(splash);
        assertEquals(HomeSpecial1.class.getName(), next.getComponent().getClassName());
        assertEquals("hindi", prefs.getString("CART_JSONDATA", ""));
        assertEquals(false, prefs.getBoolean("IsFirstTime", true));
        // The purchase written before the start has been loaded into AppUtils.paymentDetailsList,
        // with c7 as its first entry.
        assertEquals("c7", AppUtils.paymentDetailsList.get(0).getCourseId());
    }

    @Test
    public void routesByLoginState() throws Exception {
        // not first run, logged out: login
        prefs.edit().putBoolean("IsFirstTime", false).commit();
        // The three steps share the same preferences and sign-in, so each step starts from the
        // state the previous one left.
        assertEquals(LoginActivity.class.getName(), next(start(null)).getComponent().getClassName());

        // logged in, not first run: home with no language dialog
        signIn();
        prefs.edit().putBoolean("IsLogin", true).commit();
        assertEquals(HomeSpecial1.class.getName(), next(start(null)).getComponent().getClassName());

        // stuck on user info (even on a first run): back to login, which reopens the user info form
        prefs.edit().putBoolean("IsFirstTime", true).putBoolean("IsStuckOnUserInfo", true).commit();
        // Clears the record of earlier dialogs, so the null check below sees only dialogs from
        // this start.
        ShadowDialog.reset();
        Intent next = next(start(null));
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Starting LoginActivity with the intent the splash produced and finding inputFirstName
        // shows that this intent makes login open the user info form.
        Activity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(login.findViewById(ViewIds.inputFirstName) != null);
    }
}
