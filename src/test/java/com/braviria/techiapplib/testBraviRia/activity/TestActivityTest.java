/*
 * Drives the test-taking screen through Robolectric. It covers answering, marking, clearing,
 * section and grid navigation, the language switch, the countdown display and an error report
 * whose request ReplacementServer records. The test is opened with the intent from
 * PopupActivityTestDetailsTest.start, which also fills AppUtils.quizCache for the activity to
 * read. The static helpers open, text, question and takeAndSubmit are package-visible because
 * ResultActivityTest reuses them, and its scoring checks depend on the exact answers takeAndSubmit
 * gives.
 */
package com.braviria.techiapplib.testBraviRia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braviria.techiapplib.PopupReportActivity;
import com.braviria.techiapplib.ViewIds;
import com.braviria.techiapplib.api.ServerSettings;
import com.braviria.techiapplib.models.testModel.QueDataTest;
import com.braviria.techiapplib.util.AppUtils;
import com.braviria.techiapplib.util.SessionManager;

import host.Ui;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import replacementserver.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    /**
     * Builds TestActivity from the start intent for test "301"; each call goes through start
     * again, so the cache and activity are set up afresh.
     */
    static TestActivity open() throws Exception {
        return Robolectric.buildActivity(TestActivity.class, PopupActivityTestDetailsTest.start("301", 60, 2)).setup().get();
    }

    static String text(TestActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Returns the HTML last passed to loadDataWithBaseURL on the question WebView, so it shows
     * whichever question and language is current.
     */
    static String question(TestActivity a) {
        return shadowOf((WebView) a.findViewById(ViewIds.webViewQuestion)).getLastLoadDataWithBaseURL().data;
    }

    /** Answers 5x6 wrong (B; negative "-0.5"), 9-4 right (B), "opposite of hot" wrong (B; negative "0.5"), submits. */
    static Intent takeAndSubmit(TestActivity test) {
        // Each layoutB click selects B for the question on screen before tv_next moves on, so the
        // order of clicks decides which question gets which answer.
        test.findViewById(ViewIds.layoutB).performClick();
        test.findViewById(ViewIds.tv_next).performClick();
        test.findViewById(ViewIds.layoutB).performClick();
        test.findViewById(ViewIds.tv_next).performClick();
        test.findViewById(ViewIds.layoutB).performClick();
        test.findViewById(ViewIds.tv_finish).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the dialog's positive button, so the
        // result activity has been started before the shadow is asked for it.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(test).getNextStartedActivity();
    }

    @Test
    public void answerMarkClearGridSectionsLanguageTimerAndReport() throws Exception {
        TestActivity test = open();
        assertEquals("Q. 1", text(test, ViewIds.tvQueFix));
        // Question images are referenced as serverUrl plus "/question_uploads/" and the image file
        // name.
        assertTrue(question(test).contains("5 x 6 = ? <img src=\"" + ServerSettings.serverUrl + "/question_uploads/q4101.png"));
        assertEquals("Marks : 2,-0.5", text(test, ViewIds.tvMarkDetails));
        RecyclerView sections = test.findViewById(ViewIds.recycler_view_sections);
        assertEquals("[Maths, English]", Ui.texts(sections).toString());

        // Answering question 1 moves it from unattempted to attempted, giving 1 and 2 out of the
        // three questions.
        test.findViewById(ViewIds.layoutA).performClick();
        assertEquals("1", text(test, ViewIds.tvCountAttempted));
        assertEquals("2", text(test, ViewIds.tvCountUnattempted));
        // Marking an answered question counts it under attempted-and-marked.
        test.findViewById(ViewIds.tvMark).performClick();
        assertEquals("1", text(test, ViewIds.tvCountAttemptedAndMarked));
        // Clear resets both the selected option and the marked status of question 1 to 0.
        test.findViewById(ViewIds.tvClear).performClick();
        assertEquals(0, test.questions.get(0).getSelectedOption());
        assertEquals(0, test.questions.get(0).getMarkedStatus());

        Ui.row(sections, 1).performClick();                     // English section
        // The English section begins at the third question and shows the same marking scheme.
        assertEquals("Q. 3", text(test, ViewIds.tvQueFix));
        assertEquals("Marks : 2,-0.5", text(test, ViewIds.tvMarkDetails));
        ((Switch) test.findViewById(ViewIds.switch_language)).setChecked(true);
        // With the switch on, the question HTML is reloaded with Hindi text.
        assertTrue(question(test).contains("गर्म"));
        Ui.row(test.findViewById(ViewIds.recyclerViewTest), 1).performClick();   // grid
        // Grid row 1 is the second question overall, so the grid jumps by position across
        // sections.
        assertEquals("Q. 2", text(test, ViewIds.tvQueFix));

        // Advances the main-looper clock by ten seconds; the timer text then reads 0:59:49.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("Time Left\n 0:59:49", text(test, ViewIds.tv_timer_count));

        test.findViewById(ViewIds.tvReportError).performClick();
        Intent report = shadowOf(test).getNextStartedActivity();
        // The report screen gets the current question's id as "QueId", 4102, because the grid
        // click left the second question on screen.
        assertEquals("4102", report.getStringExtra("QueId"));
        PopupReportActivity popup = Robolectric.buildActivity(PopupReportActivity.class, report).setup().get();
        ((EditText) popup.findViewById(ViewIds.input_title)).setText("Wrong answer");
        ((EditText) popup.findViewById(ViewIds.input_comment)).setText("Should be 5");
        popup.findViewById(ViewIds.btnSubmit).performClick();
        // The popup finishes after its submit, so waiting for isFinishing ensures the request is
        // recorded before it is read.
        Ui.await(popup::isFinishing);
        Map<String, String> sent = ReplacementServer.received("user/api/user_ssc_app/insert_report_data.php").get(0);
        assertEquals("4102", sent.get("que_id"));
        assertEquals("Wrong answer", sent.get("user_comment_title"));
    }

    @Test
    public void theLanguageChosenInTheSettingsIsShownFirst() throws Exception {
        // Saving "hindi" in SessionManager before the screen opens makes the first question appear
        // in Hindi with the switch already on.
        new SessionManager(RuntimeEnvironment.getApplication()).setLanguage("hindi");
        TestActivity test = open();
        assertTrue(question(test).contains("गुणा"));
        assertTrue(((Switch) test.findViewById(ViewIds.switch_language)).isChecked());
    }

    @Test
    public void aQuestionWithoutTextOrSectionTurnsTheLanguageOnce() throws Exception {
        Intent started = PopupActivityTestDetailsTest.start("301", 60, 2);
        // start fills quizCache before the activity is built, so the empty question appended to
        // section 42 becomes the fourth question of the test.
        AppUtils.quizCache.get(42).add(new QueDataTest());   // no text in either language, no section name
        TestActivity test = Robolectric.buildActivity(TestActivity.class, started).setup().get();
        for (int i = 0; i < 3; i++) test.findViewById(ViewIds.tv_next).performClick();
        assertEquals("Q. 4", text(test, ViewIds.tvQueFix));
        // Reaching the question with no text in either language shows this toast.
        assertEquals("Test Only Available in Hindi", ShadowToast.getTextOfLatestToast());
    }
}
