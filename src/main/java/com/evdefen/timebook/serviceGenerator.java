/*
 * Builds a Retrofit client for any service interface at a given base URL, with Gson converting
 * bodies; each call builds a fresh OkHttpClient from the one shared builder.
 */
package com.evdefen.timebook;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class serviceGenerator {

    private static OkHttpClient.Builder httpClient =
            new OkHttpClient.Builder();

    public static <S> S createService(Class<S> serviceClass, String url) {
        Retrofit retrofit =
                new Retrofit.Builder()
                        .baseUrl(url)
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(httpClient.build())
                        .build();
        return retrofit.create(serviceClass);
    }
}
