/*
 * Static helpers shared across the app: a connectivity check, an email format check, and launchers
 * that start screens either by class or by an action string built from the package name. Each
 * launcher wraps startActivity in try/catch and shows a short toast instead of crashing.
 * restartApp, openLoginPage and openSplashScreen clear the task and finish the caller, so the new
 * screen becomes the only one on the back stack. The other launchers leave the caller open beneath
 * the new screen.
 */
package com.braviria.techiapplib.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Patterns;
import android.widget.Toast;

import com.braviria.techiapplib.HomePaymentActivity;
import com.braviria.techiapplib.StringIds;
import com.braviria.techiapplib.course.user_home.YoutubePlayerActivityOldJSLib;
import com.braviria.techiapplib.home.HomeNewActivity;
import com.braviria.techiapplib.models.PaymentDetails;
import com.braviria.techiapplib.models.paymentGatway.PaymentDetailsFirebase;
import com.braviria.techiapplib.models.testModel.QueDataTest;
import com.braviria.techiapplib.newOtpLogin.LoginActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class AppUtils {
    /**
     * Process-wide static state: these fields start as null and nothing in this class creates or
     * clears them, so readers must handle null. Their contents are lost whenever the process is
     * killed.
     */
    public static ArrayList<PaymentDetailsFirebase> paymentDetailsList;
    public static int defaultLimit = 15;
    public static HashMap<Integer, ArrayList<QueDataTest>> quizCache;

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, and the null check
        // turns that into false. A network that exists but is not yet connected also gives false.
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    public static void restartApp(Activity mContext) {
        try {
            Intent intent = new Intent(mContext, HomeNewActivity.class);
            // NEW_TASK together with CLEAR_TASK wipes the current task so the target starts as its
            // root. Back therefore cannot return to screens opened earlier.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            mContext.startActivity(intent);
            mContext.finish();
        } catch (Exception e) {
            Toast.makeText(mContext, StringIds.error_restart_app, Toast.LENGTH_SHORT).show();
        }
    }

    public static void openLoginPage(Activity mContext) {
        try {
            Intent intent = new Intent(mContext, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            mContext.startActivity(intent);
            mContext.finish();
        } catch (Exception e) {
            Toast.makeText(mContext, mContext.getResources().getString(StringIds.error_load_login_page), Toast.LENGTH_SHORT).show();
        }
    }

    public static void openLoginIntent(Activity mContext) {
        try {
            // This is an implicit intent whose action is the package name plus ".login", so some
            // activity must declare a filter for that action. If none does, startActivity throws
            // ActivityNotFoundException and the catch shows the toast.
            Intent intent = new Intent(mContext.getPackageName() + ".login");
            // No task flags are set and the caller is not finished, so back returns here.
            intent.putExtra("isFromOtherActivity", true);
            mContext.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(mContext, StringIds.error_load_login_page, Toast.LENGTH_SHORT).show();
        }
    }

    public static void openSplashScreen(Activity mContext) {
        try {
            Intent intent = new Intent(mContext.getPackageName() + ".splash");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            mContext.startActivity(intent);
            mContext.finish();
        } catch (Exception e) {
            Toast.makeText(mContext, mContext.getResources().getString(StringIds.error_restart_app), Toast.LENGTH_SHORT).show();
        }
    }

    public static final boolean isValidEmail(CharSequence target) {
        // TextUtils.isEmpty treats both null and "" as empty, so neither reaches the matcher.
        // matches() requires the whole string to fit the pattern, so an address with a trailing
        // space fails.
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    public static void openPaymentPage(Activity mContext, PaymentDetails paymentDetails) {
        try {
            Intent intent = new Intent(mContext, HomePaymentActivity.class);
            intent.putExtra("PaymentDetails", paymentDetails);
            mContext.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(mContext, mContext.getResources().getString(StringIds.error_load_genric), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the player intent but does not start it; the caller must launch it. isLive must be
     * non-null because the if statement unboxes it.
     */
    public static Intent createYoutubeIntent(Context context, String videoId, Boolean isLive) {
        Intent intent = null;
        if (isLive) {
            if (context.getPackageName().equals("com.braviria.carrierManthan")) {
                intent = new Intent(context, YoutubePlayerActivityOldJSLib.class);
            } else {
                intent = new Intent(context, YoutubePlayerActivityOldJSLib.class);
            }
        } else {
            intent = new Intent(context, YoutubePlayerActivityOldJSLib.class);
        }

        intent.putExtra("VIDEO_ID", videoId);
        intent.putExtra("IS_LIVE", isLive);
        return intent;
    }

    /**
     * Unlike createYoutubeIntent, this sets only VIDEO_ID, so the player receives no IS_LIVE
     * extra.
     */
    public static Intent createYoutubeOldIntent(Context context, String videoId) {
        Intent intent = null;
        if (context.getPackageName().equals("com.braviria.carrierManthan")) {
            intent = new Intent(context, YoutubePlayerActivityOldJSLib.class);
        } else {
            intent = new Intent(context, YoutubePlayerActivityOldJSLib.class);
        }
        intent.putExtra("VIDEO_ID", videoId);
        return intent;
    }

    public static void openAboutPage(Activity mContext) {
        try {
            Intent intent = new Intent(mContext.getPackageName() + ".about");
            mContext.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(mContext, mContext.getResources().getString(StringIds.error_load_genric), Toast.LENGTH_SHORT).show();
        }
    }
}
