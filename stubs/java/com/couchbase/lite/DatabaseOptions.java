// Stand-in for Couchbase Lite 1.x's DatabaseOptions: whether to create a missing database, and its key.
package com.couchbase.lite;

public class DatabaseOptions {

    boolean create;
    Object encryptionKey;

    public void setCreate(boolean create) {
        this.create = create;
    }

    /** A String is a password; a byte[] is used as given. Either is hashed into an AES-256 key. */
    public void setEncryptionKey(Object encryptionKey) {
        this.encryptionKey = encryptionKey;
    }
}
