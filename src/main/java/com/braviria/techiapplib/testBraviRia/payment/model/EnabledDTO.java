/*
 * Gson model holding one boolean read from the booleanValue key, false when the key is missing.
 */
package com.braviria.techiapplib.testBraviRia.payment.model;

import com.google.gson.annotations.SerializedName;

public class EnabledDTO {

    @SerializedName("booleanValue")
    private boolean booleanValue;

    public boolean getBooleanValue() {
        return booleanValue;
    }
}
