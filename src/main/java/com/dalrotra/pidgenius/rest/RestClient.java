/*
 * Builds a swagger ApiClient for general REST calls: it keeps ApiClient's own adapter builder,
 * sets only its base URL, and gives OkHttp 15 s to connect.
 */
package com.dalrotra.pidgenius.rest;

import com.dalrotra.pidgenius.utils.LogUtils;

import io.swagger.client.ApiClient;

import java.util.concurrent.TimeUnit;

/**
 * Helper client to access REST services.
 */
public class RestClient {
    private static final String TAG = LogUtils.makeLogTag(RestClient.class);

    private String baseUrl;
    private ApiClient apiClient;

    public RestClient(String baseUrl) {
        this.baseUrl = baseUrl;

        apiClient = new ApiClient();

        // Set API base URL
        apiClient.getAdapterBuilder().baseUrl(this.baseUrl);

        // Timeouts
        apiClient.getOkBuilder().connectTimeout(15, TimeUnit.SECONDS);
        // Reads and writes time out after 10 s, so a stalled reply fails sooner than the 60 s the
        // other clients allow.
        apiClient.getOkBuilder().readTimeout(10, TimeUnit.SECONDS);
        apiClient.getOkBuilder().writeTimeout(10, TimeUnit.SECONDS);
    }

    public ApiClient getApiClient() {
        return apiClient;
    }
}
