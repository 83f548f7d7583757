/*
 * Checks that the parseHttpErrors transformer turns failed Retrofit calls into AppException
 * errors. When the server sends back an error, the JSON code and message in its body become the
 * exception's code and message. An I/O failure becomes NETWORK_ERROR and keeps the original
 * exception as its cause. Each case builds an ApiClient from RestClient and adds an OkHttp
 * interceptor that answers or throws before any request leaves. It then creates a generated API
 * service from that client, and errorOf subscribes through the transformer and hands back the
 * single error.
 */
package com.dalrotra.pidgenius.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;


import com.dalrotra.pidgenius.exceptions.AppException;

import io.swagger.client.ApiClient;
import io.swagger.client.api.TreatmentimmunoglobulinApi;
import io.swagger.client.api.UserApi;
import io.swagger.client.model.CodeErrorEnum;
import io.swagger.client.model.GenericId;
import io.swagger.client.model.UserAccount;

import java.io.IOException;
import java.net.SocketTimeoutException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.Observable;
import rx.observers.TestSubscriber;

/**
 * Retrofit takes the Android platform when android classes are on the class path, hence Robolectric.
 */
@RunWith(RobolectricTestRunner.class)
public class RestServiceFactoryTest {

    /**
     * Used both to build the client and as the argument to parseHttpErrors. No request reaches
     * this address, because every interceptor here returns or throws without calling
     * chain.proceed.
     */
    private static final String BASE_URL = "https://api-backend.example/";

    /** A client whose server answers every call with this status and JSON body. */
    private static ApiClient answering(final int status, final String json) {
        // The interceptor never calls chain.proceed, so every call on this client gets this canned
        // response whatever the endpoint.
        return withInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) {
                // Response.Builder needs a request, protocol, code and message, or build() throws.
                // The message text is fixed, so only the status and JSON body differ between
                // cases.
                return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                        .code(status).message("Error")
                        .body(ResponseBody.create(MediaType.get("application/json"), json)).build();
            }
        });
    }

    private static ApiClient withInterceptor(Interceptor interceptor) {
        // The interceptor goes onto the client's OkHttp builder before any service is created from
        // the client, and the returned client is then used to create the API service.
        ApiClient client = new RestClient(BASE_URL).getApiClient();
        client.getOkBuilder().addInterceptor(interceptor);
        return client;
    }

    private static <T> Throwable errorOf(Observable<T> call) {
        TestSubscriber<T> subscriber = new TestSubscriber<>();
        // compose routes the raw call's error through parseHttpErrors before the subscriber sees
        // it.
        call.compose(RestServiceFactory.<T>parseHttpErrors(BASE_URL)).subscribe(subscriber);
        // awaitTerminalEvent blocks until onError or onCompleted. After that the call must have
        // emitted no value and exactly one error.
        subscriber.awaitTerminalEvent();
        subscriber.assertNoValues();
        assertEquals(1, subscriber.getOnErrorEvents().size());
        return subscriber.getOnErrorEvents().get(0);
    }

    @Test
    public void errorBodyCodeAndMessageReachTheSubscriberAsAppException() {
        // A 401 with a CREDENTIAL_ERROR body must arrive as exactly AppException, not a subclass,
        // carrying the body's code and message unchanged.
        Throwable login = errorOf(answering(401, "{\"code\":\"CREDENTIAL_ERROR\",\"message\":\"Wrong password\"}")
                .createService(UserApi.class).loginUser(new UserAccount()));
        assertEquals(AppException.class, login.getClass());
        assertEquals("CREDENTIAL_ERROR", ((AppException) login).getCode());
        assertEquals("Wrong password", login.getMessage());

        // A different API and status check that the mapping is not tied to one endpoint. The code
        // must equal the string form of the generated enum constant.
        Throwable treatment = errorOf(answering(404, "{\"code\":\"TREATMENT_NOT_FOUND\",\"message\":\"No such treatment\"}")
                .createService(TreatmentimmunoglobulinApi.class).getImmunoglobulinTreatment(new GenericId()));
        assertEquals(AppException.class, treatment.getClass());
        assertEquals(CodeErrorEnum.CodeEnum.TREATMENT_NOT_FOUND.toString(), ((AppException) treatment).getCode());
    }

    @Test
    public void networkFailureReachesTheSubscriberAsNetworkError() {
        Throwable e = errorOf(withInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // SocketTimeoutException is an IOException thrown from inside the OkHttp chain,
                // the way a real timeout would surface.
                throw new SocketTimeoutException("timeout");
            }
        }).createService(UserApi.class).loginUser(new UserAccount()));
        assertEquals(AppException.class, e.getClass());
        assertEquals(AppException.NETWORK_ERROR, ((AppException) e).getCode());
        assertNotEquals("CREDENTIAL_ERROR", ((AppException) e).getCode());
        // The transformer must wrap the failure rather than replace it, so the timeout stays
        // reachable as the cause.
        assertTrue(e.getCause() instanceof SocketTimeoutException);
    }
}
