/*
 * Checks the result screen built from a submitted test and the answer-key screen opened from it.
 * The first and last tests reuse TestActivityTest's helpers to open the three-question test, while
 * the middle test fills AppUtils.quizCache by hand and starts ResultActivity with no intent at
 * all. The assertions fix the summary texts, the order and values of the bar chart, and the HTML
 * loaded into the solution WebView.
 */
package com.braviria.techiapplib.testBraviRia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.braviria.techiapplib.ViewIds;
import com.braviria.techiapplib.api.ServerSettings;
import com.braviria.techiapplib.models.testModel.QueDataTest;
import com.braviria.techiapplib.util.AppUtils;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {

    /**
     * Reads a TextView's text by view id; the cast throws ClassCastException if the id belongs to
     * another kind of view.
     */
    private static String text(ResultActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void figuresOfEverySectionWithNegativeMarksSubtractedThenTheAnswerKey() throws Exception {
        // takeAndSubmit picks option B on all three questions and confirms the finish dialog, so
        // the returned intent is the one the test screen starts for the results.
        Intent submitted = TestActivityTest.takeAndSubmit(TestActivityTest.open());
        assertEquals(ResultActivity.class.getName(), submitted.getComponent().getClassName());
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class, submitted).setup().get();
        assertEquals("Total Questions : 3", text(result, ViewIds.tvTotalQuestion));
        // 6.0 is three questions at 2 marks each, the positive mark the test screen shows as
        // "Marks : 2,-0.5".
        assertEquals("Total Marks : 6.0", text(result, ViewIds.tvTotalMarks));
        assertEquals("Obtain Marks : 1.0", text(result, ViewIds.tvMarksObtains));   // 2 - 0.5 - 0.5
        assertEquals("Count Attempted : 3", text(result, ViewIds.tvMarksAttemtedQue));
        assertEquals("Count Correct Options : 1", text(result, ViewIds.tvMarksCorrectQuestions));
        assertEquals("Count InCorrect Options : 2", text(result, ViewIds.tvIncorrectQuestion));
        BarData chart = ((BarChart) result.findViewById(ViewIds.chart1)).getData();
        StringBuilder bars = new StringBuilder();
        // Joins each bar's x-axis label with its value, so one string checks both the bar order
        // and the counts; the trailing space comes from the append after every entry.
        for (BarEntry e : chart.getDataSetByIndex(0).getYVals()) bars.append(chart.getXVals().get(e.getXIndex())).append('=').append(e.getVal()).append(' ');
        assertEquals("Total=3.0 Attempted=3.0 Correct=1.0 Incorrect=2.0 ", bars.toString());

        // Robolectric does not launch started activities, so the answer-key intent is taken from
        // the shadow and TestSolnActivity is built from it by hand.
        result.findViewById(ViewIds.tv_answerkey).performClick();
        Intent key = shadowOf(result).getNextStartedActivity();
        TestSolnActivity soln = Robolectric.buildActivity(TestSolnActivity.class, key).setup().get();
        // The solution HTML must hold the answer text followed by an image path made from
        // ServerSettings.serverUrl, with the double slash kept in the expected value.
        assertTrue(shadowOf((WebView) soln.findViewById(ViewIds.webViewSoln)).getLastLoadDataWithBaseURL().data.contains("Answer 1 <img src=\"" + ServerSettings.serverUrl + "user/frontend/web/uploads//s4101.png"));
    }

    @Test
    public void everySectionIsScoredAndMissingMarksTakeTheDefaults() {
        // right picks the correct option 1, and wrong picks 2 against a correct 1 with both marks
        // null. The expected totals show the fallback: 4.0 means each question counts 2 marks, and
        // 1.75 means the wrong answer with no negative mark loses 0.25.
        QueDataTest right = new QueDataTest(), wrong = new QueDataTest();
        right.setAttemptedStatus(1);
        right.setSelectedOption(1);
        right.setOption_correct(1);
        wrong.setAttemptedStatus(1);
        wrong.setSelectedOption(2);
        wrong.setOption_correct(1);
        wrong.setPostiveMark(null);
        wrong.setNegativeMark(null);
        // Replaces the shared static cache so that only these two sections, keyed 41 and 42, are
        // scored; the activity is built without an intent and reads this cache.
        AppUtils.quizCache = new HashMap<>();
        AppUtils.quizCache.put(41, new ArrayList<>(List.of(right)));
        AppUtils.quizCache.put(42, new ArrayList<>(List.of(wrong)));
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class).setup().get();
        assertEquals("Total Questions : 2", text(result, ViewIds.tvTotalQuestion));
        assertEquals("Total Marks : 4.0", text(result, ViewIds.tvTotalMarks));
        assertEquals("Obtain Marks : 1.75", text(result, ViewIds.tvMarksObtains));   // 2 - 0.25
    }

    @Test
    public void theAnswerKeyShowsAQuestionWithoutTextSolutionOrSection() throws Exception {
        TestActivityTest.open();
        AppUtils.quizCache.values().iterator().next().add(new QueDataTest());   // after the test's three
        TestSolnActivity soln = Robolectric.buildActivity(TestSolnActivity.class).setup().get();
        // Three next clicks move from Q. 1 to the appended fourth question, which must still show
        // its number even though it has no text, solution or section.
        for (int i = 0; i < 3; i++) soln.findViewById(ViewIds.tv_next).performClick();
        assertEquals("Q. 4", ((TextView) soln.findViewById(ViewIds.tvQueFix)).getText().toString());
    }
}
