/*
 * Drives the current affairs screen against the request-recording server with English chosen. It
 * checks that the list fetches post pages one after another until a page fails, that tapping a row
 * opens the display activity for that post, and that unchecking the language switch reloads the
 * list from the Hindi endpoint. Request counts are taken before the activity starts, so only this
 * test's requests are compared.
 */
package com.braviria.techiapplib.currentAffairs;

import static host.Ui.count;
import static host.Ui.row;
import static host.Ui.text;
import static host.Ui.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braviria.techiapplib.R;
import com.braviria.techiapplib.thirdPartyCurrentAffairs.CurrentAffairDisplayActivity;
import com.braviria.techiapplib.util.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import host.AppHost;
import replacementserver.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class CurrentAffairsHomeNewTest {

    /**
     * Returns the "page" value of each request recorded for path, skipping the first from
     * requests; with from 2 and five recorded requests, it yields the pages of requests 3 to 5 in
     * order.
     */
    private static List<String> pages(String path, int from) {
        List<Map<String, String>> got = ReplacementServer.received(path);
        return got.subList(from, got.size()).stream().map(p -> p.get("page")).collect(Collectors.toList());
    }

    @Test
    public void englishPostsByPageThenHindiAndAPostOpensItsDisplay() throws Exception {
        AppHost.start();
        // These are baselines, so requests made by start-up or by earlier tests are left out of
        // pages().
        int english = ReplacementServer.received("wp-json/wp/v2/posts").size();
        int hindi = ReplacementServer.received("wp-json/wp/v2/post_current_affairs").size();
        // The language is stored before the activity is built, so its first load uses the English
        // posts endpoint.
        new SessionManager(RuntimeEnvironment.getApplication()).setLanguage("english");
        CurrentAffairsHomeNew activity = Robolectric.buildActivity(CurrentAffairsHomeNew.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view_news);
        // each page that ends on screen asks for the next one, until the server has none (page 3)
        await(() -> pages("wp-json/wp/v2/posts", english).size() == 3 && !activity.getPosts().isEmpty() && ShadowToast.getTextOfLatestToast() != null);
        assertEquals(List.of("1", "2", "3"), pages("wp-json/wp/v2/posts", english));
        // The failed third page ends paging with this toast and leaves the three rows already
        // loaded.
        assertEquals("Unable To Load Data\nPlease Try Again", ShadowToast.getTextOfLatestToast());
        assertEquals(3, count(list));
        assertEquals("Monsoon reaches Kerala", text(list, 2, R.id.tvTitle));

        // Row 0 is "RBI keeps repo rate"; building the display activity from the started intent
        // shows that post reached it.
        row(list, 0).performClick();
        Intent display = shadowOf(activity).getNextStartedActivity();
        assertEquals(CurrentAffairDisplayActivity.class.getName(), display.getComponent().getClassName());
        CurrentAffairDisplayActivity shown = Robolectric.buildActivity(CurrentAffairDisplayActivity.class, display).setup().get();
        assertEquals("RBI keeps repo rate", ((TextView) shown.findViewById(R.id.tvTitle)).getText().toString());

        ((Switch) activity.findViewById(R.id.switch_language)).setChecked(false);
        // The count falls from 3 to 1, so the Hindi posts replace the English list rather than
        // being appended to it.
        await(() -> count(list) == 1);
        assertEquals("रेपो दर स्थिर", text(list, 0, R.id.tvTitle));
        // Hindi paging starts again at page 1 instead of carrying on from the English page number.
        assertEquals("1", pages("wp-json/wp/v2/post_current_affairs", hindi).get(0));
    }
}
