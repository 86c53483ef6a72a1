/*
 * Tests LiveClassContentActivity, the tabbed screen listing the videos, PDFs and tests of one
 * live-class category. The seed writes two videos and two PDFs under
 * data_live_class/s1/category/c1, one free and one paid of each, and both PDFs download from the
 * same temp file. IS_PURCHASED decides whether paid rows open or show the enroll toast. A PDF is
 * saved to filesDir/PDF/<catId>/<fileName> on first open and reused after that. A download that
 * ends after the activity is destroyed must not start the viewer.
 */
package com.braviria.techiapplib.course.user_home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.braviria.techiapplib.ViewIds;
import com.braviria.techiapplib.course.PDFViewActivity;
import com.braviria.techiapplib.models.pdf.PdfModel;
import com.braviria.techiapplib.models.pdf.VideoModel;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import host.Ui;

@RunWith(RobolectricTestRunner.class)
public class LiveClassContentActivityTest {

    /**
     * The tests rewrite or delete this file to tell a fresh download from a reused local copy.
     */
    private File source;

    @Before
    public void seed() throws Exception {
        FirebaseFirestore.clearStandInData();
        source = File.createTempFile("notes", ".pdf");
        Files.write(source.toPath(), "%PDF-1.4 notes".getBytes());
        DocumentReference cat = FirebaseFirestore.getInstance().collection("data_live_class").document("s1").collection("category").document("c1");
        // v1 is the free video and v2 the paid one; their order values 1 and 2 set the row order.
        cat.collection("video_data").document("v1").set(new VideoModel("Intro", "Free class", "yt1", "", "v1", false, true, true, 1));
        cat.collection("video_data").document("v2").set(new VideoModel("Lesson", "Paid class", "yt2", "", "v2", true, true, false, 2));
        String url = source.toURI().toString();
        // Both PDFs share one URL but have different file names, so each is saved to its own local
        // file.
        cat.collection("pdf_data").document("p1").set(new PdfModel("Formulas", "Free", url, "", "p1.pdf", "p1", true, true, 1));
        cat.collection("pdf_data").document("p2").set(new PdfModel("Solutions", "Paid", url, "", "p2.pdf", "p2", true, false, 2));
    }

    private static LiveClassContentActivity open(boolean purchased) {
        return start("c1", purchased).get();
    }

    /**
     * TEST_ID 0 is passed too. After setup the test waits up to 20 settle rounds until the PDF
     * tab's list has rows, because the fragments and the Firestore reads finish asynchronously.
     */
    private static ActivityController<LiveClassContentActivity> start(String cat, boolean purchased) {
        Intent intent = new Intent().putExtra("SET_ID", "s1").putExtra("CAT_ID", cat).putExtra("IS_PURCHASED", purchased).putExtra("TEST_ID", 0);
        ActivityController<LiveClassContentActivity> c = Robolectric.buildActivity(LiveClassContentActivity.class, intent).setup();
        Ui.settle(() -> list(c.get(), PDFListFragment.class) != null && Ui.count(list(c.get(), PDFListFragment.class)) > 0, 20);
        return c;
    }

    /**
     * Returns the list of the first attached fragment of the given class that has a view. It is
     * null until that fragment is created, which the wait in start relies on.
     */
    private static RecyclerView list(LiveClassContentActivity a, Class<? extends Fragment> tab) {
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (tab.isInstance(f) && f.getView() != null) return f.getView().findViewById(ViewIds.recycler_view_pdf_set);
        return null;
    }

    @Test
    public void aStudentWatchesFreeVideosAndDownloadsAFreePdfOnce() {
        LiveClassContentActivity a = open(false);
        RecyclerView videos = list(a, VideoListFragment.class);
        // Ui.texts flattens the visible texts of all rows. Only the free video shows a Free label.
        assertEquals("[Intro, Free class, Free, Lesson, Paid class]", Ui.texts(videos).toString());
        Ui.row(videos, 1).performClick();
        assertEquals("You Need To Enroll To This Course", ShadowToast.getTextOfLatestToast());
        // A refused paid row starts no activity.
        assertNull(shadowOf(a).getNextStartedActivity());
        Ui.row(videos, 0).performClick();
        assertEquals("yt1", shadowOf(a).getNextStartedActivity().getStringExtra("VIDEO_ID"));

        RecyclerView pdfs = list(a, PDFListFragment.class);
        assertEquals("Formulas", Ui.text(pdfs, 0, ViewIds.tvTitile));
        Ui.row(pdfs, 1).performClick();
        assertEquals("You Need To Enroll To This Course", ShadowToast.getTextOfLatestToast());
        Ui.row(pdfs, 0).performClick();
        // The download is asynchronous, so the test waits for the success toast before reading the
        // started intent.
        Ui.await(() -> "Success : Download Completed".equals(ShadowToast.getTextOfLatestToast()));
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(PDFViewActivity.class.getName(), view.getComponent().getClassName());
        // The expected location is filesDir/PDF/c1/p1.pdf.
        File saved = new File(RuntimeEnvironment.getApplication().getFilesDir(), "PDF/c1/p1.pdf");
        assertEquals(saved.getPath(), view.getStringExtra("PDF_PATH"));
        assertTrue(saved.length() > 0);

        // The source is deleted and toasts are reset. A second open must use the saved copy after
        // one idle, with no toast and with the progress bar hidden.
        source.delete();
        ShadowToast.reset();
        Ui.row(pdfs, 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(saved.getAbsolutePath(), shadowOf(a).getNextStartedActivity().getStringExtra("PDF_PATH"));
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, pdfs.getRootView().findViewById(ViewIds.downloadProgress).getVisibility());
    }

    @Test
    public void anEnrolledStudentOpensPaidContent() {
        // Purchased: both paid rows open, the video by its id and the PDF after a download to
        // PDF/c1/p2.pdf.
        LiveClassContentActivity a = open(true);
        Ui.row(list(a, VideoListFragment.class), 1).performClick();
        assertEquals("yt2", shadowOf(a).getNextStartedActivity().getStringExtra("VIDEO_ID"));
        Ui.row(list(a, PDFListFragment.class), 1).performClick();
        Ui.await(() -> "Success : Download Completed".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shadowOf(a).getNextStartedActivity().getStringExtra("PDF_PATH").endsWith("PDF/c1/p2.pdf"));
    }

    /**
     * c1 and c2 both hold p1.pdf. Because the local path includes the category id, each category
     * keeps its own copy. The source is rewritten with the category name before each open, and the
     * content check shows that c2 is not given c1's file.
     */
    @Test
    public void eachCategoryOpensItsOwnCopyOfASameNamedPdf() throws Exception {
        FirebaseFirestore.getInstance().collection("data_live_class/s1/category/c2/pdf_data").document("p1")
                .set(new PdfModel("Formulas", "Free", source.toURI().toString(), "", "p1.pdf", "p1", true, true, 1));
        for (String cat : new String[] {"c1", "c2"}) {
            Files.write(source.toPath(), ("%PDF-1.4 " + cat).getBytes());
            LiveClassContentActivity a = start(cat, false).get();
            Ui.row(list(a, PDFListFragment.class), 0).performClick();
            Ui.await(() -> shadowOf(a).peekNextStartedActivity() != null);
            File opened = new File(shadowOf(a).getNextStartedActivity().getStringExtra("PDF_PATH"));
            assertEquals("%PDF-1.4 " + cat, new String(Files.readAllBytes(opened.toPath())));
        }
    }

    @Test
    public void leavingWhileAPdfDownloadsOpensNothing() {
        // The activity is destroyed while the download runs. The test waits for the file to
        // appear, settles three more rounds, then expects that no viewer was started.
        ActivityController<LiveClassContentActivity> c = start("c1", false);
        Ui.row(list(c.get(), PDFListFragment.class), 0).performClick();
        c.pause().stop().destroy();
        Ui.await(new File(RuntimeEnvironment.getApplication().getFilesDir(), "PDF/c1/p1.pdf")::exists);
        Ui.settle(() -> false, 3);
        assertNull(shadowOf(c.get()).getNextStartedActivity());
    }
}
