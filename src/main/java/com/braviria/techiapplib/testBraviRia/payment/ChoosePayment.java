/*
 * The extras decide whether a course or a test set is being bought: a non-null CourseId makes it a
 * course, and otherwise TestSetId is used. The online-payment card checks the session, then hands
 * AppUtils.openPaymentPage a PaymentDetails built from the item and the user's profile. The coupon
 * card appears only for courses and opens CouponDialogCourse for a result. Any other click, such
 * as the back image, closes the screen.
 */
package com.braviria.techiapplib.testBraviRia.payment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.braviria.techiapplib.BaseActivity;
import com.braviria.techiapplib.LayoutIds;
import com.braviria.techiapplib.ViewIds;
import com.braviria.techiapplib.course.CouponDialogCourse;
import com.braviria.techiapplib.models.PaymentDetails;
import com.braviria.techiapplib.util.AppConfig;
import com.braviria.techiapplib.util.AppUtils;
import com.braviria.techiapplib.util.DateUtils;
import com.braviria.techiapplib.util.SessionManager;

// Buying a course (extras CourseId, Amount, Purpose) or a test set (TestSetId, Amount, TEST_NAME, PaymentMsg):
// pay online through the payment page, or (courses) redeem a coupon.
public class ChoosePayment extends BaseActivity implements View.OnClickListener {
    private static final int REQUEST_COUPON = 1;
    private String courseId, testSetId, amount, name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_choose_payment);
        courseId = getIntent().getStringExtra("CourseId");
        testSetId = getIntent().getStringExtra("TestSetId");
        amount = getIntent().getStringExtra("Amount");
        name = courseId != null ? getIntent().getStringExtra("Purpose") : getIntent().getStringExtra("TEST_NAME");
        String paymentMsg = getIntent().getStringExtra("PaymentMsg");
        // The payment message is HTML and is rendered in the WebView; without the extra the
        // WebView stays empty.
        if (paymentMsg != null)
            ((WebView) findViewById(ViewIds.webViewPaymentDetails)).loadData(paymentMsg, "text/html; charset=utf-8", "UTF-8");
        findViewById(ViewIds.image_back).setOnClickListener(this);
        findViewById(ViewIds.card_patym).setOnClickListener(this);
        findViewById(ViewIds.card_coupon).setOnClickListener(this);
        // CouponDialogCourse unlocks courses only
        findViewById(ViewIds.card_coupon).setVisibility(courseId != null ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.card_patym) {
            SessionManager session = new SessionManager(getApplicationContext());
            // Without a login the user is sent to sign in and nothing else happens; they must tap
            // the card again afterwards.
            if (!session.isLoggedIn()) {
                AppUtils.openLoginIntent(this);
                return;
            }
            boolean isCourse = courseId != null;
            String id = isCourse ? courseId : testSetId;
            // The transaction text is the formatted current time, two underscores, then the id, so
            // course 42 gives <time>__42. The name is cut with AppConfig.truncate to 25, and
            // missing user fields become empty strings.
            AppUtils.openPaymentPage(this, new PaymentDetails(isCourse ? "payment_course" : "payment_test",
                    orEmpty(session.getUserName()), DateUtils.formatNow("dd_MMM_yyyy_hh_mm_ss") + "__" + id, id,
                    AppConfig.truncate(name, 25), orEmpty(session.getUserEmail()), orEmpty(session.getUserMobile()),
                    isCourse ? "course" : "test", amount, "", "", null));
        } else if (v.getId() == ViewIds.card_coupon) {
            Intent intent = new Intent(this, CouponDialogCourse.class);
            intent.putExtra("CourseId", courseId);
            startActivityForResult(intent, REQUEST_COUPON);
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful coupon (RESULT_OK) closes this screen as well; any other result leaves the
        // payment choices open.
        if (requestCode == REQUEST_COUPON && resultCode == RESULT_OK) finish();
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }
}
