/*
 * Hosts the my_batch navigation graph and taps its three cards. The first card leaves the batch
 * page in place, while the second and third each navigate to the blank page showing "No Data
 * Found". settle is given a condition that is never true and a limit of 3, so it only lets pending
 * navigation work run.
 */
package com.braviria.techiapplib.home.fragments;

import static host.Ui.find;
import static host.Ui.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.braviria.techiapplib.NavigationIds;
import com.braviria.techiapplib.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Ui;

@RunWith(RobolectricTestRunner.class)
public class BatchFragmentTest {

    @Test
    public void batchTabCardsDoWhatTheirCodeSays() {
        NavHostFragment tab = NavHostFragment.create(NavigationIds.my_batch);
        View root = Ui.host(tab).getWindow().getDecorView();
        NavController nav = tab.getNavController();
        assertEquals(ViewIds.batchFragment, nav.getCurrentDestination().getId());

        root.findViewById(ViewIds.card_view1).performClick();
        // The first card does not navigate, so the destination stays the batch page.
        assertEquals(ViewIds.batchFragment, nav.getCurrentDestination().getId());

        root.findViewById(ViewIds.card_view2).performClick();
        settle(() -> false, 3);
        assertEquals(ViewIds.blankFragment2, nav.getCurrentDestination().getId());
        assertNotNull(find(root, "No Data Found"));

        // Going back to the batch page puts card_view3 on screen again before it is tapped.
        nav.popBackStack();
        settle(() -> false, 3);
        // Telegram only for com.braviria.carrierManthan; this app gets the blank page
        root.findViewById(ViewIds.card_view3).performClick();
        settle(() -> false, 3);
        assertEquals(ViewIds.blankFragment2, nav.getCurrentDestination().getId());
    }
}
