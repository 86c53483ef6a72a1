/*
 * Gson-mapped body of an error report: app id, a key string, category, question and user ids, a
 * comment title and details, and an email. Each field goes under its snake_case JSON key, and the
 * class only stores values.
 */
package com.braviria.techiapplib.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SendReportErrorModel {
    @SerializedName("app_id")
    @Expose
    private String app_id;
    /**
     * Written under the key sec_key_mynk exactly as set; the class does nothing to the value
     * beyond storing it.
     */
    @SerializedName("sec_key_mynk")
    @Expose
    private String sec_key_mynk;
    /**
     * The ids are primitive ints, so unset ones serialize as 0 instead of being left out. By
     * contrast, Gson omits null String fields under its default settings.
     */
    @SerializedName("cat_id")
    @Expose
    private int cat_id;
    @SerializedName("que_id")
    @Expose
    private int que_id;
    @SerializedName("user_id")
    @Expose
    private int user_id;
    @SerializedName("user_comment_details")
    @Expose
    private String user_comment_details;
    @SerializedName("user_comment_title")
    @Expose
    private String user_comment_title;
    /**
     * A plain String with no format checks; this class does not validate the address.
     */
    @SerializedName("user_email")
    @Expose
    private String user_email;

    public String getApp_id() {
        return app_id;
    }

    public int getCat_id() {
        return cat_id;
    }

    public int getQue_id() {
        return que_id;
    }

    public String getSec_key_mynk() {
        return sec_key_mynk;
    }

    public String getUser_comment_details() {
        return user_comment_details;
    }

    public String getUser_comment_title() {
        return user_comment_title;
    }

    public String getUser_email() {
        return user_email;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setCat_id(int cat_id) {
        this.cat_id = cat_id;
    }

    public void setQue_id(int que_id) {
        this.que_id = que_id;
    }

    public void setSec_key_mynk(String sec_key_mynk) {
        this.sec_key_mynk = sec_key_mynk;
    }

    public void setUser_comment_details(String user_comment_details) {
        this.user_comment_details = user_comment_details;
    }

    public void setUser_comment_title(String user_comment_title) {
        this.user_comment_title = user_comment_title;
    }

    public void setUser_email(String user_email) {
        this.user_email = user_email;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }
}
