/*
 * Drives PDFListActivity against seeded Firestore documents and a temporary PDF file. It covers
 * three paths: the user path that downloads a PDF into the app's files directory and opens
 * PDFViewActivity, the path that reuses a copy already on the device, and the admin path where
 * tapping a row shows an options dialog and the add button opens AddPDFActivity. Each test seeds
 * pdf_data documents with pdf(), whose URL points at the temp file written in seed(), then builds
 * the activity and taps rows through tap(). The main looper is idled after writes and launches so
 * queued Firestore callbacks reach the list.
 */
package com.braviria.techiapplib.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.braviria.techiapplib.ViewIds;
import com.braviria.techiapplib.models.pdf.PdfModel;
import com.github.barteksc.pdfviewer.PDFView;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import host.Ui;

@RunWith(RobolectricTestRunner.class)
public class PDFListActivityTest {
    /**
     * Temp file whose file: URI serves as the download URL of every seeded PdfModel. Tests rewrite
     * or delete it to prove where the viewer's bytes came from.
     */
    private File source;

    @Before
    public void seed() throws Exception {
        // Firestore data is cleared first so documents from earlier tests don't add rows. A new
        // temp file then gets a short PDF-headed text that the download tests compare byte for
        // byte.
        FirebaseFirestore.clearStandInData();
        source = File.createTempFile("syllabus", ".pdf");
        Files.write(source.toPath(), "%PDF-1.4 syllabus".getBytes());
    }

    /**
     * Writes one PdfModel at root/set/category/cat/pdf_data/id and idles so the write completes
     * before any activity queries. For example, pdf("data_pdf_notes","gk","gk","free1",true,1)
     * stores a free file free1.pdf with order 1, whose row title reads Title free1.
     */
    private void pdf(String root, String set, String cat, String id, boolean free, int order) {
        FirebaseFirestore.getInstance().collection(root).document(set).collection("category").document(cat).collection("pdf_data")
                .document(id).set(new PdfModel("Title " + id, "Sub " + id, source.toURI().toString(), "", id + ".pdf", id, true, free, order));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** As NotesSetActivityHome / NotesPDFHomeFragment open a notes set for a user. */
    private static PDFListActivity notes(String set, boolean paid) {
        // The notes flow passes the same id as set and category, sets IS_PDF_NOTES, and says
        // through PAID whether the user bought the set. setup() runs the activity through resume,
        // and the idle lets the list load.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PDFListActivity.class)
                .putExtra("SET_ID", set).putExtra("CAT_ID", set).putExtra("IS_PDF_NOTES", true).putExtra("PAID", paid);
        PDFListActivity a = Robolectric.buildActivity(PDFListActivity.class, i).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /**
     * Clicks the row at the given adapter position in the list's RecyclerView, as a user tapping
     * that PDF would.
     */
    private static void tap(PDFListActivity a, int row) {
        Ui.row(a.findViewById(ViewIds.recycler_view_pdf_set), row).performClick();
    }

    @Test
    public void aFreePdfOfAnUnboughtSetDownloadsToFilesDirAndShows() throws Exception {
        pdf("data_pdf_notes", "gk", "gk", "free1", true, 1);
        PDFListActivity list = notes("gk", false);
        // Outside admin mode the add button stays hidden even though the PDF row is listed.
        assertEquals(View.GONE, list.findViewById(ViewIds.ivAdd).getVisibility());
        assertEquals("Title free1", Ui.text(list.findViewById(ViewIds.recycler_view_pdf_set), 0, ViewIds.tvTitile));
        tap(list, 0);
        // The download does not finish inside the tap, so the test waits until a started activity
        // is queued instead of reading it at once.
        Ui.await(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent view = shadowOf(list).getNextStartedActivity();
        assertEquals(PDFViewActivity.class.getName(), view.getComponent().getClassName());
        File local = new File(RuntimeEnvironment.getApplication().getFilesDir(), "PDF/gk/free1.pdf");
        assertEquals(local.getPath(), view.getStringExtra("PDF_PATH"));
        assertEquals("%PDF-1.4 syllabus", new String(Files.readAllBytes(local.toPath())));

        // Building the viewer from the same intent checks that PDFView loads exactly the
        // downloaded file.
        PDFViewActivity viewer = Robolectric.buildActivity(PDFViewActivity.class, view).setup().get();
        assertEquals(local, ((PDFView) viewer.findViewById(ViewIds.pdfView)).getLoadedFile());
    }

    @Test
    public void aPdfAlreadyOnTheDeviceOpensWithoutDownloading() throws Exception {
        // A copy with different content is placed where a download would go, and the source is
        // deleted, so any download attempt would fail and any overwrite would show.
        pdf("data_pdf_notes", "polity", "polity", "p1", false, 1);
        File local = new File(RuntimeEnvironment.getApplication().getFilesDir(), "PDF/polity/p1.pdf");
        local.getParentFile().mkdirs();
        Files.write(local.toPath(), "kept".getBytes());
        source.delete();
        PDFListActivity list = notes("polity", true);
        tap(list, 0);
        // This is read without waiting, so when the file already exists the viewer intent must be
        // started during the tap itself.
        Intent view = shadowOf(list).getNextStartedActivity();
        assertEquals(local.getPath(), new File(view.getStringExtra("PDF_PATH")).getPath());
        // Lets pending work settle before checking that no download-failure toast appeared and
        // that the local copy still holds its own content.
        Ui.settle(() -> false, 5);
        assertNotEquals("OOPS : Download Fail", ShadowToast.getTextOfLatestToast());
        assertEquals("kept", new String(Files.readAllBytes(local.toPath())));
    }

    @Test
    public void adminModeListsTheLiveClassPdfsInOrderAndOffersEditAndAdd() {
        // Seeded out of order, with b (order 2) written before a (order 1); row 0 must be a, so
        // the list sorts by order. The intent carries only SET_ID and CAT_ID, the case this test
        // treats as admin mode.
        pdf("data_live_class", "s1", "c1", "b", false, 2);
        pdf("data_live_class", "s1", "c1", "a", false, 1);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PDFListActivity.class).putExtra("SET_ID", "s1").putExtra("CAT_ID", "c1");
        PDFListActivity list = Robolectric.buildActivity(PDFListActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = list.findViewById(ViewIds.recycler_view_pdf_set);
        assertEquals(2, Ui.count(rv));
        assertEquals("Title a", Ui.text(rv, 0, ViewIds.tvTitile));

        tap(list, 0);
        // A tap here opens an options dialog instead of starting anything. Dialog item 1 is the
        // edit choice, which sends the tapped model and both ids to AddPDFActivity.
        assertNull(shadowOf(list).getNextStartedActivity());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView options = dialog.getListView();
        options.performItemClick(null, 1, 1);
        Intent edit = shadowOf(list).getNextStartedActivity();
        assertEquals(AddPDFActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("a", ((PdfModel) edit.getParcelableExtra("PDF_MODEL")).getPdfId());
        assertEquals("s1", edit.getStringExtra("SET_ID"));
        assertEquals("c1", edit.getStringExtra("CAT_ID"));

        // The add button starts the same editor with no PDF_MODEL extra, which is the new-PDF
        // case.
        list.findViewById(ViewIds.ivAdd).performClick();
        Intent add = shadowOf(list).getNextStartedActivity();
        assertEquals(AddPDFActivity.class.getName(), add.getComponent().getClassName());
        assertNull(add.getParcelableExtra("PDF_MODEL"));
    }

    @Test
    public void adminOpensEachCategorysOwnCopyOfASameNamedPdf() throws Exception {
        // Two categories of one set hold a PDF with the same id p but different content. Dialog
        // item 0 opens it, and each category must get its own bytes rather than reuse the first
        // download.
        for (String cat : new String[] {"c1", "c2"}) {
            // Rewriting the source before each seed gives each category a file with distinct
            // content, e.g. "%PDF-1.4 c2" on the second pass.
            Files.write(source.toPath(), ("%PDF-1.4 " + cat).getBytes());
            pdf("data_live_class", "s1", cat, "p", false, 1);
            Intent open = new Intent(RuntimeEnvironment.getApplication(), PDFListActivity.class).putExtra("SET_ID", "s1").putExtra("CAT_ID", cat);
            PDFListActivity list = Robolectric.buildActivity(PDFListActivity.class, open).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            tap(list, 0);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
            Ui.await(() -> shadowOf(list).peekNextStartedActivity() != null);
            File local = new File(shadowOf(list).getNextStartedActivity().getStringExtra("PDF_PATH"));
            assertEquals("%PDF-1.4 " + cat, new String(Files.readAllBytes(local.toPath())));
        }
    }
}
