/*
 * Gson response model that fills the quiz entry list from "data" and the message from "msg", then
 * exposes both through getters.
 */
package com.braviria.techiapplib.quizBraviRia.activity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 *
 * Handled Quiz data response from serve
 */
public class QuizResponse {
    @Expose
    @SerializedName("data")
    private ArrayList<QueDataQuiz> data;

    @Expose
    @SerializedName("msg")
    private String message;

    /**
     * Returns the deserialized list itself, or null when the JSON had no "data" field.
     */
    public ArrayList<QueDataQuiz> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
