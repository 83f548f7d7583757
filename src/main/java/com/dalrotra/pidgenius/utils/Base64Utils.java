package com.dalrotra.pidgenius.utils;

import android.util.Base64;

/**
 * Base64 text of binary data (images uploaded inside JSON bodies).
 */
public class Base64Utils {

    public static String byteArrayToBase64(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
