/*
 * Gson model of a record's fields object, where every property is a wrapper DTO whose JSON key
 * names the type of the value inside. Getters expose enabled, set_id and used, and setters replace
 * used and the three usage details on an instance. Any key missing from the JSON leaves its field
 * null.
 */
package com.braviria.techiapplib.testBraviRia.payment.model;

import com.google.gson.annotations.SerializedName;

public class FieldsDTO {

    @SerializedName("enabled")
    private EnabledDTO enabled;
    @SerializedName("set_id")
    private SetIdDTO setId;
    @SerializedName("used")
    private UsedDTO used;
    @SerializedName("used_date")
    private UsedDateDTO usedDate;
    @SerializedName("used_by_mobile")
    private UsedByMobileDTO usedByMobile;
    @SerializedName("used_app_id")
    private UsedAppIdDTO usedAppId;

    public EnabledDTO getEnabled() {
        return enabled;
    }

    public SetIdDTO getSetId() {
        return setId;
    }

    public UsedDTO getUsed() {
        return used;
    }

    public void setUsed(UsedDTO used) {
        this.used = used;
    }

    public void setUsedDate(UsedDateDTO usedDate) {
        this.usedDate = usedDate;
    }

    public void setUsedByMobile(UsedByMobileDTO usedByMobile) {
        this.usedByMobile = usedByMobile;
    }

    public void setUsedAppId(UsedAppIdDTO usedAppId) {
        this.usedAppId = usedAppId;
    }
}
