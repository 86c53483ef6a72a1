/*
 * Checks that both ways out of IntroActivity start LoginActivity: the skip button on the first
 * slide, and the done button pressed after two taps on next. The view ids come from the appintro
 * library's R.
 */
package com.braviria.techiapplib.introScreen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.braviria.techiapplib.newOtpLogin.LoginActivity;
import com.github.paolorotolo.appintro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

    /**
     * Idles the main looper after each click, so the slide change or activity start it posts has
     * run before the next step.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void skipAndDoneOpenLogin() {
        Activity skipped = Robolectric.buildActivity(IntroActivity.class).setup().get();
        click(skipped, R.id.skip);
        assertEquals(LoginActivity.class.getName(), shadowOf(skipped).getNextStartedActivity().getComponent().getClassName());

        // A fresh activity is built so the done path starts from the first slide and its intent is
        // not mixed with the skip path's.
        Activity done = Robolectric.buildActivity(IntroActivity.class).setup().get();
        click(done, R.id.next);
        click(done, R.id.next);
        click(done, R.id.done);
        assertEquals(LoginActivity.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
    }
}
