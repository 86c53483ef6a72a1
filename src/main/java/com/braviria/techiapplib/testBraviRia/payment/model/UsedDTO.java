/*
 * Gson wrapper for a boolean under the booleanValue key, false when missing, which code can both
 * read and change.
 */
package com.braviria.techiapplib.testBraviRia.payment.model;

import com.google.gson.annotations.SerializedName;

public class UsedDTO {

    @SerializedName("booleanValue")
    private boolean booleanValue;

    public boolean getBooleanValue() {
        return booleanValue;
    }

    public void setBooleanValue(boolean booleanValue) {
        this.booleanValue = booleanValue;
    }
}
