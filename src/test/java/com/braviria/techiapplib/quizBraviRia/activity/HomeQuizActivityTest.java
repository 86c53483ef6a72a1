/*
 * Robolectric tests of the quiz home list. Online, it fetches the quiz sets, shows them and stores
 * them in Room's sets table. Offline, it shows the stored sets instead. With nothing stored, it
 * must never create a progress dialog.
 */
package com.braviria.techiapplib.quizBraviRia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import androidx.recyclerview.widget.RecyclerView;

import com.braviria.techiapplib.AppDatabase;
import com.braviria.techiapplib.ViewIds;

import host.AppHost;
import host.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeQuizActivityTest {

    /**
     * Builds a fresh HomeQuizActivity each call and waits until its list holds both sets. The
     * first test uses it online, then again offline.
     */
    private static RecyclerView open() {
        RecyclerView list = Robolectric.buildActivity(HomeQuizActivity.class).setup().get().findViewById(ViewIds.cat_list);
        Ui.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        return list;
    }

    @Test
    public void quizSetsAreCachedInRoomAndShownOffline() throws Exception {
        AppHost.start();
        assertEquals("[General Knowledge, Reasoning]", Ui.texts(open()).toString());
        // The sets reach Room in the background, so the row count is polled on its own executor
        // until it is 2. A failed query counts as not yet.
        Ui.await(() -> { try { return java.util.concurrent.Executors.newSingleThreadExecutor().submit(() ->
                AppDatabase.getInstance(RuntimeEnvironment.getApplication()).setsDao().count()).get() == 2; } catch (Exception e) { return false; } });

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // From here on there is no network, so the second open can only get its two sets from
        // Room.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("[General Knowledge, Reasoning]", Ui.texts(open()).toString());
    }

    @Test
    public void offlineWithAnEmptyCacheLeavesNoProgressShowing() throws Exception {
        // The sets table is emptied so that the offline path finds nothing to show.
        java.util.concurrent.Executors.newSingleThreadExecutor().submit(() ->
                AppDatabase.getInstance(RuntimeEnvironment.getApplication()).setsDao().deleteAll()).get();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        Robolectric.buildActivity(HomeQuizActivity.class).setup();
        // Waits up to its limit of 20 for any dialog. assertNull then requires that no dialog was
        // created at all, not merely that it was dismissed.
        Ui.settle(() -> ShadowDialog.getLatestDialog() != null, 20);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
