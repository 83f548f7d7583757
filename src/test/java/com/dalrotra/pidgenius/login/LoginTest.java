/*
 * Logs in through the app's real screens. open() launches the app, passes the welcome screen and
 * keeps the LoginActivity in login; type() fills both CustomEditText fields, and action() returns
 * the submit button. register() creates a fresh account on the back end, so a test can start
 * without any signed-in profile.
 */
package com.dalrotra.pidgenius.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import com.dalrotra.pidgenius.App;
import com.dalrotra.pidgenius.R;
import com.dalrotra.pidgenius.home.HomeActivity;
import com.dalrotra.pidgenius.rest.RestClient;
import com.dalrotra.pidgenius.ui.CustomEditText;
import com.dalrotra.pidgenius.utils.AccountUtils;
import com.dalrotra.pidgenius.welcome.WelcomeActivity;

import io.swagger.client.api.UserApi;
import io.swagger.client.model.UserAccount;

import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Log in with e-mail and password. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Set by open(), and read by type and action, so open must run first.
     */
    private LoginActivity login;

    @Test
    public void anAccountWithAUserNameLogsInToHome() {
        String id = App.signIn().getIdProfile(); // a complete profile on the server
        String email = AccountUtils.getEmail(App.app());
        // With the active account cleared, the launch stops at the welcome screen instead of going
        // straight to Home.
        AccountUtils.clearActiveAccount(App.app());
        open();
        type(email, "secret#123");
        action().performClick();
        App.until(HomeActivity.class);
        // A successful login stores the account: its id is the profile App.signIn made, and the
        // typed e-mail is kept.
        assertEquals(id, AccountUtils.getActiveAccountId(App.app()));
        assertEquals(email, AccountUtils.getEmail(App.app()));
    }

    @Test
    public void blankFieldsInvalidEmailAndWrongPassword() {
        String email = register("secret#123");
        open();
        assertFalse(action().isEnabled());
        // A password of only spaces counts as blank, so the button stays disabled.
        type(email, "  ");
        assertFalse(action().isEnabled());
        // someone@mail fails the e-mail check, which is reported in a toast.
        type("someone@mail", "secret#123");
        action().performClick();
        assertEquals(login.getString(R.string.login_email_address_error), ShadowToast.getTextOfLatestToast());

        type(email, "secret#124");
        action().performClick();
        // A wrong password shows a dialog, keeps the user on the same LoginActivity and stores no
        // account.
        assertEquals(login.getString(R.string.login_error_wrong_password), App.dialogMessage());
        assertTrue(App.current() == login);
        assertFalse(AccountUtils.hasActiveAccount(App.app()));
    }

    /** A new account on the back end, as RegisterActivity makes it; returns its e-mail. */
    static String register(String password) {
        UserAccount user = new UserAccount();
        // A random UUID in the address gives each call an account the back end has not seen
        // before.
        user.setEmail("login-" + UUID.randomUUID() + "@mail.example");
        user.setPassword(password);
        new RestClient("https://register-api.example/").getApiClient().createService(UserApi.class)
                .createUserFirstLogin(user).toBlocking().single();
        return user.getEmail();
    }

    private void open() {
        App.launch();
        App.until(WelcomeActivity.class).findViewById(R.id.welcome_btn_login).performClick();
        login = App.until(LoginActivity.class);
    }

    private Button action() {
        return login.findViewById(R.id.login_action_btn);
    }

    private void type(String email, String password) {
        ((CustomEditText) login.findViewById(R.id.login_email_input)).getInputText().setText(email);
        ((CustomEditText) login.findViewById(R.id.login_password_input)).getInputText().setText(password);
    }
}
