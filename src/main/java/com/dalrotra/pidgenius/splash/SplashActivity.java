package com.dalrotra.pidgenius.splash;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dalrotra.pidgenius.R;
import com.dalrotra.pidgenius.ui.BaseActivity;
import com.dalrotra.pidgenius.utils.LogUtils;
import com.dalrotra.pidgenius.utils.PermissionUtils;

/**
 * Simple activity to be used as "Splash" screen.
 */
public class SplashActivity extends BaseActivity {
    private static final String TAG = LogUtils.makeLogTag(SplashActivity.class);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.splash_activity);
    }

    /**
     * The request is made on every resume, not only at creation.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Need permission to access external storage
        // If it's denied, exit application
        PermissionUtils.RequestExternalStoragePermission(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 is handled here. Any other code passes through with no effect beyond
        // the super call.
        switch (requestCode) {
            // External storage permission request
            case PermissionUtils.REQUEST_EXTERNAL_STORAGE: {
                // If request is cancelled, the result arrays are empty.
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    // Permission granted
                } else {
                    // A denied or cancelled request closes the splash screen. A grant does nothing
                    // here.
                    finish();
                }
                return;
            }
        }
    }
}
