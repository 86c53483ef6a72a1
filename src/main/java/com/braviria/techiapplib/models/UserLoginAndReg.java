/*
 * Gson model of the server's user reply: a success flag and message plus the user's id, mobile
 * number, name and email. Only the name and email have setters, and the email has no getter. Boxed
 * fields read as null when the reply omits them, so success is best compared through
 * Boolean.TRUE.equals, as PopupReportActivity does.
 */
package com.braviria.techiapplib.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserLoginAndReg {

    @Expose
    @SerializedName("success")
    private Boolean success;

    @Expose
    @SerializedName("msg")
    private String msg;

    @Expose
    @SerializedName("user_id")
    private Integer userId;

    @Expose
    @SerializedName("user_mobile")
    private String userMobile;

    @Expose
    @SerializedName("user_name")
    private String userName;

    @Expose
    @SerializedName("user_email")
    private String userEmail;

    public Boolean getSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public Integer getUserId() {
        return userId;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }
}
