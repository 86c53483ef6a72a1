/*
 * Gson-mapped page of posts: status, count and pages values, the list of Posts under the key
 * posts, and a single Category read from the key category.
 */
package com.braviria.techiapplib.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class PostModel implements Serializable {

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("count")
    @Expose
    private Integer count;

    /**
     * A boxed Integer, so a missing pages key yields null rather than 0; check it before unboxing.
     */
    @SerializedName("pages")
    @Expose
    private Integer pages;

    @SerializedName("posts")
    @Expose
    private ArrayList<Posts> posts;

    public Category getCategory() {
        return category;
    }

    public Integer getCount() {
        return count;
    }

    public Integer getPages() {
        return pages;
    }

    public ArrayList<Posts> getPosts() {
        return posts;
    }

    public String getStatus() {
        return status;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setPages(Integer pages) {
        this.pages = pages;
    }

    public void setPosts(ArrayList<Posts> posts) {
        this.posts = posts;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Declared below the accessors; Gson binds it by the key category regardless of position.
     */
    @SerializedName("category")
    @Expose
    private Category category;


}
