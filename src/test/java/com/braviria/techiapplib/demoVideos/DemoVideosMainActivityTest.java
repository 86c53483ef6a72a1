/*
 * Tests the demo video list with seeded Firestore documents, reusing the seeding, list and player
 * helpers from the admin video screen's test. A student sees only the demo collection, ordered by
 * its order number, with the add and edit controls hidden. An admin's add and edit taps start the
 * admin video screen flagged as demo. AppConfig.isAdmin is static, so it is reset after every
 * test.
 */
package com.braviria.techiapplib.demoVideos;

import static com.braviria.techiapplib.admin.videos.ViewVideoHomeActivityTest.listOf;
import static com.braviria.techiapplib.admin.videos.ViewVideoHomeActivityTest.opensPlayer;
import static com.braviria.techiapplib.admin.videos.ViewVideoHomeActivityTest.seed;
import static host.Ui.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.braviria.techiapplib.R;
import com.braviria.techiapplib.admin.videos.AdminVideoHomeActivity;
import com.braviria.techiapplib.models.admin.HomeVideoModel;
import com.braviria.techiapplib.util.AppConfig;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DemoVideosMainActivityTest {

    /**
     * isAdmin is shared by all tests in the run; without this reset, an admin test would show edit
     * controls in later tests.
     */
    @After
    public void notAdmin() { AppConfig.isAdmin = false; }

    @Test
    public void aStudentSeesDemoVideosInOrderWithoutEditingAndATapPlaysOne() {
        FirebaseFirestore.clearStandInData();
        // d2 is seeded before d1 with the higher order number, so a first row of d1 shows the list
        // is sorted rather than kept in insertion order.
        seed("data_demo_videos", "d2", 2, true, false);
        seed("data_demo_videos", "d1", 1, false, false);
        // This home video sits in another collection; the list expecting exactly 2 rows shows it
        // is not included.
        seed("data_home_videos", "h1", 1, false, false);
        DemoVideosMainActivity a = Robolectric.buildActivity(DemoVideosMainActivity.class).setup().get();
        RecyclerView rv = listOf(a, R.id.recycler_view_demo_videos, 2);
        assertEquals("d1", a.getVideos().get(0).getId());
        assertEquals(View.GONE, a.findViewById(R.id.shimmer_view_container).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ivAdd).getVisibility());
        assertEquals(View.GONE, row(rv, 0).findViewById(R.id.ivEditAdmin).getVisibility());
        row(rv, 1).performClick();
        // Row 1 is d2 after sorting, so the player must receive its video id "yt_d2".
        opensPlayer(shadowOf(a).getNextStartedActivity(), "yt_d2", false);
    }

    @Test
    public void anAdminAddsAndEditsDemoVideos() {
        FirebaseFirestore.clearStandInData();
        AppConfig.isAdmin = true;
        seed("data_demo_videos", "d1", 1, false, false);
        DemoVideosMainActivity a = Robolectric.buildActivity(DemoVideosMainActivity.class).setup().get();
        RecyclerView rv = listOf(a, R.id.recycler_view_demo_videos, 1);
        a.findViewById(R.id.ivAdd).performClick();
        Intent add = shadowOf(a).getNextStartedActivity();
        assertEquals(AdminVideoHomeActivity.class.getName(), add.getComponent().getClassName());
        // getBooleanExtra defaults to false here, so the check fails unless IS_DEMO is actually
        // set to true.
        assertTrue(add.getBooleanExtra("IS_DEMO", false));
        row(rv, 0).findViewById(R.id.ivEditAdmin).performClick();
        Intent edit = shadowOf(a).getNextStartedActivity();
        assertTrue(edit.getBooleanExtra("IS_DEMO", false));
        // The edit intent carries the tapped row's model under "Home_Banner", so the admin screen
        // edits that exact video.
        assertEquals("d1", edit.<HomeVideoModel>getParcelableExtra("Home_Banner").getId());
    }
}
