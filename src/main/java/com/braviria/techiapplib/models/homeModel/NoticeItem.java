/*
 * Holds one notice from the home reply with paired English and Hindi titles and bodies, a package
 * name, dates and an image value. Gson fills the fields from the keys in the annotations, and
 * Serializable lets the object travel inside a serialized ResponseHomeModel. toString lists every
 * field by its JSON key, in an order different from the declarations.
 */
package com.braviria.techiapplib.models.homeModel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NoticeItem implements Serializable {

    @SerializedName("app_package")
    private String appPackage;

    @SerializedName("content_eng")
    private String contentEng;

    /**
     * The Hindi fields are independent of the English ones; either pair may be null on its own if
     * the JSON omits it.
     */
    @SerializedName("content_hindi")
    private String contentHindi;

    @SerializedName("created_at")
    private String createdAt;

    @SerializedName("id")
    private String id;

    /**
     * Typed Object, so Gson picks the runtime type from the JSON: a string gives String, a number
     * Double, an object a LinkedTreeMap, an array an ArrayList, and null gives null. Callers must
     * check the type before casting, and a map or list here must itself be Serializable for Java
     * serialization to succeed.
     */
    @SerializedName("image_url")
    private Object imageUrl;

    @SerializedName("notice_date")
    private String noticeDate;

    @SerializedName("title_eng")
    private String titleEng;

    @SerializedName("title_hindi")
    private String titleHindi;

    public String getAppPackage() {
        return appPackage;
    }

    public String getContentEng() {
        return contentEng;
    }

    public String getContentHindi() {
        return contentHindi;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns whatever runtime type Gson chose for image_url, so a cast to String fails with
     * ClassCastException when the JSON held anything but a string.
     */
    public Object getImageUrl() {
        return imageUrl;
    }

    public String getNoticeDate() {
        return noticeDate;
    }

    public String getTitleEng() {
        return titleEng;
    }

    public String getTitleHindi() {
        return titleHindi;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    public void setContentEng(String contentEng) {
        this.contentEng = contentEng;
    }

    public void setContentHindi(String contentHindi) {
        this.contentHindi = contentHindi;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageUrl(Object imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setNoticeDate(String noticeDate) {
        this.noticeDate = noticeDate;
    }

    public void setTitleEng(String titleEng) {
        this.titleEng = titleEng;
    }

    public void setTitleHindi(String titleHindi) {
        this.titleHindi = titleHindi;
    }

    @Override
    public String toString() {
        return
                "NoticeItem{" +
                        "title_eng = '" + titleEng + '\'' +
                        ",notice_date = '" + noticeDate + '\'' +
                        ",title_hindi = '" + titleHindi + '\'' +
                        ",content_hindi = '" + contentHindi + '\'' +
                        ",image_url = '" + imageUrl + '\'' +
                        ",app_package = '" + appPackage + '\'' +
                        ",created_at = '" + createdAt + '\'' +
                        ",id = '" + id + '\'' +
                        ",content_eng = '" + contentEng + '\'' +
                        "}";
    }
}
