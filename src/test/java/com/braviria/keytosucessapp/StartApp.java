/*
 * Drives the app by hand rather than asserting anything. It follows up to ten activity starts,
 * beginning with the launcher activity, and gives each one simulated and real time so looper
 * delays and real timers can fire. It then prints the visible texts of the last activity and draws
 * its window into a PNG. Native graphics mode makes the drawing produce real pixels.
 */
package com.braviria.keytosucessapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import host.AppHost;

/**
 * The start command (README): starts the replacement server, launches the manifest's launcher activity,
 * lets its timers and looper run, follows the activities it starts, prints the one showing with its
 * visible texts and saves a screenshot as target/start-screenshot.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("replacement server: " + AppHost.start());
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = null;
        // The loop stops when an activity starts nothing within its time, or after ten hops, which
        // puts a bound on redirect chains.
        for (int step = 0; intent != null && step < 10; step++) {
            // An intent without a component is resolved through the package manager to the
            // activity that would handle it.
            String name = intent.getComponent() != null ? intent.getComponent().getClassName() : resolve(context, intent);
            System.out.println("starting " + name);
            activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
            // Ten rounds of moving the looper clock on by one second with a 100 ms real pause
            // each. Delays posted to the looper of up to about ten seconds elapse, and real timer
            // threads get about a second to run.
            for (int i = 0; i < 10; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                Thread.sleep(100);
            }
            intent = shadowOf(activity).getNextStartedActivity();
        }
        System.out.println("showing: " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        print(root);
        // Both sides are at least 1 because createBitmap rejects a zero size, which a window that
        // was never laid out would have.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target directory must already
        // exist or opening the stream fails.
        File file = new File("target/start-screenshot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }

    private static String resolve(android.content.Context context, Intent intent) {
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
        return info.activityInfo.name;
    }

    private static void print(View view) {
        // A view that is not visible is skipped along with all of its children. The walk is depth
        // first in child order, and it prints only TextViews, including subclasses such as
        // buttons, whose text is non-empty.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
