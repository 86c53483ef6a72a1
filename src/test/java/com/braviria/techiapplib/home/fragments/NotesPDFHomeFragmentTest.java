/*
 * Seeds the data_pdf_notes Firestore collection with a paid polity set, a free gk set and one PDF
 * under the polity category. It then drives NotesPDFHomeFragment and the PDFListActivity it opens.
 * AppUtils.paymentDetailsList is the static list of the user's purchases; it is set to null before
 * and after each test so a purchase added by one test is gone for the next. The tests cover the
 * price labels, the buy button's ChoosePayment intent, the toast an unpaid user gets on the PDF,
 * an enrolled user reaching PDFViewActivity, and leaving before the data arrives.
 */
package com.braviria.techiapplib.home.fragments;

import static host.Ui.settle;
import static host.Ui.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.braviria.techiapplib.BaseActivity;
import com.braviria.techiapplib.ViewIds;
import com.braviria.techiapplib.course.PDFListActivity;
import com.braviria.techiapplib.course.PDFViewActivity;
import com.braviria.techiapplib.models.paymentGatway.PaymentDetailsFirebase;
import com.braviria.techiapplib.models.pdf.PdfModel;
import com.braviria.techiapplib.models.pdf.PdfSetModel;
import com.braviria.techiapplib.testBraviRia.payment.ChoosePayment;
import com.braviria.techiapplib.util.AppUtils;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import host.Ui;

@RunWith(RobolectricTestRunner.class)
public class NotesPDFHomeFragmentTest {

    @Before
    public void seed() throws Exception {
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        // Clears earlier data so that only the documents written below are listed.
        FirebaseFirestore.clearStandInData();
        // Polity carries prices 499 and 299 with its paid flag set; the list shows the second
        // price, so the expected label is 299₹ and the Amount extra is 299.
        db.collection("data_pdf_notes").document("polity").set(new PdfSetModel("Polity Notes", "", "", "polity", "499", "299", true, true, 1));
        // Empty prices and a false paid flag make this set show as Free.
        db.collection("data_pdf_notes").document("gk").set(new PdfSetModel("GK Capsule", "", "", "gk", "", "", false, true, 2));
        // A temporary file starting with a PDF header gives the PDF model a local file URI to
        // point at.
        File pdf = File.createTempFile("rights", ".pdf");
        Files.write(pdf.toPath(), "%PDF-1.4".getBytes());
        // The PDF is stored at data_pdf_notes/polity/category/polity/pdf_data/p1, where
        // PDFListActivity finds it for SET_ID polity.
        db.collection("data_pdf_notes").document("polity").collection("category").document("polity").collection("pdf_data")
                .document("p1").set(new PdfModel("Fundamental Rights", "Part III", pdf.toURI().toString(), "", "rights_" + pdf.getName(), "p1", true, false, 1));
        // Idling the main looper lets the queued Firestore writes complete before any fragment
        // queries them.
        shadowOf(Looper.getMainLooper()).idle();
        AppUtils.paymentDetailsList = null;
    }

    @After
    public void noPurchases() {
        AppUtils.paymentDetailsList = null;
    }

    @Test
    public void listsNotesSetsBuyOpensPaymentAndARowOpensItsPdfs() {
        BaseActivity activity = Ui.host(new NotesPDFHomeFragment());
        View root = activity.getWindow().getDecorView();
        // Both labels must appear, which shows both set documents loaded: 299₹ for polity and Free
        // for gk.
        assertTrue(settle(() -> find(root, "299₹") != null && find(root, "Free") != null, 150));

        // Row 0 is the polity set, whose seeded order value is 1 against gk's 2.
        row(root, 0).findViewById(ViewIds.tvBtnBuy).performClick();
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChoosePayment.class.getName(), pay.getComponent().getClassName());
        assertEquals("polity", pay.getStringExtra("CourseId"));
        assertEquals("299", pay.getStringExtra("Amount"));
        // Purpose is Android_Course_ followed by the set title.
        assertEquals("Android_Course_Polity Notes", pay.getStringExtra("Purpose"));

        PDFListActivity pdfs = openSet(activity, root);
        // The default is true, so this passes only if the intent sends PAID as false for a user
        // without purchases.
        assertFalse(pdfs.getIntent().getBooleanExtra("PAID", true));
        ((RecyclerView) pdfs.findViewById(ViewIds.recycler_view_pdf_set)).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("You Need To Buy This Course", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEnrolledUserOpensThePaidPdf() {
        // A purchase whose courseId equals the set id polity is enough for the row to read
        // Enrolled.
        PaymentDetailsFirebase purchase = new PaymentDetailsFirebase();
        purchase.setCourseId("polity");
        AppUtils.paymentDetailsList = new ArrayList<>();
        AppUtils.paymentDetailsList.add(purchase);
        BaseActivity activity = Ui.host(new NotesPDFHomeFragment());
        View root = activity.getWindow().getDecorView();
        assertTrue(settle(() -> find(root, "Enrolled") != null, 150));

        PDFListActivity pdfs = openSet(activity, root);
        ((RecyclerView) pdfs.findViewById(ViewIds.recycler_view_pdf_set)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // The viewer start is awaited because the paid PDF does not open synchronously on the tap.
        assertTrue(settle(() -> shadowOf(pdfs).peekNextStartedActivity() != null, 150));
        assertEquals(PDFViewActivity.class.getName(), shadowOf(pdfs).getNextStartedActivity().getComponent().getClassName());
        // The latest toast must not be the buy message, so the tap went to the viewer and not to
        // the locked branch.
        assertNotEquals("You Need To Buy This Course", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingBeforeTheSetsArriveDoesNotCrash() {
        // hostAndRemove attaches and then detaches the fragment, so the Firestore reply that
        // idling delivers reaches a fragment with no view.
        Ui.hostAndRemove(new NotesPDFHomeFragment());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the item view at a position of the home set list; findViewHolderForAdapterPosition
     * returns null for rows not laid out, so callers pass only rows already shown.
     */
    private static View row(View root, int position) {
        RecyclerView list = root.findViewById(ViewIds.recyclerViewListSetHome);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Taps the first set, checks the intent names PDFListActivity with SET_ID polity and
     * IS_PDF_NOTES true, and returns that activity once the seeded PDF title shows.
     */
    private static PDFListActivity openSet(BaseActivity activity, View root) {
        row(root, 0).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(PDFListActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("polity", open.getStringExtra("SET_ID"));
        assertTrue(open.getBooleanExtra("IS_PDF_NOTES", false));
        // Robolectric does not launch a started activity by itself, so the test builds
        // PDFListActivity from the captured intent.
        PDFListActivity pdfs = Robolectric.buildActivity(PDFListActivity.class, open).setup().get();
        assertTrue(settle(() -> find(pdfs.getWindow().getDecorView(), "Fundamental Rights") != null, 150));
        return pdfs;
    }
}
