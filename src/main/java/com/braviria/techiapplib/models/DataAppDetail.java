/*
 * Gson-mapped record of an app's details: id, name, package id, current version, minimum runnable
 * version, an update message and a free-form extra string. It has accessors only and, unlike most
 * sibling models, does not implement Serializable.
 */
package com.braviria.techiapplib.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DataAppDetail {
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("app_name")
    @Expose
    private String app_name;
    @SerializedName("app_package_id")
    @Expose
    private String app_package_id;
    /**
     * The version fields are boxed Integers and are null when the JSON omits them. Any comparison
     * of current_ver with min_ver_can_run must check for null before unboxing, or it throws a
     * NullPointerException.
     */
    @SerializedName("current_ver")
    @Expose
    private Integer current_ver;
    @SerializedName("min_ver_can_run")
    @Expose
    private Integer min_ver_can_run;
    @SerializedName("update_msg")
    @Expose
    private String update_msg;
    /**
     * Kept as the raw string; any structure inside it is left to the caller to parse.
     */
    @SerializedName("extra")
    @Expose
    private String extra;

    public String getApp_name() {
        return app_name;
    }

    public String getApp_package_id() {
        return app_package_id;
    }

    public Integer getCurrent_ver() {
        return current_ver;
    }

    public String getExtra() {
        return extra;
    }

    public Integer getId() {
        return id;
    }

    public Integer getMin_ver_can_run() {
        return min_ver_can_run;
    }

    public String getUpdate_msg() {
        return update_msg;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public void setApp_package_id(String app_package_id) {
        this.app_package_id = app_package_id;
    }

    public void setCurrent_ver(Integer current_ver) {
        this.current_ver = current_ver;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setMin_ver_can_run(Integer min_ver_can_run) {
        this.min_ver_can_run = min_ver_can_run;
    }

    public void setUpdate_msg(String update_msg) {
        this.update_msg = update_msg;
    }
}
