/*
 * Hosts VideoFragment against the AppHost server, which records the query parameters of each
 * youtube/v3/search request. The first test waits for two videos and dispatches a scroll that
 * loads the next page. It then checks the parameters of both requests and that the third video is
 * added to the same adapter. The second test removes the fragment before the reply and waits until
 * the GoogleApisClient dispatcher has no running calls.
 */
package com.braviria.techiapplib.home.fragments;

import static host.Ui.count;
import static host.Ui.row;
import static host.Ui.host;
import static host.Ui.text;
import static host.Ui.await;
import static host.Ui.hostAndRemove;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import androidx.recyclerview.widget.RecyclerView;

import com.braviria.techiapplib.R;
import com.braviria.techiapplib.api.GoogleApisClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import host.AppHost;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import replacementserver.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class VideoFragmentTest {

    @Test
    public void channelVideosThenTheNextPageOnScroll() throws Exception {
        AppHost.start();
        // The recorded list also holds requests from earlier tests, so its size before hosting
        // marks where this test's requests begin.
        int before = ReplacementServer.received("youtube/v3/search").size();
        VideoFragment fragment = new VideoFragment();
        host(fragment);
        RecyclerView list = fragment.requireView().findViewById(R.id.recycler_view_video);
        await(() -> count(list) == 2);
        row(list, 1);
        RecyclerView.Adapter<?> shown = list.getAdapter();
        // dispatchOnScrolled is not public; invoking it by reflection runs the scroll listeners
        // with dy 40 without a real scroll.
        Method scrolled = RecyclerView.class.getDeclaredMethod("dispatchOnScrolled", int.class, int.class);
        scrolled.setAccessible(true);
        scrolled.invoke(list, 0, 40);
        await(() -> count(list) == 3);
        List<Map<String, String>> got = ReplacementServer.received("youtube/v3/search");
        // The first request sends an empty pageToken and the literal channelId value
        // YOUTUBE_CHANNEL_ID; the second must send the token CDIQAA.
        assertEquals("", got.get(before).get("pageToken"));
        assertEquals("YOUTUBE_CHANNEL_ID", got.get(before).get("channelId"));
        assertEquals("CDIQAA", got.get(before + 1).get("pageToken"));
        assertEquals("Class 3: Ratio", text(list, 2, R.id.tv_title));
        assertSame(shown, list.getAdapter()); // the last page adds to the list in place
    }

    @Test
    public void leavingBeforeTheVideosArriveDoesNotCrash() throws Exception {
        AppHost.start();
        hostAndRemove(new VideoFragment());
        Dispatcher calls = ((OkHttpClient) GoogleApisClient.getClient().callFactory()).dispatcher();
        await(() -> calls.runningCallsCount() == 0);
    }
}
