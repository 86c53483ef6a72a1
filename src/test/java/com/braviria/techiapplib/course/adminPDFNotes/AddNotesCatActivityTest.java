/*
 * Tests AddNotesCatActivity, the admin form for one category under a set. Setup starts the app
 * host and clears Firestore. open() builds the form and waits until a new request to
 * user/api/getAllSets.php has been received, so the form's load has happened before its fields are
 * used. The cases add a category with an HTML title and a picked thumbnail under data_pdf_notes,
 * edit and then delete a live-class category passed as MODEL_CAT with COLLECTION, and check the
 * image requirement and the close for non-admins.
 */
package com.braviria.techiapplib.course.adminPDFNotes;

import static com.braviria.techiapplib.course.adminPDFNotes.AddNotesSetActivityTest.docs;
import static com.braviria.techiapplib.course.adminPDFNotes.AddNotesSetActivityTest.editHtml;
import static com.braviria.techiapplib.course.adminPDFNotes.AddNotesSetActivityTest.pickImage;
import static com.braviria.techiapplib.course.adminPDFNotes.AddNotesSetActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.braviria.techiapplib.R;
import com.braviria.techiapplib.models.pdf.PdfCatModel;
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
import java.util.List;

import host.AppHost;
import host.Ui;
import replacementserver.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class AddNotesCatActivityTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void admin() throws Exception { AppHost.start(); FirebaseFirestore.clearStandInData(); AppConfig.isAdmin = true; }

    @After
    public void notAdmin() { AppConfig.isAdmin = false; }

    private static AddNotesCatActivity open(Intent intent) {
        // The request count is taken before building, so only a request made by this form moves
        // it. Waiting for size > asked still works when earlier tests left requests recorded.
        int asked = ReplacementServer.received("user/api/getAllSets.php").size();
        AddNotesCatActivity form = Robolectric.buildActivity(AddNotesCatActivity.class, intent).setup().get();
        Ui.await(() -> ReplacementServer.received("user/api/getAllSets.php").size() > asked);
        // Lets follow-up work from that request run before the form is handed back to the test.
        Ui.settle(() -> false, 5);
        return form;
    }

    @Test
    public void anAdminAddsACategoryWithAnHtmlTitleAndThumbnail() throws Exception {
        // The HTML title goes in through editHtml and the thumbnail through pickImage, both shared
        // from AddNotesSetActivityTest; the order is typed as 2.
        AddNotesCatActivity form = open(new Intent().putExtra("SET_ID", "polity"));
        editHtml(form, "<b>Preamble</b>");
        pickImage(form, tmp);
        type(form, R.id.inputOrderBy, "2");
        form.findViewById(R.id.btnAddPdf).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(form.isFinishing());
        List<DocumentSnapshot> cats = docs("data_pdf_notes/polity/category");
        assertEquals(1, cats.size());
        PdfCatModel cat = cats.get(0).toObject(PdfCatModel.class);
        // The new id starts with CAT_ and the title keeps its tags. The thumbnail is stored as a
        // file named after the id under study_material/images/cat_thumb.
        assertTrue(cat.getId().startsWith("CAT_"));
        assertEquals("<b>Preamble</b>", cat.getTitle());
        assertEquals(2, cat.getOrderBy());
        File stored = new File(Uri.parse(cat.getImage_url()).getPath());
        assertTrue(stored.getPath().endsWith("study_material/images/cat_thumb/" + cat.getId()));
        assertTrue(stored.isFile());
    }

    @Test
    public void aLiveClassCategoryIsEditedThenDeleted() {
        // An existing live-class category with an italic title and a web image URL is stored under
        // data_live_class/maths/category/algebra and passed to the form.
        PdfCatModel old = new PdfCatModel("<i>Algebra</i>", "https://img/a.png", "01-Jan-2026", "algebra", 0, true, 1);
        FirebaseFirestore.getInstance().collection("data_live_class").document("maths").collection("category")
                .document("algebra").set(old);
        Intent edit = new Intent().putExtra("COLLECTION", "data_live_class").putExtra("SET_ID", "maths").putExtra("MODEL_CAT", old);
        AddNotesCatActivity form = open(edit);
        // The subtitle field shows the title without tags. Saving after only switching enable off
        // must keep the raw HTML title and the old image URL, so an edit needs no new image.
        assertEquals("Algebra", ((TextView) form.findViewById(R.id.inputPdfSubTitle)).getText().toString());
        ((Switch) form.findViewById(R.id.switchEnable)).setChecked(false);
        form.findViewById(R.id.btnAddPdf).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PdfCatModel saved = docs("data_live_class/maths/category").get(0).toObject(PdfCatModel.class);
        assertFalse(saved.isEnabled());
        assertEquals("https://img/a.png", saved.getImage_url());
        assertEquals("<i>Algebra</i>", saved.getTitle());

        // A second form on the same model deletes it after the positive button of the confirm
        // dialog is pressed.
        AddNotesCatActivity again = open(edit);
        again.findViewById(R.id.ivDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(docs("data_live_class/maths/category").isEmpty());
    }

    @Test
    public void aNewCategoryNeedsAnImageAndTheEditorClosesForNonAdmins() {
        AddNotesCatActivity form = open(new Intent().putExtra("SET_ID", "polity"));
        // With no image picked, saving a new category shows a toast and keeps the form open.
        form.findViewById(R.id.btnAddPdf).performClick();
        assertEquals("Select PDF TO Upload", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        // With admin mode off, the next form has finished by the time open() returns.
        AppConfig.isAdmin = false;
        assertTrue(open(new Intent().putExtra("SET_ID", "polity")).isFinishing());
    }
}
