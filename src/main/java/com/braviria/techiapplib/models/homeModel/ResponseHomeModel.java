/*
 * Top-level home reply: six lists, one per JSON section key, each filled by Gson with items of its
 * section's type. It is Serializable, which holds at runtime only if every element in every list
 * is Serializable as well. A section missing from the JSON leaves its list null rather than empty.
 */
package com.braviria.techiapplib.models.homeModel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ResponseHomeModel implements Serializable {

    /**
     * Gson creates ArrayList instances here because the declared type is ArrayList; changing it to
     * List would still deserialize but alter what the getters return.
     */
    @SerializedName("gk")
    private ArrayList<GkItem> gk;

    @SerializedName("job")
    private ArrayList<JobItem> job;

    @SerializedName("news")
    private ArrayList<NewsItem> news;

    @SerializedName("notice")
    private ArrayList<NoticeItem> notice;

    @SerializedName("quiz")
    private ArrayList<QuizItem> quiz;

    @SerializedName("test")
    private ArrayList<TestItem> test;

    public ArrayList<GkItem> getGk() {
        return gk;
    }

    public ArrayList<JobItem> getJob() {
        return job;
    }

    public ArrayList<NewsItem> getNews() {
        return news;
    }

    public ArrayList<NoticeItem> getNotice() {
        return notice;
    }

    public ArrayList<QuizItem> getQuiz() {
        return quiz;
    }

    public ArrayList<TestItem> getTest() {
        return test;
    }

    /**
     * Stores the given list itself, so later changes made through the caller's reference show up
     * in this model too.
     */
    public void setGk(ArrayList<GkItem> gk) {
        this.gk = gk;
    }

    public void setJob(ArrayList<JobItem> job) {
        this.job = job;
    }

    public void setNews(ArrayList<NewsItem> news) {
        this.news = news;
    }

    public void setNotice(ArrayList<NoticeItem> notice) {
        this.notice = notice;
    }

    public void setQuiz(ArrayList<QuizItem> quiz) {
        this.quiz = quiz;
    }

    public void setTest(ArrayList<TestItem> test) {
        this.test = test;
    }

    @Override
    public String toString() {
        // Each list's own toString runs, which in turn calls every item's toString, so a large
        // reply yields one very long string.
        return
                "ResponseHomeModel{" +
                        "quiz = '" + quiz + '\'' +
                        ",news = '" + news + '\'' +
                        ",test = '" + test + '\'' +
                        ",gk = '" + gk + '\'' +
                        ",job = '" + job + '\'' +
                        ",notice = '" + notice + '\'' +
                        "}";
    }
}
