/*
 * Covers buying a course or a test set through ChoosePayment and HomePaymentActivity, judged by
 * what reaches Firestore. A cancelled UPI payment writes nothing, as does a PayUMoney screen that
 * closes at once. A payment that EasyUpiPayment answers with "SUCCESS" writes one transaction and
 * a purchase that PaymentHistoryLoader reads back. A test-set purchase is checked through the
 * PaymentDetails parcel it builds. Every test starts logged in as one user through
 * SharedPreferences.
 */
package com.braviria.techiapplib.testBraviRia.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.braviria.techiapplib.HomePaymentActivity;
import com.braviria.techiapplib.PaymentHistoryLoader;
import com.braviria.techiapplib.ViewIds;
import com.braviria.techiapplib.util.AppUtils;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.shreyaspatil.EasyUpiPayment.EasyUpiPayment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChoosePaymentTest {

    @Before
    public void login() {
        // Clears Firestore data held from an earlier test, so the document counts start at zero.
        FirebaseFirestore.clearStandInData();
        // The payment screens read the login flag, mobile number and name from the
        // "shoppingoutlet" preferences. commit() saves synchronously, so the values are in place
        // before any activity starts. The mobile number is the document id under purchase_history.
        RuntimeEnvironment.getApplication().getSharedPreferences("shoppingoutlet", Context.MODE_PRIVATE).edit()
                .putBoolean("IsLogin", true).putString("UserMobile", "9000000001").putString("UserName", "Asha").commit();
    }

    /** ChoosePayment for a course, its pay card, then Google Pay on the payment screen. */
    private static HomePaymentActivity payWithGooglePay() {
        // A course purchase is described by the CourseId, Amount and Purpose extras.
        Intent buy = new Intent(RuntimeEnvironment.getApplication(), ChoosePayment.class)
                .putExtra("CourseId", "C1").putExtra("Amount", "499").putExtra("Purpose", "Course One");
        ChoosePayment choose = Robolectric.buildActivity(ChoosePayment.class, buy).setup().get();
        // The card_patym card leads on to HomePaymentActivity, taken from the shadow because
        // Robolectric does not start it.
        choose.findViewById(ViewIds.card_patym).performClick();
        Intent next = shadowOf(choose).getNextStartedActivity();
        assertEquals(HomePaymentActivity.class.getName(), next.getComponent().getClassName());
        HomePaymentActivity pay = Robolectric.buildActivity(HomePaymentActivity.class, next).setup().get();
        pay.findViewById(ViewIds.paymentGooglePay).performClick();
        // Idling lets the payment outcome and any Firestore writes run before the screen is
        // returned.
        shadowOf(Looper.getMainLooper()).idle();
        return pay;
    }

    /**
     * Counts the documents at a collection path, which may be nested, such as
     * "purchase_history/9000000001/course_purchase". The result is read only after idling because
     * the query task completes on the main looper.
     */
    private static int count(String collection) {
        Task<QuerySnapshot> task = FirebaseFirestore.getInstance().collection(collection).get();
        shadowOf(Looper.getMainLooper()).idle();
        return task.getResult().size();
    }

    @Test
    public void unpaidShowsFailureAndWritesNothing() {
        HomePaymentActivity pay = payWithGooglePay();
        // Without a prepared answer the payment ends as cancelled: the toast shows, the screen
        // stays open, and neither collection gains a document.
        assertEquals("Transaction Cancelled", ShadowToast.getTextOfLatestToast());
        assertTrue(!pay.isFinishing());
        assertEquals(0, count("payment_transactions"));
        assertEquals(0, count("purchase_history/9000000001/course_purchase"));
    }

    @Test
    public void paidWritesPurchaseReadBackByHistoryLoader() {
        // Sets the result of the next payment, so it must come before payWithGooglePay runs the
        // flow.
        EasyUpiPayment.answerNextPaymentForTest("SUCCESS");
        HomePaymentActivity pay = payWithGooglePay();
        assertTrue(pay.isFinishing());
        assertEquals(1, count("payment_transactions"));
        // Queries the user's active purchases through the listener from PaymentHistoryLoader,
        // which fills AppUtils.paymentDetailsList. The course id and amount read back must match
        // the extras given in payWithGooglePay.
        FirebaseFirestore.getInstance().collection("purchase_history").document("9000000001").collection("course_purchase")
                .whereEqualTo("active", true).get().addOnSuccessListener(PaymentHistoryLoader.Companion.getPaymentHistoryListener());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("C1", AppUtils.paymentDetailsList.get(0).getCourseId());
        assertEquals("499", AppUtils.paymentDetailsList.get(0).getPaymentAmount());
    }

    @Test
    public void payUMoneyWithEmptyMerchantKeyFinishesAndWritesNothing() {
        Intent buy = new Intent(RuntimeEnvironment.getApplication(), ChoosePayment.class)
                .putExtra("CourseId", "C1").putExtra("Amount", "499").putExtra("Purpose", "Course One");
        ChoosePayment choose = Robolectric.buildActivity(ChoosePayment.class, buy).setup().get();
        choose.findViewById(ViewIds.card_patym).performClick();
        HomePaymentActivity pay = Robolectric.buildActivity(HomePaymentActivity.class, shadowOf(choose).getNextStartedActivity()).setup().get();
        pay.findViewById(ViewIds.paymentPayuMoney).performClick();
        // PayUMoney starts an intent with the action package name plus ".payment" instead of a
        // class, so the test sets the target class itself before launching PaymentActivity.
        Intent payU = shadowOf(pay).getNextStartedActivity();
        assertEquals(pay.getPackageName() + ".payment", payU.getAction());
        payU.setClass(pay, com.braviria.keytosucessapp.PaymentActivity.class);
        // PaymentActivity finishes during setup, and after idling still no transaction has been
        // written.
        assertTrue(Robolectric.buildActivity(com.braviria.keytosucessapp.PaymentActivity.class, payU).setup().get().isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, count("payment_transactions"));
    }

    @Test
    public void aTestSetIsSoldAsATestPaymentWithoutTheCouponCard() {
        // A TestSetId extra in place of CourseId makes this a test purchase, and the coupon card
        // is hidden for it.
        Intent buy = new Intent(RuntimeEnvironment.getApplication(), ChoosePayment.class).putExtra("TestSetId", "21")
                .putExtra("Amount", "99").putExtra("TEST_NAME", "CGL Mock 2").putExtra("PaymentMsg", "<b>All tests</b>");
        ChoosePayment choose = Robolectric.buildActivity(ChoosePayment.class, buy).setup().get();
        assertEquals(android.view.View.GONE, choose.findViewById(ViewIds.card_coupon).getVisibility());
        choose.findViewById(ViewIds.card_patym).performClick();
        Intent next = shadowOf(choose).getNextStartedActivity();
        assertEquals(HomePaymentActivity.class.getName(), next.getComponent().getClassName());
        // The parcel carries a "payment_test" status and a "test" purchase type. Its transaction
        // id ends with "__21", the course name comes from TEST_NAME, the price from Amount, and
        // the mobile number from the preferences.
        com.braviria.techiapplib.models.PaymentDetails d = next.getParcelableExtra("PaymentDetails");
        assertEquals("payment_test", d.getStatus());
        assertEquals("test", d.getPurchaseType());
        assertEquals("21", d.getCourseOrTestId());
        assertTrue(d.getTxnid().endsWith("__21"));
        assertEquals("CGL Mock 2", d.getCourseName());
        assertEquals("99", d.getPrice());
        assertEquals("9000000001", d.getMobileNumber());
    }
}
