/*
 * Checks that HomeFragmentBanners lists home banners by ascending orderBy, shows the same list
 * again after the Firestore data is cleared, and does not crash when it is removed before its data
 * arrives.
 */
package com.braviria.techiapplib.home.fragments;

import static host.Ui.settle;
import static host.Ui.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import host.Ui;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentBannersTest {

    /**
     * Each banner gets an id, an HTML title, a plain offer title and orderBy; idling afterwards
     * finishes the write before a fragment is hosted.
     */
    static void seed(String collection, String id, String offer, int orderBy) {
        Map<String, Object> banner = new HashMap<>();
        banner.put("id", id);
        banner.put("titleHtml", "<b>" + offer + "</b>");
        banner.put("offerTitle", offer);
        banner.put("orderBy", orderBy);
        FirebaseFirestore.getInstance().collection(collection).document(id).set(banner);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<String> shown(View root, int count) {
        // Waits, with a limit of 150, until at least count non-empty texts appear, then returns
        // every non-empty text in view order; empty TextViews are dropped before comparing.
        settle(() -> texts(root).stream().filter(t -> !t.isEmpty()).count() >= count, 150);
        return texts(root).stream().filter(t -> !t.isEmpty()).collect(java.util.stream.Collectors.toList());
    }

    @Test
    public void listsHomeBannersInOrderAndShowsThemAgainOffline() {
        FirebaseFirestore.clearStandInData();
        seed("data_home_banner", "b1", "Diwali offer 40% off", 2);
        seed("data_home_banner", "b2", "New batch from Monday", 1);
        View root = Ui.host(new HomeFragmentBanners()).getWindow().getDecorView();
        // b2 has orderBy 1, so it comes first even though it was seeded second.
        assertEquals(Arrays.asList("New batch from Monday", "Diwali offer 40% off"), shown(root, 2));

        // The second fragment is hosted with no data in the store, so the matching list must come
        // from what the first load kept.
        FirebaseFirestore.clearStandInData();
        View offline = Ui.host(new HomeFragmentBanners()).getWindow().getDecorView();
        assertEquals(Arrays.asList("New batch from Monday", "Diwali offer 40% off"), shown(offline, 2));
    }

    @Test
    public void leavingBeforeTheBannersArriveDoesNotCrash() {
        FirebaseFirestore.clearStandInData();
        seed("data_home_banner", "b1", "Diwali offer 40% off", 1);
        // The fragment is removed before its query result arrives; idling then delivers that
        // result to a removed fragment, which must not throw.
        Ui.hostAndRemove(new HomeFragmentBanners());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
