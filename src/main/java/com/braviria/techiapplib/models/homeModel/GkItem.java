/*
 * Holds one general-knowledge entry from the home reply, mapping the same JSON keys as DataNews
 * into camelCase fields. It implements Serializable so instances can go through Java serialization
 * along with ResponseHomeModel, and toString prints every field under its JSON key for logging. No
 * serialVersionUID is declared, so the JVM derives one from the class shape and changing the
 * fields makes earlier serialized copies unreadable.
 */
package com.braviria.techiapplib.models.homeModel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GkItem implements Serializable {

    @SerializedName("added_date")
    private String addedDate;

    @SerializedName("cattype")
    private String cattype;

    @SerializedName("date_news")
    private String dateNews;

    /**
     * Kept as String here, unlike the Integer id in DataNews; Gson's string reader also accepts a
     * JSON number, so an id of 42 is stored as "42".
     */
    @SerializedName("id")
    private String id;

    @SerializedName("image_url")
    private String imageUrl;

    @SerializedName("news_url")
    private String newsUrl;

    @SerializedName("source")
    private String source;

    @SerializedName("title")
    private String title;

    public String getAddedDate() {
        return addedDate;
    }

    public String getCattype() {
        return cattype;
    }

    public String getDateNews() {
        return dateNews;
    }

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getNewsUrl() {
        return newsUrl;
    }

    public String getSource() {
        return source;
    }

    public String getTitle() {
        return title;
    }

    public void setAddedDate(String addedDate) {
        this.addedDate = addedDate;
    }

    public void setCattype(String cattype) {
        this.cattype = cattype;
    }

    public void setDateNews(String dateNews) {
        this.dateNews = dateNews;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setNewsUrl(String newsUrl) {
        this.newsUrl = newsUrl;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // Null fields are printed as the text null inside the quotes, e.g. title = 'null', so an
        // absent value and the literal string look the same here.
        return
                "GkItem{" +
                        "date_news = '" + dateNews + '\'' +
                        ",added_date = '" + addedDate + '\'' +
                        ",image_url = '" + imageUrl + '\'' +
                        ",cattype = '" + cattype + '\'' +
                        ",id = '" + id + '\'' +
                        ",source = '" + source + '\'' +
                        ",news_url = '" + newsUrl + '\'' +
                        ",title = '" + title + '\'' +
                        "}";
    }
}
