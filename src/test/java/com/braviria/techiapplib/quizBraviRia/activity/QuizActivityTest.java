/*
 * Robolectric tests of the quiz screen, opened with a category id and a time in minutes. It loads
 * questions from the server, or from the Room cache when the server answers with an error status.
 * It shows one question at a time in a WebView under an "n/total" header and marks each answer
 * against the correct option. Pausing saves the question position and remaining time in
 * SessionManager and the answers in Room, so reopening the same category resumes there. Finishing,
 * or running out of time, starts QuizResultActivity and clears the saved progress. The tests read
 * the activity's own fields directly.
 */
package com.braviria.techiapplib.quizBraviRia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.braviria.techiapplib.AppDatabase;
import com.braviria.techiapplib.ViewIds;
import com.braviria.techiapplib.api.ServerSettings;
import com.braviria.techiapplib.util.SessionManager;

import host.AppHost;
import host.Ui;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QuizActivityTest {

    /**
     * Category 101, which the server answers with three questions.
     */
    private QuizActivity open() {
        return open("101");
    }

    private QuizActivity open(String catId) {
        // The time is 2 minutes, so the countdown starts at 120 seconds.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuizActivity.class)
                .putExtra("CatId", catId).putExtra("Time", 2);
        QuizActivity activity = Robolectric.buildActivity(QuizActivity.class, intent).setup().get();
        // The timer exists only once questions are in, so a non-null timer means the first
        // question is on screen.
        Ui.await(() -> activity.countdownTimer != null);
        return activity;
    }

    private static String header(QuizActivity a) {
        return ((TextView) a.findViewById(ViewIds.tvCountHeader)).getText().toString();
    }

    /**
     * Reads category 101's stored questions from Room on a separate thread, to observe answers the
     * activity has written.
     */
    private static List<QueDataQuiz> stored() throws Exception {
        return java.util.concurrent.Executors.newSingleThreadExecutor().submit(() ->
                AppDatabase.getInstance(RuntimeEnvironment.getApplication()).quizDao().getQuestionsForResult(101)).get();
    }

    @Test
    public void answersAreMarkedNextNeedsAnAnswerPauseAndResumeKeepPlaceAndTime() throws Exception {
        AppHost.start();
        QuizActivity quiz = open();
        assertEquals("1/3", header(quiz));
        // A relative image path in the question is prefixed with ServerSettings.serverUrl and the
        // uploads folder, which gives the double slash expected here.
        assertTrue(shadowOf(quiz.questionView).getLastLoadDataWithBaseURL().data.contains("<img src=\"" + ServerSettings.serverUrl + "user/frontend/web/uploads//q1001.png"));
        // Pressing Next without an answer stays on question 1 and shows a toast.
        quiz.findViewById(ViewIds.btnNext).performClick();
        assertEquals("1/3", header(quiz));
        assertEquals("Answer is locked", ShadowToast.getTextOfLatestToast());

        quiz.findViewById(ViewIds.fixB).performClick();                 // wrong: Delhi is option 1
        assertEquals(View.VISIBLE, quiz.imageA.getVisibility());        // right one shown
        assertEquals(View.VISIBLE, quiz.imageB.getVisibility());        // chosen one crossed
        assertEquals(View.GONE, quiz.imageC.getVisibility());
        quiz.findViewById(ViewIds.fixA).performClick();                 // answer locked: no change of answer
        quiz.findViewById(ViewIds.btnNext).performClick();
        assertEquals("2/3", header(quiz));
        quiz.findViewById(ViewIds.fixB).performClick();                 // right
        // Only question 2 was answered correctly, so correctCount is 1.
        assertEquals(1, quiz.correctCount);

        // This advances 30 of the 120 seconds. The display reads 01:30, or 01:29 if a tick lands
        // early.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(((TextView) quiz.findViewById(ViewIds.tv_timer_count)).getText().toString().matches("01:(30|29)"));
        quiz.findViewById(ViewIds.tv_pause).performClick();
        assertTrue(quiz.isFinishing());
        SessionManager store = new SessionManager(RuntimeEnvironment.getApplication());
        // Progress 2 is the question to resume at, shown as "2/3".
        assertEquals(2, store.getQuizProgress("101"));
        long left = store.getQuizRemainingTime("101");
        // The remaining time is kept in milliseconds: 120000 minus the 30000 elapsed gives 90000,
        // with up to one second of slack.
        assertTrue(left > 89_000 && left <= 90_000);
        // Answers reach Room in the background. The poll waits until question 2 (index 1) is
        // stored as attempted.
        Ui.await(() -> { try { return stored().get(1).getAttemptedStatus() == 1; } catch (Exception e) { return false; } });

        // Reopening the same category resumes where it stopped instead of starting over.
        QuizActivity resumed = open();
        assertEquals("2/3", header(resumed));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Ten more seconds off the saved 90 leaves 80, shown as 01:20 or 01:19. This proves the
        // saved time was used rather than the full two minutes.
        assertTrue(((TextView) resumed.findViewById(ViewIds.tv_timer_count)).getText().toString().matches("01:(19|20)"));

        resumed.findViewById(ViewIds.tv_finish).performClick();
        Intent result = shadowOf(resumed).getNextStartedActivity();
        assertEquals(QuizResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("101", result.getStringExtra("CatId"));
        // After finishing, the saved progress for the category reads -1.
        assertEquals(-1, store.getQuizProgress("101"));
    }

    @Test
    public void anErrorStatusShowsTheCachedQuestionsAsWritten() throws Exception {
        AppHost.start();
        // A cached question for category 109. Its text, including the % and # signs, must reach
        // the WebView body unchanged.
        QueDataQuiz cached = new QueDataQuiz();
        cached.setId(1091);
        cached.setCatId(109);
        cached.setQuestionText("What is 50% of #10?");
        cached.setOption1("5");
        cached.setOption2("10");
        cached.setOption3("20");
        cached.setOption4("50");
        java.util.concurrent.Executors.newSingleThreadExecutor().submit(() ->
                AppDatabase.getInstance(RuntimeEnvironment.getApplication()).quizDao().insertQuestions(cached)).get();

        QuizActivity quiz = open("109");                                // the server answers 109 with 404
        assertEquals("1/1", header(quiz));
        assertTrue(shadowOf(quiz.questionView).getLastLoadDataWithBaseURL().data.contains("<body>What is 50% of #10?</body>"));
    }

    @Test
    public void theQuizEndsWhenTheTimeRunsOut() throws Exception {
        AppHost.start();
        QuizActivity quiz = open();
        // Two minutes plus one second covers the whole 2-minute timer and one more tick, after
        // which the result screen starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2).plusSeconds(1));
        assertEquals(QuizResultActivity.class.getName(), shadowOf(quiz).getNextStartedActivity().getComponent().getClassName());
    }
}
