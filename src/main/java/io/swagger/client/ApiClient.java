package io.swagger.client;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Makes the Retrofit services of the api package. Callers change both builders after construction
 * (base URL, timeouts, or a whole new adapter builder), so every service is built from their
 * state at the time of createService.
 */
public class ApiClient {

    private OkHttpClient.Builder okBuilder;
    private Retrofit.Builder adapterBuilder;

    /**
     * The default adapter builder has no base URL yet. Its services return rx Observables and
     * read and write JSON with Gson.
     */
    public ApiClient() {
        okBuilder = new OkHttpClient.Builder();
        adapterBuilder = new Retrofit.Builder()
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(new Gson()));
    }

    public <S> S createService(Class<S> serviceClass) {
        return adapterBuilder.client(okBuilder.build()).build().create(serviceClass);
    }

    public Retrofit.Builder getAdapterBuilder() {
        return adapterBuilder;
    }

    public void setAdapterBuilder(Retrofit.Builder adapterBuilder) {
        this.adapterBuilder = adapterBuilder;
    }

    public OkHttpClient.Builder getOkBuilder() {
        return okBuilder;
    }
}
