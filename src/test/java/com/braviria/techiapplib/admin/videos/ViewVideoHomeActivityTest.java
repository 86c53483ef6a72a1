/*
 * Checks the home video list screen. Seeded Firestore documents show in orderBy order, and a tap
 * opens the YouTube player with the video id and live flag. The admin edit icon opens
 * AdminVideoHomeActivity with the row's model. A locked video opens only when
 * AppUtils.paymentDetailsList holds an entry. The static helpers seed, listOf and opensPlayer are
 * also used by AdminVideoHomeActivityTest, and the static purchase list is cleared after each
 * test.
 */
package com.braviria.techiapplib.admin.videos;

import static host.Ui.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.braviria.techiapplib.R;
import com.braviria.techiapplib.course.user_home.YoutubePlayerActivityOldJSLib;
import com.braviria.techiapplib.models.admin.HomeVideoModel;
import com.braviria.techiapplib.models.paymentGatway.PaymentDetailsFirebase;
import com.braviria.techiapplib.util.AppUtils;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

import host.Ui;

@RunWith(RobolectricTestRunner.class)
public class ViewVideoHomeActivityTest {

    @After
    public void noPurchases() { AppUtils.paymentDetailsList = null; }

    public static HomeVideoModel seed(String collection, String id, int order, boolean locked, boolean live) {
        HomeVideoModel v = new HomeVideoModel();
        v.setId(id); v.setTitleHtml("<b>" + id + "</b>"); v.setVideoId("yt_" + id); v.setImageSrc("https://img/" + id + ".png");
        v.setOrderBy(order); v.setLocked(locked); v.setLiveVideo(live);
        FirebaseFirestore.getInstance().collection(collection).document(id).set(v);
        return v;
    }

    /**
     * Waits until the list shows exactly rows items, because it fills after an asynchronous
     * Firestore read. A count that never matches waits until Ui.await gives up.
     */
    public static RecyclerView listOf(android.app.Activity a, int id, int rows) {
        RecyclerView rv = a.findViewById(id);
        Ui.await(() -> Ui.count(rv) == rows);
        return rv;
    }

    /**
     * The IS_LIVE default is the opposite of the expected value, so a missing extra fails the
     * check rather than matching by chance.
     */
    public static void opensPlayer(Intent next, String videoId, boolean live) {
        assertEquals(YoutubePlayerActivityOldJSLib.class.getName(), next.getComponent().getClassName());
        assertEquals(videoId, next.getStringExtra("VIDEO_ID"));
        assertEquals(live, next.getBooleanExtra("IS_LIVE", !live));
    }

    @Test
    public void homeVideosListInOrderATapPlaysOneAndEditOpensTheEditor() {
        FirebaseFirestore.clearStandInData();
        // Seeded out of order so the list order must come from orderBy, not insertion: v1 (order
        // 1) is row 0 and v2 (order 2) is row 1.
        seed("data_home_videos", "v2", 2, false, true);
        seed("data_home_videos", "v1", 1, false, false);
        ViewVideoHomeActivity a = Robolectric.buildActivity(ViewVideoHomeActivity.class).setup().get();
        RecyclerView rv = listOf(a, R.id.listHomeBanner, 2);
        // Row 1 is v2, seeded live, so the player receives yt_v2 and IS_LIVE true.
        row(rv, 1).performClick();
        opensPlayer(shadowOf(a).getNextStartedActivity(), "yt_v2", true);
        row(rv, 0).findViewById(R.id.ivEditAdmin).performClick();
        Intent edit = shadowOf(a).getNextStartedActivity();
        assertEquals(AdminVideoHomeActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("v1", edit.<HomeVideoModel>getParcelableExtra("Home_Banner").getId());
    }

    @Test
    public void aLockedVideoStaysLockedWithoutAPurchaseAndOpensWithOne() {
        FirebaseFirestore.clearStandInData();
        seed("data_home_videos", "v1", 1, true, false);
        ViewVideoHomeActivity a = Robolectric.buildActivity(ViewVideoHomeActivity.class).setup().get();
        RecyclerView rv = listOf(a, R.id.listHomeBanner, 1);
        // An empty purchase list counts as no purchase: the tap shows the locked toast and starts
        // nothing.
        AppUtils.paymentDetailsList = new ArrayList<>();
        row(rv, 0).performClick();
        assertEquals("Content is locked for Students", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        // A single entry, even one with no fields set, is enough to unlock the video.
        AppUtils.paymentDetailsList = new ArrayList<>(Collections.singletonList(new PaymentDetailsFirebase()));
        row(rv, 0).performClick();
        opensPlayer(shadowOf(a).getNextStartedActivity(), "yt_v1", false);
        // The tap reads the purchase list without changing its size.
        assertTrue(AppUtils.paymentDetailsList.size() == 1);
    }
}
