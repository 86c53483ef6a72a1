/*
 * Exercises BaseLoginActivity through an empty subclass. AppHost is started before each test, and
 * ReplacementServer records the parameters of every request to socialLogin.php and
 * create_session.php. A social login posts the account to socialLogin.php and then sends the
 * returned user id to create_session.php. The session is filled and the screen moves to splash or
 * back to its caller only after a session is created. Tests either call loginWithSocialAccount
 * directly or start the Google and Facebook flows and feed results back through receiveResult.
 * settle is used to wait for conditions that depend on asynchronous server answers.
 */
package com.braviria.techiapplib;

import static host.Ui.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.braviria.techiapplib.util.SessionManager;
import com.facebook.FacebookActivity;
import com.facebook.internal.CallbackManagerImpl;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import host.AppHost;
import replacementserver.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class BaseLoginActivityTest {

    /** An app built on the library: its login screen's Google/Facebook buttons end in loginWithSocialAccount. */
    public static class SocialLoginActivity extends BaseLoginActivity {
    }

    /**
     * Request paths as ReplacementServer records them; last() and received() look requests up by
     * these strings.
     */
    private static final String SOCIAL = "user/api/user_ssc_app/socialLogin.php";
    private static final String SESSION = "user/api/user_ssc_app/create_session.php";
    /**
     * Reads the same session state the activity writes, so assertions see the outcome of its
     * login.
     */
    private final SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());

    @Before
    public void startServer() throws Exception {
        // Runs before every test because each one builds the login screen, whose requests go
        // through this host.
        AppHost.start();
    }

    @Test
    public void socialAccountGetsAServerSessionAndRestartsThroughSplash() {
        SocialLoginActivity activity = Robolectric.buildActivity(SocialLoginActivity.class).setup().get();
        activity.loginWithSocialAccount("Asha Verma", "asha@example.com", "Google", "https://photos.example/asha.png");
        // Waits, with a bound of 150, for the two-step server exchange to end in a logged-in
        // session.
        assertTrue(settle(session::isLoggedIn, 150));

        Map<String, String> login = last(SOCIAL);
        assertEquals("Asha Verma", login.get("name"));
        assertEquals("asha@example.com", login.get("email"));
        assertEquals("Google", login.get("type"));
        // The package sent is the app's id, the same one used in its market link.
        assertEquals("com.braviria.kelwinCoaching", login.get("package"));
        Map<String, String> created = last(SESSION);
        // The user id 7 from the socialLogin answer is passed straight on to create_session.
        assertEquals("7", created.get("user_id"));
        // The session id the app generates is 12 characters long.
        assertEquals(12, created.get("session_id").length());
        assertEquals("7", session.getUserId());
        // The login call carried no mobile number, so this value comes from the server's reply.
        assertEquals("9876543210", session.getUserMobile());
        assertEquals("Asha Verma", session.getUserName());
        assertEquals("https://photos.example/asha.png", session.getUserPhotoUrl());
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Without isFromOtherActivity the screen restarts the app through the splash action and
        // finishes itself.
        assertEquals("com.braviria.kelwinCoaching.splash", next.getAction());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusedAccountOrSessionLeavesTheUserLoggedOut() {
        SocialLoginActivity activity = Robolectric.buildActivity(SocialLoginActivity.class).setup().get();
        // Baseline count, because received() accumulates across the run; the checks compare
        // against it rather than against zero.
        int sessions = ReplacementServer.received(SESSION).size();
        // A refused account: the server's message is toasted and create_session is never called.
        activity.loginWithSocialAccount("Blocked", "blocked@example.com", "Facebook", "");
        assertTrue(settle(() -> "Account blocked".equals(ShadowToast.getTextOfLatestToast()), 150));
        assertEquals(sessions, ReplacementServer.received(SESSION).size());

        // An account that is accepted but whose session creation fails: exactly one more
        // create_session request, the session-expired message, no login and no next screen.
        activity.loginWithSocialAccount("Ravi", "ravi@example.com", "Google", "");
        assertTrue(settle(() -> ReplacementServer.received(SESSION).size() == sessions + 1
                && ShadowToast.getTextOfLatestToast().equals(activity.getString(StringIds.msg_session_expire)), 150));
        assertFalse(session.isLoggedIn());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void calledFromAnotherScreenItReturnsThere() {
        // With isFromOtherActivity true, the screen finishes after login and starts nothing, which
        // returns the user to the calling screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SocialLoginActivity.class).putExtra("isFromOtherActivity", true);
        SocialLoginActivity activity = Robolectric.buildActivity(SocialLoginActivity.class, intent).setup().get();
        activity.loginWithSocialAccount("Asha Verma", "asha@example.com", "Google", "");
        assertTrue(settle(session::isLoggedIn, 150));
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void googleButtonStartsGoogleSignInAndTheChosenAccountLogsIn() throws Exception {
        SocialLoginActivity activity = Robolectric.buildActivity(SocialLoginActivity.class).setup().get();
        // Google sign-in is started for result with request code 9001; its intent targets
        // SignInHubActivity and must resolve in the package manager.
        activity.startGoogleSignIn();
        ShadowActivity.IntentForResult google = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(9001, google.requestCode);
        assertEquals(SignInHubActivity.class.getName(), google.intent.getComponent().getClassName());
        assertNotNull(activity.getPackageManager().resolveActivity(google.intent, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));    // the delayed Google sign-out

        // Google's sign-in answers with the chosen account (made by the library's own reader of its JSON form)
        GoogleSignInAccount account = GoogleSignInAccount.zaa("{\"email\":\"asha@example.com\",\"displayName\":\"Asha Verma\","
                + "\"expirationTime\":\"0\",\"obfuscatedIdentifier\":\"1\",\"grantedScopes\":[]}");
        // The account goes under the googleSignInAccount extra, where Google's sign-in result is
        // read from, and it leads into the social login with type Google.
        shadowOf(activity).receiveResult(google.intent, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
        assertTrue(settle(session::isLoggedIn, 150));
        Map<String, String> login = last(SOCIAL);
        assertEquals("Asha Verma", login.get("name"));
        assertEquals("asha@example.com", login.get("email"));
        assertEquals("Google", login.get("type"));
    }

    @Test
    public void facebookButtonStartsFacebookLoginAndACancelEndsQuietly() {
        SocialLoginActivity activity = Robolectric.buildActivity(SocialLoginActivity.class).setup().get();
        // Baseline count, so that a later request would show up as a difference.
        int logins = ReplacementServer.received(SOCIAL).size();
        activity.loginWithFacebook();
        ShadowActivity.IntentForResult facebook = shadowOf(activity).getNextStartedActivityForResult();
        // The Facebook SDK's login request code, taken from its CallbackManagerImpl offsets.
        assertEquals(CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode(), facebook.requestCode);
        assertEquals(FacebookActivity.class.getName(), facebook.intent.getComponent().getClassName());

        // A canceled result with no data must end quietly: no toast, no socialLogin request, and
        // the screen stays open.
        shadowOf(activity).receiveResult(facebook.intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());      // onError would say "Exception Facebook"
        assertEquals(logins, ReplacementServer.received(SOCIAL).size());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void anotherResultOfTheAppsScreenBeforeFacebookLoginIsIgnored() {
        SocialLoginActivity activity = Robolectric.buildActivity(SocialLoginActivity.class).setup().get();
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        // An unrelated request code 7 with an OK result must not be taken for a login result; the
        // screen stays open.
        activity.startActivityForResult(pick, 7);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent());
        assertFalse(activity.isFinishing());
    }

    /**
     * Returns the most recent request recorded for a path; an empty list makes get(-1) throw
     * IndexOutOfBoundsException.
     */
    private static Map<String, String> last(String path) {
        List<Map<String, String>> all = ReplacementServer.received(path);
        return all.get(all.size() - 1);
    }
}
