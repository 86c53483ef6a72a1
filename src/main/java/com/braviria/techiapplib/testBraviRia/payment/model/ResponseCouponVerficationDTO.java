/*
 * Gson top-level model whose one property is the JSON fields object, null when that key is
 * missing.
 */
package com.braviria.techiapplib.testBraviRia.payment.model;

import com.google.gson.annotations.SerializedName;

public class ResponseCouponVerficationDTO {

    @SerializedName("fields")
    private FieldsDTO fields;

    public FieldsDTO getFields() {
        return fields;
    }

    public void setFields(FieldsDTO fields) {
        this.fields = fields;
    }
}
