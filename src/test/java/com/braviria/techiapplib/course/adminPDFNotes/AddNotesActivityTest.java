/*
 * Tests AddNotesActivity, the admin form that creates, edits and deletes one notes PDF under
 * data_pdf_notes/polity/category/polity/pdf_data. A new note goes through the PDF picker, whose
 * result is fed back with receiveResult, then through the title, subtitle and order fields via the
 * shared type() helper. Saving uploads the file and writes the model, and docs() from
 * AddNotesSetActivityTest reads the collection back. Other cases cover edits that keep the stored
 * file, deletion after confirmation, validation toasts, and the form closing itself for non-admins
 * or when CAT_ID is missing.
 */
package com.braviria.techiapplib.course.adminPDFNotes;

import static com.braviria.techiapplib.course.adminPDFNotes.AddNotesSetActivityTest.docs;
import static com.braviria.techiapplib.course.adminPDFNotes.AddNotesSetActivityTest.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.Switch;

import androidx.appcompat.app.AlertDialog;

import com.braviria.techiapplib.R;
import com.braviria.techiapplib.models.pdf.PdfModel;
import com.braviria.techiapplib.util.AppConfig;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.After;
import org.junit.Before;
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
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddNotesActivityTest {
    /**
     * Holds the picked PDF files and is removed after each test.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private static final String PDFS = "data_pdf_notes/polity/category/polity/pdf_data";
    /**
     * Set and category share the id polity, matching PDFS. The edit test copies this intent and
     * adds PDF_MODEL.
     */
    private final Intent start = new Intent().putExtra("CAT_ID", "polity").putExtra("SET_ID", "polity");

    /**
     * Each test starts with empty Firestore data and admin mode on, since a non-admin form closes
     * at once.
     */
    @Before
    public void admin() { FirebaseFirestore.clearStandInData(); AppConfig.isAdmin = true; }

    @After
    public void notAdmin() { AppConfig.isAdmin = false; }

    @Test
    public void anAdminUploadsANotesPdfAndItsUrlIsSaved() throws Exception {
        AddNotesActivity form = Robolectric.buildActivity(AddNotesActivity.class, start).setup().get();
        form.findViewById(R.id.btnSelectPdf).performClick();
        // The select button must launch a picker filtered to application/pdf. The test answers it
        // with RESULT_OK and a file: URI.
        Intent pick = shadowOf(form).getNextStartedActivity();
        assertEquals("application/pdf", pick.getType());
        File pdf = tmp.newFile("chosen.pdf");
        Files.write(pdf.toPath(), "%PDF-1.4 notes".getBytes());
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pdf)));
        type(form, R.id.inputPdfTitle, "Preamble");
        type(form, R.id.inputPdfSubTitle, "Intro");
        type(form, R.id.inputOrderBy, "1");
        ((Switch) form.findViewById(R.id.switchFree)).setChecked(true);
        form.findViewById(R.id.btnAddPdf).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(form.isFinishing());
        List<DocumentSnapshot> saved = docs(PDFS);
        assertEquals(1, saved.size());
        PdfModel model = saved.get(0).toObject(PdfModel.class);
        // The new id starts with PDF_ and doubles as the document id. The stored file name starts
        // with the category id, polity_, and ends in .pdf.
        assertTrue(model.getPdfId().startsWith("PDF_"));
        assertEquals(model.getPdfId(), saved.get(0).getId());
        assertEquals("Preamble", model.getTitle());
        assertTrue(model.isFree());
        assertTrue(model.getPdfName().startsWith("polity_") && model.getPdfName().endsWith(".pdf"));
        // The saved URL is a file URI ending in study_material/pdf/polity/<pdf name>, and its
        // bytes must match the chosen file exactly.
        File stored = new File(Uri.parse(model.getPdfUrl()).getPath());
        assertTrue(stored.getPath().endsWith("study_material/pdf/polity/" + model.getPdfName()));
        assertArrayEquals(Files.readAllBytes(pdf.toPath()), Files.readAllBytes(stored.toPath()));
    }

    @Test
    public void aNoteWithoutATitleIsRefusedBeforeItsFileIsUploaded() throws Exception {
        AddNotesActivity form = Robolectric.buildActivity(AddNotesActivity.class, start).setup().get();
        form.findViewById(R.id.btnSelectPdf).performClick();
        // A file is picked but the title is left empty. The form must refuse with a toast, stay
        // open and write nothing, so validation runs before the upload.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(tmp.newFile("chosen.pdf"))));
        type(form, R.id.inputPdfSubTitle, "Intro");
        type(form, R.id.inputOrderBy, "1");
        form.findViewById(R.id.btnAddPdf).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Fill Title, Sub Title And a Valid Order By", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        assertTrue(docs(PDFS).isEmpty());
    }

    @Test
    public void anAdminEditsANoteKeepingItsFileThenDeletesIt() {
        // The existing note points at a file URI that the edit must keep; only the title changes.
        PdfModel old = new PdfModel("Preamble", "Intro", "file:///x/p.pdf", "01-Jan-2026", "p.pdf", "PDF_1", true, false, 1);
        FirebaseFirestore.getInstance().collection(PDFS).document("PDF_1").set(old);
        Intent edit = new Intent(start).putExtra("PDF_MODEL", old);
        AddNotesActivity form = Robolectric.buildActivity(AddNotesActivity.class, edit).setup().get();
        type(form, R.id.inputPdfTitle, "The Preamble");
        form.findViewById(R.id.btnAddPdf).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PdfModel saved = docs(PDFS).get(0).toObject(PdfModel.class);
        assertEquals("The Preamble", saved.getTitle());
        // Id and URL are unchanged, so an edit without a new file overwrites the same document and
        // keeps the old file.
        assertEquals("PDF_1", saved.getPdfId());
        assertEquals("file:///x/p.pdf", saved.getPdfUrl());

        // A second form opened on the same model deletes it once the confirmation dialog's
        // positive button is pressed.
        AddNotesActivity again = Robolectric.buildActivity(AddNotesActivity.class, edit).setup().get();
        again.findViewById(R.id.ivDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(again.isFinishing());
        assertTrue(docs(PDFS).isEmpty());
    }

    @Test
    public void aNewNoteNeedsAFileAndTheEditorClosesForNonAdminsAndWithoutACategory() {
        AddNotesActivity form = Robolectric.buildActivity(AddNotesActivity.class, start).setup().get();
        // Saving a new note with no file picked shows a toast and leaves the form open.
        form.findViewById(R.id.btnAddPdf).performClick();
        assertEquals("Select PDF TO Upload", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        // Without CAT_ID, or after admin mode is switched off, the form finishes during setup.
        assertTrue(Robolectric.buildActivity(AddNotesActivity.class, new Intent().putExtra("SET_ID", "polity")).setup().get().isFinishing());
        AppConfig.isAdmin = false;
        assertTrue(Robolectric.buildActivity(AddNotesActivity.class, start).setup().get().isFinishing());
    }
}
