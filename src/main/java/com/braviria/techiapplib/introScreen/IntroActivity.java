/*
 * Runs a three-slide onboarding flow on the AppIntro base activity. onCreate adds the slides in
 * display order and turns on the skip and progress buttons. The done and skip callbacks both route
 * into finishIntro, so either exit leads to the login page.
 */
package com.braviria.techiapplib.introScreen;

import android.graphics.Color;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.github.paolorotolo.appintro.AppIntro;
import com.braviria.techiapplib.util.AppUtils;

public class IntroActivity extends AppIntro {
    /**
     * Shared exit for the done and skip buttons; it only calls AppUtils.openLoginPage and does not
     * call finish() itself.
     */
    public void finishIntro() {
        AppUtils.openLoginPage(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addSlide(new IntroFragment1());
        addSlide(new IntroFragment2());
        addSlide(new IntroFragment3());
        // The eight-digit form is ARGB: alpha 0x80 over black gives a half-transparent dark bar.
        setBarColor(Color.parseColor("#80000000"));
        showSkipButton(true);
        setProgressButtonEnabled(true);
    }

    @Override
    public void onDonePressed(Fragment currentFragment) {
        super.onDonePressed(currentFragment);
        finishIntro();
    }

    @Override
    public void onSkipPressed(Fragment currentFragment) {
        super.onSkipPressed(currentFragment);
        finishIntro();
    }

    @Override
    public void onSlideChanged(Fragment oldFragment, Fragment newFragment) {
        super.onSlideChanged(oldFragment, newFragment);
    }

}
