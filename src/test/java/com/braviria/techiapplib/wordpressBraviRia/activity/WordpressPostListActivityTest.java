/*
 * Exercises WordpressPostListActivity against ReplacementServer's api/get_category_posts. Category
 * 11's posts are listed, then shown again from the cache with no active network. A category with
 * no posts is requested only twice. In notice-board mode a post saved earlier through
 * AppDatabaseHelper gives way to the server's posts. A pull-down on the favourites list leaves no
 * refresh running.
 */
package com.braviria.techiapplib.wordpressBraviRia.activity;

import static host.Ui.count;
import static host.Ui.text;
import static host.Ui.await;
import static host.Ui.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.braviria.techiapplib.R;
import com.braviria.techiapplib.models.Categories;
import com.braviria.techiapplib.models.Posts;
import com.braviria.techiapplib.util.AppDatabaseHelper;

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
        // The latest request asks for category 11, page 1, with 50 posts per page.
        assertEquals(Map.of("id", "11", "count", "50", "page", "1"), got.get(got.size() - 1));

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection, so the second screen must show
        // the same two posts in the same order from what the first one stored.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        RecyclerView offline = Robolectric.buildActivity(WordpressPostListActivity.class, intent).setup().get().findViewById(R.id.lanuage);
        assertEquals(2, count(offline));
        assertEquals("Fundamental rights", text(offline, 0, R.id.tvTitle));
    }

    @Test
    public void aCategoryWithoutPostsIsNotAskedForAgainAndAgain() throws Exception {
        AppHost.start();
        Robolectric.buildActivity(WordpressPostListActivity.class, new Intent().putExtra("CatId", "99")).setup();
        // Same pattern as the category-index test: wait for the second request for id 99, let
        // settle run with a never-true condition, then require the count to stay at 2.
        await(() -> asked("99") >= 2);
        settle(() -> false, 20);
        assertEquals(2, asked("99"));
    }

    @Test
    public void inNoticeBoardModeTheServersPostsReplaceTheCachedOnes() throws Exception {
        AppHost.start();
        // Stores a post with id 300 in category 11 before the screen opens. In notice-board mode
        // only the two server posts may appear, so the stored one must be replaced rather than
        // listed with them.
        Categories polity = new Categories();
        polity.setId(11);
        Posts old = new Posts();
        old.setId(300);
        old.setTitle("Withdrawn notice");
        old.setDate("2026-11-01 10:00:00");
        old.setCatID(11);
        old.setCategories(List.of(polity));
        new AppDatabaseHelper(RuntimeEnvironment.getApplication()).savePost(old, 0);
        RecyclerView list = Robolectric.buildActivity(WordpressPostListActivity.class, new Intent().putExtra("CatId", "11")
                .putExtra("IsNoticeBoard", true)).setup().get().findViewById(R.id.lanuage);
        await(() -> count(list) == 2);
        assertEquals("Fundamental rights", text(list, 0, R.id.tvTitle));
        assertEquals("Preamble basics", text(list, 1, R.id.tvTitle));
    }

    @Test
    public void pullingDownTheFavouritesStartsNoRefresh() throws Exception {
        AppHost.start();
        WordpressPostListActivity activity = Robolectric.buildActivity(WordpressPostListActivity.class,
                new Intent().putExtra("isFav", true)).setup().get();
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe_refresh_layout);
        // The favourites screen is given a full drag gesture, and afterwards the layout must not
        // be refreshing.
        pullDown(swipe);
        assertFalse(swipe.isRefreshing());
    }

    private static long asked(String category) {
        // Counts every recorded category-posts request whose "id" parameter equals the given
        // category.
        return ReplacementServer.received("api/get_category_posts").stream().filter(p -> category.equals(p.get("id"))).count();
    }

    private static void pullDown(View view) {
        // Builds a touch from y=100 down to y=1500 over 100 ms: down, move after 50 ms, then up at
        // the same point. This makes a long downward drag far enough to count as a pull.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 1500, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 1500, 0));
    }
}
