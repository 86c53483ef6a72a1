/*
 * Robolectric tests of the mock-test list for one test set. Each row shows a test's name, Free or
 * Paid, and an action button. Free tests start the instructions popup with the test's category and
 * time, and so do paid ones once Firestore holds a document under users_info/<mobile>/<set id>.
 * Until then, a paid test starts ChoosePayment with the set id and price. A test the user has
 * started is labelled Attempted. An error status from the server shows a toast and dismisses the
 * progress dialog.
 */
package com.braviria.techiapplib.testBraviRia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.braviria.techiapplib.ViewIds;
import com.braviria.techiapplib.testBraviRia.payment.ChoosePayment;
import com.braviria.techiapplib.util.SessionManager;
import com.google.firebase.firestore.FirebaseFirestore;

import host.AppHost;
import host.Ui;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CatActivityTest {

    /**
     * Opens set 21 with a price and a payment message, then waits for the adapter.
     */
    private static CatActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CatActivity.class)
                .putExtra("SetID", "21").putExtra("PaymentPrice", "99").putExtra("PaymentMsg", "<p>All CGL mocks</p>");
        CatActivity activity = Robolectric.buildActivity(CatActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(ViewIds.recycleview);
        Ui.await(() -> list.getAdapter() != null);
        return activity;
    }

    /**
     * Presses the action button inside the row, not the row itself. Returns the intent it started,
     * or null if none was started.
     */
    private static Intent click(CatActivity activity, int row) {
        Button action = Ui.row(activity.findViewById(ViewIds.recycleview), row).findViewById(ViewIds.btnAction);
        action.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void freeTestsOpenPaidOnesOnlyWithTheSetInUsersInfoElsePayment() throws Exception {
        AppHost.start();
        // Firestore starts from empty data, so the first open sees set 21 as not bought.
        FirebaseFirestore.clearStandInData();
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        session.setLoggedIn(true);
        // The mobile number is the users_info document key where the purchase is looked up.
        session.setUserMobile("9990001111");

        CatActivity locked = open();
        // Each row contributes three texts: name, Free or Paid, and the button label.
        assertEquals("[CGL Mock 1, Free, Take Test, CGL Mock 2, Paid, Buy All Tests]",
                Ui.texts(locked.findViewById(ViewIds.recycleview)).toString());
        Intent free = click(locked, 0);
        assertEquals(PopupActivityTestDetails.class.getName(), free.getComponent().getClassName());
        assertEquals("301", free.getStringExtra("CatId"));
        // The time goes out here in minutes; the popup later turns it into milliseconds.
        assertEquals(60, free.getIntExtra("Time", 0));
        Intent pay = click(locked, 1);
        assertEquals(ChoosePayment.class.getName(), pay.getComponent().getClassName());
        // The extras are renamed: SetID becomes TestSetId and PaymentPrice becomes Amount.
        assertEquals("21", pay.getStringExtra("TestSetId"));
        assertEquals("99", pay.getStringExtra("Amount"));

        // An order document under users_info/9990001111/21 marks set 21 as bought for this user.
        FirebaseFirestore.getInstance().collection("users_info").document("9990001111").collection("21")
                .document("order1").set(Collections.singletonMap("paid", "99"));
        PopupActivityTestDetailsTest.start("302", 30, 1);               // test 302 started: attempted
        session.saveQuizProgress("302", false, 0, 0);                   // quiz 302 finished: its progress key goes
        CatActivity unlocked = open();
        // Index 5 is row 1's button label. The Attempted label may arrive after the adapter is
        // set, so it is polled.
        Ui.await(() -> Ui.texts(unlocked.findViewById(ViewIds.recycleview)).get(5).equals("Attempted"));
        Intent paid = click(unlocked, 1);
        assertEquals(PopupActivityTestDetails.class.getName(), paid.getComponent().getClassName());
        assertEquals("302", paid.getStringExtra("CatId"));
    }

    @Test
    public void anErrorStatusShowsTheErrorAndHidesTheProgress() throws Exception {
        AppHost.start();
        // No login is set. Set 29 is answered with an error status, which shows up as "Error: Not
        // Found".
        new SessionManager(RuntimeEnvironment.getApplication()).setUserMobile("9990001111");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CatActivity.class).putExtra("SetID", "29");
        Robolectric.buildActivity(CatActivity.class, intent).setup();
        Ui.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Error: Not Found", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
