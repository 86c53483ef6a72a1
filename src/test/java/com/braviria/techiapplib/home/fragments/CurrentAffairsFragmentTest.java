/*
 * Hosts CurrentAffairsFragment on its own and checks that the text "No Data Found" is shown right
 * after it is created, with nothing seeded.
 */
package com.braviria.techiapplib.home.fragments;

import static host.Ui.find;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Ui;

@RunWith(RobolectricTestRunner.class)
public class CurrentAffairsFragmentTest {

    @Test
    public void opensOnItsPlaceholder() {
        assertNotNull(find(Ui.host(new CurrentAffairsFragment()).getWindow().getDecorView(), "No Data Found"));
    }
}
