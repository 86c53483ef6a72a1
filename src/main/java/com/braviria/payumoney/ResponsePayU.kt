/*
 * Gson model of the hash service reply; result, the merchant hash, is its only field readable
 * outside the class.
 */
package com.braviria.payumoney

import com.google.gson.annotations.SerializedName

data class ResponsePayU(
    @SerializedName("errorCode")
    private val errorCode: Any = Any(),
    @SerializedName("responseCode")
    private val responseCode: Any = Any(),
    @SerializedName("result")
    val result: String = "",
    @SerializedName("status")
    private val status: Int = 0,
)
