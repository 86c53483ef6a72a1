/*
 * Covers NotesSetActivityHome, the list of notes sets shown to students and admins. Before each
 * test two sets are stored, a paid one with order 2 and a free one with order 1. The static
 * payment list records a purchase of the paid one, so its row reads Enrolled. Students tap a row
 * to go straight to PDFListActivity. Admins also see an add button, and a tap opens a dialog to
 * open the notes list or edit the set. The after hook clears both statics, which other tests
 * share.
 */
package com.braviria.techiapplib.course.adminPDFNotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.braviria.techiapplib.R;
import com.braviria.techiapplib.course.PDFListActivity;
import com.braviria.techiapplib.models.paymentGatway.PaymentDetailsFirebase;
import com.braviria.techiapplib.models.pdf.PdfSetModel;
import com.braviria.techiapplib.util.AppConfig;
import com.braviria.techiapplib.util.AppUtils;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import host.Ui;

@RunWith(RobolectricTestRunner.class)
public class NotesSetActivityHomeTest {

    @Before
    public void seed() {
        // Removes data left by other tests before the two sets are written.
        FirebaseFirestore.clearStandInData();
        set("polity", 2, true);
        set("history", 1, false);
        // AppUtils.paymentDetailsList is static. An entry whose courseId equals a set id marks
        // that set as bought.
        AppUtils.paymentDetailsList = new ArrayList<>();
        PaymentDetailsFirebase bought = new PaymentDetailsFirebase();
        bought.setCourseId("polity");
        AppUtils.paymentDetailsList.add(bought);
    }

    @After
    public void reset() { AppConfig.isAdmin = false; AppUtils.paymentDetailsList = null; }

    /**
     * Each set gets MRP 500 and discount 300. The id also fills the bold title and the document
     * id.
     */
    private static void set(String id, int order, boolean paid) {
        FirebaseFirestore.getInstance().collection("data_pdf_notes").document(id)
                .set(new PdfSetModel("<b>" + id + "</b>", "", "01-Jan-2026", id, "500", "300", paid, true, order));
    }

    /**
     * Idles the looper so the sets query has filled the adapter before any assertion.
     */
    private static NotesSetActivityHome open() {
        NotesSetActivityHome home = Robolectric.buildActivity(NotesSetActivityHome.class, new Intent()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    @Test
    public void aStudentSeesTheSetsInOrderAndOpensAnEnrolledSetsNotes() {
        NotesSetActivityHome home = open();
        // Non-admins do not get the add button.
        assertEquals(View.GONE, home.findViewById(R.id.ivAdd).getVisibility());
        RecyclerView rv = home.findViewById(R.id.recycler_view_pdf_set);
        assertEquals(2, Ui.count(rv));
        // history has order 1, so it comes first even though it was written second.
        assertEquals("history", home.getListData().get(0).getId());
        // An unpaid set shows Free; a paid set that was bought shows Enrolled.
        assertEquals("Free", Ui.text(rv, 0, R.id.tvEnrolled));
        assertEquals("Enrolled", Ui.text(rv, 1, R.id.tvEnrolled));

        // Students get no dialog. The set id is passed as both SET_ID and CAT_ID, and PAID is true
        // because polity is a paid set.
        Ui.row(rv, 1).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(PDFListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("polity", next.getStringExtra("SET_ID"));
        assertEquals("polity", next.getStringExtra("CAT_ID"));
        assertTrue(next.getBooleanExtra("IS_PDF_NOTES", false));
        assertTrue(next.getBooleanExtra("PAID", false));
    }

    @Test
    public void anAdminAddsOpensAndEditsSets() {
        AppConfig.isAdmin = true;
        NotesSetActivityHome home = open();
        View add = home.findViewById(R.id.ivAdd);
        assertEquals(View.VISIBLE, add.getVisibility());
        add.performClick();
        assertEquals(AddNotesSetActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        RecyclerView rv = home.findViewById(R.id.recycler_view_pdf_set);
        // Row 1 is polity. Dialog item 0 opens the admin notes list with the set id in both
        // extras.
        Ui.row(rv, 1).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        Intent list = shadowOf(home).getNextStartedActivity();
        assertEquals(NotesListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("polity", list.getStringExtra("SET_ID"));
        assertEquals("polity", list.getStringExtra("CAT_ID"));

        Ui.row(rv, 1).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Intent edit = shadowOf(home).getNextStartedActivity();
        assertEquals(AddNotesSetActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("polity", ((PdfSetModel) edit.getParcelableExtra("MODEL_SET")).getId());
    }
}
