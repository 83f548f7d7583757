/*
 * Covers the barcode scanner used by the vaccination form, using Robolectric controllers to move
 * activities through their lifecycle by hand. The first test opens a new vaccination, launches the
 * scanner, stops the vaccination screen while the scanner is in front, hands the scanner a decoded
 * result, and then checks the barcode field once the vaccination screen resumes. The other two
 * tests start the scanner without the camera permission and follow what happens after a refusal:
 * the scanner explains why it needs the camera, then either asks again or closes.
 */
package com.dalrotra.pidgenius.diary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;

import com.dalrotra.pidgenius.App;
import com.dalrotra.pidgenius.R;
import com.dalrotra.pidgenius.ui.CustomEditText;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Scan a vaccine batch barcode into the vaccination's barcode field. */
@RunWith(RobolectricTestRunner.class)
public class BarcodeCameraTest {

    @Test
    public void theScannedTextFillsTheBarcodeFieldWhenTheVaccinationComesBack() {
        // Built through a controller, so the test can later pause, stop and restart this screen as
        // if another activity had covered it.
        ActivityController<MyVaccinationsActivity> vaccines =
                Robolectric.buildActivity(MyVaccinationsActivity.class, VaccineTest.fromHomeMenu(VaccineTest.VACCINES)).setup();
        MyVaccinationsActivity screen = vaccines.get();
        VaccineTest.addButton(screen).performClick();
        App.idle(300);
        // nothing in the app calls the vaccine screen's scanner choice: the test does
        ((MyVaccineDetailFragment) screen.getSupportFragmentManager().findFragmentById(R.id.content_fragment)).showCameraGalleryPicker();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        BarcodeCameraActivity scanner = App.until(BarcodeCameraActivity.class);
        // The vaccination screen is stopped while the scanner is in front, so the field can only
        // be filled when the screen comes back.
        vaccines.pause().stop();

        // as the scanner view hands over what it decoded
        scanner.handleResult(new Result("LOT-77", null, null, BarcodeFormat.CODE_128));
        // A decoded result closes the scanner.
        assertTrue(scanner.isFinishing());
        // Restarting and resuming is when the returned text must reach the barcode field.
        vaccines.restart().start().resume();
        App.idle(300);
        assertEquals("LOT-77", ((CustomEditText) screen.findViewById(R.id.barcode_input)).getInputText().getText().toString());
    }

    @Test
    public void withoutTheCameraPermissionItAsksWithRequest925AndExplainsWhyAfterARefusal() {
        BarcodeCameraActivity scanner = Robolectric.buildActivity(BarcodeCameraActivity.class).setup().get();
        ShadowActivity.PermissionsRequest first = shadowOf(scanner).getLastRequestedPermission();
        // The test expects the camera request to use code 925.
        assertEquals(925, first.requestCode);
        assertEquals(Manifest.permission.CAMERA, first.requestedPermissions[0]);

        // Reporting a denial for the same code brings up the explanation dialog.
        scanner.onRequestPermissionsResult(925, first.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(scanner.getString(R.string.camera_permission_text),
                VaccineTest.message(rationale));
        rationale.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        App.idle(100);
        ShadowActivity.PermissionsRequest again = shadowOf(scanner).getLastRequestedPermission();
        // A new request object, not the first one, shows the permission was asked for a second
        // time.
        assertNotSame(first, again);
        // The second request reuses the same code.
        assertEquals(925, again.requestCode);
    }

    @Test
    public void refusingTheCameraAgainInTheExplanationLeavesTheScanner() {
        BarcodeCameraActivity scanner = Robolectric.buildActivity(BarcodeCameraActivity.class).setup().get();
        scanner.onRequestPermissionsResult(925, new String[] {Manifest.permission.CAMERA}, new int[] {PackageManager.PERMISSION_DENIED});
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        App.idle(100);
        assertTrue(scanner.isFinishing());
    }
}
