/*
 * Models one news entry as Gson reads it from JSON, with each field bound to the JSON key in its
 * @SerializedName and exposed through plain getters and setters. It is used as the element type of
 * the data list in ReciveNewsModel. The @Expose marks only matter to a Gson instance built with
 * excludeFieldsWithoutExposeAnnotation; a default Gson binds every field either way.
 */
package com.braviria.techiapplib.models.currentAffairs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DataNews {

    @Expose
    @SerializedName("added_date")
    private String added_date;

    @Expose
    @SerializedName("cattype")
    private String cattype;

    /**
     * The JSON key is date_news while the Java name is date, so getDate and setDate carry that
     * key; a rename here must keep the annotation.
     */
    @Expose
    @SerializedName("date_news")
    private String date;

    /**
     * Boxed Integer, so the id is null when the key is absent or JSON null, and unboxing it to int
     * would then throw.
     */
    @Expose
    @SerializedName("id")
    private Integer id;

    @Expose
    @SerializedName("image_url")
    private String image_url;

    @Expose
    @SerializedName("news_url")
    private String news_url;

    @Expose
    @SerializedName("source")
    private String source;

    @Expose
    @SerializedName("title")
    private String title;


    public String getAdded_date() {
        return added_date;
    }

    public String getCattype() {
        return cattype;
    }

    public String getDate() {
        return date;
    }

    public Integer getId() {
        return id;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getNews_url() {
        return news_url;
    }

    public String getSource() {
        return source;
    }

    public String getTitle() {
        return title;
    }


    public void setAdded_date(String added_date) {
        this.added_date = added_date;
    }

    public void setCattype(String cattype) {
        this.cattype = cattype;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setNews_url(String news_url) {
        this.news_url = news_url;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
