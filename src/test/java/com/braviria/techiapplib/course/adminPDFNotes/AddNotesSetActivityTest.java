/*
 * Drives AddNotesSetActivity as an admin, through its real views. Each test fills the form, clicks
 * save or delete, idles the main looper so queued Firestore tasks finish, then reads the
 * collection back to check what was stored. Two helpers reproduce the child screens the form
 * depends on: editHtml round-trips through the HTML editor activity, and pickImage answers the
 * document picker with a generated PNG. The before and after hooks reset the Firestore data and
 * the static admin flag, because both outlive a single test.
 */
package com.braviria.techiapplib.course.adminPDFNotes;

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
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.braviria.techiapplib.R;
import com.braviria.techiapplib.htmlEdiotr.BraviRiaHtmlEditorActivity;
import com.braviria.techiapplib.models.pdf.PdfSetModel;
import com.braviria.techiapplib.util.AppConfig;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;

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

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class AddNotesSetActivityTest {
    /**
     * Gives each test its own directory for the picked image, removed after the test.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Starts every test with empty Firestore data and admin rights; the last test shows the form
     * closing itself when the flag is off.
     */
    @Before
    public void admin() { FirebaseFirestore.clearStandInData(); AppConfig.isAdmin = true; }

    /**
     * AppConfig.isAdmin is static, so it is cleared here to keep admin rights from leaking into
     * other test classes.
     */
    @After
    public void notAdmin() { AppConfig.isAdmin = false; }

    /**
     * The query task completes through main-looper work, so the looper is idled before getResult;
     * reading the result first would find an unfinished task.
     */
    static List<DocumentSnapshot> docs(String collection) {
        Task<QuerySnapshot> t = FirebaseFirestore.getInstance().collection(collection).get();
        shadowOf(Looper.getMainLooper()).idle();
        return t.getResult().getDocuments();
    }

    /** Opens the HTML editor from the form's field, types the HTML there and hands its result back. */
    static void editHtml(Activity form, String html) {
        // Clicking the subtitle field is what launches the editor, and the assertion pins that the
        // next started intent targets the editor class.
        form.findViewById(R.id.inputPdfSubTitle).performClick();
        Intent open = shadowOf(form).getNextStartedActivity();
        assertEquals(BraviRiaHtmlEditorActivity.class.getName(), open.getComponent().getClassName());
        // The editor is built from the very intent the form started, so any extras the form
        // attached reach it.
        BraviRiaHtmlEditorActivity editor = Robolectric.buildActivity(BraviRiaHtmlEditorActivity.class, open).setup().get();
        ((EditText) editor.findViewById(R.id.htmlEditor)).setText(html);
        // Saving must finish the editor. receiveResult then delivers its result code and intent to
        // the form's onActivityResult, matched against the original request intent.
        editor.findViewById(R.id.btnAdd).performClick();
        assertTrue(editor.isFinishing());
        shadowOf(form).receiveResult(open, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    /** Hands the picker's answer (an 800x600 image file) to the form. */
    static void pickImage(Activity form, TemporaryFolder tmp) throws Exception {
        form.findViewById(R.id.btnImage).performClick();
        Intent pick = shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        File png = tmp.newFile("pick.png");
        ImageIO.write(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), "png", png);
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
    }

    static void type(Activity a, int id, String text) { ((EditText) a.findViewById(id)).setText(text); }

    @Test
    public void anAdminAddsANotesSetWithAnHtmlDescriptionAndAResizedImage() throws Exception {
        // An intent with no MODEL_SET extra means a new set rather than an edit.
        AddNotesSetActivity form = Robolectric.buildActivity(AddNotesSetActivity.class, new Intent()).setup().get();
        editHtml(form, "<b>Polity</b> notes");
        // The field shows the HTML as plain text with its tags dropped, while the stored title
        // keeps the markup.
        assertEquals("Polity notes", ((TextView) form.findViewById(R.id.inputPdfSubTitle)).getText().toString());
        pickImage(form, tmp);
        ((Switch) form.findViewById(R.id.switchPaid)).setChecked(true);
        type(form, R.id.inputMRP, "500");
        type(form, R.id.inputPriceDiscount, "300");
        type(form, R.id.inputOrderBy, "3");
        // Saving runs the image upload and document write asynchronously, so the looper is idled
        // before isFinishing is checked.
        form.findViewById(R.id.btnAddPdf).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(form.isFinishing());
        List<DocumentSnapshot> sets = docs("data_pdf_notes");
        assertEquals(1, sets.size());
        PdfSetModel set = sets.get(0).toObject(PdfSetModel.class);
        // New sets get an id starting with SET_, and that id is also the document id.
        assertTrue(set.getId().startsWith("SET_"));
        assertEquals(set.getId(), sets.get(0).getId());
        assertEquals("<b>Polity</b> notes", set.getTitle());
        assertEquals("500", set.getMRP());
        assertEquals("300", set.getDiscountedPrice());
        assertTrue(set.isPaid());
        assertEquals(3, set.getOrderBy());
        // Here image_url is a file URI, and the stored thumbnail path ends in
        // study_material/images/set_thumb/ followed by the set id.
        File stored = new File(Uri.parse(set.getImage_url()).getPath());
        assertTrue(stored.getPath().endsWith("study_material/images/set_thumb/" + set.getId()));
        BufferedImage thumb = ImageIO.read(stored);
        // The 800x600 pick is stored at 400x300: both sides are halved and the 4:3 shape is kept.
        assertEquals(400, thumb.getWidth());
        assertEquals(300, thumb.getHeight());
    }

    @Test
    public void aLiveClassSetIsEditedKeepingItsImageThenDeleted() {
        // An existing set with orderBy 4. The COLLECTION extra sends edits to data_live_class
        // instead of the default data_pdf_notes.
        PdfSetModel old = new PdfSetModel("<i>Maths</i>", "https://img/m.png", "01-Jan-2026", "maths", "0", "0", false, true, 4);
        FirebaseFirestore.getInstance().collection("data_live_class").document("maths").set(old);
        Intent edit = new Intent().putExtra("COLLECTION", "data_live_class").putExtra("MODEL_SET", old);
        AddNotesSetActivity form = Robolectric.buildActivity(AddNotesSetActivity.class, edit).setup().get();
        // Opening in edit mode prefills the order field from the model.
        assertEquals("4", ((TextView) form.findViewById(R.id.inputOrderBy)).getText().toString());
        type(form, R.id.inputOrderBy, "7");
        form.findViewById(R.id.btnAddPdf).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PdfSetModel saved = docs("data_live_class").get(0).toObject(PdfSetModel.class);
        assertEquals(7, saved.getOrderBy());
        // No new image was picked, so the saved document keeps the old image URL and the old
        // title.
        assertEquals("https://img/m.png", saved.getImage_url());
        assertEquals("<i>Maths</i>", saved.getTitle());
        // The edit must not also write to the default collection.
        assertTrue(docs("data_pdf_notes").isEmpty());

        // A fresh form on the same edit intent. Delete first asks for confirmation, and only the
        // positive dialog button removes the document.
        AddNotesSetActivity again = Robolectric.buildActivity(AddNotesSetActivity.class, edit).setup().get();
        again.findViewById(R.id.ivDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(docs("data_live_class").isEmpty());
    }

    @Test
    public void theFormRefusesABlankTitleAMissingPriceAndABadOrderAndClosesForNonAdmins() {
        // A paid set, for which a blank MRP must be refused.
        PdfSetModel old = new PdfSetModel("<b>GK</b>", "https://img/g.png", "01-Jan-2026", "gk", "500", "300", true, true, 2);
        FirebaseFirestore.getInstance().collection("data_pdf_notes").document("gk").set(old);
        AddNotesSetActivity form = Robolectric.buildActivity(AddNotesSetActivity.class,
                new Intent().putExtra("MODEL_SET", old)).setup().get();
        type(form, R.id.inputMRP, "");
        form.findViewById(R.id.btnAddPdf).performClick();
        assertEquals("Price Of Paid Course Not To Be Blank", ShadowToast.getTextOfLatestToast());
        type(form, R.id.inputMRP, "500");
        // A non-numeric order value is refused with its own toast.
        type(form, R.id.inputOrderBy, "two");
        form.findViewById(R.id.btnAddPdf).performClick();
        assertEquals("Order By Must Be a Valid Number", ShadowToast.getTextOfLatestToast());
        type(form, R.id.inputOrderBy, "5");
        // HTML whose visible text is only whitespace counts as a blank title. That check reports
        // after the looper runs.
        editHtml(form, "<p> </p>");
        form.findViewById(R.id.btnAddPdf).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("title is blank", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        // None of the three refused saves changed the stored orderBy of 2.
        assertEquals(2, docs("data_pdf_notes").get(0).toObject(PdfSetModel.class).getOrderBy());

        // With the flag off, the form finishes during setup.
        AppConfig.isAdmin = false;
        assertTrue(Robolectric.buildActivity(AddNotesSetActivity.class, new Intent()).setup().get().isFinishing());
    }
}
