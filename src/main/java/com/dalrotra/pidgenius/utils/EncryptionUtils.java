package com.dalrotra.pidgenius.utils;

/**
 * Hashes that name per-account files and folders, and the key of the local database.
 */
public class EncryptionUtils {

    private static final String DATABASE_ENCRYPTION_KEY = "YOUR_DATABASE_KEY";

    /**
     * @return the SHA-256 of the text as lower-case hex, or "" for null
     */
    public static String sha256(String text) {
        // RijndaelCryptUtils' constructor resets its shared cipher, so it is made under its lock
        synchronized (RijndaelCryptUtils.class) {
            return new RijndaelCryptUtils().hashSHA(text);
        }
    }

    public static String getDatabaseEncryptionKey() {
        return DATABASE_ENCRYPTION_KEY;
    }
}
