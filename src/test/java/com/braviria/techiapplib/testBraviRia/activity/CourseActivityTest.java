/*
 * Robolectric tests of the course flow. CourseActivity lists the courses and starts
 * HomeActivityTest with a course id. That screen lists the course's test sets, keeps them for
 * offline use, and starts the mock-test list with the set id and price. An error status for a
 * course's sets shows a toast and dismisses the progress dialog.
 */
package com.braviria.techiapplib.testBraviRia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import androidx.recyclerview.widget.RecyclerView;

import com.braviria.techiapplib.ViewIds;

import host.AppHost;
import host.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CourseActivityTest {

    /**
     * Opens the set list for a course id and waits for its adapter. It is called online, then
     * again offline.
     */
    private static RecyclerView sets(String courseId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivityTest.class).putExtra("courseId", courseId);
        RecyclerView list = Robolectric.buildActivity(HomeActivityTest.class, intent).setup().get().findViewById(ViewIds.recycleview);
        Ui.await(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void coursesThenACoursesSetsWhichStayCachedOffline() throws Exception {
        AppHost.start();
        CourseActivity courses = Robolectric.buildActivity(CourseActivity.class).setup().get();
        RecyclerView list = courses.findViewById(ViewIds.recycleview);
        Ui.await(() -> list.getAdapter() != null);
        assertEquals("[SSC CGL, Bank PO]", Ui.texts(list).toString());
        // Row 0, "SSC CGL", carries course id 5.
        Ui.row(list, 0).performClick();
        Intent next = shadowOf(courses).getNextStartedActivity();
        assertEquals(HomeActivityTest.class.getName(), next.getComponent().getClassName());
        assertEquals("5", next.getStringExtra("courseId"));

        RecyclerView setList = sets("5");
        assertEquals("[CGL Mock Set]", Ui.texts(setList).toString());
        Ui.row(setList, 0).performClick();
        // Ui.activityOf gets the activity that owns the list, because sets returns only the
        // RecyclerView.
        Intent cat = shadowOf(Ui.activityOf(setList)).getNextStartedActivity();
        assertEquals(CatActivity.class.getName(), cat.getComponent().getClassName());
        assertEquals("21", cat.getStringExtra("SetID"));
        // The price is forwarded as PaymentPrice, the extra the mock-test list reads.
        assertEquals("99", cat.getStringExtra("PaymentPrice"));

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Offline, the set list can only come from what the online open stored.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("[CGL Mock Set]", Ui.texts(sets("5")).toString());
    }

    @Test
    public void anErrorStatusForACoursesSetsShowsTheError() throws Exception {
        AppHost.start();
        // Course 9 is answered with an error status.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivityTest.class).putExtra("courseId", "9");
        Robolectric.buildActivity(HomeActivityTest.class, intent).setup();
        Ui.await(() -> "Could not load the test set".equals(ShadowToast.getTextOfLatestToast()));
        // The progress dialog was created, and it must be dismissed after the error.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
