package com.braviria.techiapplib.testBraviRia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.braviria.techiapplib.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {

    private static String text(ResultActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void figuresOfEverySectionWithNegativeMarksSubtractedThenTheAnswerKey() throws Exception {
        Intent submitted = TestActivityTest.takeAndSubmit(TestActivityTest.open());
        assertEquals(ResultActivity.class.getName(), submitted.getComponent().getClassName());
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class, submitted).setup().get();
        assertEquals("Total Questions :  3", text(result, ViewIds.tvTotalQuestion));
        assertEquals("Total Marks :  6.0", text(result, ViewIds.tvTotalMarks));
        assertEquals("Obtain Marks :  1.0", text(result, ViewIds.tvMarksObtains));   // 2 - 0.5 - 0.5
        assertEquals("Count Attempted :  3", text(result, ViewIds.tvMarksAttemtedQue));
        assertEquals("Count Correct Options :  1", text(result, ViewIds.tvMarksCorrectQuestions));
        assertEquals("Count InCorrect Options :  2", text(result, ViewIds.tvIncorrectQuestion));

        result.findViewById(ViewIds.tv_answerkey).performClick();
        Intent key = shadowOf(result).getNextStartedActivity();
        TestSolnActivity soln = Robolectric.buildActivity(TestSolnActivity.class, key).setup().get();
        assertTrue(shadowOf((WebView) soln.findViewById(ViewIds.webViewSoln)).getLastLoadDataWithBaseURL().data.contains("Answer 1"));
    }
}
