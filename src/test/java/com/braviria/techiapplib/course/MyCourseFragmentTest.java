/*
 * Checks that a navigation host built from the my_course graph opens on the course screen. After
 * Ui.host attaches it, the controller's current destination must be myCourseFragment, and the
 * child manager's primary navigation fragment must be a MyCourseFragment whose view is visible.
 */
package com.braviria.techiapplib.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.braviria.techiapplib.NavigationIds;
import com.braviria.techiapplib.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Ui;

@RunWith(RobolectricTestRunner.class)
public class MyCourseFragmentTest {

    @Test
    public void myCourseTabOpens() {
        NavHostFragment tab = NavHostFragment.create(NavigationIds.my_course);
        Ui.host(tab);
        assertEquals(ViewIds.myCourseFragment, tab.getNavController().getCurrentDestination().getId());
        Fragment shown = tab.getChildFragmentManager().getPrimaryNavigationFragment();
        assertTrue(shown instanceof MyCourseFragment);
        assertTrue(shown.getView().isShown());
    }
}
