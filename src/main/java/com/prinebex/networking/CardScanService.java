package com.prinebex.networking;

import com.google.gson.JsonObject;
import com.prinebex.model.request.CardRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface CardScanService {

    /**
     * A relative path, resolved against the base URL of the Retrofit instance that creates this
     * service.
     */
    @POST("cards")
    Call<JsonObject> getCardDetails(@Body CardRequest cardRequest);

}
