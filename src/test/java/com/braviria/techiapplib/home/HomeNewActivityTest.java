/*
 * Checks two routes into the home screens. AppUtils.restartApp, called from a HomeSpecial1 screen,
 * starts HomeNewActivity, whose drawer header then shows the stored user's name. In the live
 * classes home, the drawer's video item selects the live bottom tab, and that tab's nav host shows
 * NotesPdfListFragment. The app host is started before each test, and each test clears Firestore
 * first.
 */
package com.braviria.techiapplib.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.braviria.techiapplib.ViewIds;
import com.braviria.techiapplib.home.fragments.NotesPdfListFragment;
import com.braviria.techiapplib.home.activityHome.bannersHome.HomeSpecial1;
import com.braviria.techiapplib.util.AppUtils;
import com.braviria.techiapplib.util.SessionManager;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.AppHost;

@RunWith(RobolectricTestRunner.class)
public class HomeNewActivityTest {

    @Before
    public void startServer() throws Exception {
        AppHost.start();
    }

    @Test
    public void restartAppOpensHomeNewActivity() {
        FirebaseFirestore.clearStandInData();
        // The session is filled before any activity is built, since the home screens read the
        // logged-in user from it.
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        session.setLoggedIn(true);
        session.setUserMobile("9876543210");
        session.setUserName("Asha Rao");
        HomeSpecial1 from = Robolectric.buildActivity(HomeSpecial1.class).setup().get();
        AppUtils.restartApp(from);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(HomeNewActivity.class.getName(), intent.getComponent().getClassName());

        HomeNewActivity home = Robolectric.buildActivity(HomeNewActivity.class, intent).setup().get();
        // Running the posted main-thread work fills the drawer header before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        NavigationView nav = home.findViewById(ViewIds.nav_view);
        assertEquals("Asha Rao", ((TextView) nav.getHeaderView(0).findViewById(ViewIds.tvName)).getText().toString());
    }

    @Test
    public void liveClassesDrawerVideosOpensTheLiveClassesTab() {
        FirebaseFirestore.clearStandInData();
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        session.setLoggedIn(true);
        session.setUserMobile("9876543210");
        HomeNewActivityLiveClasses home = Robolectric.buildActivity(HomeNewActivityLiveClasses.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((NavigationView) home.findViewById(ViewIds.nav_view)).getMenu().performIdentifierAction(ViewIds.nav7_video, 0);
        // The tab switch and fragment change are posted, so the looper is idled before checking
        // them.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ViewIds.live, ((BottomNavigationView) home.findViewById(ViewIds.bottom_nav_home)).getSelectedItemId());
        // The primary navigation fragment is the nav host, and its first child is the page shown
        // for the selected tab.
        assertEquals(NotesPdfListFragment.class, home.getSupportFragmentManager().getPrimaryNavigationFragment()
                .getChildFragmentManager().getFragments().get(0).getClass());
    }
}
