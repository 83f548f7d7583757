package com.dalrotra.pidgenius.rest;

import com.dalrotra.pidgenius.exceptions.AppException;
import com.dalrotra.pidgenius.utils.LogUtils;
import com.google.gson.Gson;

import java.io.IOException;

import retrofit2.Response;
import retrofit2.adapter.rxjava.HttpException;

import rx.Observable;
import rx.functions.Func1;

/**
 * Turns the failures of the swagger services into AppException.
 */
public class RestServiceFactory {
    private static final String TAG = LogUtils.makeLogTag(RestServiceFactory.class);

    /**
     * The body the back end sends with a non-2xx status.
     */
    private static class ErrorBody {
        private String code;
        private String message;
    }

    /**
     * An HTTP error becomes an AppException with the code and message of its error body. A
     * network failure (an IOException: no connection, timeout) becomes one with code
     * AppException.NETWORK_ERROR. Other errors pass unchanged.
     */
    public static <T> Observable.Transformer<T, T> parseHttpErrors(final String baseUrl) {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable.onErrorResumeNext(new Func1<Throwable, Observable<T>>() {
                    @Override
                    public Observable<T> call(Throwable e) {
                        return Observable.error(parse(baseUrl, e));
                    }
                });
            }
        };
    }

    private static Throwable parse(String baseUrl, Throwable e) {
        if (e instanceof HttpException) {
            Response<?> response = ((HttpException) e).response();
            ErrorBody body = null;
            try {
                body = new Gson().fromJson(response.errorBody().string(), ErrorBody.class);
            } catch (IOException | RuntimeException notJson) {
                LogUtils.LOGW(TAG, "Unreadable error body from " + baseUrl, notJson);
            }
            String code = body != null && body.code != null ? body.code : "HTTP_" + response.code();
            return new AppException(code, body != null && body.message != null ? body.message : e.getMessage(), e);
        }
        if (e instanceof IOException) {
            return new AppException(AppException.NETWORK_ERROR, "No answer from " + baseUrl + ": " + e.getMessage(), e);
        }
        return e;
    }
}
