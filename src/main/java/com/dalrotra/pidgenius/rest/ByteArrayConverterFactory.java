/*
 * Retrofit converter factory that answers only byte[] responses and delegates every request body
 * to a Gson converter built from the given Gson, so binary downloads and JSON uploads can share
 * one Retrofit instance.
 */
package com.dalrotra.pidgenius.rest;

import com.google.gson.Gson;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Reads byte[] response bodies as raw bytes and writes request bodies as JSON with the given Gson.
 */
public class ByteArrayConverterFactory extends Converter.Factory {

    private final GsonConverterFactory gsonConverterFactory;

    private ByteArrayConverterFactory(Gson gson) {
        gsonConverterFactory = GsonConverterFactory.create(gson);
    }

    public static ByteArrayConverterFactory create(Gson gson) {
        return new ByteArrayConverterFactory(gson);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Returning null for any other type lets Retrofit ask the next registered factory, so JSON
        // responses need a later factory.
        return type == byte[].class ? new ByteArrayResponseBodyConverter(type) : null;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        // Delegating every type means this factory claims all request bodies before any later
        // factory.
        return gsonConverterFactory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }
}
