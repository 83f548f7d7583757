/*
 * Signs in, opens Home and logs out through its action button. It then checks what was cleared:
 * the device the back end lists for push (PushTest.devices), the active account id, and whether
 * DatabaseHelper's database is still open. home() records the profile id in the field id for the
 * asserts. The last test builds its own Home for an account the back end lacks.
 */
package com.dalrotra.pidgenius.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dalrotra.pidgenius.App;
import com.dalrotra.pidgenius.R;
import com.dalrotra.pidgenius.gcm.GcmUtils;
import com.dalrotra.pidgenius.gcm.PushTest;
import com.dalrotra.pidgenius.home.HomeActivity;
import com.dalrotra.pidgenius.sync.DatabaseHelper;
import com.dalrotra.pidgenius.utils.AccountUtils;
import com.dalrotra.pidgenius.utils.SyncUtils;
import com.dalrotra.pidgenius.welcome.WelcomeActivity;

import io.swagger.client.model.MyProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Log out from Home. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {
    /**
     * Set only by home() and read by the asserts after logOut.
     */
    private String id;

    /**
     * Home of a signed-in user whose device the back end holds for push messages, once it has
     * loaded the profile (its progress dialogs are gone).
     */
    private HomeActivity home() {
        id = App.signIn().getIdProfile();
        // A registration id named after the profile lets the tests find this device among the back
        // end's devices for the profile.
        new GcmUtils(App.app()).storeRegistrationId("device-" + id);
        App.launch();
        HomeActivity home = App.until(HomeActivity.class);
        // Both must hold: the back end lists the device, and the latest dialog has closed.
        App.run(() -> PushTest.devices(id).contains("device-" + id) && !ShadowDialog.getLatestDialog().isShowing(), 10);
        return home;
    }

    private static void logOut(HomeActivity home) {
        home.findViewById(R.id.action_btn).performClick();
        WelcomeActivity welcome = App.until(WelcomeActivity.class);
        assertTrue(home.isFinishing());
        // The flag must be on the intent that started Welcome, so Welcome starts in a cleared task
        // instead of sitting above Home.
        assertTrue((welcome.getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void logoutForgetsTheDeviceOnTheBackEndClosesTheDatabaseAndOpensWelcome() {
        logOut(home());
        assertEquals(0, PushTest.devices(id).size());
        assertNull(AccountUtils.getActiveAccountId(App.app()));
        assertFalse(DatabaseHelper.database.isOpen());
    }

    @Test
    public void logoutWithSyncOffLogsOutOnTheDeviceOnly() {
        HomeActivity home = home();
        SyncUtils.setSyncPreferences(App.app(), "NEVER");
        logOut(home);
        // With sync set to NEVER, the device stays listed on the back end, yet the account and the
        // database are still cleared on the device.
        assertEquals(1, PushTest.devices(id).size());
        assertNull(AccountUtils.getActiveAccountId(App.app()));
        assertFalse(DatabaseHelper.database.isOpen());
    }

    @Test
    public void logoutWhenHomeCouldNotLoadTheProfileGoesStraightToWelcome() {
        MyProfile profile = App.signIn();
        profile.setIdProfile("deleted-" + profile.getIdProfile()); // an account the back end no longer has
        DatabaseHelper.saveProfile(profile);
        AccountUtils.setActiveAccount(App.app(), profile.getIdProfile());
        App.launch();
        HomeActivity home = App.until(HomeActivity.class);
        App.run(() -> !ShadowDialog.getLatestDialog().isShowing(), 10);
        logOut(home);
        // Unlike the other cases, the active account id is expected to keep the deleted profile's
        // id after this logout.
        assertEquals(profile.getIdProfile(), AccountUtils.getActiveAccountId(App.app()));
    }
}
