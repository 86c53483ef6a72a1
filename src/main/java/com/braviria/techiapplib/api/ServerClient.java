/*
 * Builds one Retrofit instance on first use and hands the same instance to every later caller,
 * with the base URL passed through ServerSettings.url and Gson as the converter.
 */
package com.braviria.techiapplib.api;

import retrofit2.Retrofit;

public class ServerClient {
    private static Retrofit client = null;

    public static Retrofit getClient() {
        if (client==null)
        {
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl(ServerSettings.url("http://203.0.113.10/"));
            builder.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create());
            client = builder.build();
        }

        return client;
    }

}
