/*
 * Tests NotesListActivity, the admin list of PDFs in one category of one set, read from
 * data_pdf_notes/<set>/category/<cat>/pdf_data. Dialog item 0 on a row downloads the PDF into app
 * files and opens the viewer. Item 1 opens AddNotesActivity to edit. Between two opens the test
 * rewrites the source file, to prove the second open reuses the local copy instead of downloading
 * again.
 */
package com.braviria.techiapplib.course.adminPDFNotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.braviria.techiapplib.R;
import com.braviria.techiapplib.course.PDFViewActivity;
import com.braviria.techiapplib.models.pdf.PdfModel;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import host.Ui;

@RunWith(RobolectricTestRunner.class)
public class NotesListActivityTest {
    /**
     * Holds the source PDF whose file URI acts as the download URL.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Clicks the row, then picks a dialog item by position, passing the option as both position
     * and id.
     */
    private static void pick(NotesListActivity list, int row, int option) {
        Ui.row(list.findViewById(R.id.recycler_view_pdf_set), row).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, option, option);
    }

    @Test
    public void anAdminListsTheNotesDownloadsOneOnceAndOpensTheEditor() throws Exception {
        FirebaseFirestore.clearStandInData();
        File source = tmp.newFile("source.pdf");
        Files.write(source.toPath(), "%PDF-1.4 first".getBytes());
        String pdfs = "data_pdf_notes/polity/category/polity/pdf_data";
        // PDF_2 has order 2 and an empty URL. PDF_1 has order 1 and points at the source file, so
        // only row 0 is downloaded.
        FirebaseFirestore.getInstance().collection(pdfs).document("PDF_2").set(new PdfModel("Articles", "Part III", "", "01-Jan-2026", "a.pdf", "PDF_2", true, false, 2));
        FirebaseFirestore.getInstance().collection(pdfs).document("PDF_1").set(new PdfModel("Preamble", "Intro", Uri.fromFile(source).toString(), "01-Jan-2026", "p.pdf", "PDF_1", true, true, 1));
        Intent start = new Intent().putExtra("SET_ID", "polity").putExtra("CAT_ID", "polity");
        NotesListActivity list = Robolectric.buildActivity(NotesListActivity.class, start).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = list.findViewById(R.id.recycler_view_pdf_set);
        assertEquals(2, Ui.count(rv));
        // Sorted by order, so Preamble is row 0.
        assertEquals("Preamble", Ui.text(rv, 0, R.id.tvTitile));
        assertEquals("Part III", Ui.text(rv, 1, R.id.tvDesc));

        pick(list, 0, 0);
        // The download runs off the main thread, so the test polls until the viewer intent has
        // been started.
        Ui.await(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent view = shadowOf(list).getNextStartedActivity();
        assertEquals(PDFViewActivity.class.getName(), view.getComponent().getClassName());
        File local = new File(view.getStringExtra("PDF_PATH"));
        assertEquals(new File(list.getFilesDir(), "PDF/polity/p.pdf").getPath(), local.getPath());
        assertEquals("%PDF-1.4 first", new String(Files.readAllBytes(local.toPath())));

        // The source now differs, yet the viewer starts at once with no wait, on the same path and
        // with the old bytes: an existing local file skips the download.
        Files.write(source.toPath(), "%PDF-1.4 second".getBytes());
        pick(list, 0, 0);
        assertEquals(local.getPath(), shadowOf(list).getNextStartedActivity().getStringExtra("PDF_PATH"));
        assertEquals("%PDF-1.4 first", new String(Files.readAllBytes(local.toPath())));

        // Row 1, item 1 opens the editor for PDF_2 and passes both ids along.
        pick(list, 1, 1);
        Intent edit = shadowOf(list).getNextStartedActivity();
        assertEquals(AddNotesActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("PDF_2", ((PdfModel) edit.getParcelableExtra("PDF_MODEL")).getPdfId());
        assertEquals("polity", edit.getStringExtra("SET_ID"));
        assertEquals("polity", edit.getStringExtra("CAT_ID"));

        // The add button also carries the category id to the editor.
        list.findViewById(R.id.ivAdd).performClick();
        Intent add = shadowOf(list).getNextStartedActivity();
        assertEquals(AddNotesActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("polity", add.getStringExtra("CAT_ID"));
    }

    @Test
    public void withoutACategoryItClosesWithAMessage() {
        // SET_ID without CAT_ID is still not enough to load the list.
        NotesListActivity list = Robolectric.buildActivity(NotesListActivity.class,
                new Intent().putExtra("SET_ID", "polity")).setup().get();
        assertTrue(list.isFinishing());
        assertEquals("Unable to get Data", ShadowToast.getTextOfLatestToast());
    }
}
