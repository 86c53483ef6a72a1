/*
 * Robolectric tests of the notice board. The list activity shows notices cached in the Room
 * database, and when a network is active it fetches the server's notices, which replace that
 * cache. A clicked row starts the detail activity with the notice id. The detail looks the notice
 * up by id, shows the text for the language saved in SessionManager, and finishes when no id is
 * given. Offline, only the cache is shown and no request is sent; with an empty cache no progress
 * dialog may stay open. Each test calls AppHost.start before it touches the database or any
 * activity.
 */
package com.braviria.techiapplib.noticeboard;

import static host.Ui.count;
import static host.Ui.row;
import static host.Ui.text;
import static host.Ui.await;
import static host.Ui.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braviria.techiapplib.AppDatabase;
import com.braviria.techiapplib.R;
import com.braviria.techiapplib.util.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Map;
import java.util.concurrent.Executors;

import host.AppHost;
import replacementserver.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class NoticeBoardListActivityTest {

    /**
     * Replaces the whole notice cache with one notice that has only an English title. The DAO
     * calls run on a separate executor, and get() blocks until they finish, because Room by
     * default refuses queries on the main thread.
     */
    private static void cache(int id, String title) throws Exception {
        Notice notice = new Notice();
        notice.setId(id);
        notice.setTitleEng(title);
        notice.setNoticeDate("2026-12-01");
        NoticeDao notices = AppDatabase.getInstance(RuntimeEnvironment.getApplication()).noticeDao();
        // deleteAll runs before insertAll so that, offline, the list holds exactly this one row.
        Executors.newSingleThreadExecutor().submit(() -> { notices.deleteAll(); notices.insertAll(notice); }).get();
    }

    @Test
    public void theServersNoticesReplaceTheCacheAndANoticeOpensInTheChosenLanguage() throws Exception {
        AppHost.start();
        cache(70, "Old notice");
        // The language is stored before either activity is built, so both read it when they are
        // created.
        new SessionManager(RuntimeEnvironment.getApplication()).setLanguage("hindi");
        NoticeBoardListActivity activity = Robolectric.buildActivity(NoticeBoardListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.cat_list);
        // The server sends two notices. The count settles at 2 rather than 3 only because the
        // cached notice 70 has been replaced.
        await(() -> count(list) == 2);
        assertEquals("अवकाश सूचना", text(list, 1, R.id.tvTitle));
        // received gives the parameters of every request made to that path. The last entry is
        // taken as the one this activity sent.
        java.util.List<Map<String, String>> got = ReplacementServer.received("user/api/user_ssc_app/getNotice.php");
        Map<String, String> sent = got.get(got.size() - 1);
        assertEquals("YOUR_API_KEY", sent.get("code"));

        row(list, 0).performClick();
        // The click only starts an intent; the detail activity is then built by hand from that
        // captured intent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Row 0 holds notice 71 from the server, not the cached notice 70.
        assertEquals(71, intent.getIntExtra("NoticeId", -1));
        NoticeBoardDetailActivity detail = Robolectric.buildActivity(NoticeBoardDetailActivity.class, intent).setup().get();
        TextView title = detail.findViewById(R.id.tvTitle);
        // The detail loads its notice asynchronously, so the title stays empty until the load is
        // done.
        await(() -> title.getText().length() > 0);
        assertEquals("रविवार को परीक्षा", title.getText().toString());
        // The stored date comes out reformatted as day, short month name and year.
        assertEquals("08 Dec 2026", ((TextView) detail.findViewById(R.id.tvDate)).getText().toString());
    }

    @Test
    public void offlineTheCacheIsShownAndANoticeWithoutIdClosesItsDetail() throws Exception {
        AppHost.start();
        cache(70, "Old notice");
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what puts the activity on its offline path.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // The request count is taken now, so the later equality proves that opening offline sent
        // no request.
        int asked = ReplacementServer.received("user/api/user_ssc_app/getNotice.php").size();
        NoticeBoardListActivity activity = Robolectric.buildActivity(NoticeBoardListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.cat_list);
        await(() -> count(list) == 1);
        assertEquals("Old notice", text(list, 0, R.id.tvTitle));
        assertEquals(asked, ReplacementServer.received("user/api/user_ssc_app/getNotice.php").size());
        // Built without a NoticeId extra, the detail activity finishes itself at once.
        assertTrue(Robolectric.buildActivity(NoticeBoardDetailActivity.class).setup().get().isFinishing());
    }

    @Test
    public void offlineWithNothingCachedNoProgressIsLeftShowing() throws Exception {
        AppHost.start();
        NoticeDao notices = AppDatabase.getInstance(RuntimeEnvironment.getApplication()).noticeDao();
        // The cache is emptied and nothing is inserted.
        Executors.newSingleThreadExecutor().submit(() -> notices.deleteAll()).get();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Robolectric.buildActivity(NoticeBoardListActivity.class).setup();
        // Waiting for the log entry ensures the empty-cache offline branch has already run before
        // the dialog is checked.
        await(() -> !ShadowLog.getLogsForTag("Sam R").isEmpty());  // the cache was counted
        // The condition never holds, so settle serves only to give pending work its full limit to
        // run.
        settle(() -> false, 5);
        Dialog progress = ShadowDialog.getLatestDialog();
        // The check passes whether no dialog was ever created or the latest one was dismissed.
        assertTrue(progress == null || !progress.isShowing());
    }

    @Test
    public void aNoticeWithoutContentInTheChosenLanguageStillShowsItsTitle() throws Exception {
        AppHost.start();
        cache(70, "Old notice");
        // Notice 70 has only an English title, yet the detail must still show that title.
        NoticeBoardDetailActivity detail = Robolectric.buildActivity(NoticeBoardDetailActivity.class,
                new Intent().putExtra("NoticeId", 70)).setup().get();
        TextView title = detail.findViewById(R.id.tvTitle);
        await(() -> title.getText().length() > 0);
        assertEquals("Old notice", title.getText().toString());
    }
}
