/*
 * Holds one category record mapped from JSON by Gson, each field bound to its snake_case key
 * through @SerializedName and reached through plain getters and setters; Serializable lets Java
 * serialization write an instance whole.
 */
package com.braviria.techiapplib.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Category implements Serializable{
    @SerializedName("id")
    @Expose
    private Integer id;

    @SerializedName("category_name")
    @Expose
    private String category_name;

    /**
     * This initializer runs while category_name is still null, so a new instance starts with a
     * null image until the JSON or setCategory_image assigns one.
     */
    @SerializedName("category_image")
    @Expose
    private String category_image=getCategory_name();

    /**
     * Boxed Integer, so a key absent from the JSON leaves null rather than zero; callers unboxing
     * it must check first.
     */
    @SerializedName("subcat_count")
    @Expose
    private Integer subcat_count;

    public String getCategory_image() {
        return category_image;
    }

    public String getCategory_name() {
        return category_name;
    }

    public Integer getId() {
        return id;
    }

    public Integer getSubcat_count() {
        return subcat_count;
    }

    public void setCategory_image(String category_image) {
        this.category_image = category_image;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setSubcat_count(Integer subcat_count) {
        this.subcat_count = subcat_count;
    }
}
