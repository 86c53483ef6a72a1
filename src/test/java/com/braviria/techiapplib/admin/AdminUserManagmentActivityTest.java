/*
 * Tests the admin lookup screen. It takes a 10-digit mobile, reads users_info and purchase_history
 * under the +91 form of it, shows the user's name and email, and lists their course purchases with
 * a delete action. AppConfig.isAdmin is a static flag the screen checks, so each test sets it, and
 * the @After method clears it so that later tests do not inherit it. Each lookup is followed by
 * settle with a never-true condition, which only lets pending work run before the views are read.
 */
package com.braviria.techiapplib.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.braviria.techiapplib.R;
import com.braviria.techiapplib.models.paymentGatway.PaymentDetailsFirebase;
import com.google.firebase.firestore.FirebaseFirestore;
import com.braviria.techiapplib.util.AppConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import host.Ui;

@RunWith(RobolectricTestRunner.class)
public class AdminUserManagmentActivityTest {
    /**
     * Firestore key of the test user: the typed 9876543210 with +91 in front.
     */
    private static final String USER = "+919876543210";

    @After
    public void notAdmin() { AppConfig.isAdmin = false; }

    /**
     * Writes one active purchase document per course id under the user's course_purchase
     * collection.
     */
    private static void enrol(String course, String name) {
        FirebaseFirestore.getInstance().collection("purchase_history").document(USER).collection("course_purchase")
                .document(course).set(new PaymentDetailsFirebase(course, name, "PayuMoney Android PG", "499", "MANUAL", true, null));
    }

    /**
     * Types the number, presses the details button and lets the reads finish; returns the activity
     * for view checks.
     */
    private static AdminUserManagmentActivity lookUp(String mobile) {
        AdminUserManagmentActivity a = Robolectric.buildActivity(AdminUserManagmentActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.inputMobile)).setText(mobile);
        a.findViewById(R.id.btnGetDetails).performClick();
        Ui.settle(() -> false, 3);
        return a;
    }

    @Test
    public void anAdminLooksAUserUpAndDeletesAnEnrolment() {
        FirebaseFirestore.clearStandInData();
        AppConfig.isAdmin = true;
        Map<String, Object> info = new HashMap<>();
        info.put("firstName", "Asha");
        info.put("email", "asha@example.com");
        FirebaseFirestore.getInstance().collection("users_info").document(USER).set(info);
        enrol("set1", "Maths Live");
        enrol("set2", "Physics Live");

        // The typed 10 digits are found under USER, which shows that the screen prefixes +91.
        AdminUserManagmentActivity a = lookUp("9876543210");
        assertEquals("Name: Asha", ((TextView) a.findViewById(R.id.tvName)).getText().toString());
        assertEquals("Email: asha@example.com", ((TextView) a.findViewById(R.id.tvEmail)).getText().toString());
        RecyclerView rv = a.findViewById(R.id.recyclerViewUserDetails);
        assertEquals(2, Ui.count(rv));
        assertEquals("Maths Live", Ui.text(rv, 0, R.id.tvCourseTitle));

        // Deleting needs confirmation: the delete icon opens an alert, and only its positive
        // button removes the document.
        Ui.row(rv, 0).findViewById(R.id.ivDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.settle(() -> false, 3);
        // After settle, idle runs any remaining callbacks so that the refreshed list is in place.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(FirebaseFirestore.standInDocument("purchase_history/" + USER + "/course_purchase/set1", null));
        assertNotNull(FirebaseFirestore.standInDocument("purchase_history/" + USER + "/course_purchase/set2", null));
        // The list drops the deleted row, leaving Physics Live at position 0.
        assertEquals(1, Ui.count(rv));
        assertEquals("Physics Live", Ui.text(rv, 0, R.id.tvCourseTitle));
    }

    @Test
    public void anUnknownNumberAfterAUserClearsThatUsersCourses() {
        FirebaseFirestore.clearStandInData();
        AppConfig.isAdmin = true;
        FirebaseFirestore.getInstance().collection("users_info").document(USER).set(Map.of("firstName", "Asha"));
        enrol("set1", "Maths Live");
        AdminUserManagmentActivity a = lookUp("9876543210");
        assertEquals(1, Ui.count(a.findViewById(R.id.recyclerViewUserDetails)));
        ((EditText) a.findViewById(R.id.inputMobile)).setText("9000000000");
        a.findViewById(R.id.btnGetDetails).performClick();
        Ui.settle(() -> false, 3);
        assertEquals("No User Found", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Ui.count(a.findViewById(R.id.recyclerViewUserDetails)));
    }

    @Test
    public void anUnknownUserIsNotFoundAndTheScreenClosesForANonAdmin() {
        FirebaseFirestore.clearStandInData();
        AppConfig.isAdmin = true;
        AdminUserManagmentActivity a = lookUp("9000000000");
        assertEquals("No User Found", ShadowToast.getTextOfLatestToast());
        // The name view stays hidden when no user is found.
        assertEquals(View.GONE, a.findViewById(R.id.tvName).getVisibility());
        // With the flag off, the screen finishes as soon as it is created.
        AppConfig.isAdmin = false;
        assertTrue(Robolectric.buildActivity(AdminUserManagmentActivity.class).setup().get().isFinishing());
    }
}
