/*
 * Runs HomeSpecial1 end to end with an admin record, one home banner and two purchases seeded for
 * the logged-in mobile. It checks that the drawer header shows the session user and that the home
 * list holds the banner. It checks that only the active purchase reaches
 * AppUtils.paymentDetailsList, and that each bottom tab shows its fragment inside the nav host. It
 * also checks that each drawer route starts its activity and that the notes drawer item selects
 * the notes tab. idle() advances the main looper by one second after each step, so both posted and
 * delayed work run.
 */
package com.braviria.techiapplib.home.activityHome.bannersHome;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.braviria.techiapplib.SendPushActivity;
import com.braviria.techiapplib.ViewIds;
import com.braviria.techiapplib.commonActivityBraviRia.SettingsActivity;
import com.braviria.techiapplib.currentAffairs.CurrentAffairsHomeNew;
import com.braviria.techiapplib.home.fragments.HomeFragmentBanners;
import com.braviria.techiapplib.home.fragments.NotesPDFHomeFragment;
import com.braviria.techiapplib.home.fragments.NotesPdfListFragment;
import com.braviria.techiapplib.home.fragments.OurSelectionsFragment;
import com.braviria.techiapplib.home.fragments.VideoFragment;
import com.braviria.techiapplib.quizBraviRia.activity.QuizHomeActivityNew;
import com.braviria.techiapplib.util.AppConfig;
import com.braviria.techiapplib.util.AppUtils;
import com.braviria.techiapplib.util.SessionManager;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.firestore.FirebaseFirestore;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.AppHost;

@RunWith(RobolectricTestRunner.class)
public class HomeSpecial1Test {

    /**
     * isAdmin is static and shared, so it is reset to stop admin state reaching later tests.
     */
    @After
    public void notAdmin() { AppConfig.isAdmin = false; }

    @Test
    public void opensWithUserTabsDrawerRoutesAndPurchases() throws Exception {
        AppHost.start();
        FirebaseFirestore.clearStandInData();
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        // The admin record is keyed by the same mobile stored in the session below; the admin
        // notification route is checked with this record in place.
        db.collection("admin").document("9876543210").set(Map.of("admin", true));
        db.collection("data_home_banner").document("b1").set(Map.of("id", "b1", "offerTitle", "Batch 2027", "orderBy", 1));
        // c1 is active and c2 is not; a payment list of size 1 holding c1 shows that inactive
        // purchases are dropped.
        db.collection("purchase_history").document("9876543210").collection("course_purchase").document("c1")
                .set(Map.of("courseId", "c1", "active", true));
        db.collection("purchase_history").document("9876543210").collection("course_purchase").document("c2")
                .set(Map.of("courseId", "c2", "active", false));
        Application app = RuntimeEnvironment.getApplication();
        SessionManager session = new SessionManager(app);
        session.setLoggedIn(true);
        session.setUserMobile("9876543210");
        session.setUserName("Asha Rao");
        session.setUserId("uid-asha");

        HomeSpecial1 home = Robolectric.buildActivity(HomeSpecial1.class).setup().get();
        idle();
        View header = ((NavigationView) home.findViewById(ViewIds.nav_view)).getHeaderView(0);
        assertEquals("Asha Rao", ((TextView) header.findViewById(ViewIds.tvName)).getText().toString());
        assertEquals("9876543210", ((TextView) header.findViewById(ViewIds.tvEmail)).getText().toString());
        // One seeded banner gives exactly one row.
        assertEquals(1, ((RecyclerView) home.findViewById(ViewIds.recyclerViewHome)).getAdapter().getItemCount());
        assertEquals(1, AppUtils.paymentDetailsList.size());
        assertEquals("c1", AppUtils.paymentDetailsList.get(0).getCourseId());

        Map<Integer, Class<?>> tabs = new HashMap<>();
        tabs.put(ViewIds.home_banner, HomeFragmentBanners.class);
        tabs.put(ViewIds.live, NotesPdfListFragment.class);
        tabs.put(ViewIds.notes, NotesPDFHomeFragment.class);
        tabs.put(ViewIds.videos_home, VideoFragment.class);
        tabs.put(ViewIds.our_selections, OurSelectionsFragment.class);
        BottomNavigationView bottom = home.findViewById(ViewIds.bottom_nav_home);
        // HashMap iteration order is unspecified, so each tab's check must hold whichever tab was
        // selected before it.
        for (Map.Entry<Integer, Class<?>> tab : tabs.entrySet()) {
            bottom.setSelectedItemId(tab.getKey());
            idle();
            // The primary navigation fragment is the nav host; its first child is the page for the
            // selected tab.
            Fragment host = home.getSupportFragmentManager().getPrimaryNavigationFragment();
            assertEquals(tab.getValue(), host.getChildFragmentManager().getFragments().get(0).getClass());
        }

        Map<Integer, Class<?>> routes = new HashMap<>();
        routes.put(ViewIds.nav5_quiz, QuizHomeActivityNew.class);
        routes.put(ViewIds.nav_news, CurrentAffairsHomeNew.class);
        routes.put(ViewIds.nav12_setting, SettingsActivity.class);
        routes.put(ViewIds.nav_admin_notification, SendPushActivity.class);
        NavigationView nav = home.findViewById(ViewIds.nav_view);
        for (Map.Entry<Integer, Class<?>> route : routes.entrySet()) {
            nav.getMenu().performIdentifierAction(route.getKey(), 0);
            android.content.Intent started = shadowOf(home).getNextStartedActivity();
            // A route may start its activity through the application context instead of the
            // activity, so both are checked; if neither recorded a start, started stays null and
            // the next line throws.
            if (started == null) started = shadowOf(app).getNextStartedActivity();
            assertEquals(route.getValue().getName(), started.getComponent().getClassName());
        }
        // The notes drawer item starts no activity; it switches the bottom bar to the notes tab
        // instead.
        nav.getMenu().performIdentifierAction(ViewIds.nav_notes, 0);
        assertEquals(ViewIds.notes, bottom.getSelectedItemId());
    }

    private static void idle() {
        // idleFor moves the looper clock forward, so tasks posted with a delay of up to one second
        // also run, which a plain idle would leave waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
