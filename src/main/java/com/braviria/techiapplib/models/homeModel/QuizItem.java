/*
 * Describes one quiz entry from the home reply, with every value, including the paid flag and the
 * time, held as a String exactly as Gson reads it. It is Serializable to travel inside
 * ResponseHomeModel, and toString prints all nine fields under their JSON keys. Fields here carry
 * no @Expose, so a Gson built to require @Expose would skip every one; a default Gson binds them
 * all.
 */
package com.braviria.techiapplib.models.homeModel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class QuizItem implements Serializable {
    @SerializedName("appid")
    private String appid;

    @SerializedName("description")
    private String description;

    @SerializedName("id")
    private String id;

    @SerializedName("image")
    private String image;

    @SerializedName("msg_popup")
    private String msgPopup;

    /**
     * A String, not a boolean, so callers must compare its text; a JSON number or boolean is
     * turned into its text by Gson's string reader.
     */
    @SerializedName("paid")
    private String paid;

    /**
     * The only key in this class written in camelCase, so the annotation must keep setsId exactly
     * as spelled to match the JSON.
     */
    @SerializedName("setsId")
    private String setsId;

    /**
     * Stored as raw text; no parsing or unit is applied here, so any arithmetic needs an explicit
     * conversion by the caller.
     */
    @SerializedName("time")
    private String time;

    @SerializedName("title")
    private String title;

    public String getAppid() {
        return appid;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getMsgPopup() {
        return msgPopup;
    }

    public String getPaid() {
        return paid;
    }

    public String getSetsId() {
        return setsId;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setMsgPopup(String msgPopup) {
        this.msgPopup = msgPopup;
    }

    public void setPaid(String paid) {
        this.paid = paid;
    }

    public void setSetsId(String setsId) {
        this.setsId = setsId;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return
                "QuizItem{" +
                        "image = '" + image + '\'' +
                        ",appid = '" + appid + '\'' +
                        ",paid = '" + paid + '\'' +
                        ",description = '" + description + '\'' +
                        ",msg_popup = '" + msgPopup + '\'' +
                        ",id = '" + id + '\'' +
                        ",time = '" + time + '\'' +
                        ",title = '" + title + '\'' +
                        ",setsId = '" + setsId + '\'' +
                        "}";
    }
}
