package com.dalrotra.pidgenius.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;

/**
 * This class serves as a collection of static methods that are intended to be used for common
 * validation tasks.
 */


public class ValidationUtils {

    // Logging
    public static final String TAG = LogUtils.makeLogTag(ValidationUtils.class);


    public static void showError(Context context, @StringRes int title, @StringRes int message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setMessage(message)
                .setTitle(title)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });

        AlertDialog dialog = builder.create();
        dialog.show();
    }


}
