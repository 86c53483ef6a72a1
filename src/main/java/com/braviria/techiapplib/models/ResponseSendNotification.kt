package com.braviria.techiapplib.models

import com.google.gson.q.c_2

data class ResponseSendNotification(

    @c_2("message_id")
    val messageId: String? = null,

    )
