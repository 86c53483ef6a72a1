/*
 * Wraps a Context to open the app's own screens, the store listing and the system share sheet. The
 * constructor caches the context, a SessionManager and the package name; the package name is later
 * put into the store and share URLs. Every intent started here has FLAG_ACTIVITY_NEW_TASK, which
 * Android requires when starting an activity from a context that is not an Activity.
 */
package com.braviria.techiapplib;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.braviria.techiapplib.commonActivityBraviRia.FeedbackActivity;
import com.braviria.techiapplib.commonActivityBraviRia.SettingsActivity;
import com.braviria.techiapplib.testBraviRia.activity.CourseActivity;
import com.braviria.techiapplib.util.SessionManager;

public class AppNavigator {
    private Context context;
    private SessionManager prefManager;
    private String packageName;

    /**
     * A null context makes getPackageName throw a NullPointerException here, so a valid Context
     * must be passed in.
     */
    public AppNavigator(Context context) {
        if (this.context == null) {
            this.context = context;
        }
        if (prefManager == null) {
            prefManager = new SessionManager(this.context);
        }
        if (packageName == null) {
            packageName = this.context.getPackageName();
        }
    }

    /**
     * Returns the intent without starting it, so callers can add extras first; startCourse starts
     * it as is.
     */
    public Intent createCourseIntent() {
        Intent courseIntent = new Intent(context, CourseActivity.class);
        courseIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return courseIntent;
    }

    public void openFeedback() {
        Intent intentFeedback = new Intent(context, FeedbackActivity.class);
        intentFeedback.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intentFeedback);
    }

    public void openSettings() {
        Intent settingIntent = new Intent(context, SettingsActivity.class);
        settingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(settingIntent);
    }

    public void startCourse() {
        context.startActivity(createCourseIntent());
    }

    /**
     * Rate App
     */
    public void rateApp() {
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY keeps the store page off the back stack; NEW_DOCUMENT with MULTIPLE_TASK
        // opens it as a separate task.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            // Reached when no app handles the market URI. The same listing is then opened over
            // http, and an exception here is not caught.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * share App
     */
    public void shareApp() {
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The message joins the app_name string resource with the public store URL for this
        // package.
        share.putExtra(Intent.EXTRA_TEXT, "Download "+context.getResources().getString(StringIds.app_name)+" From Playstore: https://play.google.com/store/apps/details?id=" + packageName);
        share.setType("text/plain");
        context.startActivity(share);
    }
}
