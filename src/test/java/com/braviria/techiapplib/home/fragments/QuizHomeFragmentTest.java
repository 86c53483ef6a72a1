/*
 * Drives QuizHomeFragment against the AppHost server in three cases: listing the sets and opening
 * quizBraviRia CatActivity with a SetID, an error status that shows an Error toast and a dismissed
 * dialog, and removal before the reply. FragmentState.INSTANCE keeps the view the tab reuses, and
 * ServerClient keeps a static client in its client field. Both are reset so that a test builds
 * from the current settings and not from what an earlier test left.
 */
package com.braviria.techiapplib.home.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.braviria.techiapplib.BaseActivity;
import com.braviria.techiapplib.ViewIds;
import com.braviria.techiapplib.api.ServerClient;
import com.braviria.techiapplib.api.ServerSettings;
import com.braviria.techiapplib.quizBraviRia.activity.CatActivity;

import host.AppHost;
import host.Ui;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class QuizHomeFragmentTest {

    @Test
    public void theQuizTabListsTheSetsAndOpensOne() throws Exception {
        AppHost.start();
        FragmentState.INSTANCE.setSharedView(null); // the tab keeps its view across screens; other tests opened it
        // The activity is fully set up and the tab added with commitNow, so requireView is valid
        // on the next line.
        BaseActivity home = Robolectric.buildActivity(BaseActivity.class).setup().get();
        QuizHomeFragment tab = new QuizHomeFragment();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        RecyclerView list = tab.requireView().findViewById(ViewIds.recycler_view_cat_list);
        Ui.await(() -> list.getAdapter() != null);
        // texts gives each row's text in list order; both names come from the served quiz data.
        assertEquals("[General Knowledge, Reasoning]", Ui.texts(list).toString());
        Ui.row(list, 0).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(CatActivity.class.getName(), next.getComponent().getClassName());
        // Row 0 is General Knowledge, whose served id is 11.
        assertEquals("11", next.getStringExtra("SetID"));
    }

    @Test
    public void anErrorStatusShowsTheErrorAndHidesTheProgress() throws Exception {
        String server = AppHost.start();
        // Nulling the static client field by reflection makes the next getClient build a new
        // client from the changed serverUrl; a kept client would still use the earlier address.
        Field client = ServerClient.class.getDeclaredField("client");
        client.setAccessible(true);
        client.set(null, null);
        ServerSettings.serverUrl = server + "down/"; // a path the server does not hold: 404, no body
        try {
            Ui.host(new QuizHomeFragment());
            // The toast is the first sign that the failed response was handled.
            assertTrue(Ui.settle(() -> ShadowToast.getTextOfLatestToast() != null, 150));
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error"));
            // The latest dialog is the progress dialog, which must be dismissed once the error
            // arrives.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // Clears the client again and restarts AppHost, so later tests do not get a client
            // bound to the down path.
            client.set(null, null);
            AppHost.start();
        }
    }

    @Test
    public void leavingBeforeTheSetsArriveDoesNotCrash() throws Exception {
        AppHost.start();
        Ui.hostAndRemove(new QuizHomeFragment());
        Dispatcher calls = ((OkHttpClient) ServerClient.getClient().callFactory()).dispatcher();
        Ui.await(() -> calls.runningCallsCount() == 0);
    }
}
