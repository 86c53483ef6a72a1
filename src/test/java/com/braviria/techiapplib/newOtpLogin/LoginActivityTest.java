/*
 * Runs LoginActivity through phone OTP sign-in with Firebase Auth and Firestore. A code is sent
 * for a ten-digit number and the last code PhoneAuthProvider issued is typed in. A user whose
 * users_info document exists is signed in, and a new user is registered through the name form.
 * Both successful paths hand over to the splash screen by an action, and after the language choice
 * the splash must start HomeSpecial1. Other tests cover an empty code, a short number, a wrong
 * code and a one-letter name. setUp starts AppHost, clears Firestore data and signs out, so each
 * test begins logged out with no users.
 */
package com.braviria.techiapplib.newOtpLogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.braviria.keytosucessapp.SplashActivity;
import com.braviria.techiapplib.ViewIds;
import com.braviria.techiapplib.home.activityHome.bannersHome.HomeSpecial1;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import host.AppHost;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * The full international form: the users_info document id and the mobile_number field use it,
     * while the input takes only the ten digits after +91.
     */
    private static final String MOBILE = "+919876543210";
    private Activity login;

    @Before
    public void setUp() throws Exception {
        AppHost.start();
        FirebaseFirestore.clearStandInData();
        FirebaseAuth.getInstance().signOut();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private static void idle() {
        // Idles five times because work that completes between passes, such as a task result after
        // sign-in, can post further callbacks that an earlier pass did not see.
        for (int i = 0; i < 5; i++) shadowOf(Looper.getMainLooper()).idle();
    }

    private void type(int id, String text) {
        ((TextView) login.findViewById(id)).setText(text);
    }

    private void click(int id) {
        login.findViewById(id).performClick();
        idle();
    }

    private void sendCode(String number) {
        type(ViewIds.inputMobile, number);
        click(ViewIds.buttonSendOTP);
    }

    /** The splash the login hands over to: it routes the now logged-in user home after the language choice. */
    private void assertSplashThenHome() throws Exception {
        Intent splash = shadowOf(login).getNextStartedActivity();
        // The splash is started by an action built from the package name, not by class, so the
        // test resolves it through the package manager to confirm it reaches SplashActivity.
        assertEquals(RuntimeEnvironment.getApplication().getPackageName() + ".splash", splash.getAction());
        String name = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(splash, 0).activityInfo.name;
        assertEquals(SplashActivity.class.getName(), name);
        Activity activity = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // Polls up to 80 times with 50 ms sleeps, about four seconds, idling the looper each pass
        // until the splash starts its next screen.
        for (int i = 0; i < 80 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            idle();
            Thread.sleep(50);
        }
        assertEquals(HomeSpecial1.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void knownUserSignsInAndLandsHome() throws Exception {
        Map<String, Object> user = new HashMap<>();
        user.put("firstName", "Ravi");
        user.put("mobile_number", MOBILE);
        // The document keyed by the full number makes this a known user, so verification leads
        // straight to the splash without the registration form.
        FirebaseFirestore.getInstance().collection("users_info").document(MOBILE).set(user);
        sendCode("9876543210");
        // Typing the code just issued is what makes verification succeed.
        type(ViewIds.inputOTPView, PhoneAuthProvider.standInLastCode());
        click(ViewIds.buttonVerifyOTP);
        assertEquals(MOBILE, FirebaseAuth.getInstance().getCurrentUser().getPhoneNumber());
        assertSplashThenHome();
    }

    @Test
    public void newUserRegistersThenLandsHome() throws Exception {
        sendCode("9876543210");
        type(ViewIds.inputOTPView, PhoneAuthProvider.standInLastCode());
        click(ViewIds.buttonVerifyOTP);
        type(ViewIds.inputFirstName, "Asha");
        type(ViewIds.inputLastName, "Rao");
        type(ViewIds.inputEmail, "asha@example.com");
        click(ViewIds.btnSubmit);
        // The read is started after submit and resolved by idling; the two fields show the form
        // saved the document under the full number.
        Task<DocumentSnapshot> saved = FirebaseFirestore.getInstance().collection("users_info").document(MOBILE).get();
        idle();
        assertEquals("Asha", saved.getResult().getString("firstName"));
        assertEquals(MOBILE, saved.getResult().getString("mobile_number"));
        assertSplashThenHome();
    }

    @Test
    public void anEmptyCodeLeavesTheScreenUsable() {
        sendCode("9876543210");
        click(ViewIds.buttonVerifyOTP);
        // Verifying with nothing typed must leave the progress dialog dismissed and no user signed
        // in.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void refusesShortNumberWrongCodeAndShortName() {
        sendCode("98765");
        assertTrue(ShadowToast.showedToast("Enter 10 digit mobile number"));
        // The short number is refused before the code view is shown, so inputOTPView is not in the
        // layout.
        assertNull(login.findViewById(ViewIds.inputOTPView));

        sendCode("9876543210");
        String code = PhoneAuthProvider.standInLastCode();
        // Chooses a six-digit value that cannot equal the issued code.
        type(ViewIds.inputOTPView, code.equals("000000") ? "111111" : "000000");
        click(ViewIds.buttonVerifyOTP);
        assertTrue(ShadowToast.showedToast("Invalid OTP!"));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        // The wrong code signs no one in and starts no activity.
        assertNull(shadowOf(login).getNextStartedActivity());

        // the right code then opens the new user's form, which refuses a one-letter name
        type(ViewIds.inputOTPView, code);
        click(ViewIds.buttonVerifyOTP);
        type(ViewIds.inputFirstName, "A");
        click(ViewIds.btnSubmit);
        assertTrue(ShadowToast.showedToast("Invalid Name : Name must be of 2 char"));
        Task<DocumentSnapshot> saved = FirebaseFirestore.getInstance().collection("users_info").document(MOBILE).get();
        idle();
        // getData returns null for a document that does not exist, so the refused name saved
        // nothing.
        assertNull(saved.getResult().getData());
        // The registration form is still on screen for a corrected name.
        assertNotNull(login.findViewById(ViewIds.inputFirstName));
    }
}
