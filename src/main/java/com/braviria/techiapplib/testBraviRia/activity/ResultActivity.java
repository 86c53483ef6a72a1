/*
 * Computes and displays the score of a finished test. onCreate flattens every question list held
 * in AppUtils.quizCache into one list. calculateMarks walks that list once, adding total and
 * obtained marks and attempted, unattempted, correct and incorrect counts into fields. showResults
 * writes those fields into bold HTML text views and appends four bar entries, which loadLabels
 * names in the same order. The answer key button opens TestSolnActivity and forwards the
 * SectionData extra this screen received.
 */
package com.braviria.techiapplib.testBraviRia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.braviria.techiapplib.BaseActivity;
import com.braviria.techiapplib.LayoutIds;
import com.braviria.techiapplib.StringIds;
import com.braviria.techiapplib.ViewIds;
import com.braviria.techiapplib.models.testModel.QueDataTest;
import com.braviria.techiapplib.util.AppUtils;

import java.util.ArrayList;

public class ResultActivity extends BaseActivity {

    TextView totalMarksText, obtainedMarksText, totalQuestionsText, attemptedText, unattemptedText, correctText, incorrectText;
    ArrayList<QueDataTest> questions;
    /**
     * These accumulators start at zero and nothing resets them, so the figures are only right if
     * calculateMarks runs once per activity instance.
     */
    private int attemptedCount = 0, unattemptedCount = 0, correctCount = 0, incorrectCount = 0;
    private float totalMarks = 0.0f, obtainedMarks = 0.0f;
    private TextView answerKeyButton;
    BarChart barChart;
    BarDataSet barDataSet;
    ArrayList<BarEntry> barEntries;
    ArrayList<String> labels;
    BarData barData;

    // Missing or malformed marks default to +2 for a correct answer and -0.25 for a wrong one.
    private void calculateMarks() {
        // Worked example with positive mark "2" and negative mark "-0.5" on three questions, one
        // answered correctly, one wrongly and one left blank: totalMarks = 6, obtainedMarks = 2 -
        // 0.5 = 1.5, attempted 2, correct 1, incorrect 1, unattempted 1.
        if (questions != null) {
            for (QueDataTest question : questions) {
                Float pos;
                try {
                    pos = Float.parseFloat(question.getPostiveMark());
                } catch (NumberFormatException | NullPointerException e) {
                    pos = 2.0f;
                }
                // Every question adds its positive mark to the maximum, whether or not it was
                // attempted.
                totalMarks = totalMarks + pos;
                // Only status 1 counts as attempted; any other value goes to the unattempted
                // branch.
                if (question.getAttemptedStatus() == 1) {
                    attemptedCount++;
                    if (question.getSelectedOption() == question.getOption_correct()) {
                        correctCount++;
                        Float mark;
                        try {
                            mark = Float.parseFloat(question.getPostiveMark());
                        } catch (NumberFormatException | NullPointerException e) {
                            mark = 2.0f;
                        }
                        obtainedMarks = obtainedMarks + mark;
                    } else {
                        incorrectCount++;
                        Float negative;
                        try {
                            negative = Float.parseFloat(question.getNegativeMark());
                        } catch (NumberFormatException | NullPointerException e) {
                            negative = 0.25f;
                        }
                        // Math.abs lets the negative mark be stored as either "0.25" or "-0.25";
                        // both subtract 0.25. obtainedMarks can fall below zero.
                        obtainedMarks = obtainedMarks - Math.abs(negative);
                    }
                } else {
                    unattemptedCount++;
                }
            }
        }
    }

    private void bindViews() {
        barChart = findViewById(ViewIds.chart1);
        totalMarksText = findViewById(ViewIds.tvTotalMarks);
        obtainedMarksText = findViewById(ViewIds.tvMarksObtains);
        totalQuestionsText = findViewById(ViewIds.tvTotalQuestion);
        attemptedText = findViewById(ViewIds.tvMarksAttemtedQue);
        unattemptedText = findViewById(ViewIds.tvMarksUnAttemtedQue);
        correctText = findViewById(ViewIds.tvMarksCorrectQuestions);
        incorrectText = findViewById(ViewIds.tvIncorrectQuestion);
        answerKeyButton = findViewById(ViewIds.tv_answerkey);
        answerKeyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ResultActivity.this, TestSolnActivity.class);
                // The result figures come from the cache, not from this extra; the extra is only
                // passed on to the solution screen.
                intent.putExtra("SectionData", getIntent().getSerializableExtra("SectionData"));
                startActivity(intent);
            }
        });
    }

    private void calculateAndShowResults() {
        calculateMarks();
        showResults();
    }

    private void showResults() {
        // questions is created in onCreate before this runs, so it is not null here; an empty
        // cache gives 0 questions and all counts 0.
        int totalQuestions = questions.size();
        String str = "<b>Total Questions : </b> " + totalQuestions;
        totalQuestionsText.setText(Html.fromHtml(str));
        str = "<b>Total Marks : </b> " + totalMarks;
        totalMarksText.setText(Html.fromHtml(str));
        str = "<b>Obtain Marks : </b> " + obtainedMarks;
        obtainedMarksText.setText(Html.fromHtml(str));
        str = "<b>Count Attempted : </b> " + attemptedCount;
        attemptedText.setText(Html.fromHtml(str));
        str = "<b>Count UnAttempted : </b> " + unattemptedCount;
        unattemptedText.setText(Html.fromHtml(str));
        str = "<b>Count Correct Options : </b> " + correctCount;
        correctText.setText(Html.fromHtml(str));
        str = "<b>Count InCorrect Options : </b> " + incorrectCount;
        incorrectText.setText(Html.fromHtml(str));
        // The second argument is the bar's x index. Indexes 0-3 line up with the labels added by
        // loadLabels, so both lists must keep the same order.
        barEntries.add(new BarEntry(totalQuestions, 0));
        barEntries.add(new BarEntry(attemptedCount, 1));
        barEntries.add(new BarEntry(correctCount, 2));
        barEntries.add(new BarEntry(incorrectCount, 3));
    }

    public void loadLabels() {
        labels.add(getString(StringIds.total));
        labels.add(getString(StringIds.attempted));
        labels.add(getString(StringIds.correct));
        labels.add(getString(StringIds.incorrect));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.test_activity_result);
        questions = new ArrayList<>();
        // After TestActivity has merged its sections under the first section id, this flattening
        // yields the combined list.
        for (ArrayList<QueDataTest> section : AppUtils.quizCache.values()) questions.addAll(section);
        bindViews();
        barChart.setPinchZoom(false);
        barChart.setDoubleTapToZoomEnabled(false);
        // barEntries and labels must exist before calculateAndShowResults and loadLabels add to
        // them, or those calls throw NullPointerException.
        barEntries = new ArrayList<>();
        labels = new ArrayList<>();
        calculateAndShowResults();
        loadLabels();
        barDataSet = new BarDataSet(barEntries,"Projects");
        // This chart API pairs the labels list with the bars by position.
        barData =  new BarData(labels,barDataSet);
        barDataSet.setColors(ColorTemplate.COLORFUL_COLORS);
        barChart.setData(barData);
        barChart.animateY(3000);
    }
}
