/*
 * Builds log tags as "pid_" plus the class's simple name, and passes each message straight to
 * android.util.Log at the matching level.
 */
package com.dalrotra.pidgenius.utils;

import android.util.Log;

/**
 * Log tags named after the class, and logging that goes to the system log.
 */
public class LogUtils {

    private static final String LOG_PREFIX = "pid_";
    private static final int MAX_LOG_TAG_LENGTH = 23;

    public static String makeLogTag(Class<?> cls) {
        String tag = LOG_PREFIX + cls.getSimpleName();
        // Tags longer than 23 characters are cut, the tag length limit older Android versions
        // enforce. "pid_CondensedNumberFormatter" (28 characters) becomes
        // "pid_CondensedNumberForm".
        return tag.length() > MAX_LOG_TAG_LENGTH ? tag.substring(0, MAX_LOG_TAG_LENGTH) : tag;
    }

    public static void LOGD(String tag, String message) {
        Log.d(tag, message);
    }

    public static void LOGI(String tag, String message) {
        Log.i(tag, message);
    }

    public static void LOGW(String tag, String message) {
        Log.w(tag, message);
    }

    public static void LOGW(String tag, String message, Throwable cause) {
        Log.w(tag, message, cause);
    }

    public static void LOGE(String tag, String message) {
        Log.e(tag, message);
    }

    public static void LOGE(String tag, String message, Throwable cause) {
        Log.e(tag, message, cause);
    }
}
