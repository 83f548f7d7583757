/*
 * Runs the forgotten-password flow inside LoginActivity. requestCode taps forgot and waits until
 * the code form replaces the login form in the same activity. mailedCode reads the one-time code
 * from a file written for each address, and type fills any CustomEditText by id. Accounts come
 * from LoginTest.register, with secret#123 as the starting password.
 */
package com.dalrotra.pidgenius.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.dalrotra.pidgenius.App;
import com.dalrotra.pidgenius.R;
import com.dalrotra.pidgenius.profilewizard.ProfileWizardActivity;
import com.dalrotra.pidgenius.ui.CustomEditText;
import com.dalrotra.pidgenius.welcome.WelcomeActivity;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Reset a forgotten password with the one-time password the back end mails. */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest {
    private LoginActivity login;

    @Test
    public void resetWithTheMailedCodeThenOnlyTheNewPasswordLogsIn() throws IOException {
        String email = LoginTest.register("secret#123");
        open();
        type(R.id.login_email_input, email);
        requestCode();
        type(R.id.input_otp, mailedCode(email));
        type(R.id.input_password, "changed#456");
        type(R.id.input_password_verify, "changed#456");
        login.findViewById(R.id.action_btn).performClick();
        // On success the code form is replaced by a done view that has an action_btn but no
        // input_otp.
        App.run(() -> login.findViewById(R.id.input_otp) == null && login.findViewById(R.id.action_btn) != null, 20);
        login.findViewById(R.id.action_btn).performClick(); // done: back to the login form
        App.run(() -> login.findViewById(R.id.login_action_btn) != null, 10);

        // The login form comes back cleared, so the e-mail is typed again.
        type(R.id.login_email_input, email); // the form comes back empty
        type(R.id.login_password_input, "secret#123");
        login.findViewById(R.id.login_action_btn).performClick();
        assertEquals(login.getString(R.string.login_error_wrong_password), App.dialogMessage());
        // The dialog is dismissed so that the second attempt starts from the bare form.
        ShadowDialog.getLatestDialog().dismiss();
        type(R.id.login_password_input, "changed#456");
        login.findViewById(R.id.login_action_btn).performClick();
        // An account made by register has only an e-mail and a password, so a good login leads to
        // the profile wizard rather than Home.
        App.until(ProfileWizardActivity.class);
    }

    @Test
    public void blankEmailDifferentPasswordsAndAWrongCodeAreRefused() throws IOException {
        String email = LoginTest.register("secret#123");
        open();
        login.findViewById(R.id.login_forgot_btn).performClick();
        // Tapping forgot with an empty e-mail field is refused with its own toast.
        assertEquals(login.getString(R.string.login_email_address_for_reset_error), ShadowToast.getTextOfLatestToast());

        type(R.id.login_email_input, email);
        requestCode();
        String code = mailedCode(email);
        type(R.id.input_otp, code);
        type(R.id.input_password, "changed#456");
        type(R.id.input_password_verify, "changed#457");
        login.findViewById(R.id.action_btn).performClick();
        // Two different passwords give the verify error toast.
        assertEquals(login.getString(R.string.reset_password_password_verify_error), ShadowToast.getTextOfLatestToast());

        // This picks a code that cannot match the mailed one: 000000, or 111111 when the mailed
        // code is 000000.
        type(R.id.input_otp, code.equals("000000") ? "111111" : "000000");
        type(R.id.input_password_verify, "changed#456");
        login.findViewById(R.id.action_btn).performClick();
        // Unlike the checks above, this one waits with App.run until the wrong-code toast appears;
        // the code form must still be there afterwards.
        App.run(() -> login.getString(R.string.reset_password_otp_wrong).equals(ShadowToast.getTextOfLatestToast()), 20);
        assertNotNull(login.findViewById(R.id.input_otp));
    }

    private void open() {
        App.launch();
        App.until(WelcomeActivity.class).findViewById(R.id.welcome_btn_login).performClick();
        login = App.until(LoginActivity.class);
    }

    /** Taps "forgot" and waits for the code form. */
    private void requestCode() {
        login.findViewById(R.id.login_forgot_btn).performClick();
        // The code form is in place once input_otp exists, and the toast then confirms the
        // request.
        App.run(() -> login.findViewById(R.id.input_otp) != null, 20);
        assertEquals(login.getString(R.string.login_password_reset_request_done), ShadowToast.getTextOfLatestToast());
    }

    /** The code as the user reads it in the mail the back end sent. */
    private static String mailedCode(String email) throws IOException {
        // The directory comes from the stub.outbox system property, or target/stub-outbox if it is
        // not set; each file is named after the address plus .txt.
        File mail = new File(System.getProperty("stub.outbox", "target/stub-outbox"), email + ".txt");
        // trim drops whitespace around the code, such as a final newline, so the field gets only
        // the code.
        return new String(Files.readAllBytes(mail.toPath()), StandardCharsets.UTF_8).trim();
    }

    private void type(int field, String text) {
        ((CustomEditText) login.findViewById(field)).getInputText().setText(text);
    }
}
