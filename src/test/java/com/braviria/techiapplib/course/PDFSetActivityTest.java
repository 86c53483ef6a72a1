/*
 * Exercises PDFSetActivity in admin mode over data_live_class sets. It also provides two helpers
 * that the other course tests reuse: choose() taps a row, then an item of the admin options
 * dialog, and returns the intent that was started; doc() reads one Firestore document by a
 * slash-separated path. The test checks list order and price text, the open, edit and enrol
 * choices, and the add button. It then builds the set editor from the edit intent to see that its
 * fields are filled.
 */
package com.braviria.techiapplib.course;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.braviria.techiapplib.ViewIds;
import com.braviria.techiapplib.admin.AddStudentToCourse;
import com.braviria.techiapplib.course.adminPDFNotes.AddNotesSetActivity;
import com.braviria.techiapplib.models.PaymentDetails;
import com.braviria.techiapplib.models.pdf.PdfSetModel;
import com.braviria.techiapplib.util.AppConfig;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import host.Ui;

@RunWith(RobolectricTestRunner.class)
public class PDFSetActivityTest {

    /**
     * AppConfig.isAdmin is a static flag shared by every test in the process, so it is reset after
     * each test to keep admin mode from leaking into the next one.
     */
    @After
    public void notAdmin() { AppConfig.isAdmin = false; }

    /** Taps a row, then the admin dialog's item: the intent it starts. */
    static Intent choose(android.app.Activity activity, RecyclerView rv, int row, int item) {
        // The latest dialog is read right after the tap, so this works only when the row tap
        // itself opens the options dialog.
        Ui.row(rv, row).performClick();
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The item's real view is fetched from the adapter and passed to performItemClick, so
        // listeners that read the clicked view get one. The idle then flushes anything the click
        // posted before the started intent is read.
        items.performItemClick(items.getAdapter().getView(item, null, items), item, item);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Splits the path into alternating collection and document names, so it needs an even number
     * of segments. For example, data_live_class/s1/category/c1/video_data/v2 walks
     * data_live_class/s1, then category/c1, then video_data/v2. The idle completes the get, and
     * getData() returns null for a missing document, which the delete checks rely on.
     */
    static Map<String, Object> doc(String path) {
        String[] p = path.split("/");
        com.google.firebase.firestore.DocumentReference d = FirebaseFirestore.getInstance().collection(p[0]).document(p[1]);
        for (int i = 2; i < p.length; i += 2) d = d.collection(p[i]).document(p[i + 1]);
        com.google.android.gms.tasks.Task<com.google.firebase.firestore.DocumentSnapshot> t = d.get();
        shadowOf(Looper.getMainLooper()).idle();
        return t.getResult().getData();
    }

    @Test
    public void anAdminListsLiveClassSetsAndOpensEditsOrEnrolsOne() {
        FirebaseFirestore.clearStandInData();
        AppConfig.isAdmin = true;
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        // s2 is written first with order 2 and s1 second with order 1, so Maths appearing in row 0
        // shows the list sorts by order, not by insertion. Its discounted price 699 is displayed
        // with a rupee sign appended.
        db.collection("data_live_class").document("s2").set(new PdfSetModel("<b>Physics</b>", "", "", "s2", "500", "300", true, true, 2));
        db.collection("data_live_class").document("s1").set(new PdfSetModel("<b>Maths</b>", "https://img/m.png", "", "s1", "999", "699", true, true, 1));
        PDFSetActivity list = Robolectric.buildActivity(PDFSetActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = list.findViewById(ViewIds.recycler_view_pdf_set);
        assertEquals(2, Ui.count(rv));
        assertEquals("699₹", Ui.text(rv, 0, ViewIds.tvDiscountedPrice));

        // SET_NAME carries the title with its HTML tags removed. The PaymentDetails sent for
        // enrolment keep the raw title and use the discounted price.
        Intent open = choose(list, rv, 0, 0);
        assertEquals(PdfCatActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("s1", open.getStringExtra("SET_ID"));
        assertEquals("Maths", open.getStringExtra("SET_NAME"));
        Intent student = choose(list, rv, 0, 2);
        assertEquals(AddStudentToCourse.class.getName(), student.getComponent().getClassName());
        PaymentDetails course = student.getParcelableExtra("PaymentDetails");
        assertEquals("s1 <b>Maths</b> 699", course.getCourseOrTestId() + " " + course.getCourseName() + " " + course.getPrice());
        // Both add and edit pass the collection name, so the editor writes back under
        // data_live_class.
        list.findViewById(ViewIds.ivAdd).performClick();
        Intent add = shadowOf(list).getNextStartedActivity();
        assertEquals(AddNotesSetActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("data_live_class", add.getStringExtra("COLLECTION"));

        Intent edit = choose(list, rv, 0, 1);
        assertEquals(AddNotesSetActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("data_live_class", edit.getStringExtra("COLLECTION"));
        // The editor built from the edit intent must show the set's discounted price, which proves
        // the model travelled with the intent.
        AddNotesSetActivity editor = Robolectric.buildActivity(AddNotesSetActivity.class, edit).setup().get();
        assertEquals("699", ((EditText) editor.findViewById(ViewIds.inputPriceDiscount)).getText().toString());
    }
}
