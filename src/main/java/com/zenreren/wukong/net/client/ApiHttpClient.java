/*
 * Holds the app's single Retrofit service. getInstance makes the one instance on first use. init
 * builds an OkHttp client with 15-second connect and read timeouts and a Retrofit that parses with
 * Gson and returns RxJava2 Observables, and getApiService returns the result. getApiService
 * returns null until init has run.
 */
package com.zenreren.wukong.net.client;

import com.zenreren.wukong.net.AppUrl;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit over OkHttp on AppUrl.BASE_URL. MyApplication calls init() once at start.
 */
public class ApiHttpClient {

    private static ApiHttpClient instance;

    private ApiService apiService;

    public static synchronized ApiHttpClient getInstance() {
        if (instance == null) {
            instance = new ApiHttpClient();
        }
        return instance;
    }

    private ApiHttpClient() {
    }

    public void init() {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build();
        // Retrofit rejects a base url that does not end in "/", and AppUrl's withSlash ensures
        // that it does.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppUrl.BASE_URL)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        // Calling init again replaces the service with a newly built one.
        apiService = retrofit.create(ApiService.class);
    }

    public ApiService getApiService() {
        return apiService;
    }
}
