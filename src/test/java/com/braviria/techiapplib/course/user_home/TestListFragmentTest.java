/*
 * Checks TestListFragment, the third pager tab of LiveClassContentActivity, which lists the tests
 * of the test set passed as TEST_ID. Each test starts AppHost and marks the session logged in
 * before the activity is built. Test set 21 yields one free and one paid test. Set 23 ends in the
 * error toast. The tab is reached by moving the pager, after which the fragment and its adapter
 * appear asynchronously.
 */
package com.braviria.techiapplib.course.user_home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.braviria.techiapplib.ViewIds;
import com.braviria.techiapplib.testBraviRia.activity.PopupActivityTestDetails;
import com.braviria.techiapplib.util.SessionManager;

import host.AppHost;
import host.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TestListFragmentTest {

    /**
     * AppHost and the logged-in session are prepared before setup, since the activity is created
     * within setup.
     */
    private static ActivityController<LiveClassContentActivity> open(int testSet) throws Exception {
        AppHost.start();
        new SessionManager(RuntimeEnvironment.getApplication()).setLoggedIn(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveClassContentActivity.class)
                .putExtra("SET_ID", "7").putExtra("CAT_ID", "8").putExtra("TEST_ID", testSet);
        return Robolectric.buildActivity(LiveClassContentActivity.class, intent).setup();
    }

    /** The course's Tests tab, its list once the tests have loaded. */
    private static RecyclerView tests(ActivityController<LiveClassContentActivity> c) {
        ((ViewPager) c.get().findViewById(ViewIds.viewPagerLiveClass)).setCurrentItem(2);
        // The fragment only exists after the pager moves to index 2, so the test waits for it, and
        // then for the adapter, which is set once the tests have loaded.
        Ui.await(() -> c.get().getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof TestListFragment));
        Fragment tests = c.get().getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof TestListFragment).findFirst().get();
        RecyclerView list = tests.requireView().findViewById(ViewIds.recyclerViewTest);
        Ui.await(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void listsTheTestsOfTheCoursesTestSet() throws Exception {
        ActivityController<LiveClassContentActivity> c = open(21);
        LiveClassContentActivity activity = c.get();
        RecyclerView list = tests(c);
        // Each row shows its title, a Free or Paid label, and the action button text, which
        // differs between the free and the paid test.
        assertEquals("[CGL Mock 1, Free, Take Test, CGL Mock 2, Paid, Buy All Tests]", Ui.texts(list).toString());

        // The free test's action opens PopupActivityTestDetails with CatId 301 from the loaded
        // data.
        Ui.row(list, 0).findViewById(ViewIds.btnAction).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PopupActivityTestDetails.class.getName(), next.getComponent().getClassName());
        assertEquals("301", next.getStringExtra("CatId"));
        // The paid test, in a course not bought, shows the enroll toast instead of starting
        // anything.
        Ui.row(list, 1).findViewById(ViewIds.btnAction).performClick();
        assertEquals("Enroll This course by click on back and purchase course on Home Scren", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theGridKeepsOneSpacingWhenTheScreenComesBack() throws Exception {
        ActivityController<LiveClassContentActivity> c = open(21);
        RecyclerView list = tests(c);
        // Two pause and resume cycles must leave exactly one item decoration, so resuming does not
        // add the grid spacing again.
        c.pause().resume().pause().resume();
        assertEquals(1, list.getItemDecorationCount());
    }

    @Test
    public void anErrorStatusForTheTestsShowsTheError() throws Exception {
        // Set 23 produces an error status, and the toast shows the prefix followed by an empty
        // message.
        ActivityController<LiveClassContentActivity> c = open(23);
        ((ViewPager) c.get().findViewById(ViewIds.viewPagerLiveClass)).setCurrentItem(2);
        Ui.await(() -> "Error: ".equals(ShadowToast.getTextOfLatestToast()));
    }
}
