package com.braviria.techiapplib.home.fragments;

import static host.FragmentHosting.texts;
import static host.FragmentHosting.waitFor;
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

import host.FragmentHosting;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentBannersTest {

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
        waitFor(() -> texts(root).size() >= count);
        return texts(root);
    }

    @Test
    public void listsHomeBannersInOrderAndShowsThemAgainOffline() {
        FirebaseFirestore.clearStandInData();
        seed("data_home_banner", "b1", "Diwali offer 40% off", 2);
        seed("data_home_banner", "b2", "New batch from Monday", 1);
        View root = FragmentHosting.host(new HomeFragmentBanners()).getWindow().getDecorView();
        assertEquals(Arrays.asList("New batch from Monday", "Diwali offer 40% off"), shown(root, 2));

        FirebaseFirestore.clearStandInData();
        View offline = FragmentHosting.host(new HomeFragmentBanners()).getWindow().getDecorView();
        assertEquals(Arrays.asList("New batch from Monday", "Diwali offer 40% off"), shown(offline, 2));
    }
}
