/*
 * Checks the mail prepared by Profile's privacy and removal links. mailFrom signs in and reaches
 * Profile through Home's avatar button. It then taps the link and unwraps the chooser intent to
 * check the recipient, the subject and the end of the body.
 */
package com.dalrotra.pidgenius.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dalrotra.pidgenius.App;
import com.dalrotra.pidgenius.R;
import com.dalrotra.pidgenius.home.HomeActivity;
import com.dalrotra.pidgenius.utils.AccountUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Profile's links compose a mail naming the signed-in account. */
@RunWith(RobolectricTestRunner.class)
public class ProfileMailTest {

    @Test
    public void privacyLinkAsksToRevokeTheConsents() {
        mailFrom(R.id.privacy_btn, "Privacy consent revocation", "on which I revoke my privacy consents is: ");
    }

    @Test
    public void removalLinkAsksToDeleteTheAccount() {
        mailFrom(R.id.removal_btn, "Account and data deletion request", "The registered email address to be deleted is: ");
    }

    /** Opens Profile from Home's avatar, taps the link and checks the mail the chooser offers. */
    private static void mailFrom(int link, String subject, String lastLine) {
        App.signIn();
        // The signed-in account's e-mail is read first, because the body must end with it.
        String account = AccountUtils.getEmail(App.app());
        assertTrue(account.endsWith("@mail.example"));
        App.launch();
        App.until(HomeActivity.class).getHeaderBar().rightButton().performClick();
        App.until(ProfileActivity.class).findViewById(link).performClick();
        Intent chooser = shadowOf(App.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual ACTION_SEND intent in its EXTRA_INTENT extra.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("contact@mailbox.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals(subject, mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // Only the end of the body is compared: the given last line followed directly by the
        // account e-mail.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith(lastLine + account));
    }
}
