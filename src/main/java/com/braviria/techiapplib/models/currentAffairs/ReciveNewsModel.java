/*
 * Wraps one paged news reply: a success flag, a message, paging numbers and the list of DataNews
 * entries, each bound by Gson to the key named in its annotation. All fields are boxed or
 * references, so any key missing from the JSON leaves that field null rather than zero or false.
 */
package com.braviria.techiapplib.models.currentAffairs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReciveNewsModel{

    @Expose
    @SerializedName("count")
    private Integer count;

    /**
     * Null, not an empty list, when the reply has no data key, so callers must check before
     * iterating.
     */
    @Expose
    @SerializedName("data")
    private List<DataNews> data;

    @Expose
    @SerializedName("left_rec")
    private Integer left_rec;

    @Expose
    @SerializedName("msg")
    private String msg;

    @Expose
    @SerializedName("page")
    private Integer page;

    /**
     * Testing getSuccess() directly in a condition unboxes it and throws NullPointerException when
     * the key was missing.
     */
    @Expose
    @SerializedName("success")
    private Boolean success;

    public Integer getCount() {
        return count;
    }

    public List<DataNews> getData() {
        return data;
    }

    public Integer getLeft_rec() {
        return left_rec;
    }

    public String getMsg() {
        return msg;
    }

    public Integer getPage() {
        return page;
    }

    public Boolean getSuccess() {
        return success;
    }


    public  void setCount(Integer count) {
         this.count = count;
    }

    public   void setData(List<DataNews> data) {
         this.data = data;
    }

    public  void setLeft_rec(Integer left_rec) {
         this.left_rec = left_rec;
    }

    public  void setMsg(String msg) {
         this.msg = msg;
    }

    public  void setPage(Integer page) {
         this.page = page;
    }

    public  void setSuccess(Boolean success) {
         this.success = success;
    }
}
