package com.braviria.techiapplib.home.fragments;

import static host.FragmentHosting.find;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.FragmentHosting;

@RunWith(RobolectricTestRunner.class)
public class CurrentAffairsFragmentTest {

    @Test
    public void opensOnItsPlaceholder() {
        assertNotNull(find(FragmentHosting.host(new CurrentAffairsFragment()).getWindow().getDecorView(), "No Data Found"));
    }
}
