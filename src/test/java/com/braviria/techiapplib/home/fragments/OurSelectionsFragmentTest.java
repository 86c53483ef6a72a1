/*
 * Uses the seed and shown helpers from HomeFragmentBannersTest to write banner documents and read
 * the titles a hosted fragment displays. HomeFragmentBanners reads data_home_banner and
 * OurSelectionsFragment reads data_selections_banner. After the data is cleared, each must still
 * show its own earlier titles from its offline cache rather than the other's.
 */
package com.braviria.techiapplib.home.fragments;

import static com.braviria.techiapplib.home.fragments.HomeFragmentBannersTest.seed;
import static com.braviria.techiapplib.home.fragments.HomeFragmentBannersTest.shown;
import static org.junit.Assert.assertEquals;

import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import host.Ui;

@RunWith(RobolectricTestRunner.class)
public class OurSelectionsFragmentTest {

    @Test
    public void listsSelectionsInOrderAndEachBannerListKeepsItsOwnOfflineCache() {
        FirebaseFirestore.clearStandInData();
        // The last argument orders the entries: s2 has 1 and s1 has 2, so Rahul is expected before
        // Priya although Priya was written first.
        seed("data_home_banner", "b1", "Diwali offer 40% off", 1);
        seed("data_selections_banner", "s1", "Priya: SSC CGL AIR 12", 2);
        seed("data_selections_banner", "s2", "Rahul: IBPS PO", 1);
        // The banners fragment is hosted once so that it caches its title before the data is
        // cleared; the result is not checked here.
        shown(Ui.host(new HomeFragmentBanners()).getWindow().getDecorView(), 1);
        assertEquals(Arrays.asList("Rahul: IBPS PO", "Priya: SSC CGL AIR 12"),
                shown(Ui.host(new OurSelectionsFragment()).getWindow().getDecorView(), 2));

        // With the collections emptied, the titles below can only come from what each fragment
        // cached earlier.
        FirebaseFirestore.clearStandInData();
        assertEquals(Arrays.asList("Rahul: IBPS PO", "Priya: SSC CGL AIR 12"),
                shown(Ui.host(new OurSelectionsFragment()).getWindow().getDecorView(), 2));
        assertEquals(Collections.singletonList("Diwali offer 40% off"),
                shown(Ui.host(new HomeFragmentBanners()).getWindow().getDecorView(), 1));
    }
}
