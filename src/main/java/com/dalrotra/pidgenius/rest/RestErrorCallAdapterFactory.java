package com.dalrotra.pidgenius.rest;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;

/**
 * A Retrofit {@code CallAdapter.Factory} that provides no adapter for any type.
 */
public final class RestErrorCallAdapterFactory extends CallAdapter.Factory {

    /**
     * Instantiates a new {@code CallAdapter.Factory}.
     */
    public static RestErrorCallAdapterFactory create() {
        return new RestErrorCallAdapterFactory();
    }

    /**
     * Returning null tells Retrofit this factory handles no return type, so Retrofit moves on to
     * the next registered call adapter factory.
     */
    @Override
    public CallAdapter<?> get(Type type, Annotation[] annotations, Retrofit retrofit) {
        return null;
    }
}
