/*
 * Maps a JSON reply whose message_id field becomes messageId, which is null when absent.
 */
package com.braviria.techiapplib.models

import com.google.gson.annotations.SerializedName

data class ResponseSendNotification(

    @SerializedName("message_id")
    val messageId: String? = null,

    )
