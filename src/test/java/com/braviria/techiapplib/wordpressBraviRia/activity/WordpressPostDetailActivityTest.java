/*
 * Follows a post from category 12's list into WordpressPostDetailActivity and toggles its
 * favourite star. The starred state must survive opening the detail screen again, and the post
 * must appear in the list built with "isFav" true. A second click on the same star clears it.
 */
package com.braviria.techiapplib.wordpressBraviRia.activity;

import static host.Ui.count;
import static host.Ui.row;
import static host.Ui.text;
import static host.Ui.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.braviria.techiapplib.Drawable2;
import com.braviria.techiapplib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import host.AppHost;

@RunWith(RobolectricTestRunner.class)
public class WordpressPostDetailActivityTest {

    /**
     * Builds a new detail screen for the intent and returns the resource id its star drawable came
     * from. A new screen shows the saved favourite state, not the state of the view that was
     * clicked.
     */
    private static int star(Intent post) {
        WordpressPostDetailActivity detail = Robolectric.buildActivity(WordpressPostDetailActivity.class, post).setup().get();
        return shadowOf(((ImageView) detail.findViewById(R.id.iv_fav)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aStarredPostStaysStarredAndIsInTheFavourites() throws Exception {
        AppHost.start();
        WordpressPostListActivity posts = Robolectric.buildActivity(WordpressPostListActivity.class,
                new Intent().putExtra("CatId", "12")).setup().get();
        RecyclerView list = posts.findViewById(R.id.lanuage);
        await(() -> count(list) == 1);
        row(list, 0).performClick();
        Intent post = shadowOf(posts).getNextStartedActivity();

        WordpressPostDetailActivity detail = Robolectric.buildActivity(WordpressPostDetailActivity.class, post).setup().get();
        ImageView favourite = detail.findViewById(R.id.iv_fav);
        // A post that is not a favourite opens with the blank star.
        assertEquals(Drawable2.ic_star_blank, shadowOf(favourite.getDrawable()).getCreatedFromResId());
        favourite.performClick();
        assertEquals(Drawable2.ic_star_fill, star(post));  // opened again: still a favourite

        RecyclerView favourites = Robolectric.buildActivity(WordpressPostListActivity.class,
                new Intent().putExtra("isFav", true)).setup().get().findViewById(R.id.lanuage);
        assertEquals(1, count(favourites));
        // The favourites list holds only the starred post, shown by its title.
        assertEquals("Harappan towns", text(favourites, 0, R.id.tvTitle));

        // Clicks the star on the first detail screen again, and a new screen then shows the blank
        // star.
        favourite.performClick();
        assertEquals(Drawable2.ic_star_blank, star(post));
    }
}
