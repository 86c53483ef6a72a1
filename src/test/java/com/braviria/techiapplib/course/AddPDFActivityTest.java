/*
 * Tests AddPDFActivity against data_live_class/s1/category/c1/pdf_data. An admin's new PDF is
 * uploaded and its file: URL saved, and a missing sub title is refused before upload. An edit
 * keeps the file unless a new one is picked, a replacement keeps the same name and id, and delete
 * asks for confirmation first. The activity takes CAT_ID and SET_ID from its intent, and stored
 * files are checked under the temp directory's firebase-storage folder.
 */
package com.braviria.techiapplib.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Switch;

import androidx.appcompat.app.AlertDialog;

import com.braviria.techiapplib.ViewIds;
import com.braviria.techiapplib.models.pdf.PdfModel;
import com.braviria.techiapplib.util.AppConfig;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import host.Ui;

@RunWith(RobolectricTestRunner.class)
public class AddPDFActivityTest {

    @After
    public void notAdmin() { AppConfig.isAdmin = false; }

    /**
     * Reads the PDF documents for set s1 and category c1; idling completes the query task before
     * getResult.
     */
    private static List<PdfModel> saved() {
        Task<QuerySnapshot> t = FirebaseFirestore.getInstance().collection("data_live_class").document("s1")
                .collection("category").document("c1").collection("pdf_data").get();
        shadowOf(Looper.getMainLooper()).idle();
        return t.getResult().toObjects(PdfModel.class);
    }

    /** As PDFListActivity's ivAdd (no model) and its Edit option (the row's model) open the editor. */
    private static AddPDFActivity open(PdfModel model) {
        // Without a model the editor opens empty for adding; with one it opens filled, as the
        // title check in the edit test shows.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), AddPDFActivity.class).putExtra("CAT_ID", "c1").putExtra("SET_ID", "s1");
        if (model != null) i.putExtra("PDF_MODEL", model);
        return Robolectric.buildActivity(AddPDFActivity.class, i).setup().get();
    }

    /**
     * Writes the text into a temp .pdf file; only these bytes are compared later.
     */
    private static File picked(String text) throws Exception {
        File f = File.createTempFile("chapter", ".pdf");
        Files.write(f.toPath(), text.getBytes());
        return f;
    }

    /**
     * Checks that the picker asks for application/pdf through ACTION_OPEN_DOCUMENT, then answers
     * with the file's URI as RESULT_OK data.
     */
    private static void pick(AddPDFActivity screen, File file) {
        screen.findViewById(ViewIds.btnSelectPdf).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        assertEquals("application/pdf", pick.getType());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /**
     * Resolves the saved URL to a local file and requires it to sit at
     * firebase-storage/study_material/pdf/<set>/<pdfName> under java.io.tmpdir. Canonical paths
     * let a symlinked temp directory still match. Returns the stored bytes as text.
     */
    private static String stored(PdfModel pdf) throws Exception {
        File f = new File(Uri.parse(pdf.getPdfUrl()).getPath());
        assertEquals(new File(System.getProperty("java.io.tmpdir"), "firebase-storage/study_material/pdf/s1/" + pdf.getPdfName()).getCanonicalPath(), f.getCanonicalPath());
        return new String(Files.readAllBytes(f.toPath()));
    }

    @Test
    public void anAdminUploadsAPdfAndItsUrlIsSaved() throws Exception {
        FirebaseFirestore.clearStandInData();
        AppConfig.isAdmin = true;
        AddPDFActivity add = open(null);
        ((EditText) add.findViewById(ViewIds.inputPdfTitle)).setText("Chapter 1");
        ((EditText) add.findViewById(ViewIds.inputPdfSubTitle)).setText("Basics");
        ((EditText) add.findViewById(ViewIds.inputOrderBy)).setText("3");
        ((Switch) add.findViewById(ViewIds.switchFree)).setChecked(true);
        pick(add, picked("%PDF-1.4 chapter one"));
        add.findViewById(ViewIds.btnAddPdf).performClick();
        Ui.await(add::isFinishing);

        PdfModel pdf = saved().get(0);
        // The activity generates a PDF_ id and a file name prefixed with the set id s1; the rest
        // of each is not checked.
        assertTrue(pdf.getPdfId().startsWith("PDF_"));
        assertTrue(pdf.getPdfName().startsWith("s1_"));
        assertEquals(3, pdf.getOrderBy());
        assertTrue(pdf.isFree());
        assertEquals("%PDF-1.4 chapter one", stored(pdf));
    }

    @Test
    public void aPdfWithoutASubTitleIsRefusedBeforeItsFileIsUploaded() throws Exception {
        FirebaseFirestore.clearStandInData();
        AppConfig.isAdmin = true;
        AddPDFActivity add = open(null);
        ((EditText) add.findViewById(ViewIds.inputPdfTitle)).setText("Chapter 1");
        ((EditText) add.findViewById(ViewIds.inputOrderBy)).setText("3");
        pick(add, picked("%PDF-1.4 chapter one"));
        // The title is set and the order 3 is valid, so only the missing sub title causes the
        // refusal.
        add.findViewById(ViewIds.btnAddPdf).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Fill Title, Sub Title And a Valid Order By", ShadowToast.getTextOfLatestToast());
        // Validation fails before any upload, so no document is written.
        assertEquals(0, saved().size());
    }

    @Test
    public void anAdminEditsReplacesTheFileUnderItsNameAndDeletes() throws Exception {
        FirebaseFirestore.clearStandInData();
        AppConfig.isAdmin = true;
        // An already saved PDF with name s1_old.pdf and id PDF_1; opening the editor with it fills
        // the fields.
        PdfModel old = new PdfModel("Chapter 1", "Basics", "file:/old/s1_old.pdf", "", "s1_old.pdf", "PDF_1", true, false, 1);
        AddPDFActivity edit = open(old);
        assertEquals("Chapter 1", ((EditText) edit.findViewById(ViewIds.inputPdfTitle)).getText().toString());
        ((EditText) edit.findViewById(ViewIds.inputPdfTitle)).setText("Chapter One");
        // Saving without picking a file keeps the old URL, as the next check shows.
        edit.findViewById(ViewIds.btnAddPdf).performClick();
        Ui.await(edit::isFinishing);
        assertEquals("Chapter One", saved().get(0).getTitle());
        assertEquals(old.getPdfUrl(), saved().get(0).getPdfUrl());

        // a new file is uploaded under the old name
        AddPDFActivity replace = open(old);
        // Reopened from the original model, so the title goes back to Chapter 1; only the file,
        // name and id are checked after this save.
        pick(replace, picked("%PDF-1.4 revised"));
        replace.findViewById(ViewIds.btnAddPdf).performClick();
        Ui.await(replace::isFinishing);
        // Still one document: the save overwrites PDF_1 instead of adding a new one.
        assertEquals(1, saved().size());
        PdfModel pdf = saved().get(0);
        assertEquals("PDF_1", pdf.getPdfId());
        assertEquals("s1_old.pdf", pdf.getPdfName());
        assertEquals("%PDF-1.4 revised", stored(pdf));

        AddPDFActivity delete = open(pdf);
        // Delete asks for confirmation, and only the positive button removes the document.
        delete.findViewById(ViewIds.ivDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.await(delete::isFinishing);
        assertEquals(0, saved().size());
    }

    @Test
    public void theEditorClosesForANonAdmin() {
        // With isAdmin false the editor finishes during setup; once the flag is set, it stays
        // open.
        assertTrue(open(null).isFinishing());
        AppConfig.isAdmin = true;
        assertFalse(open(null).isFinishing());
    }
}
