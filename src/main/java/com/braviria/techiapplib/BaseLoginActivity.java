/*
 * Base activity for social login. onCreate calls initLoginState, which reads the caller flag,
 * creates the SessionManager and builds the Google client. A Google or Facebook sign-in result
 * arrives through onActivityResult. Both providers then pass the name, email and photo URL to
 * loginWithSocialAccount, which asks the server to log in or register. On success, createSession
 * registers a new random session id. When that also succeeds, the user data is written to
 * SessionManager and the activity finishes or opens the splash screen. showProgress and
 * hideProgress, inherited from BaseActivity, wrap each network call.
 */
package com.braviria.techiapplib;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.braviria.techiapplib.api.ApiService;
import com.braviria.techiapplib.api.ServerClient;
import com.braviria.techiapplib.models.UserLoginAndReg;
import com.braviria.techiapplib.models.sessionAndCoupon.ReciveSessionData;
import com.braviria.techiapplib.models.sessionAndCoupon.sendSessionCreateData;
import com.braviria.techiapplib.util.AppUtils;
import com.braviria.techiapplib.util.RandomStrings;
import com.braviria.techiapplib.util.SessionManager;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class BaseLoginActivity extends BaseActivity {

    // Google Sign
    private GoogleSignInClient googleClient;

    // Facebook Sign
    private CallbackManager callbackManager;

    // App Login check
    public Boolean fromOtherActivity;
    /**
     * Assigned in initLoginState; createSession writes through it, so onCreate must have run
     * first.
     */
    private SessionManager prefManager;

    /**
     * googleClient must already be built. The completion listener is empty, so the result of
     * signing out is ignored.
     */
    private void signOutGoogle() {
        googleClient.signOut().addOnCompleteListener(this, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
            }
        });
    }

    /**
     * Adding requestEmail to the default sign-in options makes the returned account carry the
     * email address that the server login needs.
     */
    public void setupGoogleSignIn() {
        // Google Signin Setting
        GoogleSignInOptions.Builder gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail();

        googleClient = GoogleSignIn.getClient(this, gso.build());

        // Handler() binds to the calling thread's looper, which is the main thread when called
        // from onCreate. After 500 ms the cached Google account is signed out, so the next sign-in
        // shows the account chooser again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Any exception while signing out is swallowed, so setup never fails because of
                // it.
                try {
                    signOutGoogle();
                } catch (Exception e) {
                    // failure is ignored
                }
            }
        }, 500);
    }

    /**
     * Does nothing without a current access token. Otherwise a DELETE on /me/permissions is sent,
     * and the local Facebook login is cleared when the response arrives, whether or not it
     * succeeded.
     */
    public void revokeFacebookPermissions() {
        if (AccessToken.getCurrentAccessToken() == null) {
            return;
        }
        GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/permissions/", null, HttpMethod.DELETE, new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                LoginManager.getInstance().logOut();
            }
        });
        request.executeAsync();
    }

    // Facebook Login
    public void loginWithFacebook() {

        // Revoke permissions
        revokeFacebookPermissions();
        // Facebook Signin Setting
        callbackManager = CallbackManager.Factory.create();
        // Asks for the profile and email permissions. The callback is registered afterwards, which
        // still works because the result comes later through onActivityResult.
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // Fetches the fields listed in the parameters below using the new token; the
                // callback runs when the Graph response arrives.
                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        Log.v("FBLogin_Jordan", response.toString());
                        // A null object means the request failed; it is sent to onError, which
                        // only shows a toast.
                        if (object == null) {
                            onError(new FacebookException(response.toString()));
                            return;
                        }
                        try {
                            // Email is required. If first_name or last_name is missing, getString
                            // throws JSONException, which is only printed, so no login happens.
                            if (object.has("email")) {
                                String email = object.getString("email");
                                String firstName = object.getString("first_name");
                                String lastName = object.getString("last_name");
                                String photoUrl = "";
                                // The photo URL sits under picture.data.url; if any level is
                                // missing, the URL stays an empty string.
                                if (object.has("picture")) {
                                    JSONObject picture = object.getJSONObject("picture");
                                    if (picture.has("data")) {
                                        JSONObject data = picture.getJSONObject("data");
                                        if (data.has("url")) {
                                            photoUrl = data.getString("url");
                                        }
                                    }
                                }
                                // Names are joined with one space; first_name "A" and last_name
                                // "B" give "A B".
                                loginWithSocialAccount(firstName + " " + lastName, email, "Facebook", photoUrl);
                            } else {
                                Toast.makeText(BaseLoginActivity.this, StringIds.error_fb_no_email, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                Bundle parameters = new Bundle();
                parameters.putString("fields", "id, first_name, last_name, email,gender, birthday, picture");
                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onError(FacebookException error) {
                Toast.makeText(BaseLoginActivity.this, "Exception Facebook", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 9001 must match the request code in startGoogleSignIn; every other code is passed to the
        // Facebook callback manager.
        if (requestCode == 9001) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleGoogleSignInResult(task);
        } else if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before either sign-in method, since it creates googleClient and prefManager.
        initLoginState();
    }

    public final void showSocialOnlyToastA() {
        Toast.makeText(this, StringIds.only_social_login_available_msg, Toast.LENGTH_SHORT).show();
    }

    public final void showSocialOnlyToastB() {
        Toast.makeText(this, StringIds.only_social_login_available_msg, Toast.LENGTH_SHORT).show();
    }

    public void initLoginState(){
        // Defaults to false, so the flag is never null after onCreate when finishOrOpenHome
        // unboxes it.
        fromOtherActivity = getIntent().getBooleanExtra("isFromOtherActivity", false);
        prefManager = new SessionManager(getApplicationContext());
        setupGoogleSignIn();
    }

    /**
     * Needs googleClient from setupGoogleSignIn; the result returns to onActivityResult with code
     * 9001.
     */
    public void startGoogleSignIn() {
        Intent signInIntent = googleClient.getSignInIntent();
        startActivityForResult(signInIntent, 9001);
    }

    private void handleGoogleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws ApiException when sign-in failed or was cancelled; that is handled
            // by the catch below.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            // Accounts without a photo send an empty string, the same as the Facebook path.
            String photoUrl = (account.getPhotoUrl() != null) ? account.getPhotoUrl().toString() : "";
            loginWithSocialAccount(account.getDisplayName(), account.getEmail(), "Google", photoUrl);
        } catch (ApiException e) {
            Log.w("LoginActivity", "signInResult:failed code=" + e.getStatusCode());
            Toast.makeText(BaseLoginActivity.this, "Google Login Failed", Toast.LENGTH_SHORT).show();
        }
    }

    public void finishOrOpenHome() {
        // True means another screen opened this one, so finishing returns to it; otherwise the app
        // restarts at the splash screen.
        if (fromOtherActivity) {
            finish();
        } else {
            AppUtils.openSplashScreen(this);
        }
    }

    /**
     * Takes the user from loginWithSocialAccount and the session data it built, and stores them
     * only after the server accepts the session.
     */
    public void createSession(final sendSessionCreateData sessionData, final UserLoginAndReg user, final String photoUrl) {
        showProgress();
        ApiService apiService = ServerClient.getClient().create(ApiService.class);
        Call<ReciveSessionData> call = apiService.createSession(sessionData);
        call.enqueue(new Callback<ReciveSessionData>() {
            @Override
            public void onResponse(Call<ReciveSessionData> call, Response<ReciveSessionData> response) {
                hideProgress();
                // Only status 200 is read further; any other status shows the session message with
                // the code appended, for example the message followed by 500.
                if (response.code() == 200) {
                    if (response.body().getSuccess()) {
                        prefManager.setUserId(String.valueOf(user.getUserId()));
                        prefManager.setUserMobile(user.getUserMobile());
                        prefManager.setUserName(user.getUserName());
                        prefManager.setUserPhotoUrl(photoUrl);
                        prefManager.setSessionId(sessionData.getSession_id());
                        // The logged-in flag is set last, after the user fields and the session id
                        // are stored.
                        prefManager.setLoggedIn(true);
                        finishOrOpenHome();
                    } else {
                        Toast.makeText(BaseLoginActivity.this, StringIds.msg_session_expire, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(BaseLoginActivity.this, getString(StringIds.msg_session_expire) + response.code(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ReciveSessionData> call, Throwable t) {
                Log.e("Error", "addaad");
                hideProgress();
            }
        });
    }

    /**
     * Sends name, email, the provider label ("Facebook" or "Google") and the package name. On
     * success it chains into createSession.
     */
    public void loginWithSocialAccount(final String name, final String email, String provider, final String photoUrl) {
        showProgress();
        ApiService apiService = ServerClient.getClient().create(ApiService.class);
        Call<UserLoginAndReg> call = apiService.socialLogin(name, email, provider, getPackageName());
        call.enqueue(new Callback<UserLoginAndReg>() {
            @Override
            public void onResponse(Call<UserLoginAndReg> call, Response<UserLoginAndReg> response) {
                hideProgress();
                // A non-200 status only hides the progress indicator, with no message.
                if (response.code() == 200) {
                    UserLoginAndReg user = response.body();
                    if (user.getSuccess()) {
                        if (user.getMsg() != null)
                            Toast.makeText(BaseLoginActivity.this, user.getMsg(), Toast.LENGTH_SHORT).show();
                        // The email and name known on the device overwrite those in the server
                        // response before it is passed on to createSession.
                        user.setUserEmail(email);
                        user.setUserName(name);
                        sendSessionCreateData data = new sendSessionCreateData();
                        data.setApp_package(getPackageName());
                        data.setUser_id(user.getUserId());
                        // The session id is a random 12-character alphanumeric string made on the
                        // device; it is stored only if createSession succeeds.
                        data.setSession_id(RandomStrings.randomAlphanumeric(12));
                        createSession(data, user, photoUrl);
                    } else {
                        if (user.getMsg() != null)
                            Toast.makeText(BaseLoginActivity.this, user.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<UserLoginAndReg> call, Throwable t) {
                Log.e("Error", "addaad");
                hideProgress();
            }
        });
    }
}
