/*
 * Serializable post record that Gson fills from JSON keys such as id, title, content, excerpt,
 * categories, thumbnail_images and attachments. Five more fields without @SerializedName (catName,
 * catID, childCatId, isFav and imageURL) are set through setters. Gson still maps an unannotated
 * field by its own name unless it is built to require @Expose, in which case these five are
 * skipped on both read and write. The JSON-backed values are strings or boxed types that stay null
 * when a key is absent.
 */
package com.braviria.techiapplib.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Posts implements Serializable {
    private String catName;
    /**
     * All three are primitive ints. catID and childCatId start at 0 by default and isFav at 0
     * explicitly, so a post that no setter has touched reports 0 for each. Gson keeps these
     * starting values because the implicit no-argument constructor runs the initializers.
     */
    private int catID, childCatId, isFav = 0;
    /**
     * Separate from thumbnail_images; nothing in this class derives one from the other, so whoever
     * sets it decides which image it holds.
     */
    private String imageURL;

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public int getIsFav() {
        return isFav;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it show up in this post.
     */
    public List<Categories> getCategories() {
        return categories;
    }

    /**
     * A boxed Integer that is null when the JSON lacks comment_count; unboxing it into an int
     * without a check throws a NullPointerException.
     */
    public Integer getComment_count() {
        return comment_count;
    }

    public String getComment_status() {
        return comment_status;
    }

    public String getContent() {
        return content;
    }

    public String getExcerpt() {
        return excerpt;
    }

    public void setIsFav(int isFav) {
        this.isFav = isFav;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setExcerpt(String excerpt) {
        this.excerpt = excerpt;
    }

    public void setCategories(List<Categories> categories) {
        this.categories = categories;
    }

    public void setComment_count(Integer comment_count) {
        this.comment_count = comment_count;
    }

    public void setComment_status(String comment_status) {
        this.comment_status = comment_status;
    }

    @SerializedName("modified")
    @Expose
    private String modified;

    @SerializedName("date")
    @Expose
    private String date;

    @SerializedName("slug")
    @Expose
    private String slug;

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("title_plain")
    @Expose
    private String title_plain;

    @SerializedName("excerpt")
    @Expose
    private String excerpt;

    @SerializedName("categories")
    @Expose
    private List<Categories> categories;

    /**
     * Holds the nested full, medium and thumbnail variants, each of which can be null if absent
     * from the JSON.
     */
    @SerializedName("thumbnail_images")
    @Expose
    private Thumbnail_images thumbnail_images;

    @SerializedName("content")
    @Expose
    private String content;

    @SerializedName("comment_count")
    @Expose
    private Integer comment_count;

    @SerializedName("comment_status")
    @Expose
    private String comment_status;

    /**
     * Typed as ArrayList, whereas categories is declared as List; the getter and setter use the
     * same ArrayList type.
     */
    @SerializedName("attachments")
    @Expose
    private ArrayList<Attachments> attachments;

    @SerializedName("id")
    @Expose
    private Integer id;

    @SerializedName("type")
    @Expose
    private String type;

    @SerializedName("url")
    @Expose
    private String url;

    public String getCatName() {
        return catName;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public int getCatID() {
        return catID;
    }

    public void setCatID(int catID) {
        this.catID = catID;
    }

    public int getChildCatId() {
        return childCatId;
    }

    public void setChildCatId(int childCatId) {
        this.childCatId = childCatId;
    }

    public String getModified() {
        return modified;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle_plain() {
        return title_plain;
    }

    public void setTitle_plain(String title_plain) {
        this.title_plain = title_plain;
    }

    public Thumbnail_images getThumbnail_images() {

        return thumbnail_images;
    }

    public void setThumbnail_images(Thumbnail_images thumbnail_images) {
        this.thumbnail_images = thumbnail_images;
    }


    public ArrayList<Attachments> getAttachments() {
        return attachments;
    }

    public void setAttachments(ArrayList<Attachments> attachments) {
        this.attachments = attachments;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
