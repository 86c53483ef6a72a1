/*
 * Serializable pair of a display name and an int image identifier, both set by the constructor and
 * changeable through setters. Neither field is mapped to JSON.
 */
package com.braviria.techiapplib.models;

import java.io.Serializable;

public class GridModel implements Serializable {

    String name;
    int ImageId;

    public GridModel(String name, int imageId) {
        this.name = name;
        ImageId = imageId;
    }

    public int getImageId() {
        return ImageId;
    }

    public String getName() {
        return name;
    }

    public void setImageId(int imageId) {
        ImageId = imageId;
    }

    public void setName(String name) {
        this.name = name;
    }
}
