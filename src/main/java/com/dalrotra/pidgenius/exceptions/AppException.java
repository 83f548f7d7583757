package com.dalrotra.pidgenius.exceptions;

/**
 * A failed REST call as RestServiceFactory.parseHttpErrors hands it on. The code is the "code" of
 * the server's error body (e.g. CREDENTIAL_ERROR, or HTTP_&lt;status&gt; when the body has none), or
 * NETWORK_ERROR when no answer came at all (no connection, timeout); the cause is the original
 * failure.
 */
public class AppException extends RuntimeException {

    public static final String NETWORK_ERROR = "NETWORK_ERROR";

    private final String code;

    public AppException(String code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
