package com.evdefen.timebook;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The work-card server's submit call: the month's work card goes up as one JSON object.
 */
public interface PostInterface {
    /**
     * No leading slash, so Retrofit resolves the path under the base URL's own path; that base
     * must end in "/".
     */
    @POST("workcard/submit")
    Call<JsonObject> postRawJSON(@Body JsonObject body);
}
