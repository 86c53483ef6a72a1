/*
 * Robolectric tests of the quiz result screen. Given a category id, it reads that category's
 * stored questions and answers from Room and lists labelled figures computed from them. When no
 * questions are stored, it shows an error toast and dismisses its progress dialog. Neither test
 * calls AppHost.start; the data is written straight to the database.
 */
package com.braviria.techiapplib.quizBraviRia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.braviria.techiapplib.AppDatabase;
import com.braviria.techiapplib.ViewIds;

import host.Ui;

import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QuizResultActivityTest {

    /**
     * A bare question in category 301 whose correct option is the given number.
     */
    private static QueDataQuiz question(int id, int correct) {
        QueDataQuiz q = new QueDataQuiz();
        q.setId(id);
        q.setCatId(301);
        q.setOptionCorrect(correct);
        return q;
    }

    @Test
    public void showsTheFiguresOfTheStoredAnswers() throws Exception {
        QuizDao dao = AppDatabase.getInstance(RuntimeEnvironment.getApplication()).quizDao();
        Executors.newSingleThreadExecutor().submit(() -> {
            dao.deleteQuestions(301);
            dao.insertQuestions(question(1, 1), question(2, 2), question(3, 3), question(4, 4));
            // Question 1 gets option 1 (right), question 2 gets option 1 (wrong, since 2 is
            // correct), question 3 gets option 3 (right), and question 4 is left unanswered.
            dao.updateAnswer(1, 1);
            dao.updateAnswer(2, 1);
            dao.updateAnswer(3, 3);
        }).get();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuizResultActivity.class).putExtra("CatId", "301");
        QuizResultActivity activity = Robolectric.buildActivity(QuizResultActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(ViewIds.recyclerViewResult);
        Ui.await(() -> list.getAdapter() != null);
        // Accuracy is correct over attempted: 2 of 3 is 66.67, shown as 66.0, so only its whole
        // part is kept. Score is correct over total: 2 of 4 gives 50.0.
        assertEquals("[Total Questions, 4, Attempted Questions, 3, Correct Questions, 2, Unattempted Questions, 1, "
                + "Incorrect Questions, 1, Accuracy (%), 66.0, Score (%), 50.0]", Ui.texts(list).toString());
    }

    @Test
    public void noStoredQuestionsShowsTheErrorAndHidesTheProgress() throws Exception {
        QuizDao dao = AppDatabase.getInstance(RuntimeEnvironment.getApplication()).quizDao();
        // Category 309 is emptied so the result screen finds no questions.
        Executors.newSingleThreadExecutor().submit(() -> dao.deleteQuestions(309)).get();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuizResultActivity.class).putExtra("CatId", "309");
        Robolectric.buildActivity(QuizResultActivity.class, intent).setup();
        Ui.await(() -> "Could not generate the result".equals(ShadowToast.getTextOfLatestToast()));
        // getLatestDialog must be non-null here, so the dialog was created and then dismissed
        // after the error.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
