package com.braviria.techiapplib.wordpressBraviRia.activity;

import static host.Ui.count;
import static host.Ui.text;
import static host.Ui.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import androidx.recyclerview.widget.RecyclerView;

import com.braviria.techiapplib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import host.AppHost;
import replacementserver.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class WordpressPostListActivityTest {

    @Test
    public void aCategorysPostsNewestFirstAreCachedForOfflineUse() throws Exception {
        AppHost.start();
        Intent intent = new Intent().putExtra("CatId", "11");
        RecyclerView list = Robolectric.buildActivity(WordpressPostListActivity.class, intent).setup().get().findViewById(R.id.lanuage);
        await(() -> count(list) == 2);
        assertEquals("Fundamental rights", text(list, 0, R.id.tvTitle));
        assertEquals("Preamble basics", text(list, 1, R.id.tvTitle));
        List<Map<String, String>> got = ReplacementServer.received("api/get_category_posts");
        assertEquals(Map.of("id", "11", "count", "50", "page", "1"), got.get(got.size() - 1));

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        RecyclerView offline = Robolectric.buildActivity(WordpressPostListActivity.class, intent).setup().get().findViewById(R.id.lanuage);
        assertEquals(2, count(offline));
        assertEquals("Fundamental rights", text(offline, 0, R.id.tvTitle));
    }
}
