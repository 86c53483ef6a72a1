package com.braviria.techiapplib.home.fragments;

import static com.braviria.techiapplib.home.fragments.HomeFragmentBannersTest.seed;
import static com.braviria.techiapplib.home.fragments.HomeFragmentBannersTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.braviria.techiapplib.R;
import com.braviria.techiapplib.admin.selections.AdminSelectionsBannerActivity;
import com.braviria.techiapplib.models.admin.HomeBannerModel;
import com.braviria.techiapplib.util.AppConfig;

import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import host.FragmentHosting;
import host.Ui;

@RunWith(RobolectricTestRunner.class)
public class OurSelectionsFragmentTest {

    @Test
    public void listsSelectionsInOrderAndEachBannerListKeepsItsOwnOfflineCache() {
        FirebaseFirestore.clearStandInData();
        seed("data_home_banner", "b1", "Diwali offer 40% off", 1);
        seed("data_selections_banner", "s1", "Priya: SSC CGL AIR 12", 2);
        seed("data_selections_banner", "s2", "Rahul: IBPS PO", 1);
        shown(FragmentHosting.host(new HomeFragmentBanners()).getWindow().getDecorView(), 1);
        assertEquals(Arrays.asList("Rahul: IBPS PO", "Priya: SSC CGL AIR 12"),
                shown(FragmentHosting.host(new OurSelectionsFragment()).getWindow().getDecorView(), 2));

        FirebaseFirestore.clearStandInData();
        assertEquals(Arrays.asList("Rahul: IBPS PO", "Priya: SSC CGL AIR 12"),
                shown(FragmentHosting.host(new OurSelectionsFragment()).getWindow().getDecorView(), 2));
        assertEquals(Collections.singletonList("Diwali offer 40% off"),
                shown(FragmentHosting.host(new HomeFragmentBanners()).getWindow().getDecorView(), 1));
    }

    @Test
    public void theEditOfARowOpensTheSelectionsEditorOnlyForAnAdmin() {
        FirebaseFirestore.clearStandInData();
        seed("data_selections_banner", "s1", "Priya: SSC CGL AIR 12", 1);
        try {
            for (boolean admin : new boolean[]{false, true}) {
                AppConfig.isAdmin = admin;
                OurSelectionsFragment fragment = new OurSelectionsFragment();
                android.app.Activity host = Ui.host(fragment);
                RecyclerView rv = fragment.requireView().findViewById(R.id.recyclerViewHome);
                Ui.await(() -> Ui.count(rv) == 1);
                View edit = Ui.row(rv, 0).findViewById(R.id.ivEditAdmin);
                assertEquals(View.GONE, edit.getVisibility()); // the home list hides the edit icon (showEdit false)
                edit.performClick();
                Intent next = shadowOf(host).getNextStartedActivity();
                if (!admin) { assertNull(next); continue; }
                assertEquals(AdminSelectionsBannerActivity.class.getName(), next.getComponent().getClassName());
                assertEquals("s1", next.<HomeBannerModel>getParcelableExtra("Home_Banner").getId());
            }
        } finally { AppConfig.isAdmin = false; }
    }
}
