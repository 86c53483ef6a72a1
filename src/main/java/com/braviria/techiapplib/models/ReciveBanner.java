/*
 * Gson reply wrapper with a boxed success flag and a list of DataBanner entries, each null when
 * the reply omits its key.
 */
package com.braviria.techiapplib.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReciveBanner {

    @Expose
    @SerializedName("success")
    private Boolean success;

    @Expose
    @SerializedName("data")
    private List<DataBanner> data;

    public Boolean getSuccess() {
        return success;
    }

    public List<DataBanner> getData() {
        return data;
    }
}
