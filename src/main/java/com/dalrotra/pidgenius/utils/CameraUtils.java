package com.dalrotra.pidgenius.utils;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;

import com.dalrotra.pidgenius.R;
import com.dalrotra.pidgenius.camera.CameraActivity;

/**
 * The "camera or gallery" choice of the photo screens. The picture comes back to
 * onActivityResult of the fragment (or of the activity when there is no fragment):
 * REQUEST_CAMERA with the temp file name in the "bitmap" extra, REQUEST_GALLERY with the
 * picked image's uri.
 */
public class CameraUtils {

    public static final int REQUEST_CAMERA = 1;
    public static final int REQUEST_GALLERY = 2;

    /**
     * @param fragment the fragment that receives the result, or null for the activity
     * @param args     extras handed to the camera screen, may be null
     */
    public static void showCameraGalleryPicker(final FragmentActivity activity, final Fragment fragment, final Bundle args) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.camera_picker_body)
                .setTitle(R.string.camera_picker_title)
                .setCancelable(true)
                .setPositiveButton(R.string.camera_picker_camera, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent(activity, CameraActivity.class);
                        if (args != null) intent.putExtras(args);
                        startForResult(activity, fragment, intent, REQUEST_CAMERA);
                    }
                })
                .setNegativeButton(R.string.camera_picker_gallery, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startForResult(activity, fragment, intent, REQUEST_GALLERY);
                    }
                })
                .show();
    }

    private static void startForResult(FragmentActivity activity, Fragment fragment, Intent intent, int requestCode) {
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
