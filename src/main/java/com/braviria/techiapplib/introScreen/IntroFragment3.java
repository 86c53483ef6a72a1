/*
 * Shows intro_slide_3; passing the layout id to Fragment's constructor inflates it without
 * onCreateView.
 */
package com.braviria.techiapplib.introScreen;

import androidx.fragment.app.Fragment;

import com.braviria.techiapplib.LayoutIds;

public class IntroFragment3 extends Fragment {
    public IntroFragment3() {
        super(LayoutIds.intro_slide_3);
    }
}
