/*
 * Gson model grouping the default, medium and high thumbnail variants of a video, each a separate
 * nested object read through its own getter.
 */
package com.braviria.techiapplib.models.videos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Thumbnails implements Serializable {

    @Expose
    @SerializedName("default")
    private DefaultVideo aDefault;

    @Expose
    @SerializedName("high")
    private High high;

    @Expose
    @SerializedName("medium")
    private Medium medium;

    /**
     * @return The default
     */
    public DefaultVideo getDefault() {
        return aDefault;
    }

    /**
     * @return The high
     */
    public High getHigh() {
        return high;
    }

    /**
     * @return The medium
     */
    public Medium getMedium() {
        return medium;
    }

    public void setDefault(DefaultVideo aDefault) {
        this.aDefault = aDefault;
    }

    public void setHigh(High high) {
        this.high = high;
    }

    public void setMedium(Medium medium) {
        this.medium = medium;
    }

}
