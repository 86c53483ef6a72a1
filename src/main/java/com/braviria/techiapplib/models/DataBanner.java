/*
 * Gson model of one banner that holds only its image URL, read-only after parsing.
 */
package com.braviria.techiapplib.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DataBanner {

    @Expose
    @SerializedName("image_url")
    private String image_url;

    public String getImage_url() {
        return image_url;
    }
}
