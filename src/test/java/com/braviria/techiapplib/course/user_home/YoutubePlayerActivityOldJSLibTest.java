/*
 * Tests YoutubePlayerActivityOldJSLib, a video player with a comment list stored under
 * comments/<videoId>/video_comments. The session holds the user's mobile, name and id. Posted
 * comments are labelled with the name, and the mobile keys a video_watching document that marks
 * the user present while the screen is resumed. Comments load newest first in pages of 15, and the
 * next page is fetched when the list is scrolled to the end. Admins see a viewer count, delete
 * comments on long press, and use two switches that save commentEnabled and adminCommentOnly to
 * comments/<videoId>.
 */
package com.braviria.techiapplib.course.user_home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.braviria.techiapplib.R;
import com.braviria.techiapplib.models.CommentAdminPropModel;
import com.braviria.techiapplib.models.VideoCommentsModel;
import com.braviria.techiapplib.util.AppConfig;
import com.braviria.techiapplib.util.AppUtils;
import com.braviria.techiapplib.util.SessionManager;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;
import java.util.Map;

import host.Ui;

@RunWith(RobolectricTestRunner.class)
public class YoutubePlayerActivityOldJSLibTest {
    private static final String VIDEO = "dQw4w9WgXcQ";
    /**
     * The comments collection path is built from the same id used in the watch URL, so the
     * activity reads what the tests seed.
     */
    private static final String COMMENTS = "comments/" + VIDEO + "/video_comments";

    @Before
    public void seed() {
        // Resets the data and fills the session, which posted comments and the watching document
        // read from.
        FirebaseFirestore.clearStandInData();
        SessionManager s = new SessionManager(RuntimeEnvironment.getApplication());
        s.setUserMobile("+919876543210");
        s.setUserName("Ravi");
        s.setUserId("u1");
    }

    @After
    public void notAdmin() { AppConfig.isAdmin = false; }

    /**
     * Comment i is dated i minutes after a fixed base, so a higher number is newer. Newest-first
     * order therefore puts comment n in row 0.
     */
    private static void comments(int n) {
        for (int i = 1; i <= n; i++) {
            VideoCommentsModel c = new VideoCommentsModel("u" + i, "+91" + i, "User" + i, "comment " + i, true,
                    new Date(1_700_000_000_000L + i * 60_000L), "", "");
            FirebaseFirestore.getInstance().collection(COMMENTS).document("c" + i).set(c);
        }
    }

    /**
     * Idles the looper, then reads the raw stored document as a map, which is null when the
     * document is absent.
     */
    private static Map<String, Object> doc(String path) {
        shadowOf(Looper.getMainLooper()).idle();
        return FirebaseFirestore.standInDocument(path, null);
    }

    /**
     * The intent is built by AppUtils from a watch URL. Settling three rounds on a never-true
     * condition simply lets pending work run.
     */
    private static ActivityController<YoutubePlayerActivityOldJSLib> open(boolean live) {
        Intent intent = AppUtils.createYoutubeIntent(RuntimeEnvironment.getApplication(),
                "https://www.youtube.com/watch?v=" + VIDEO, live);
        ActivityController<YoutubePlayerActivityOldJSLib> c = Robolectric.buildActivity(YoutubePlayerActivityOldJSLib.class, intent).setup();
        Ui.settle(() -> false, 3);
        return c;
    }

    /**
     * Lays the list out first, so its rows exist to be counted and read.
     */
    private static RecyclerView list(YoutubePlayerActivityOldJSLib a) {
        return Ui.laidOut(a.findViewById(R.id.recyclerViewComments));
    }

    @Test
    public void aStudentWatchesAVideoReadsAndPostsCommentsAndIsCountedWhileWatching() {
        comments(3);
        ActivityController<YoutubePlayerActivityOldJSLib> c = open(false);
        YoutubePlayerActivityOldJSLib a = c.get();
        assertEquals(VIDEO, a.getVideoId());
        RecyclerView rv = list(a);
        assertEquals(3, Ui.count(rv));
        // With three comments, row 0 is comment 3, and the name letter is the first letter of
        // User3.
        assertEquals("comment 3", Ui.text(rv, 0, R.id.tvComments));
        assertEquals("U", Ui.text(rv, 0, R.id.tvNameLetter));
        assertEquals(View.GONE, a.findViewById(R.id.switchCommentEnable).getVisibility());
        // Opening the screen registers the user as watching, keyed by the session mobile.
        assertNotNull(doc("comments/" + VIDEO + "/video_watching/+919876543210"));

        ((EditText) a.findViewById(R.id.inputComment)).setText("Nice class");
        a.findViewById(R.id.tvButtonSubmit).performClick();
        Ui.settle(() -> false, 3);
        assertEquals(4, Ui.count(list(a)));
        assertEquals("Nice class", Ui.text(list(a), 0, R.id.tvComments));
        assertEquals("Ravi", Ui.text(list(a), 0, R.id.tvName));
        assertEquals("", ((EditText) a.findViewById(R.id.inputComment)).getText().toString());

        // Pausing removes the watching document.
        c.pause();
        assertNull(doc("comments/" + VIDEO + "/video_watching/+919876543210"));

        // An empty URL gives no video id, so the activity finishes with a toast.
        YoutubePlayerActivityOldJSLib none = Robolectric.buildActivity(YoutubePlayerActivityOldJSLib.class,
                AppUtils.createYoutubeIntent(RuntimeEnvironment.getApplication(), "", false)).setup().get();
        assertTrue(none.isFinishing());
        assertEquals("No Valid Video Found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void commentsComeFifteenAPageAndTheNextPageLoadsAtTheEndOfTheList() {
        comments(20);
        YoutubePlayerActivityOldJSLib a = open(true).get();
        RecyclerView rv = list(a);
        // The first page holds 15 of the 20 comments, and reachedEnd stays false.
        assertEquals(15, Ui.count(rv));
        assertFalse(a.getReachedEnd());
        // With a 200-pixel-high list, a drag from y 190 to -5000 scrolls to the bottom, which
        // requests the next page.
        rv.layout(0, 0, 1080, 200);
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 190, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 500, -5000, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 500, -5000, 0));
        Ui.settle(() -> false, 3);
        assertEquals(20, Ui.count(rv));
        // The second page holds the 5 oldest comments, 5 down to 1, at indexes 15 to 19.
        // reachedEnd becomes true.
        assertEquals("comment 5", a.getListData().get(15).getCommentText());
        assertEquals("comment 1", a.getListData().get(19).getCommentText());
        assertTrue(a.getReachedEnd());
    }

    @Test
    public void onlyAnAdminDeletesACommentOnLongPressAndSeesTheViewers() {
        comments(2);
        YoutubePlayerActivityOldJSLib user = open(false).get();
        // A non-admin long press only shows a toast, and the viewer count stays hidden.
        Ui.row(list(user), 0).performLongClick();
        assertEquals("Not Admin", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, user.findViewById(R.id.tvViews).getVisibility());

        AppConfig.isAdmin = true;
        YoutubePlayerActivityOldJSLib admin = open(false).get();
        // Both screens use the same session mobile, so a single watching document exists and the
        // count reads 1.
        assertEquals("1", ((TextView) admin.findViewById(R.id.tvViews)).getText().toString());
        // Row 0 is c2, the newer comment. Confirming deletes only that document and its row.
        Ui.row(list(admin), 0).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.settle(() -> false, 3);
        assertNull(doc(COMMENTS + "/c2"));
        assertNotNull(doc(COMMENTS + "/c1"));
        assertEquals(1, Ui.count(list(admin)));
        assertEquals("comment 1", Ui.text(list(admin), 0, R.id.tvComments));
    }

    @Test
    public void theViewerCountStopsWhenTheAdminLeaves() {
        AppConfig.isAdmin = true;
        // Destroying the admin screen must detach the viewer-count listener: a later watching
        // document does not change the text already shown.
        ActivityController<YoutubePlayerActivityOldJSLib> c = open(false);
        TextView views = c.get().findViewById(R.id.tvViews);
        c.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        String shown = views.getText().toString();
        FirebaseFirestore.getInstance().collection("comments/" + VIDEO + "/video_watching").document("+911").set(Map.of("watching", true));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown, views.getText().toString());
    }

    @Test
    public void disabledCommentsHideTheFormFromStudentsAndTheAdminSwitchesSaveTheSettings() {
        comments(1);
        // A stored setting with comments disabled hides the form, shows the no-comment text and
        // lists no rows, even though one comment exists.
        FirebaseFirestore.getInstance().collection("comments").document(VIDEO).set(new CommentAdminPropModel(false, false));
        YoutubePlayerActivityOldJSLib user = open(false).get();
        assertEquals(View.GONE, user.findViewById(R.id.layoutAddComments).getVisibility());
        assertEquals(View.VISIBLE, user.findViewById(R.id.tvNoComment).getVisibility());
        assertEquals(0, Ui.count(list(user)));

        AppConfig.isAdmin = true;
        YoutubePlayerActivityOldJSLib admin = open(false).get();
        Switch enable = admin.findViewById(R.id.switchCommentEnable);
        assertFalse(enable.isChecked());
        // Turning the switch on saves commentEnabled true, and a new screen lists the stored
        // comment again.
        enable.setChecked(true);
        Ui.settle(() -> false, 3);
        assertEquals(true, doc("comments/" + VIDEO).get("commentEnabled"));
        assertEquals(1, Ui.count(list(open(false).get())));

        // with no settings saved yet comments are on, and turning "admin only" on keeps them on
        FirebaseFirestore.clearStandInData();
        // After clearing, there is no settings document. Turning on admin-only still saves
        // commentEnabled as true.
        Switch adminOnly = open(false).get().findViewById(R.id.switchCommentOnlyAdmin);
        adminOnly.setChecked(true);
        Ui.settle(() -> false, 3);
        assertEquals(true, doc("comments/" + VIDEO).get("commentEnabled"));
        assertEquals(true, doc("comments/" + VIDEO).get("adminCommentOnly"));
    }
}
