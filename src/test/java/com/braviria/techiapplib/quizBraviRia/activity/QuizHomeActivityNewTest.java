/*
 * Robolectric test of the newer quiz home screen. It lists the app's quiz sets, and clicking a row
 * starts CatActivity with that set's id.
 */
package com.braviria.techiapplib.quizBraviRia.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.braviria.techiapplib.ViewIds;

import host.AppHost;
import host.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QuizHomeActivityNewTest {

    @Test
    public void listsTheAppsQuizSetsAndOpensOne() throws Exception {
        AppHost.start();
        QuizHomeActivityNew activity = Robolectric.buildActivity(QuizHomeActivityNew.class).setup().get();
        RecyclerView list = activity.findViewById(ViewIds.cat_list);
        // The adapter appears once the sets have loaded.
        Ui.await(() -> list.getAdapter() != null);
        assertEquals("[General Knowledge, Reasoning]", Ui.texts(list).toString());

        // Row 1 is "Reasoning", whose set id is 12.
        Ui.row(list, 1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CatActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("12", next.getStringExtra("SetID"));
    }
}
