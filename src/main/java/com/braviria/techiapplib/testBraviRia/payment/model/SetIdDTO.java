/*
 * Gson wrapper for text read from the stringValue key; null when the key is missing.
 */
package com.braviria.techiapplib.testBraviRia.payment.model;

import com.google.gson.annotations.SerializedName;

public class SetIdDTO {

    @SerializedName("stringValue")
    private String stringValue;

    public String getStringValue() {
        return stringValue;
    }
}
