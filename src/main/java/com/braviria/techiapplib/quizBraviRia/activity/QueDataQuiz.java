/*
 * Holds one exam question, usable three ways: Gson maps the listed JSON keys onto fields, Room
 * stores each instance as a table row, and Serializable lets a whole question be passed between
 * Android components. Each field has a plain getter and setter with no checks, so whatever a
 * caller or the JSON supplies is kept as is.
 */
package com.braviria.techiapplib.quizBraviRia.activity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * <h1>description</h1>
 * this is class model to parsed  Exam question
 */
@Entity
public class QueDataQuiz implements Serializable {
    /**
     * The JSON "id" doubles as the Room primary key without autoGenerate, so two questions with
     * the same id share one row key.
     */
    @SerializedName("id")
    @Expose
    @PrimaryKey
    private int id;
    @SerializedName("cat_id")
    @Expose
    int cat_id;
    @Expose
    @SerializedName("appId")
    private String appId;
    @SerializedName("section_name")
    @Expose
    private String sectionName;
    @SerializedName("question_text")
    @Expose
    String question_text;
    @SerializedName("option_1")
    @Expose
    String option_1;
    @SerializedName("option_2")
    @Expose
    String option_2;
    @SerializedName("option_3")
    @Expose
    String option_3;
    @SerializedName("option_4")
    @Expose
    String option_4;
    @SerializedName("solution")
    @Expose
    private String solution;
    @SerializedName("instructions")
    @Expose
    private String instructions;
    /**
     * Kept as a bare int; nothing in this class ties it to the four option fields or checks its
     * range.
     */
    @SerializedName("option_correct")
    @Expose
    int option_correct;
    /**
     * These defaults survive when the JSON omits the key, since Gson builds the object through the
     * implicit no-argument constructor; a caller parsing the strings gets 2.0 and -0.25.
     */
    @SerializedName("positive_mark")
    @Expose
    private String postiveMark="2.0";
    @SerializedName("negative_mark")
    @Expose
    private String negativeMark="-0.25";

    private int SelectedOption;
    private int AttemptedStatus;
    private int MarkedStatus;


    public String getAppId() {
        return appId;
    }
    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }
    public int getCatId() {
        return cat_id;
    }
    public int getId() {
        return id;
    }
    public String getInstructions() {
        return instructions;
    }

    public void setOption3(String option3) {
        this.option_3 = option3;
    }

    public void setOption4(String option4) {
        this.option_4 = option4;
    }

    public String getOption1() {
        return option_1;
    }

    public void setQuestionText(String questionText) {
        this.question_text = questionText;
    }

    public String getOption3() {
        return option_3;
    }
    public String getOption4() {
        return option_4;
    }
    public int getOptionCorrect() {
        return option_correct;
    }

    /**
     * The misspelt name matches the field, so a rename must change the getter, the setter and the
     * field together.
     */
    public String getPostiveMark() {
        return postiveMark;
    }

    public String getQuestionText() {
        return question_text;
    }
    public String getSectionName() {
        return sectionName;
    }

    public int getSelectedOption() {
        return SelectedOption;
    }

    public String getSolution() {
        return solution;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setCatId(int catId) {
        this.cat_id = catId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOption1(String option1) {
        this.option_1 = option1;
    }

    public void setOption2(String option2) {
        this.option_2 = option2;
    }

    /**
     * The value is stored unchecked, so any int, including 0, can stand as the chosen option.
     */
    public void setSelectedOption(int selectedOption) {
        SelectedOption = selectedOption;
    }

    public String getNegativeMark() {
        return negativeMark;
    }

    public void setPostiveMark(String postiveMark) {
        this.postiveMark = postiveMark;
    }

    public String getOption2() {
        return option_2;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public void setSolution(String solution) {
        this.solution = solution;
    }

    public void setAttemptedStatus(int attemptedStatus) {
        AttemptedStatus = attemptedStatus;
    }

    public int getAttemptedStatus() {
        return AttemptedStatus;
    }

    public void setNegativeMark(String negativeMark) {
        this.negativeMark = negativeMark;
    }

    public void setMarkedStatus(int markedStatus) {
        MarkedStatus = markedStatus;
    }

    public void setOptionCorrect(int option_correct) {
        this.option_correct = option_correct;
    }

    public int getMarkedStatus() {
        return MarkedStatus;
    }

}
