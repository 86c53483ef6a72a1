/*
 * Drives AdminVideoHomeActivity through Robolectric the way an admin would use it: a title comes
 * back from the HTML editor, the fields are typed, a thumbnail is picked, and then add or delete
 * is pressed. Afterwards the Firestore collections are read back to check what was written. Each
 * test sets AppConfig.isAdmin itself, because the editor finishes at once for a non-admin. Saves
 * complete asynchronously, so tests wait for the activity to finish before reading.
 */
package com.braviria.techiapplib.admin.videos;

import static com.braviria.techiapplib.admin.videos.ViewVideoHomeActivityTest.seed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import com.braviria.techiapplib.R;
import com.braviria.techiapplib.models.admin.HomeVideoModel;
import com.braviria.techiapplib.util.AppConfig;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import host.Ui;

@RunWith(RobolectricTestRunner.class)
public class AdminVideoHomeActivityTest {
    /**
     * Holds the thumbnail files for one test; JUnit deletes the folder when the test ends.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void notAdmin() { AppConfig.isAdmin = false; }

    /**
     * Fetches every document in the collection and maps each one to HomeVideoModel. Ui.await holds
     * until the task completes, since getResult cannot be read before the query finishes. An empty
     * collection gives an empty list.
     */
    static List<HomeVideoModel> saved(String collection) {
        Task<QuerySnapshot> t = FirebaseFirestore.getInstance().collection(collection).get();
        Ui.await(t::isComplete);
        return t.getResult().toObjects(HomeVideoModel.class);
    }

    @Test
    public void anAdminAddsADemoVideoWithAnUploadedThumbnail() throws Exception {
        // Starts from empty data so that isEmpty and get(0) see only the writes made in this test.
        FirebaseFirestore.clearStandInData();
        AppConfig.isAdmin = true;
        // IS_DEMO true sends the save to data_demo_videos, which is why the asserts below expect
        // data_home_videos to stay empty.
        AdminVideoHomeActivity a = Robolectric.buildActivity(AdminVideoHomeActivity.class,
                new Intent().putExtra("IS_DEMO", true)).setup().get();
        // Tapping the title starts another activity. The test answers it directly with RESULT_OK
        // and an HTML_TXT extra, which is the shape the editor reads back.
        a.findViewById(R.id.inputTitle).performClick();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("HTML_TXT", "<b>Demo: Algebra</b>"));
        ((EditText) a.findViewById(R.id.inputVideoId)).setText("abc123XYZ");
        ((EditText) a.findViewById(R.id.inputIndex)).setText("2");
        File f = tmp.newFile("thumb.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // A real 1500x300 PNG, so the chosen thumbnail decodes as an image, unlike the PDF
            // bytes in the refusal test.
            Bitmap.createBitmap(1500, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        a.findViewById(R.id.ivThumb).performClick();
        // The picker result carries the file's file: URI as its data, as a content chooser would.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        a.findViewById(R.id.btnAdd).performClick();
        // The upload and the save finish asynchronously; the activity finishing is the signal that
        // both are done.
        Ui.await(a::isFinishing);
        assertTrue(saved("data_home_videos").isEmpty());
        HomeVideoModel v = saved("data_demo_videos").get(0);
        // The document id is generated with a CAT_ prefix and also names the stored thumbnail, as
        // the imageSrc check below shows.
        assertTrue(v.getId().startsWith("CAT_"));
        assertEquals("abc123XYZ", v.getVideoId());
        assertEquals(2, v.getOrderBy());
        // The thumbnail is stored under study_material/images/home_images_videos/<id> and its
        // file: URL is saved. The message argument prints the actual URL if the check fails.
        assertTrue(v.getImageSrc(), v.getImageSrc().startsWith("file:")
                && v.getImageSrc().endsWith("/study_material/images/home_images_videos/" + v.getId()));
        // A non-empty stored file proves the bytes were copied, not just a URL recorded.
        assertTrue(new File(Uri.parse(v.getImageSrc()).getPath()).length() > 0);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aThumbnailThatIsNotAnImageIsRefused() throws Exception {
        FirebaseFirestore.clearStandInData();
        AppConfig.isAdmin = true;
        AdminVideoHomeActivity a = Robolectric.buildActivity(AdminVideoHomeActivity.class).setup().get();
        a.findViewById(R.id.inputTitle).performClick();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("HTML_TXT", "<b>Algebra</b>"));
        ((EditText) a.findViewById(R.id.inputVideoId)).setText("abc123XYZ");
        File f = tmp.newFile("notes.pdf");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write("%PDF-1.4 not an image".getBytes());
        }
        a.findViewById(R.id.ivThumb).performClick();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        a.findViewById(R.id.btnAdd).performClick();
        // This path never finishes the activity, so the test drains the main looper instead of
        // waiting on isFinishing.
        shadowOf(Looper.getMainLooper()).idle();
        // A refused thumbnail shows this toast, leaves the editor open and writes no document.
        assertEquals("Uploading Failed", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        assertTrue(saved("data_home_videos").isEmpty());
    }

    @Test
    public void editingKeepsTheLockAndDeleteRemovesTheVideo() {
        FirebaseFirestore.clearStandInData();
        AppConfig.isAdmin = true;
        // Seeded as locked and live using the helper from ViewVideoHomeActivityTest. Passing the
        // model in Home_Banner opens the editor in edit mode.
        HomeVideoModel v = seed("data_home_videos", "v1", 1, true, true);
        AdminVideoHomeActivity a = Robolectric.buildActivity(AdminVideoHomeActivity.class,
                new Intent().putExtra("Home_Banner", v)).setup().get();
        ((EditText) a.findViewById(R.id.inputOffer)).setText("New");
        // Only the offer text changes. The checks below require the locked, live and enabled flags
        // and the image URL to survive the save.
        a.findViewById(R.id.btnAdd).performClick();
        Ui.await(a::isFinishing);
        HomeVideoModel edited = saved("data_home_videos").get(0);
        assertEquals("New", edited.getOfferTitle());
        assertTrue(edited.isLocked() && edited.isLiveVideo() && edited.isEnabled());
        assertEquals(v.getImageSrc(), edited.getImageSrc());

        // Reopens the editor with the model as it was stored, not the seeded one.
        AdminVideoHomeActivity d = Robolectric.buildActivity(AdminVideoHomeActivity.class,
                new Intent().putExtra("Home_Banner", edited)).setup().get();
        // Here delete finishes without a confirmation dialog, unlike AddPDFActivity.
        d.findViewById(R.id.ivDelete).performClick();
        Ui.await(d::isFinishing);
        assertTrue(saved("data_home_videos").isEmpty());
    }

    @Test
    public void theEditorClosesForANonAdmin() {
        // With isAdmin false the editor finishes during setup; once the flag is set, the same
        // build stays open.
        assertTrue(Robolectric.buildActivity(AdminVideoHomeActivity.class).setup().get().isFinishing());
        AppConfig.isAdmin = true;
        assertFalse(Robolectric.buildActivity(AdminVideoHomeActivity.class).setup().get().isFinishing());
    }
}
