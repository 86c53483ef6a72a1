/*
 * Tests SettingsActivity's preference screen for a logged-in session. It covers the account name
 * and mobile summaries, the language list that saves the choice and restarts through the splash
 * action, and logout behind a confirmation dialog that clears the session and signs out of
 * FirebaseAuth. The @Before fills the session before building the activity, so the preferences
 * show those values. The fragment is looked up in android.R.id.content only after the looper is
 * idled.
 */
package com.braviria.techiapplib.commonActivityBraviRia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import androidx.appcompat.app.AlertDialog;

import com.braviria.techiapplib.util.SessionManager;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * Built on the same application context as the activity, so values written here are the ones
     * the screen shows, and its changes can be read back here.
     */
    private final SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
    private SettingsActivity activity;
    private PreferenceFragment settings;

    @Before
    public void loggedIn() {
        session.setLoggedIn(true);
        session.setUserName("Asha Verma");
        session.setUserMobile("9876543210");
        session.setLanguage("english");
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Lets the fragment transaction run; until it does, findFragmentById has nothing to find.
        shadowOf(Looper.getMainLooper()).idle();
        settings = (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    @Test
    public void showsTheUserAndChoosingHindiRestartsThroughSplash() {
        assertEquals("Asha Verma", settings.findPreference("account_name").getSummary());
        // The account_email preference shows the session mobile number, not an email.
        assertEquals("9876543210", settings.findPreference("account_email").getSummary());
        ListPreference language = (ListPreference) settings.findPreference("language");
        // The stored value english is shown as the list value English.
        assertEquals("English", language.getValue());

        // Calls the change listener directly with the Hindi entry. Returning true accepts the
        // change, after which the session holds hindi and the splash action is started.
        assertTrue(language.getOnPreferenceChangeListener().onPreferenceChange(language, "हिंदी"));
        assertEquals("hindi", session.getLanguage());
        assertEquals("com.braviria.kelwinCoaching.splash", shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void logoutAsksThenClearsTheSessionAndSignsOut() {
        signInByPhone();
        Preference logout = settings.findPreference("login_logout");
        logout.getOnPreferenceClickListener().onPreferenceClick(logout);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button only dismisses the dialog; the session stays logged in.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(session.isLoggedIn());

        logout.getOnPreferenceClickListener().onPreferenceClick(logout);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(session.isLoggedIn());
        assertNull(session.getUserMobile());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals("com.braviria.kelwinCoaching.splash", shadowOf(activity).getNextStartedActivity().getAction());
    }

    /**
     * Completes a phone sign-in so logout has a FirebaseAuth user to sign out. onCodeSent stores
     * the verification id in a one-element array, because the anonymous callback cannot assign a
     * local variable. Idling delivers the callback before the credential is built from that id.
     */
    private void signInByPhone() {
        String[] id = new String[1];
        PhoneAuthProvider.getInstance().verifyPhoneNumber("+919876543210", 60, TimeUnit.SECONDS, activity,
                new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
                    @Override
                    public void onVerificationCompleted(com.google.firebase.auth.PhoneAuthCredential credential) {
                    }

                    @Override
                    public void onVerificationFailed(FirebaseException e) {
                    }

                    @Override
                    public void onCodeSent(String verificationId, PhoneAuthProvider.ForceResendingToken token) {
                        id[0] = verificationId;
                    }
                });
        shadowOf(Looper.getMainLooper()).idle();
        FirebaseAuth.getInstance().signInWithCredential(PhoneAuthProvider.getCredential(id[0], PhoneAuthProvider.standInLastCode()));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(FirebaseAuth.getInstance().getCurrentUser());
    }
}
