/*
 * Shows a settings screen built from a preference XML resource, filling the account rows from the
 * stored session and wiring the login, logout and language choices. The activity creates a
 * SessionManager in a static field, then places SettingsFragment as its whole content. The
 * fragment reads that field for login state, user name, mobile number and language. Tapping the
 * login row opens either a logout confirmation or the splash screen, and picking a language stores
 * it and then opens the splash screen.
 */
package com.braviria.techiapplib.commonActivityBraviRia;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import androidx.appcompat.app.AlertDialog;

import com.braviria.techiapplib.ResourceStyles;
import com.braviria.techiapplib.StringIds;
import com.braviria.techiapplib.XmlIds;
import com.braviria.techiapplib.util.AppUtils;
import com.braviria.techiapplib.util.SessionManager;

public class SettingsActivity extends AppCompatPreferenceActivity {

    /**
     * Static so the nested static fragment and showLogoutDialog can reach it. It is assigned in
     * onCreate before the fragment is added, and the fragment relies on that order.
     */
    static SessionManager sessionManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        sessionManager=new SessionManager(getApplicationContext());
        super.onCreate(savedInstanceState);

        // Replacing android.R.id.content makes the fragment fill the activity's whole content
        // area.
        getFragmentManager().beginTransaction()
                .replace(android.R.id.content, new SettingsFragment())
                .commit();
    }
    public static class SettingsFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(XmlIds.pref_data_sync);

            // Read once here. The click listener below captures this value, so the row acts on the
            // state seen when the screen was built until the fragment is created again.
            Boolean isLoggedIn = sessionManager.isLoggedIn();
            Preference accountNamePref = findPreference("account_name");
            if (isLoggedIn) {
                accountNamePref.setSummary(sessionManager.getUserName());
            } else {
                accountNamePref.setSummary(StringIds.no_user_login);
            }

            Preference accountEmailPref = findPreference("account_email");
            if (isLoggedIn) {
                // When logged in, the email row is filled from the stored mobile number.
                accountEmailPref.setSummary(sessionManager.getUserMobile());
            } else {
                accountEmailPref.setSummary(getResources().getString(StringIds.no_user_login));
            }

            Preference loginLogoutPref = findPreference("login_logout");
            // Only the logged-out case changes the title and summary. When logged in, the row
            // keeps what the XML resource gives it.
            if (!isLoggedIn) {
                loginLogoutPref.setTitle(getResources().getString(StringIds.login));
                loginLogoutPref.setSummary(StringIds.click_to_login);
            }
            loginLogoutPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    if (isLoggedIn) showLogoutDialog(getActivity());
                    else AppUtils.openSplashScreen(getActivity());
                    return true;
                }
            });

            ListPreference pref = (ListPreference)findPreference("language");
            // Index 1 is picked for a stored "hindi" in any letter case, and index 0 for anything
            // else, so "english" or an unknown value both select the first entry.
            if (sessionManager.getLanguage().equalsIgnoreCase("hindi")){
                pref.setValueIndex(1);
            }else {
                pref.setValueIndex(0);
            }
            pref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    // A new value matching the Hindi-script label stores "hindi", and every other
                    // value stores "english". Returning true lets the ListPreference keep the new
                    // value after the splash screen is opened.
                    if (newValue.toString().equalsIgnoreCase("हिंदी")){
                        sessionManager.setLanguage("hindi");
                    }else {
                        sessionManager.setLanguage("english");
                    }
                    AppUtils.openSplashScreen(getActivity());
                    return true;
                }
            });
        }
    }

    private static void showLogoutDialog(final Activity activity) {
        AlertDialog.Builder builder;
        // From API 21 the dialog uses the custom popup style, and older versions get the default
        // dialog theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(activity, ResourceStyles.CustomAlertDialogPopup);
        } else {
            builder = new AlertDialog.Builder(activity);
        }
        builder.setTitle(StringIds.logout);
        builder.setMessage(StringIds.logout_msg_confirmation);
        builder.setPositiveButton(StringIds.logout, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sessionManager.logout();
                AppUtils.openSplashScreen(activity);
            }
        });
        // The handler is empty because the dialog closes itself when either button is pressed.
        builder.setNegativeButton(StringIds.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }

}
