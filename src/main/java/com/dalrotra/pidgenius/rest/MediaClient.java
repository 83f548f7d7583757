/*
 * Builds a swagger ApiClient for media services: it keeps ApiClient's own adapter builder, sets
 * only its base URL, and gives OkHttp 15 s to connect.
 */
package com.dalrotra.pidgenius.rest;

import com.dalrotra.pidgenius.utils.LogUtils;

import io.swagger.client.ApiClient;

import java.util.concurrent.TimeUnit;

/**
 * Helper client to access Media REST services.
 */
public class MediaClient {
    private static final String TAG = LogUtils.makeLogTag(MediaClient.class);

    private String baseUrl;
    private ApiClient apiClient;

    public MediaClient(String baseUrl) {
        this.baseUrl = baseUrl;

        apiClient = new ApiClient();

        // Set API base URL
        apiClient.getAdapterBuilder().baseUrl(this.baseUrl);

        // Timeouts
        apiClient.getOkBuilder().connectTimeout(15, TimeUnit.SECONDS);
        // Read and write limits are 60 s, six times RestClient's 10 s.
        apiClient.getOkBuilder().readTimeout(60, TimeUnit.SECONDS);
        apiClient.getOkBuilder().writeTimeout(60, TimeUnit.SECONDS);
    }

    public ApiClient getApiClient() {
        return apiClient;
    }
}
