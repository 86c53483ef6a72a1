package com.braviria.payumoney

import com.braviria.techiapplib.api.ServerSettings
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** Retrofit client of the app server that computes the PayUMoney payment hash. */
object ApiClient {
    private var client: Retrofit? = null

    fun getClient(): Retrofit {
        if (client == null) {
            client = Retrofit.Builder()
                .baseUrl(ServerSettings.url("http://203.0.113.10/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
        }
        return client!!
    }
}
