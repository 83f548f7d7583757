/*
 * Opens a signed-in user's personal details and follows both choices of the picture dialog. The
 * positive button leads to CameraActivity, where a JPEG set on the CameraView is taken and
 * returned. The negative button starts an ACTION_PICK intent, answered by a media provider the
 * test registers. Each result is handed back with receiveResult. shownAndStored then compares the
 * shown drawable with the profile.jpg stored for the active account.
 */
package com.dalrotra.pidgenius.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;

import com.dalrotra.pidgenius.App;
import com.dalrotra.pidgenius.R;
import com.dalrotra.pidgenius.home.HomeActivity;
import com.dalrotra.pidgenius.profile.MyProfileDetail;
import com.dalrotra.pidgenius.profile.ProfileActivity;
import com.dalrotra.pidgenius.utils.AccountUtils;
import com.dalrotra.pidgenius.utils.BitmapUtils;
import com.flurgle.camerakit.CameraView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

/** A photo taken with the camera screen or picked from the gallery reaches the screen that asked. */
@RunWith(RobolectricTestRunner.class)
public class CameraTest {

    /** The personal details of a signed-in user, reached from Home through the profile screen. */
    private static MyProfileDetail openDetails() {
        App.signIn();
        App.launch();
        App.until(HomeActivity.class).getHeaderBar().rightButton().performClick();
        App.until(ProfileActivity.class).findViewById(R.id.detail_btn).performClick();
        MyProfileDetail detail = App.until(MyProfileDetail.class);
        App.idle(1000);
        // Each test starts from the dialog this click opens, read back as the latest dialog.
        detail.findViewById(R.id.take_picture_btn).performClick();
        return detail;
    }

    private static byte[] jpeg(int width, int height) {
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The solid fill only gives the JPEG content; the assertions look at its size alone.
        picture.eraseColor(0xff3366cc);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** The picture the screen shows and the one it stored as the account's profile.jpg, as "WxH". */
    private static String shownAndStored(MyProfileDetail detail) {
        ImageView shown = detail.findViewById(R.id.profile_picture);
        Bitmap stored = BitmapUtils.loadSecureBitmap(App.app(), "profile.jpg", AccountUtils.getActiveAccountId(App.app()));
        // Putting both sizes in one string lets one assertEquals check the screen and the stored
        // file together.
        return shown.getDrawable().getIntrinsicWidth() + "x" + shown.getDrawable().getIntrinsicHeight()
                + " " + stored.getWidth() + "x" + stored.getHeight();
    }

    @Test
    public void photoTakenIsScaledDownAndEndsUpInTheProfileDetails() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Registering a back-facing camera at index 0 gives the camera screen a camera to find.
        ShadowCamera.addCameraInfo(0, back);
        MyProfileDetail detail = openDetails();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The view is then given a 4096x1024 JPEG, which is expected back as 2048x512: half on
        // each side, keeping the 4:1 shape.
        Activity camera = App.until(CameraActivity.class);
        ((CameraView) camera.findViewById(R.id.camera)).setPicture(jpeg(4096, 1024));
        App.idle(1500); // the camera starts a second after the screen shows
        camera.findViewById(R.id.action_btn).performClick();

        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        // The test itself hands the camera's result to the details screen, along with the intent
        // the camera was started with.
        shadowOf(detail).receiveResult(camera.getIntent(), Activity.RESULT_OK, shadowOf(camera).getResultIntent());
        assertEquals("2048x512 2048x512", shownAndStored(detail));
    }

    @Test
    public void pictureFromTheGalleryEndsUpInTheProfileDetails() throws IOException {
        // The file lies in the app's cache directory; the provider below returns its path as the
        // DATA column.
        final File file = new File(App.app().getCacheDir(), "IMG_0001.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(jpeg(300, 200));
        }
        // MediaStore's authority is "media", so the MediaStore image URI used below resolves to
        // this provider.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                // Every query gets one row whose DATA column is the file path, whatever the URI,
                // projection or selection.
                MatrixCursor rows = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
                rows.addRow(new Object[] {file.getPath()});
                return rows;
            }

            @Override
            public boolean onCreate() {
                // Returning true reports the provider as loaded.
                return true;
            }

            @Override
            public String getType(Uri uri) {
                return "image/jpeg";
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                // The writing methods do nothing; the test only reads through this provider.
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
        MyProfileDetail detail = openDetails();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the dialog hands the click on through the looper

        // The next started activity is the pick request, and the same intent goes to receiveResult
        // as the original request.
        Intent pick = shadowOf(App.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The result is image id 1 under the external images URI, which the provider maps to the
        // 300x200 file; that size is kept.
        shadowOf(detail).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1")));
        assertEquals("300x200 300x200", shownAndStored(detail));
    }
}
