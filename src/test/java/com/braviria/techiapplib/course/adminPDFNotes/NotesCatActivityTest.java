/*
 * Checks NotesCatActivity, which lists the categories stored under one notes set and routes clicks
 * on them. The SET_ID extra selects the parent set, and without it the screen closes at once with
 * a toast. Rows are sorted by their order field. Tapping a row opens a dialog whose first item
 * edits the category and whose second item opens its notes.
 */
package com.braviria.techiapplib.course.adminPDFNotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.braviria.techiapplib.R;
import com.braviria.techiapplib.models.pdf.PdfCatModel;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import host.Ui;

@RunWith(RobolectricTestRunner.class)
public class NotesCatActivityTest {

    /**
     * Writes a category under data_pdf_notes/polity/category. The id also serves as the
     * description, so a row's text shows which category it is.
     */
    private static void cat(String id, int order) {
        FirebaseFirestore.getInstance().collection("data_pdf_notes").document("polity").collection("category")
                .document(id).set(new PdfCatModel("<b>" + id + "</b>", "", "01-Jan-2026", id, 0, true, order));
    }

    @Test
    public void aSetsCategoriesListInOrderAndOpenToTheirNotesOrEditor() {
        // This class has no @Before, so the test clears the Firestore data itself.
        FirebaseFirestore.clearStandInData();
        cat("articles", 2);
        // Written second but with order 1, yet shown first: the list follows the order field, not
        // insertion order.
        cat("preamble", 1);
        NotesCatActivity cats = Robolectric.buildActivity(NotesCatActivity.class,
                new Intent().putExtra("SET_ID", "polity")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = cats.findViewById(R.id.recycler_view_pdf_set);
        assertEquals(2, Ui.count(rv));
        assertEquals("preamble", Ui.text(rv, 0, R.id.tvDesc));

        cats.findViewById(R.id.ivAdd).performClick();
        Intent add = shadowOf(cats).getNextStartedActivity();
        assertEquals(AddNotesCatActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("polity", add.getStringExtra("SET_ID"));

        // Row 1 is articles (order 2). Dialog item 0 opens AddNotesCatActivity with that category
        // model to edit.
        Ui.row(rv, 1).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        Intent edit = shadowOf(cats).getNextStartedActivity();
        assertEquals(AddNotesCatActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("polity", edit.getStringExtra("SET_ID"));
        assertEquals("articles", ((PdfCatModel) edit.getParcelableExtra("MODEL_CAT")).getId());

        Ui.row(rv, 1).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Intent notes = shadowOf(cats).getNextStartedActivity();
        assertEquals(NotesListActivity.class.getName(), notes.getComponent().getClassName());
        assertEquals("polity", notes.getStringExtra("SET_ID"));
        assertEquals("articles", notes.getStringExtra("CAT_ID"));
    }

    @Test
    public void withoutASetItClosesWithAMessage() {
        // No SET_ID extra at all.
        NotesCatActivity cats = Robolectric.buildActivity(NotesCatActivity.class, new Intent()).setup().get();
        assertTrue(cats.isFinishing());
        assertEquals("Unable to get Data", ShadowToast.getTextOfLatestToast());
    }
}
