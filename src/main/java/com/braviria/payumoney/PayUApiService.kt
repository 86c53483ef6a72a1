/*
 * Declares one form-encoded POST to the server's generateHash.php script carrying the nine payment
 * fields; Retrofit generates its implementation when a Retrofit instance's create is given this
 * interface, and the Call yields a ResponsePayU.
 */
package com.braviria.payumoney

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface PayUApiService {
    @FormUrlEncoded
    @POST("payumoney/generateHash.php")
    fun generateHash(
        @Field("app_id") appId: String,
        @Field("amount") amount: String,
        @Field("source") source: String,
        @Field("firstname") firstname: String,
        @Field("txnid") txnid: String,
        @Field("key") key: String,
        @Field("productinfo") productinfo: String,
        @Field("email") email: String,
        @Field("udf1") udf1: String
    ): Call<ResponsePayU>
}
