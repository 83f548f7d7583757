/*
 * Retrofit converter that reads the whole response body into memory and returns it as raw bytes,
 * with no decoding.
 */
package com.dalrotra.pidgenius.rest;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;

class ByteArrayResponseBodyConverter implements Converter<ResponseBody, byte[]> {
    private final Type type;

    ByteArrayResponseBodyConverter(Type type) {
        this.type = type;
    }

    @Override
    public byte[] convert(ResponseBody theBody) throws IOException {
        return theBody.bytes();
    }
}
