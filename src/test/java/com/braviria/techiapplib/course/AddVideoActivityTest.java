/*
 * Tests AddVideoActivity for set s1 and category c1. With notification on, an admin's first save
 * is refused for an empty message. Once the message is filled, the save posts to notification.php
 * and writes the document under video_data. AppHost.start brings up the host whose
 * ReplacementServer records requests, so the test can count and inspect the posted fields. A
 * non-admin sees the editor finish at once.
 */
package com.braviria.techiapplib.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Switch;

import com.braviria.techiapplib.ViewIds;
import com.braviria.techiapplib.util.AppConfig;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import host.AppHost;
import host.Ui;
import replacementserver.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class AddVideoActivityTest {

    /**
     * Both tests reuse this intent unchanged.
     */
    private static final Intent START = new Intent().putExtra("SET_ID", "s1").putExtra("CAT_ID", "c1");

    @After
    public void notAdmin() { AppConfig.isAdmin = false; }

    /**
     * Replaces the text of the EditText with the given id.
     */
    private static void type(AddVideoActivity a, int id, String text) { ((EditText) a.findViewById(id)).setText(text); }

    @Test
    public void anAdminSavesANewLiveVideoAndNotifiesTheCourse() throws Exception {
        // Started before any request, so the notification.php post is recorded.
        AppHost.start();
        FirebaseFirestore.clearStandInData();
        AppConfig.isAdmin = true;
        AddVideoActivity add = Robolectric.buildActivity(AddVideoActivity.class, START).setup().get();
        type(add, ViewIds.inputVideoTitle, "Live: Trigonometry");
        type(add, ViewIds.inputVideoDesc, "Sine rule");
        type(add, ViewIds.inputVideoURL, "yt9");
        type(add, ViewIds.inputOrderBy, "3");
        ((Switch) add.findViewById(ViewIds.switchLive)).setChecked(true);
        ((Switch) add.findViewById(ViewIds.switchNotification)).setChecked(true);
        // This layout's save button also has the id btnAddPdf. The first press is refused because
        // notification is on with no message.
        add.findViewById(ViewIds.btnAddPdf).performClick();
        assertEquals("Fill The Notification Message Or Disable Notification", ShadowToast.getTextOfLatestToast());
        type(add, ViewIds.inputNotificationText, "Class at 6 pm");
        // Counts earlier posts so the check below expects exactly one new one, whatever earlier
        // tests sent.
        int before = ReplacementServer.received("notification.php").size();
        add.findViewById(ViewIds.btnAddPdf).performClick();
        Ui.await(add::isFinishing);

        List<Map<String, String>> sent = ReplacementServer.received("notification.php");
        // The last recorded post is the one from this save.
        Map<String, String> push = sent.get(sent.size() - 1);
        assertEquals(before + 1, sent.size());
        // The topic is the set id, the title is the fixed text New Video, and is_live is sent as
        // "1" for a live video.
        assertEquals("s1", push.get("topic"));
        assertEquals("New Video", push.get("title"));
        assertEquals("Class at 6 pm", push.get("body"));
        assertEquals("yt9", push.get("video_id"));
        assertEquals("1", push.get("is_live"));
        assertEquals("Notification Sending Success", ShadowToast.getTextOfLatestToast());
        // The document id is generated, so the whole video_data collection is read; it holds only
        // this save because the data was cleared at the start.
        com.google.android.gms.tasks.Task<com.google.firebase.firestore.QuerySnapshot> t = FirebaseFirestore.getInstance()
                .collection("data_live_class").document("s1").collection("category").document("c1").collection("video_data").get();
        Ui.await(t::isComplete);
        Map<String, Object> saved = t.getResult().getDocuments().get(0).getData();
        assertEquals("Live: Trigonometry", saved.get("title"));
        assertEquals(true, saved.get("liveVideo"));
        // The stored videoId is a generated VIDEO_ id, while yt9 is what the notification carried
        // as video_id.
        assertTrue(((String) saved.get("videoId")).startsWith("VIDEO_"));
    }

    @Test
    public void theEditorClosesForANonAdmin() {
        // With isAdmin false the editor finishes during setup; once the flag is set, it stays
        // open.
        assertTrue(Robolectric.buildActivity(AddVideoActivity.class, START).setup().get().isFinishing());
        AppConfig.isAdmin = true;
        assertFalse(Robolectric.buildActivity(AddVideoActivity.class, START).setup().get().isFinishing());
    }
}
