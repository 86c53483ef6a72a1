/*
 * Robolectric tests of the quiz set screen. Opened with a set id, it lists that set's quizzes.
 * Clicking a quiz starts QuizActivity with the quiz's category id and time when the user is logged
 * in. Anyone not logged in is sent to a login action instead.
 */
package com.braviria.techiapplib.quizBraviRia.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.braviria.techiapplib.ViewIds;
import com.braviria.techiapplib.util.SessionManager;

import host.AppHost;
import host.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CatActivityTest {

    /**
     * Opens the screen for the given set id and waits for the list's adapter, which appears once
     * the quizzes have loaded.
     */
    private CatActivity open(String setId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CatActivity.class).putExtra("SetID", setId);
        CatActivity activity = Robolectric.buildActivity(CatActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(ViewIds.recycleview);
        Ui.await(() -> list.getAdapter() != null);
        return activity;
    }

    @Test
    public void aLoggedInUserOpensAQuizOfTheSet() throws Exception {
        AppHost.start();
        // The logged-in flag must be stored before the screen opens.
        new SessionManager(RuntimeEnvironment.getApplication()).setLoggedIn(true);
        CatActivity activity = open("11");
        RecyclerView list = activity.findViewById(ViewIds.recycleview);
        assertEquals("[GK Quiz 1, GK Quiz 2]", Ui.texts(list).toString());

        // Row 1 is "GK Quiz 2", whose intent carries category 102 and a time of 5.
        Ui.row(list, 1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(QuizActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("102", next.getStringExtra("CatId"));
        assertEquals(5, next.getIntExtra("Time", 0));
    }

    @Test
    public void aUserNotLoggedInIsSentToLogin() throws Exception {
        AppHost.start();
        CatActivity activity = open("12");
        Ui.row(activity.findViewById(ViewIds.recycleview), 0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Login is reached through an implicit action made from the package name followed by
        // ".login".
        assertEquals(activity.getPackageName() + ".login", next.getAction());
    }
}
