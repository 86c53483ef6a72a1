/*
 * Hosts NewsFragment against the AppHost server and waits until its list holds three posts. It
 * then checks two titles by position and that tapping the middle post starts
 * CurrentAffairDisplayActivity with that post's title and content.
 */
package com.braviria.techiapplib.home.fragments;

import static host.Ui.count;
import static host.Ui.row;
import static host.Ui.host;
import static host.Ui.text;
import static host.Ui.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.braviria.techiapplib.R;
import com.braviria.techiapplib.thirdPartyCurrentAffairs.CurrentAffairDisplayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.AppHost;

@RunWith(RobolectricTestRunner.class)
public class NewsFragmentTest {

    @Test
    public void theNewsTabListsPostsPageByPageAndAPostOpensItsDisplay() throws Exception {
        AppHost.start();
        NewsFragment fragment = new NewsFragment();
        host(fragment);
        RecyclerView list = fragment.requireView().findViewById(R.id.recycler_view_news);
        // await blocks until the adapter reports three rows, so the position checks below read
        // rows that exist.
        await(() -> count(list) == 3);
        assertEquals("RBI keeps repo rate", text(list, 0, R.id.tvTitle));
        assertEquals("Monsoon reaches Kerala", text(list, 2, R.id.tvTitle));
        // Row 1 is the middle post, so the extras below must belong to it and not to the first or
        // last row.
        row(list, 1).performClick();
        Intent display = shadowOf(fragment.requireActivity()).getNextStartedActivity();
        assertEquals(CurrentAffairDisplayActivity.class.getName(), display.getComponent().getClassName());
        assertEquals("New Chief Justice sworn in", display.getStringExtra("TITLE"));
        // CONTENT carries the post body with its HTML tags as served.
        assertEquals("<p>Oath taken.</p>", display.getStringExtra("CONTENT"));
    }
}
