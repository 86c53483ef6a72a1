/*
 * Runs the admin path through the videos of one category. VideoListActivity lists video_data
 * documents by order, its row dialog plays or edits a video, and AddVideoActivity saves changes
 * and deletes a document. Each step reads Firestore back with PDFSetActivityTest.doc, so the
 * assertions see what was stored and not only what the screen shows.
 */
package com.braviria.techiapplib.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Switch;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.braviria.techiapplib.ViewIds;
import com.braviria.techiapplib.course.user_home.YoutubePlayerActivityOldJSLib;
import com.braviria.techiapplib.models.pdf.VideoModel;
import com.braviria.techiapplib.util.AppConfig;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import host.Ui;

@RunWith(RobolectricTestRunner.class)
public class VideoListActivityTest {

    /**
     * Prefix of the video_data collection. doc() appends a video id to it, giving an even number
     * of collection/document segments.
     */
    private static final String VIDEOS = "data_live_class/s1/category/c1/video_data/";

    @After
    public void notAdmin() { AppConfig.isAdmin = false; }

    @Test
    public void anAdminListsVideosOpensOneEditsAndDeletesIt() {
        FirebaseFirestore.clearStandInData();
        AppConfig.isAdmin = true;
        com.google.firebase.firestore.CollectionReference videos = FirebaseFirestore.getInstance().collection("data_live_class")
                .document("s1").collection("category").document("c1").collection("video_data");
        // v1 is written second but has order 1, so it must be row 0. Its row carries a Free label
        // that v2's row lacks.
        videos.document("v2").set(new VideoModel("Lesson 2", "Angles", "yt2", "", "v2", false, true, false, 2));
        videos.document("v1").set(new VideoModel("Lesson 1", "Lines", "yt1", "", "v1", true, true, true, 1));
        Intent start = new Intent().putExtra("SET_ID", "s1").putExtra("CAT_ID", "c1");
        VideoListActivity list = Robolectric.buildActivity(VideoListActivity.class, start).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = list.findViewById(ViewIds.recycler_view_pdf_set);
        assertEquals(2, Ui.count(rv));
        // Ui.texts lists every text on the row in order, so these strings also prove that no extra
        // label is shown.
        assertEquals("[Lesson 1, Lines, Free]", Ui.texts(Ui.row(rv, 0)).toString());
        assertEquals("[Lesson 2, Angles]", Ui.texts(Ui.row(rv, 1)).toString());

        // Dialog item 0 plays the video through the YouTube player with the stored video id. Item
        // 1 on row 1 opens the editor for v2.
        Intent play = PDFSetActivityTest.choose(list, rv, 0, 0);
        assertEquals(YoutubePlayerActivityOldJSLib.class.getName(), play.getComponent().getClassName());
        assertEquals("yt1", play.getStringExtra("VIDEO_ID"));
        list.findViewById(ViewIds.ivAdd).performClick();
        assertEquals(AddVideoActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

        Intent edit = PDFSetActivityTest.choose(list, rv, 1, 1);
        // The editor fills URL and order from the passed model. After the title is edited and free
        // is switched on, saving must finish the activity and update v2 in place, keeping its
        // video id.
        AddVideoActivity editor = Robolectric.buildActivity(AddVideoActivity.class, edit).setup().get();
        assertEquals("yt2", ((EditText) editor.findViewById(ViewIds.inputVideoURL)).getText().toString());
        assertEquals("2", ((EditText) editor.findViewById(ViewIds.inputOrderBy)).getText().toString());
        ((EditText) editor.findViewById(ViewIds.inputVideoTitle)).setText("Lesson 2: Angles");
        ((Switch) editor.findViewById(ViewIds.switchFree)).setChecked(true);
        editor.findViewById(ViewIds.btnAddPdf).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(editor.isFinishing());
        Map<String, Object> saved = PDFSetActivityTest.doc(VIDEOS + "v2");
        assertEquals("Lesson 2: Angles", saved.get("title"));
        assertEquals(true, saved.get("free"));
        assertEquals("yt2", saved.get("youtubeVideoId"));

        // A new editor from the same intent deletes v2. The delete icon opens a dialog whose
        // Delete button is found by its text; afterwards doc() returns null and a success toast is
        // shown.
        AddVideoActivity deleter = Robolectric.buildActivity(AddVideoActivity.class, edit).setup().get();
        deleter.findViewById(ViewIds.ivDelete).performClick();
        Ui.find(((AlertDialog) ShadowDialog.getLatestDialog()).getWindow().getDecorView(), "Delete").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(PDFSetActivityTest.doc(VIDEOS + "v2"));
        assertEquals("Your Video Delete Successfully", ShadowToast.getTextOfLatestToast());
    }
}
