/*
 * Shows intro_slide_1; passing the layout id to Fragment's constructor inflates it without
 * onCreateView.
 */
package com.braviria.techiapplib.introScreen;

import androidx.fragment.app.Fragment;

import com.braviria.techiapplib.LayoutIds;

public class IntroFragment1 extends Fragment {
    public IntroFragment1() {
        super(LayoutIds.intro_slide_1);
    }
}
