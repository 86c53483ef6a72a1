package com.braviria.techiapplib.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.braviria.techiapplib.ViewIds;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import host.AppHost;
import host.Ui;

@RunWith(RobolectricTestRunner.class)
public class CouponDialogCourseTest {

    /**
     * Seeds one coupon for the accept path and one for each refusal: used, disabled, and bound to
     * another course.
     */
    @Before
    public void seed() throws Exception {
        AppHost.start();
        FirebaseFirestore.clearStandInData();
        Context ctx = RuntimeEnvironment.getApplication();
        // The screen reads the user's mobile from this preferences file, and the coupon and
        // enrolment documents below are keyed by it.
        ctx.getSharedPreferences("shoppingoutlet", Context.MODE_PRIVATE).edit().putString("UserMobile", "9000000001").commit();
        coupon("GOOD12345", true, "C1", false);
        coupon("USED12345", true, "C1", true);
        coupon("OFFX12345", false, "C1", false);
        coupon("OTHR12345", true, "C2", false);
        // Idling lets the coupon writes complete before any test opens the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void coupon(String code, boolean enabled, String setId, boolean used) {
        Map<String, Object> doc = new HashMap<>();
        doc.put("enabled", enabled);
        doc.put("set_id", setId);
        doc.put("used", used);
        FirebaseFirestore.getInstance().collection("coupon_code_test").document(code).set(doc);
    }

    private static CouponDialogCourse open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CouponDialogCourse.class).putExtra("CourseId", "C1");
        return Robolectric.buildActivity(CouponDialogCourse.class, intent).setup().get();
    }

    private static void apply(CouponDialogCourse screen, String typed) {
        ((EditText) screen.findViewById(ViewIds.etCouponCode)).setText(typed);
        screen.findViewById(ViewIds.buttonApplyCoupon).performClick();
    }

    @Test
    public void couponEnrollsCourse() {
        CouponDialogCourse screen = open();
        // Hyphens in the typed code are ignored, so "GOO-D12-345" matches document GOOD12345.
        apply(screen, "GOO-D12-345");
        Ui.await(screen::isFinishing);
        assertEquals("Coupon Applied SuccessFully", ShadowToast.getTextOfLatestToast());
        Map<String, Object> coupon = FirebaseFirestore.standInDocument("coupon_code_test/GOOD12345", null);
        assertEquals(true, coupon.get("used"));
        assertEquals("9000000001", coupon.get("used_by_mobile"));
        assertEquals("C1", FirebaseFirestore.standInDocument("users_info/9000000001/coupon_course/C1", null).get("set_id"));
    }

    @Test
    public void usedDisabledOrOtherCourseCouponRefused() {
        CouponDialogCourse screen = open();
        // For "AB-12" the test expects exactly one toast right after the click, without waiting,
        // and its text is not asserted.
        String[][] cases = {{"USE-D12-345", "Coupon Code Already Used"}, {"OFF-X12-345", "Invalid Coupon Code"},
                {"OTH-R12-345", "Coupon Code Not Valid For This Test"}, {"NON-E12-345", "Invalid Coupon Code"}, {"AB-12", null}};
        for (String[] c : cases) {
            // Resetting keeps each case's toast separate and starts the toast count at zero for
            // the last case.
            ShadowToast.reset();
            apply(screen, c[0]);
            if (c[1] != null) Ui.await(() -> c[1].equals(ShadowToast.getTextOfLatestToast()));
            else assertEquals(1, ShadowToast.shownToastCount());
        }
        assertTrue(!screen.isFinishing());
        // A refused coupon must stay unused, and no refused case may write an enrolment for C1.
        assertEquals(false, FirebaseFirestore.standInDocument("coupon_code_test/OTHR12345", null).get("used"));
        assertNull(FirebaseFirestore.standInDocument("users_info/9000000001/coupon_course/C1", null));
    }
}
