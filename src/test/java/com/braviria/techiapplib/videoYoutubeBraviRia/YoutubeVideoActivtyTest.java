/*
 * Runs YoutubeVideoActivty against ReplacementServer, started by AppHost. The first page gives two
 * channel videos, and a scroll asks for the next page by page token. The list grows to three rows
 * on the same adapter and layout manager, and clicking a video starts a vnd.youtube intent.
 * Started without key and channel extras, the activity closes.
 */
package com.braviria.techiapplib.videoYoutubeBraviRia;

import static host.Ui.count;
import static host.Ui.row;
import static host.Ui.text;
import static host.Ui.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.braviria.techiapplib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import host.AppHost;
import replacementserver.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class YoutubeVideoActivtyTest {

    @Test
    public void channelVideosThenTheNextPageOnScrollAndAVideoOpens() throws Exception {
        AppHost.start();
        // Earlier requests may already be recorded, so the count taken here makes got.get(before)
        // the first search of this activity.
        int before = ReplacementServer.received("youtube/v3/search").size();
        YoutubeVideoActivty activity = Robolectric.buildActivity(YoutubeVideoActivty.class, new Intent()
                .putExtra("Youtube_APIKey", "KEY1").putExtra("Youtube_ChannelId", "UC1")).setup().get();
        RecyclerView list = activity.findViewById(R.id.video_list);
        await(() -> count(list) == 2);
        RecyclerView.LayoutManager layout = list.getLayoutManager();
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        row(list, 1);
        // dispatchOnScrolled is not public, so it is called by reflection to fire the scroll
        // listeners for a 40-pixel downward scroll, which asks for the next page.
        Method scrolled = RecyclerView.class.getDeclaredMethod("dispatchOnScrolled", int.class, int.class);
        scrolled.setAccessible(true);
        scrolled.invoke(list, 0, 40);
        await(() -> count(list) == 3);
        assertSame(layout, list.getLayoutManager()); // the last page adds to the list in place
        assertSame(adapter, list.getAdapter());
        List<Map<String, String>> got = ReplacementServer.received("youtube/v3/search");
        // The first request sends the channel and key from the extras, 50 results ordered by date,
        // and an empty pageToken; the second sends the token "CDIQAA".
        assertEquals(Map.of("order", "date", "part", "snippet", "maxResults", "50", "key", "KEY1", "channelId", "UC1", "pageToken", ""), got.get(before));
        assertEquals("CDIQAA", got.get(before + 1).get("pageToken"));
        assertEquals("Class 3: Ratio", text(list, 2, R.id.tv_title));

        row(list, 0).performClick();
        // Clicking the first row opens the video by a vnd.youtube URI made from its id.
        assertEquals("vnd.youtube:vid001", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void withoutKeyAndChannelItCloses() {
        assertTrue(Robolectric.buildActivity(YoutubeVideoActivty.class).setup().get().isFinishing());
    }
}
