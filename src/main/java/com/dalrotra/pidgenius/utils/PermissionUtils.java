package com.dalrotra.pidgenius.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Runtime permission requests. The answers come back to the activity's
 * onRequestPermissionsResult with these request codes.
 */
public class PermissionUtils {

    public static final int REQUEST_EXTERNAL_STORAGE = 1;
    public static final int REQUEST_CALENDAR = 2;
    public static final int REQUEST_CALL_PHONE = 3;

    public static void RequestExternalStoragePermission(Activity activity) {
        request(activity, REQUEST_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static void RequestCallPhonePermission(Activity activity) {
        request(activity, REQUEST_CALL_PHONE, Manifest.permission.CALL_PHONE);
    }

    static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED)
                return false;
        }
        return true;
    }

    /**
     * Asks when one of them is not granted yet; nothing is asked when all are granted.
     */
    static void request(Activity activity, int requestCode, String... permissions) {
        if (!hasPermissions(activity, permissions)) {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }
}
