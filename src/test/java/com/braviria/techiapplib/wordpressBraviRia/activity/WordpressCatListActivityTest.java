/*
 * Runs WordpressCatListActivity against ReplacementServer's api/get_category_index/ answers for
 * the parent category given as "CatId". It checks the listed subcategories and their order, and
 * that a click opens WordpressPostListActivity for the chosen id. It also checks that a parent
 * with no subcategories is requested exactly twice.
 */
package com.braviria.techiapplib.wordpressBraviRia.activity;

import static host.Ui.count;
import static host.Ui.row;
import static host.Ui.text;
import static host.Ui.await;
import static host.Ui.settle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.braviria.techiapplib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import host.AppHost;
import replacementserver.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class WordpressCatListActivityTest {

    @Test
    public void theCategoriesOfAParentLeavingOutChaptersAndACategoryOpensItsPosts() throws Exception {
        AppHost.start();
        WordpressCatListActivity activity = Robolectric.buildActivity(WordpressCatListActivity.class,
                new Intent().putExtra("CatId", "5")).setup().get();
        RecyclerView list = activity.findViewById(R.id.cat_list);
        // Parent 5 yields two rows, Polity then History.
        await(() -> count(list) == 2);
        assertEquals("Polity", text(list, 0, R.id.tv_title));
        assertEquals("History", text(list, 1, R.id.tv_title));
        row(list, 1).performClick();
        Intent posts = shadowOf(activity).getNextStartedActivity();
        assertEquals(WordpressPostListActivity.class.getName(), posts.getComponent().getClassName());
        // The post list gets the clicked category's id, 12, as a string in "CatId".
        assertEquals("12", posts.getStringExtra("CatId"));
    }

    @Test
    public void aCategoryWithoutSubcategoriesIsNotAskedForAgainAndAgain() throws Exception {
        AppHost.start();
        Robolectric.buildActivity(WordpressCatListActivity.class, new Intent().putExtra("CatId", "11")).setup();
        // Waits for the second request for parent 11, then lets settle run with a condition that
        // never turns true before checking that no third request arrived.
        await(() -> asked("11") >= 2);
        settle(() -> false, 20);
        assertEquals(2, asked("11"));
    }

    /**
     * Counts every recorded category-index request whose "parent" parameter equals the given id.
     */
    private static long asked(String parent) {
        return ReplacementServer.received("api/get_category_index/").stream().filter(p -> parent.equals(p.get("parent"))).count();
    }
}
