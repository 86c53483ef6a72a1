/*
 * Hosts TestHomeFragment against the AppHost server. CourseListState.INSTANCE keeps the tab's view
 * across hosts, so both tests clear it first. The course list must show SSC CGL and Bank PO, and
 * the second row opens HomeActivityTest with courseId 6. Removing the fragment before the reply
 * must leave no running call on the shared ServerClient dispatcher.
 */
package com.braviria.techiapplib.home.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.braviria.techiapplib.BaseActivity;
import com.braviria.techiapplib.ViewIds;
import com.braviria.techiapplib.api.ServerClient;
import com.braviria.techiapplib.testBraviRia.activity.HomeActivityTest;

import host.AppHost;
import host.Ui;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TestHomeFragmentTest {

    @Test
    public void theTestTabListsTheCoursesAndOpensOne() throws Exception {
        AppHost.start();
        CourseListState.INSTANCE.setView(null); // the tab keeps its view across screens; other tests opened it
        BaseActivity home = Robolectric.buildActivity(BaseActivity.class).setup().get();
        TestHomeFragment tab = new TestHomeFragment();
        // commitNow adds the tab synchronously, so its view exists when the list is looked up.
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        RecyclerView list = tab.requireView().findViewById(ViewIds.recycler_view_course);
        Ui.await(() -> list.getAdapter() != null);
        assertEquals("[SSC CGL, Bank PO]", Ui.texts(list).toString());
        // Row 1 is Bank PO, whose served id is 6.
        Ui.row(list, 1).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(HomeActivityTest.class.getName(), next.getComponent().getClassName());
        assertEquals("6", next.getStringExtra("courseId"));
    }

    @Test
    public void leavingBeforeTheCoursesArriveDoesNotCrash() throws Exception {
        AppHost.start();
        // Cleared here as well, so the removal acts on a view built in this test rather than one
        // kept from another.
        CourseListState.INSTANCE.setView(null);
        Ui.hostAndRemove(new TestHomeFragment());
        Dispatcher calls = ((OkHttpClient) ServerClient.getClient().callFactory()).dispatcher();
        Ui.await(() -> calls.runningCallsCount() == 0);
    }
}
