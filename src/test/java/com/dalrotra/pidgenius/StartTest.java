/*
 * Launches the app from its launcher activity under Robolectric and checks where the start
 * sequence lands. A fresh install reaches Welcome, and a signed-in account reaches Home. A minimum
 * release above the app's, set through the system property stub.minRelease, keeps the splash
 * screen behind an update dialog that cannot be cancelled. The @After method clears that property
 * so the next test starts with the default minimum.
 */
package com.dalrotra.pidgenius;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.TextView;

import com.dalrotra.pidgenius.dalrotra.LanguagesPreferenceManager;
import com.dalrotra.pidgenius.home.HomeActivity;
import com.dalrotra.pidgenius.splash.SplashActivity;
import com.dalrotra.pidgenius.welcome.WelcomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The start, the translations the service serves, the version check. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void defaultMinimumRelease() {
        System.clearProperty("stub.minRelease");
    }

    @Test
    public void freshInstallLandsOnWelcomeWithTheServedTexts() {
        App.launch();
        WelcomeActivity welcome = App.until(WelcomeActivity.class);
        // The resources say "Welcome to PID Genius"; the service serves its own English text.
        assertEquals("Welcome to your PID Genius diary",
                ((TextView) welcome.findViewById(R.id.welcome_text_title)).getText().toString());
    }

    @Test
    public void splashLeftBeforeItsVersionCheckStillLandsOnWelcome() {
        // The test makes no assert of its own; it passes when App.until reaches Welcome inside
        // App.failOnCrash and three more seconds of idling follow.
        App.failOnCrash(() -> {
            Activity splash = App.launch();
            Robolectric.buildActivity(SplashActivity.class).create().destroy(); // left before its translations arrive
            // the translations are in and the version check is pending
            App.run(() -> !LanguagesPreferenceManager.getInstance().getSelectedLanguage(App.app()).isEmpty(), 20);
            splash.recreate(); // e.g. the device is rotated: the first splash fragment is destroyed
            App.until(WelcomeActivity.class);
            App.idle(3000);
        });
    }

    @Test
    public void activeAccountWithCompleteProfileLandsOnHome() {
        App.signIn();
        App.launch();
        App.until(HomeActivity.class);
    }

    @Test
    public void releaseBelowTheServersMinimumShowsAnUpdateDialogThatStays() {
        // The property is set before launching so the start sequence sees it, and the dialog
        // message is expected to name this release.
        System.setProperty("stub.minRelease", "45");
        App.launch();
        App.run(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 20);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("45"));
        assertFalse(shadowOf(dialog).isCancelable());
        // Pressing back and then idling three seconds shows that the dialog neither closes nor
        // lets the app leave the splash.
        dialog.onBackPressed();
        App.idle(3000);
        assertTrue(dialog.isShowing());
        assertTrue(App.current() instanceof SplashActivity);
    }

    @Test
    public void versionCheckIsSkippedWhenTheServerAnswersAnError() {
        // The tests expect the server to answer "unset" with an error, and Welcome is then reached
        // with no dialog at all.
        System.setProperty("stub.minRelease", "unset");
        App.launch();
        App.until(WelcomeActivity.class);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
