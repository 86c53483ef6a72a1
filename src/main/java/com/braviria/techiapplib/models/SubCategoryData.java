/*
 * Gson-mapped response holding a numeric success value and the list of Sub_category entries read
 * from the key sub_category.
 */
package com.braviria.techiapplib.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class SubCategoryData implements Serializable {

    @SerializedName("success")
    @Expose
    private Integer success;

    /**
     * Null, not an empty list, when the key is absent, so iterate only after a null check.
     */
    @SerializedName("sub_category")
    @Expose
    private ArrayList<Sub_category> sub_category;

    public ArrayList<Sub_category> getSub_category() {
        return sub_category;
    }

    public Integer getSuccess() {
        return success;
    }

    public void setSub_category(ArrayList<Sub_category> sub_category) {
        this.sub_category = sub_category;
    }

    public void setSuccess(Integer success) {
        this.success = success;
    }
}
