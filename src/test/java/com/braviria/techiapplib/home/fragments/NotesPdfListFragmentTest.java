/*
 * Seeds the data_live_class collection with one paid maths set and an algebra category below it.
 * It then drives NotesPdfListFragment through the live class chain: the set list,
 * LiveClassCatActivity and then LiveClassContentActivity. AppUtils.paymentDetailsList is set to
 * null around each test, and one test adds a purchase for maths. The tests check the 699₹ price
 * and the ChoosePayment intent, that IS_PURCHASED reaches the content screen as false or true to
 * match the purchase, and that removing the fragment early throws nothing.
 */
package com.braviria.techiapplib.home.fragments;

import static host.Ui.settle;
import static host.Ui.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.braviria.techiapplib.BaseActivity;
import com.braviria.techiapplib.ViewIds;
import com.braviria.techiapplib.course.user_home.LiveClassCatActivity;
import com.braviria.techiapplib.course.user_home.LiveClassContentActivity;
import com.braviria.techiapplib.models.paymentGatway.PaymentDetailsFirebase;
import com.braviria.techiapplib.models.pdf.PdfCatModel;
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

import java.util.ArrayList;

import host.Ui;

@RunWith(RobolectricTestRunner.class)
public class NotesPdfListFragmentTest {

    @Before
    public void seed() {
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        FirebaseFirestore.clearStandInData();
        // The same PdfSetModel as the notes sets, here with prices 999 and 699 and the paid flag;
        // 699 is the price shown and sent.
        db.collection("data_live_class").document("maths").set(new PdfSetModel("Maths Live Batch", "", "", "maths", "999", "699", true, true, 1));
        // The category sits at data_live_class/maths/category/algebra, which LiveClassCatActivity
        // lists for SET_ID maths, and its id algebra comes back as CAT_ID.
        db.collection("data_live_class").document("maths").collection("category").document("algebra")
                .set(new PdfCatModel("Algebra Live", "", "", "algebra", 5, true, 1));
        // Idling lets the queued writes complete before any screen reads them.
        shadowOf(Looper.getMainLooper()).idle();
        AppUtils.paymentDetailsList = null;
    }

    @After
    public void noPurchases() {
        AppUtils.paymentDetailsList = null;
    }

    @Test
    public void listsLiveClassSetsBuyOpensPaymentAndARowOpensItsClasses() {
        BaseActivity activity = Ui.host(new NotesPdfListFragment());
        View root = activity.getWindow().getDecorView();
        // The price label appearing means the set document has loaded and bound to its row.
        assertTrue(settle(() -> find(root, "699₹") != null, 150));

        row(root).findViewById(ViewIds.tvBtnBuy).performClick();
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChoosePayment.class.getName(), pay.getComponent().getClassName());
        assertEquals("maths", pay.getStringExtra("CourseId"));
        assertEquals("699", pay.getStringExtra("Amount"));

        // The default passed is true, so the assertion holds only if the intent sends IS_PURCHASED
        // as false explicitly.
        assertEquals(false, openClassAndItsCategory(activity, root).getBooleanExtra("IS_PURCHASED", true));
    }

    @Test
    public void anEnrolledUserEntersTheClassesAsPurchased() {
        PaymentDetailsFirebase purchase = new PaymentDetailsFirebase();
        purchase.setCourseId("maths");
        AppUtils.paymentDetailsList = new ArrayList<>();
        AppUtils.paymentDetailsList.add(purchase);
        BaseActivity activity = Ui.host(new NotesPdfListFragment());
        View root = activity.getWindow().getDecorView();
        // Enrolled replaces the price once the purchase's courseId matches maths.
        assertTrue(settle(() -> find(root, "Enrolled") != null, 150));
        // Here the default is false, so only an explicit true passes.
        assertTrue(openClassAndItsCategory(activity, root).getBooleanExtra("IS_PURCHASED", false));
    }

    @Test
    public void leavingBeforeTheSetsArriveDoesNotCrash() {
        // The fragment is removed straight after hosting, so the idled Firestore reply arrives
        // after its view is gone.
        Ui.hostAndRemove(new NotesPdfListFragment());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Always position 0, since only one set is seeded.
     */
    private static View row(View root) {
        return ((RecyclerView) root.findViewById(ViewIds.recyclerViewListSetHome)).findViewHolderForAdapterPosition(0).itemView;
    }

    /** Opens the set's classes from its row, then its first category: the intent that category sends. */
    private static Intent openClassAndItsCategory(BaseActivity activity, View root) {
        row(root).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(LiveClassCatActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("maths", open.getStringExtra("SET_ID"));
        // The captured intent is used to build the category screen, because Robolectric does not
        // launch it.
        LiveClassCatActivity classes = Robolectric.buildActivity(LiveClassCatActivity.class, open).setup().get();
        assertTrue(settle(() -> find(classes.getWindow().getDecorView(), "Algebra Live") != null, 150));
        ((RecyclerView) classes.findViewById(ViewIds.recycler_view_pdf_set)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // The category tap starts the content screen synchronously, so it is read without a wait.
        Intent content = shadowOf(classes).getNextStartedActivity();
        assertEquals(LiveClassContentActivity.class.getName(), content.getComponent().getClassName());
        assertEquals("algebra", content.getStringExtra("CAT_ID"));
        return content;
    }
}
