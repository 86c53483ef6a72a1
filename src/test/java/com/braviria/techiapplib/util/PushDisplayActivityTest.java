/*
 * Opens PushDisplayActivity with "Title" and "Msg" extras and checks that both are shown. It then
 * checks that the close icon starts HomeNewActivity and finishes the screen.
 */
package com.braviria.techiapplib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.braviria.techiapplib.R;
import com.braviria.techiapplib.home.HomeNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushDisplayActivityTest {

    @Test
    public void showsTitleAndMessageAndCloseGoesHome() {
        PushDisplayActivity a = Robolectric.buildActivity(PushDisplayActivity.class, new Intent()
                .putExtra("Title", "Result out").putExtra("Msg", "Check your score")).setup().get();
        assertEquals("Result out", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Check your score", ((TextView) a.findViewById(R.id.tv_msg)).getText().toString());
        a.findViewById(R.id.ivClose).performClick();
        // The home intent is read from the shadow because Robolectric does not launch it; the
        // screen must also be finishing, not left behind.
        assertEquals(HomeNewActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}
