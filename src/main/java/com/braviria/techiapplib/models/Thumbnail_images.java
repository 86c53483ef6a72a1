/*
 * Serializable Gson mapping of the thumbnail_images object held by Posts, giving three size
 * variants under the keys full, medium and thumbnail.
 */
package com.braviria.techiapplib.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Thumbnail_images implements Serializable{

    /**
     * Each variant is its own type and is null when its key is absent, so check the size you read
     * before using it.
     */
    @SerializedName("full")
    @Expose
    private Full full;

    @SerializedName("medium")
    @Expose
    private Medium medium;

    @SerializedName("thumbnail")
    @Expose
    private Thumbnail thumbnail;

    public Full getFull() {
        return full;
    }

    public Medium getMedium() {
        return medium;
    }

    public Thumbnail getThumbnail() {
        return thumbnail;
    }

    public void setFull(Full full) {
        this.full = full;
    }

    public void setMedium(Medium medium) {
        this.medium = medium;
    }

    public void setThumbnail(Thumbnail thumbnail) {
        this.thumbnail = thumbnail;
    }
}
