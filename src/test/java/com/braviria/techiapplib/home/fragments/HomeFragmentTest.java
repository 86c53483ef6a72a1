/*
 * Hosts HomeFragment inside a Robolectric activity and runs it against the server that AppHost
 * starts before every test. The feed language comes from the SessionManager preference. Each test
 * waits with settle on a condition and a bound until the feed rows or the two-page banner slider
 * appear. It then checks the intent a tapped test sends, that removing the fragment stops the
 * slider moving, that destroying the screen before the feed arrives throws nothing, and that the
 * hindi preference loads a different feed.
 */
package com.braviria.techiapplib.home.fragments;

import static host.Ui.settle;
import static host.Ui.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.braviria.techiapplib.BaseActivity;
import com.braviria.techiapplib.ViewIds;
import com.braviria.techiapplib.testBraviRia.activity.CatActivity;
import com.braviria.techiapplib.util.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import host.AppHost;
import host.Ui;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /**
     * Writes the language preference the feed depends on, so each test sets it before hosting the
     * fragment.
     */
    private final SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());

    @Before
    public void startServer() throws Exception {
        AppHost.start();
    }

    @Test
    public void englishFeedShowsBannersAndTestsAndATappedTestOpensItsSet() {
        session.setLanguage("english");
        BaseActivity activity = Ui.host(new HomeFragment());
        View root = activity.getWindow().getDecorView();
        assertTrue(settle(() -> find(root, "Bank PO Mock Test") != null, 150));
        assertTrue(settle(() -> {
            ViewPager slider = root.findViewById(ViewIds.home_slider);
            return slider.getAdapter() != null && slider.getAdapter().getCount() == 2;
        }, 150));

        ((View) find(root, "Bank PO Mock Test").getParent()).performClick();
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity can still
        // read it once the wait succeeds.
        assertTrue(settle(() -> shadowOf(activity).peekNextStartedActivity() != null, 150));
        Intent set = shadowOf(activity).getNextStartedActivity();
        assertEquals(CatActivity.class.getName(), set.getComponent().getClassName());
        // These extras come from the served Bank PO entry: set id 12, price 149 and its payment
        // message.
        assertEquals("12", set.getStringExtra("SetID"));
        assertEquals("Buy the Bank PO set", set.getStringExtra("PaymentMsg"));
        assertEquals("149", set.getStringExtra("PaymentPrice"));
    }

    @Test
    public void leavingTheFeedStopsItsBannerSlider() {
        session.setLanguage("english");
        HomeFragment fragment = new HomeFragment();
        BaseActivity activity = Ui.host(fragment);
        View root = activity.getWindow().getDecorView();
        assertTrue(settle(() -> find(root, "Bank PO Mock Test") != null, 150));
        ViewPager slider = root.findViewById(ViewIds.home_slider);
        assertTrue(settle(() -> slider.getAdapter() != null && slider.getAdapter().getCount() == 2, 150));
        // commitNow removes the fragment synchronously, so the item read next is the one shown at
        // the moment of removal.
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        int shown = slider.getCurrentItem();
        // If the slider kept advancing after removal, its current item would change within the 300
        // bound and settle would return true, failing this assertion.
        assertFalse(settle(() -> slider.getCurrentItem() != shown, 300));
    }

    @Test
    public void closingTheScreenBeforeTheFeedArrivesDoesNotCrash() {
        session.setLanguage("english");
        ActivityController<BaseActivity> screen = Robolectric.buildActivity(BaseActivity.class).setup();
        // The fragment is added directly so its feed request starts, and the activity is destroyed
        // right after while that request may still be running.
        screen.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HomeFragment()).commitNow();
        screen.pause().stop().destroy();
        // The condition is never true, so settle runs its full bound of 100 and lets any late
        // callback arrive; the test passes if nothing throws.
        settle(() -> false, 100);
    }

    @Test
    public void hindiLanguageLoadsTheHindiFeed() {
        session.setLanguage("hindi");
        View root = Ui.host(new HomeFragment()).getWindow().getDecorView();
        assertTrue(settle(() -> find(root, "एसएससी मॉक टेस्ट") != null, 150));
        // The English title from the other feed must be absent, which shows the language picked
        // the feed rather than adding to it.
        assertNull(find(root, "SSC CGL Mock Test"));
    }
}
