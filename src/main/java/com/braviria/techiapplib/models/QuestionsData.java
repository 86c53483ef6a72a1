/*
 * Gson-mapped response holding a numeric success value and the list of Questions under the key
 * questions. Both fields stay null when their keys are missing.
 */
package com.braviria.techiapplib.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class QuestionsData implements Serializable {

    /**
     * A boxed Integer, so compare it with equals or unbox it only after a null check.
     */
    @SerializedName("success")
    @Expose
    private Integer success;

    @SerializedName("questions")
    @Expose
    private ArrayList<Questions> questions;


    public ArrayList<Questions> getQuestions() {
        return questions;
    }

    public Integer getSuccess() {
        return success;
    }

    public void setQuestions(ArrayList<Questions> questions) {
        this.questions = questions;
    }

    public void setSuccess(Integer success) {
        this.success = success;
    }
}
