/*
 * Gson-mapped response holding a numeric success value and a list of Category entries read from
 * the key category.
 */
package com.braviria.techiapplib.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CategoryData implements Serializable {

    @SerializedName("success")
    @Expose
    private Integer success;

    public ArrayList<Category> getCategory() {
        return category;
    }

    public Integer getSuccess() {
        return success;
    }

    public void setCategory(ArrayList<Category> category) {
        this.category = category;
    }

    public void setSuccess(Integer success) {
        this.success = success;
    }

    /**
     * Declared after the accessors; Gson binds by the serialized name, so the field's position has
     * no effect on parsing.
     */
    @SerializedName("category")
    @Expose
    private ArrayList<Category> category;



}
