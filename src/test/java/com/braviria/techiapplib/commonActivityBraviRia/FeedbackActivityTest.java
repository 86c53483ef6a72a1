/*
 * Exercises FeedbackActivity: choose a rating card, type a comment, press send, then read the
 * feedback collection. Great is saved with its comment. No card chosen, or Average or Bad with a
 * blank comment, shows a toast and writes nothing. The mobile number comes from SessionManager and
 * is set before the activity is built. Writes complete on the main looper, so each send and each
 * read idles it.
 */
package com.braviria.techiapplib.commonActivityBraviRia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.braviria.techiapplib.StringIds;
import com.braviria.techiapplib.ViewIds;
import com.braviria.techiapplib.util.SessionManager;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    private FeedbackActivity activity;

    @Before
    public void open() {
        FirebaseFirestore.clearStandInData();
        // Set before the activity is built, because the saved document uses this mobile for its id
        // suffix and its userMobile field.
        new SessionManager(RuntimeEnvironment.getApplication()).setUserMobile("9876543210");
        activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
    }

    @Test
    public void greatWithACommentLandsInFeedback() {
        send(ViewIds.card_great, "Clear explanations");
        List<DocumentSnapshot> docs = feedback();
        assertEquals(1, docs.size());
        // Only the _<mobile> suffix of the generated document id is checked; the part before it is
        // not.
        assertTrue(docs.get(0).getId().endsWith("_9876543210"));
        assertEquals("Great", docs.get(0).getString("feedbackRating"));
        assertEquals("Clear explanations", docs.get(0).getString("feedbackComment"));
        assertEquals("9876543210", docs.get(0).getString("userMobile"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void averageOrBadNeedsAComment() {
        // Sending with no card selected.
        activity.findViewById(ViewIds.btnSendFeedback).performClick();
        assertEquals(activity.getString(StringIds.select_feedback_card), ShadowToast.getTextOfLatestToast());
        // A whitespace-only comment counts as empty for Average, just as "" does for Bad below.
        send(ViewIds.card_avg, "   ");
        assertEquals(activity.getString(StringIds.msg_fill_suggestions), ShadowToast.getTextOfLatestToast());
        send(ViewIds.card_bad, "");
        assertEquals(activity.getString(StringIds.msg_fill_suggestions), ShadowToast.getTextOfLatestToast());
        assertTrue(feedback().isEmpty());
        assertFalse(activity.isFinishing());

        // After the refusals, the same activity still accepts a valid Average send.
        send(ViewIds.card_avg, "More mock tests please");
        assertEquals("Average", feedback().get(0).getString("feedbackRating"));
    }

    /**
     * Steps run in order: choose the card, set the comment, press send, then idle the looper so
     * the write and any toast are done before the asserts.
     */
    private void send(int card, String comment) {
        activity.findViewById(card).performClick();
        ((EditText) activity.findViewById(ViewIds.etFeedback)).setText(comment);
        activity.findViewById(ViewIds.btnSendFeedback).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<DocumentSnapshot> feedback() {
        // The query task completes on the main looper, so idling must come before getResult.
        Task<QuerySnapshot> task = FirebaseFirestore.getInstance().collection("feedback").get();
        shadowOf(Looper.getMainLooper()).idle();
        return task.getResult().getDocuments();
    }
}
