// Stand-in for Couchbase Lite 1.x's CouchbaseLiteException: a failure with an HTTP-like status code.
package com.couchbase.lite;

public class CouchbaseLiteException extends Exception {

    public CouchbaseLiteException(String message, int status) {
        super(message + ", Status: " + status);
    }
}
