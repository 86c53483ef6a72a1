/*
 * Gson wrapper holding text under the stringValue key; code can only set it, not read it.
 */
package com.braviria.techiapplib.testBraviRia.payment.model;

import com.google.gson.annotations.SerializedName;

public class UsedAppIdDTO {

    @SerializedName("stringValue")
    private String stringValue;

    public void setStringValue(String stringValue) {
        this.stringValue = stringValue;
    }
}
