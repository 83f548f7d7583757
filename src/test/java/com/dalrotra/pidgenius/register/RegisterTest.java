/*
 * Drives account registration from Welcome under Robolectric against the server. open reaches the
 * register screen, fill types the e-mail and both passwords, and accept ticks a consent box by
 * going through its read-more page. The tests cover when the action button is enabled, how a bad
 * e-mail or password is refused, an e-mail registered twice, accepted terms surviving recreation,
 * and the full route on to login and the profile wizard.
 */
package com.dalrotra.pidgenius.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dalrotra.pidgenius.App;
import com.dalrotra.pidgenius.R;
import com.dalrotra.pidgenius.login.LoginActivity;
import com.dalrotra.pidgenius.profilewizard.ProfileWizardActivity;
import com.dalrotra.pidgenius.ui.CustomCheckBox;
import com.dalrotra.pidgenius.ui.CustomEditText;
import com.dalrotra.pidgenius.welcome.WelcomeActivity;

import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Register an account from Welcome. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    /**
     * The register screen under test; open sets it, and the recreation test replaces it with the
     * new instance.
     */
    private RegisterActivity register;

    @Test
    public void registerFromWelcomeThenLogInToTheProfileWizard() {
        // A fresh address each run, so the server does not refuse it as a repeat.
        String email = "new-" + UUID.randomUUID() + "@mail.example";
        open();
        fill(email, "secret#123", "secret#123");
        accept(R.id.register_check_input, R.id.terms_action_btn);
        accept(R.id.register_privacy_check_input, R.id.privacy_action_btn);
        action().performClick();
        // Waits for the done button that the success page shows.
        App.run(() -> register.findViewById(R.id.register_done_action_btn) != null, 20);
        register.findViewById(R.id.register_done_action_btn).performClick();
        // Logging in with the new account must lead to the profile wizard.
        LoginActivity login = App.until(LoginActivity.class);
        ((CustomEditText) login.findViewById(R.id.login_email_input)).getInputText().setText(email);
        ((CustomEditText) login.findViewById(R.id.login_password_input)).getInputText().setText("secret#123");
        login.findViewById(R.id.login_action_btn).performClick();
        App.until(ProfileWizardActivity.class);
    }

    @Test
    public void buttonWaitsForEveryFieldAndBothBoxesThenEmailAndPasswordAreChecked() {
        open();
        // The two passwords differ by one character.
        fill("someone@mail.example", "secret#123", "secret#124");
        accept(R.id.register_check_input, R.id.terms_action_btn);
        assertFalse(action().isEnabled());
        accept(R.id.register_privacy_check_input, R.id.privacy_action_btn);
        // Both boxes are ticked, yet the button stays disabled while the passwords differ.
        assertFalse(action().isEnabled()); // the passwords differ
        // An address with no domain suffix still enables the button, so the address form is
        // checked only on tapping.
        fill("someone@mail", "secret#123", "secret#123");
        assertTrue(action().isEnabled());

        action().performClick();
        assertEquals(register.getString(R.string.register_email_address_error), ShadowToast.getTextOfLatestToast());

        // The address and matching passwords now pass, but a password with no special character is
        // refused with a dialog.
        fill("someone@mail.example", "secret1234", "secret1234"); // no special character
        action().performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(register.getString(R.string.register_password_error),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // No done button means the registration did not go through.
        assertNull(register.findViewById(R.id.register_done_action_btn));
    }

    @Test
    public void anEmailAlreadyRegisteredShowsTheServersMessage() {
        String email = "taken-" + UUID.randomUUID() + "@mail.example";
        // The same address is registered twice; the first run succeeds and the second is refused
        // by the server.
        for (int i = 0; i < 2; i++) {
            open();
            fill(email, "secret#123", "secret#123");
            accept(R.id.register_check_input, R.id.terms_action_btn);
            accept(R.id.register_privacy_check_input, R.id.privacy_action_btn);
            action().performClick();
            // Waits for either outcome, the success page or a toast.
            App.run(() -> register.findViewById(R.id.register_done_action_btn) != null || ShadowToast.getLatestToast() != null, 20);
        }
        // The toast shows the server's message as sent.
        assertEquals("An account with this e-mail already exists", ShadowToast.getTextOfLatestToast());
        assertNull(register.findViewById(R.id.register_done_action_btn));
    }

    @Test
    public void termsAcceptedBeforeTheScreenIsRecreatedStayAccepted() {
        open();
        accept(R.id.register_check_input, R.id.terms_action_btn);
        ((CustomCheckBox) register.findViewById(R.id.register_privacy_check_input)).getInputButton().performClick();
        App.run(() -> register.findViewById(R.id.privacy_action_btn) != null, 10);
        register.recreate(); // e.g. the device is rotated on the privacy page
        App.idle(200);
        // recreate replaces the activity instance, so the new one is fetched from the shadow's
        // controller field by reflection.
        register = (RegisterActivity) ReflectionHelpers.<ActivityController<?>>getField(shadowOf(register), "controller").get();
        // Accepting on the new instance closes the privacy page.
        register.findViewById(R.id.privacy_action_btn).performClick();
        App.run(() -> register.findViewById(R.id.privacy_action_btn) == null, 10);
        // The terms box ticked before recreation must still be ticked.
        assertTrue(((CustomCheckBox) register.findViewById(R.id.register_check_input)).getInputCheckBox().isChecked());
    }

    private void open() {
        App.launch();
        App.until(WelcomeActivity.class).findViewById(R.id.welcome_btn_action).performClick();
        register = App.until(RegisterActivity.class);
    }

    private Button action() {
        return register.findViewById(R.id.register_action_btn);
    }

    private void fill(String email, String password, String verify) {
        ((CustomEditText) register.findViewById(R.id.register_email_input)).getInputText().setText(email);
        ((CustomEditText) register.findViewById(R.id.register_password_input)).getInputText().setText(password);
        ((CustomEditText) register.findViewById(R.id.register_password_verify_input)).getInputText().setText(verify);
    }

    /** Opens the box's read-more screen and taps its accept button, which ticks the box. */
    private void accept(int box, int acceptButton) {
        // The box must start unticked, so accept fails if called twice for one box.
        CheckBox check = ((CustomCheckBox) register.findViewById(box)).getInputCheckBox();
        assertFalse(check.isChecked());
        ((CustomCheckBox) register.findViewById(box)).getInputButton().performClick();
        // Waits for the read-more page's accept button, taps it, then waits for the page to close
        // before checking the tick.
        App.run(() -> register.findViewById(acceptButton) != null, 10);
        register.findViewById(acceptButton).performClick();
        App.run(() -> register.findViewById(acceptButton) == null, 10);
        assertTrue(check.isChecked());
    }
}
