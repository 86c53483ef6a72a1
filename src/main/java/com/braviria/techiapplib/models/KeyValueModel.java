/*
 * Immutable pair of strings fixed at construction; neither is checked, so either may be null.
 */
package com.braviria.techiapplib.models;

public class KeyValueModel {

    private final String key;
    private final String value;

    public KeyValueModel(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
