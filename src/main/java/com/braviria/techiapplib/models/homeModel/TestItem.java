/*
 * Holds one test entry from the home reply: an app id, name, id, payment message, status and image
 * URL, all as Strings bound by Gson to the annotated keys. It is Serializable for use inside
 * ResponseHomeModel.
 */
package com.braviria.techiapplib.models.homeModel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TestItem implements Serializable {
    /**
     * The key is appId in camelCase, unlike the appid key in QuizItem, so each annotation must
     * match its own reply.
     */
    @SerializedName("appId")
    private String appId;

    @SerializedName("name")
    private String name;

    @SerializedName("id")
    private String id;

    @SerializedName("payment_msg")
    private String paymentMsg;

    /**
     * Kept as raw text; any status checks must compare strings.
     */
    @SerializedName("status")
    private String status;

    @SerializedName("image_url")
    private String imageUrl;

    public String getAppId() {
        return appId;
    }

    public String getId() {
        return id;
    }


    public String getName() {
        return name;
    }

    public String getPaymentMsg() {
        return paymentMsg;
    }

    public String getStatus() {
        return status;
    }

    public String getImageUrl() {
        return imageUrl;
    }


    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPaymentMsg(String paymentMsg) {
        this.paymentMsg = paymentMsg;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public String toString() {
        // Prints five of the six fields; image_url does not appear in this text.
        return
                "TestItem{" +
                        "appId = '" + appId + '\'' +
                        ",name = '" + name + '\'' +
                        ",id = '" + id + '\'' +
                        ",payment_msg = '" + paymentMsg + '\'' +
                        ",status = '" + status + '\'' +
                        "}";
    }
}
