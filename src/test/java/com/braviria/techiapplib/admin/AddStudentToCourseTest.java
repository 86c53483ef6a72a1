/*
 * Tests AddStudentToCourse, which records a manual course purchase for a mobile number under
 * purchase_history. One test reaches the screen as an admin would: from a live-class set listed by
 * PDFSetActivity and through its chooser dialog, so the PaymentDetails extra is the one that
 * screen builds. The other test builds that extra directly with a chosen price. Saved documents
 * are read back by path after the main looper has run. Refused input leaves no document and the
 * screen stays open.
 */
package com.braviria.techiapplib.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.braviria.techiapplib.R;
import com.braviria.techiapplib.models.PaymentDetails;
import com.braviria.techiapplib.util.SessionManager;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import androidx.appcompat.app.AlertDialog;
import com.braviria.techiapplib.course.PDFSetActivity;
import com.braviria.techiapplib.models.pdf.PdfSetModel;
import org.robolectric.shadows.ShadowDialog;
import host.Ui;

@RunWith(RobolectricTestRunner.class)
public class AddStudentToCourseTest {

    private static AddStudentToCourse open(String price) {
        // as PDFSetActivity's "Add a Student To This Course" builds it
        PaymentDetails details = new PaymentDetails("payment_course", "MANUAL DATA", "10_Dec_2026__set1", "set1",
                "Maths Live", "dummy@dummy.com", "", "course", price, "", "", null);
        return Robolectric.buildActivity(AddStudentToCourse.class,
                new Intent().putExtra("PaymentDetails", details)).setup().get();
    }

    private static Map<String, Object> doc(String path) {
        // Runs pending main-thread callbacks first, so a write started by a click has landed
        // before the read; the result is null when the path holds no document.
        shadowOf(Looper.getMainLooper()).idle();
        return FirebaseFirestore.standInDocument(path, null);
    }

    @Test
    public void anAdminEnrolsAMobileInACourse() {
        FirebaseFirestore.clearStandInData();
        // The logged-in admin's mobile, which ends up in the saved paymentDetails text.
        new SessionManager(RuntimeEnvironment.getApplication()).setUserMobile("+911111111111");
        PdfSetModel set = new PdfSetModel();
        // MRP 999 and discounted price 499: the add button shows the discounted 499.
        set.setId("set1"); set.setTitle("Maths Live"); set.setMRP("999"); set.setDiscountedPrice("499");
        FirebaseFirestore.getInstance().collection("data_live_class").document("set1").set(set);
        PDFSetActivity sets = Robolectric.buildActivity(PDFSetActivity.class).setup().get();
        // A condition that is never true just lets pending work run for settle's bound of 3 before
        // the list is read.
        Ui.settle(() -> false, 3);
        Ui.row(sets.findViewById(R.id.recycler_view_pdf_set), 0).performClick();
        AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 2 of the row's chooser is the add-a-student action; the intent it starts carries
        // the PaymentDetails.
        shadowOf(choose.getListView()).performItemClick(2);
        AddStudentToCourse a = Robolectric.buildActivity(AddStudentToCourse.class,
                shadowOf(sets).getNextStartedActivity()).setup().get();
        assertEquals("Maths Live", ((android.widget.TextView) a.findViewById(R.id.tvCourseName)).getText().toString());
        assertTrue(((Button) a.findViewById(R.id.btnAddToCourse)).getText().toString().endsWith(" 499"));
        ((EditText) a.findViewById(R.id.inputMobile)).setText("9876543210");
        a.findViewById(R.id.btnAddToCourse).performClick();
        // The typed 10 digits are saved under +91 plus the number, with the course id as the
        // document id.
        Map<String, Object> saved = doc("purchase_history/+919876543210/course_purchase/set1");
        assertEquals("set1", saved.get("courseId"));
        assertEquals("Maths Live", saved.get("courseName"));
        assertEquals("499", saved.get("paymentAmount"));
        // paymentDetails names the admin who added the enrolment by their mobile.
        assertEquals("MANUAL_APP_ADD_BY_+911111111111", saved.get("paymentDetails"));
        assertEquals(true, saved.get("active"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void aShortMobileOrAFreeCourseIsRefused() {
        FirebaseFirestore.clearStandInData();
        AddStudentToCourse a = open("499");
        ((EditText) a.findViewById(R.id.inputMobile)).setText("98765");
        a.findViewById(R.id.btnAddToCourse).performClick();
        assertEquals("Enter a valid 10 digit mobile number", ShadowToast.getTextOfLatestToast());
        assertNull(doc("purchase_history/+9198765/course_purchase/set1"));
        assertFalse(a.isFinishing());
        // An empty price makes the screen finish as soon as it is created.
        assertTrue(open("").isFinishing());
    }
}
