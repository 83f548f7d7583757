/*
 * Builds a swagger ApiClient whose Retrofit builder points at one base URL, adapts calls to RxJava
 * and converts bodies through ByteArrayConverterFactory, which is created with a Gson instance.
 * OkHttp gets 15 s to connect and 60 s to read or write, and callers take the configured client
 * from getApiClient.
 */
package com.dalrotra.pidgenius.rest;

import com.google.gson.Gson;
import com.dalrotra.pidgenius.utils.LogUtils;

import io.swagger.client.ApiClient;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/**
 * Helper client to access REST services that return binary content.
 * It registers a {@link ByteArrayConverterFactory}, which treats body as binary.
 */
public class BinaryClient {
    private static final String TAG = LogUtils.makeLogTag(BinaryClient.class);

    private String baseUrl;
    private ApiClient apiClient;

    public BinaryClient(String baseUrl) {
        this.baseUrl = baseUrl;

        apiClient = new ApiClient();

        final Gson gson = new Gson();
        // The whole adapter builder is replaced rather than edited, so only the base URL and the
        // two factories added here are on it.
        apiClient.setAdapterBuilder(new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(ByteArrayConverterFactory.create(gson)));

        // Timeouts
        apiClient.getOkBuilder().connectTimeout(15, TimeUnit.SECONDS);
        apiClient.getOkBuilder().readTimeout(60, TimeUnit.SECONDS);
        apiClient.getOkBuilder().writeTimeout(60, TimeUnit.SECONDS);
    }

    public ApiClient getApiClient() {
        return apiClient;
    }
}
