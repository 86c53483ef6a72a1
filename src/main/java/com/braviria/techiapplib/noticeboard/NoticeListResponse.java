/*
 * Gson wrapper for a notice list reply, holding the notices under "data" and a success flag.
 */
package com.braviria.techiapplib.noticeboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NoticeListResponse {

    @Expose
    @SerializedName("data")
    private List<Notice> data;

    @SerializedName("success")
    private Boolean success;

    public List<Notice> getData() {
        return data;
    }

    public Boolean getSuccess() {
        return success;
    }
}
