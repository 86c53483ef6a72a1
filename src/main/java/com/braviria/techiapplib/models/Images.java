/*
 * Gson-mapped set of image size variants under the JSON keys thumbnail, medium_large, large and
 * medium, each bound to its own type. Any key absent from the JSON leaves its field null, so check
 * the chosen size before using it.
 */
package com.braviria.techiapplib.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Images implements Serializable {


    @SerializedName("thumbnail")
    @Expose
    private Thumbnail thumbnail;

    @SerializedName("medium_large")
    @Expose
    private Medium_large medium_large;


    @SerializedName("large")
    @Expose
    private Large large;

    public Large getLarge() {
        return large;
    }

    public Medium_large getMedium_large() {
        return medium_large;
    }

    public void setLarge(Large large) {
        this.large = large;
    }

    public void setMedium_large(Medium_large medium_large) {
        this.medium_large = medium_large;
    }

    public void setThumbnail(Thumbnail thumbnail) {
        this.thumbnail = thumbnail;
    }

    public Thumbnail getThumbnail() {


        return thumbnail;
    }


    /**
     * Declared after the other accessors; Gson binds it by the key medium regardless of position.
     */
    @SerializedName("medium")
    @Expose
    private Medium medium;

    public Medium getMedium() {
        return medium;
    }

    public void setMedium(Medium medium) {
        this.medium = medium;
    }

}
