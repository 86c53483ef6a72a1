package com.braviria.techiapplib.testBraviRia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.braviria.techiapplib.ViewIds;
import com.braviria.techiapplib.api.ServerSettings;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;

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
        assertEquals("Total Questions : 3", text(result, ViewIds.tvTotalQuestion));
        assertEquals("Total Marks : 6.0", text(result, ViewIds.tvTotalMarks));
        assertEquals("Obtain Marks : 1.0", text(result, ViewIds.tvMarksObtains));   // 2 - 0.5 - 0.5
        assertEquals("Count Attempted : 3", text(result, ViewIds.tvMarksAttemtedQue));
        assertEquals("Count Correct Options : 1", text(result, ViewIds.tvMarksCorrectQuestions));
        assertEquals("Count InCorrect Options : 2", text(result, ViewIds.tvIncorrectQuestion));
        BarData chart = ((BarChart) result.findViewById(ViewIds.chart1)).getData();
        StringBuilder bars = new StringBuilder();
        for (BarEntry e : chart.getDataSetByIndex(0).getYVals()) bars.append(chart.getXVals().get(e.getXIndex())).append('=').append(e.getVal()).append(' ');
        assertEquals("Total=3.0 Attempted=3.0 Correct=1.0 Incorrect=2.0 ", bars.toString());

        result.findViewById(ViewIds.tv_answerkey).performClick();
        Intent key = shadowOf(result).getNextStartedActivity();
        TestSolnActivity soln = Robolectric.buildActivity(TestSolnActivity.class, key).setup().get();
        assertTrue(shadowOf((WebView) soln.findViewById(ViewIds.webViewSoln)).getLastLoadDataWithBaseURL().data.contains("Answer 1 <img src=\"" + ServerSettings.serverUrl + "user/frontend/web/uploads//s4101.png"));
    }
}
