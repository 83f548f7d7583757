/*
 * Hosts the home screen. On first creation it places a HomeFragment in the content container. On
 * every resume it asks PermissionUtils to request external storage access, and the result comes
 * back through onRequestPermissionsResult.
 */
package com.dalrotra.pidgenius.home;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dalrotra.pidgenius.R;
import com.dalrotra.pidgenius.ui.BaseActivity;
import com.dalrotra.pidgenius.utils.LogUtils;
import com.dalrotra.pidgenius.utils.PermissionUtils;

public class HomeActivity extends BaseActivity {

    private static final String TAG = LogUtils.makeLogTag(HomeActivity.class);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity);
        // A non-null saved state means the fragment manager restores the existing fragment, so
        // attaching here would replace it with a fresh one.
        if (savedInstanceState == null) {
            // Default fragment
            attachFragment();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because it is in onResume, the request runs each time the screen returns to the
        // foreground, not only when the activity is created.
        PermissionUtils.RequestExternalStoragePermission(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[],
                                           @NonNull int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            // Only the storage request code is handled; any other code falls through the switch
            // and does nothing.
            case PermissionUtils.REQUEST_EXTERNAL_STORAGE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0) {
                    int state = grantResults[0]; // PackageManager.PERMISSION_GRANTED = 0
                }
                return;
            }
        }
    }

    protected void attachFragment() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_fragment, new HomeFragment())
                .commit();
    }
}
