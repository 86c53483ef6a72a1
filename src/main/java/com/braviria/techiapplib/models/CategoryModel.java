/*
 * Gson-mapped response for a category listing: a status string, a count and a list of Categories
 * objects, read from the JSON keys status, count and categories.
 */
package com.braviria.techiapplib.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CategoryModel implements Serializable {


    @SerializedName("status")
    @Expose
    private String status;
    /**
     * A boxed Integer, so it stays null when the key is missing from the JSON rather than
     * defaulting to zero.
     */
    @SerializedName("count")
    @Expose
    private Integer count;
    @SerializedName("categories")
    @Expose
    private ArrayList<Categories> categories;

    public ArrayList<Categories> getCategories() {
        return categories;
    }

    public Integer getCount() {
        return count;
    }

    public String getStatus() {
        return status;
    }

    public void setCategories(ArrayList<Categories> categories) {
        this.categories = categories;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
