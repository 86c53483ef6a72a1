/*
 * Gson model of a whole video list reply, holding the item list, page info, region code and a
 * token for requesting the following page; callers read it through getters after parsing.
 */
package com.braviria.techiapplib.models.videos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ResponceVideo implements Serializable {

    @Expose
    @SerializedName("etag")
    private String etag;

    /**
     * Stays null when the JSON has no "items" key, so callers need a null check before iterating.
     */
    @SerializedName("items")
    @Expose
    private ArrayList<Items> items;

    @Expose
    @SerializedName("kind")
    private String kind;

    @Expose
    @SerializedName("pageInfo")
    private PageInfo pageInfo;

    @Expose
    @SerializedName("regionCode")
    private String regionCode;

    /**
     * Has a getter but no setter here; Gson fills it by reflection while parsing.
     */
    @Expose
    @SerializedName("nextPageToken")
    private String nextPageToken;

    /**
     * Returns null when the reply carries no nextPageToken key.
     */
    public String getNextPageToken() {
        return nextPageToken;
    }


    public String getEtag() {
        return etag;
    }

    public ArrayList<Items> getItems() {
        return items;
    }

    public String getKind() {
        return kind;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public void setEtag(String etag) {
        this.etag = etag;
    }

    public void setItems(ArrayList<Items> items) {
        this.items = items;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }


}
