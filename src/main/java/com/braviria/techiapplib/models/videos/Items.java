/*
 * Gson model for one entry in a video list response, held in ResponceVideo's items list; it
 * carries the entry's etag and kind strings plus a nested id object and a snippet object.
 */
package com.braviria.techiapplib.models.videos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Items implements Serializable {

    @SerializedName("etag")
    @Expose
    private String etag;

    /**
     * Java serialization of an Items object succeeds only if Id and Snippet are Serializable as
     * well.
     */
    @SerializedName("id")
    @Expose
    private Id id;

    @SerializedName("kind")
    @Expose
    private String kind;


    @SerializedName("snippet")
    @Expose
    private Snippet snippet;


    public String getEtag() {
        return etag;
    }

    public Id getId() {
        return id;
    }

    public String getKind() {
        return kind;
    }


    public Snippet getSnippet() {
        return snippet;
    }


    public void setEtag(String etag) {
        this.etag = etag;
    }

    public void setId(Id id) {
        this.id = id;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public void setSnippet(Snippet snippet) {
        this.snippet = snippet;
    }

}
