/*
 * Serializable holder of one quiz's outcome: correct, wrong and total question counts, the current
 * question number, the quiz id, two individual result values and a timer string. It has no JSON
 * mapping and no logic. Every field is package-private and starts at 0 or null. The setters store
 * values as given and do not check that correct plus wrong stays within the total.
 */
package com.braviria.techiapplib.models;

import java.io.Serializable;

public class QuizResultModel implements Serializable {

    /**
     * Because the class is Serializable and no field is transient, the whole object, including
     * these package-private fields, can be stored as one Bundle or Intent extra.
     */
    int quizCorrectQuestionCount;
    int quizCurrentNumberOfQuestion;
    int quizId;
    /**
     * The two individual result values are plain ints with no sign restriction; the setters accept
     * any int.
     */
    int quizResultNegativeIndivisual;
    int quizResultPosstiveIndivisual;
    int quizTotalNumberOfQuestions;
    int quizWrongQuestionCount;
    /**
     * Kept as a String rather than a number, so any time format is decided by whoever sets it.
     */
    String timerValue;

    public int getQuizCorrectQuestionCount() {
        return quizCorrectQuestionCount;
    }

    public int getQuizCurrentNumberOfQuestion() {
        return quizCurrentNumberOfQuestion;
    }

    public int getQuizId() {
        return quizId;
    }

    public int getQuizResultNegativeIndivisual() {
        return quizResultNegativeIndivisual;
    }

    public int getQuizResultPosstiveIndivisual() {
        return quizResultPosstiveIndivisual;
    }

    public int getQuizTotalNumberOfQuestions() {
        return quizTotalNumberOfQuestions;
    }

    public int getQuizWrongQuestionCount() {
        return quizWrongQuestionCount;
    }

    public String getTimerValue() {
        return timerValue;
    }

    public void setQuizCorrectQuestionCount(int quizCorrectQuestionCount) {
        this.quizCorrectQuestionCount = quizCorrectQuestionCount;
    }

    public void setQuizCurrentNumberOfQuestion(int quizCurrentNumberOfQuestion) {
        this.quizCurrentNumberOfQuestion = quizCurrentNumberOfQuestion;
    }

    public void setQuizId(int quizId) {
        this.quizId = quizId;
    }

    public void setQuizResultNegativeIndivisual(int quizResultNegativeIndivisual) {
        this.quizResultNegativeIndivisual = quizResultNegativeIndivisual;
    }

    public void setQuizResultPosstiveIndivisual(int quizResultPosstiveIndivisual) {
        this.quizResultPosstiveIndivisual = quizResultPosstiveIndivisual;
    }

    public void setQuizTotalNumberOfQuestions(int quizTotalNumberOfQuestions) {
        this.quizTotalNumberOfQuestions = quizTotalNumberOfQuestions;
    }

    public void setQuizWrongQuestionCount(int quizWrongQuestionCount) {
        this.quizWrongQuestionCount = quizWrongQuestionCount;
    }

    public void setTimerValue(String timerValue) {
        this.timerValue = timerValue;
    }
}
