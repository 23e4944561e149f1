package com.prinebex.networking;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit instance for the card service. Its base URL is the setting
 * "prinebex.baseUrl" (a system property), read on each call; no address of the real service is
 * named, so the default is this machine.
 */
public class APIClient {
    public static final String BASE_URL_SETTING = "prinebex.baseUrl";
    public static final String DEFAULT_BASE_URL = "http://localhost:8080/";

    public static Retrofit getRetrofitInstance() {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty(BASE_URL_SETTING, DEFAULT_BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
