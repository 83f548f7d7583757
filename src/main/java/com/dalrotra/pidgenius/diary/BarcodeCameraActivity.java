/*
 * Hosts a ZXing scanner view as the whole screen and starts the camera only once the CAMERA
 * permission is granted. onResume checks the permission and either starts the camera, shows an
 * explanation dialog, or asks for it directly. Both the dialog and the direct request use
 * PERMISSIONS_REQUEST, so every answer arrives in onRequestPermissionsResult, which starts the
 * camera or shows the dialog again. onPause stops the camera. The first decoded barcode sends the
 * user back and passes its text on through the static field
 * MyVaccineDetailFragment.scannedBarcode, not through an Intent result.
 */
package com.dalrotra.pidgenius.diary;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.google.zxing.Result;
import com.dalrotra.pidgenius.R;
import com.dalrotra.pidgenius.utils.NavigationUtils;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class BarcodeCameraActivity extends AppCompatActivity implements ZXingScannerView.ResultHandler {
    private static final String TAG = "AMRO_BarcodeActivity";
    /**
     * Request code shared by both permission requests; onRequestPermissionsResult handles only
     * this value.
     */
    private static final int PERMISSIONS_REQUEST = 925;
    /**
     * Public and static, so code outside this activity can reach the scanner; each onCreate
     * replaces it with a new view tied to the newest activity instance.
     */
    public static ZXingScannerView mScannerView;

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        mScannerView = new ZXingScannerView(this);   // Programmatically initialize the scanner view
        // After this, each decoded barcode is delivered to handleResult on this activity.
        mScannerView.setResultHandler(this); // Register ourselves as a handler for scan results.
        // Set the scanner view as the content view
        if (mScannerView != null) {

            setContentView(mScannerView);
        }else{
            setContentView(R.layout.activity_barcode_camera);
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        // Paired with startCamera in onResume or onRequestPermissionsResult, so the camera runs
        // only while the activity is in the foreground.
        mScannerView.stopCamera(); // Stop camera on pause
    }

    /**
     * Explains why the camera is needed. OK asks for the permission again with the same request
     * code. No closes the activity. Cancelling with back only dismisses the dialog and leaves the
     * camera stopped.
     */
    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.camera_permission_text)
                .setTitle(R.string.permission_title)
                .setCancelable(true)
                .setPositiveButton(R.string.ok_text, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The answer comes back through onRequestPermissionsResult, which can call
                        // showDialog again, so a user who keeps refusing loops until they press
                        // No.
                        ActivityCompat.requestPermissions(BarcodeCameraActivity.this,
                                new String[]{Manifest.permission.CAMERA},
                                PERMISSIONS_REQUEST);
                    }
                })
                .setNegativeButton(R.string.no_text, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Without the camera there is nothing to scan: back to the screen that opened it
                        finish();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Start camera on resume
        int permissionCheck = ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA);
        // Checked on every resume, because the permission can be revoked in system settings while
        // the activity is paused.
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            // Returns true when the user denied the permission before without choosing "don't ask
            // again", so an explanation is shown first.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                showDialog();
            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA},
                        PERMISSIONS_REQUEST);
            }
        } else {
            mScannerView.startCamera();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Any other request code matches no case and is ignored.
            case PERMISSIONS_REQUEST: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                   // The request runs while the activity is already resumed, so the camera must be
                   // started here; onResume will not run again for this grant.
                   mScannerView.startCamera();

                } else {
                    // A denial or a cancelled request (empty arrays) shows the explanation again
                    // instead of leaving a blank scanner.
                    showDialog();
                }

                return;
            }

        }
    }

    @Override
    public void handleResult(Result rawResult) {
        // Navigation back is requested before the text is stored. The static field is set in the
        // same call, so it is already filled by the time the previous screen comes back into view.
        NavigationUtils.back(this);
        Log.v(TAG, rawResult.getText());
        Log.v(TAG, rawResult.getBarcodeFormat().toString());
        // The value stays in the static field until something else overwrites it; nothing here
        // clears it.
        MyVaccineDetailFragment.scannedBarcode = rawResult.getText();
    }
}
