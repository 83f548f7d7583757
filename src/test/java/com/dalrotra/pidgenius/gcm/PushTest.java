/*
 * Drives the push path under Robolectric. ShadowInstanceId hands out whatever token refreshToken
 * stored, and devices asks the back end over HTTP which tokens it holds for a profile. The token
 * tests poll that list with App.run until the expected token appears, and GcmUtils is read as the
 * local copy. The message tests feed RemoteMessage bundles straight into
 * AppFirebaseMessagingService, then read the posted notifications and the started activities from
 * Robolectric's shadows.
 */
package com.dalrotra.pidgenius.gcm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalrotra.pidgenius.App;
import com.dalrotra.pidgenius.R;
import com.dalrotra.pidgenius.home.HomeActivity;
import com.dalrotra.pidgenius.login.LoginActivity;
import com.dalrotra.pidgenius.splash.SplashActivity;
import com.dalrotra.pidgenius.ui.CustomEditText;
import com.dalrotra.pidgenius.utils.AccountUtils;
import com.dalrotra.pidgenius.welcome.WelcomeActivity;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

/** The device's push token reaches the back end; a push message is shown. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PushTest.ShadowInstanceId.class)
public class PushTest {

    /**
     * Firebase's instance id needs the Firebase components that the library manifests declare (this
     * build merges none) and Google's servers: here it hands out the token a test gives it.
     */
    @Implements(FirebaseInstanceId.class)
    public static class ShadowInstanceId {
        /**
         * Static because getInstance builds a new object on every call, so only a class field
         * reaches all of them; it keeps its value until refreshToken sets another.
         */
        static String token;

        @Implementation
        protected static FirebaseInstanceId getInstance() {
            // Each call returns a fresh instance, but since the class is shadowed its getToken
            // answers from the static field below.
            return Shadow.newInstanceOf(FirebaseInstanceId.class);
        }

        @Implementation
        protected String getToken() {
            return token;
        }
    }

    /** Firebase gives the device a new token, and calls the app's service as Android would. */
    static void refreshToken(String token) {
        // The token is stored before onTokenRefresh runs, so any getToken call made during that
        // callback already sees the new value.
        ShadowInstanceId.token = token;
        Robolectric.buildService(AppFirebaseInstanceIdService.class).create().get().onTokenRefresh();
    }

    /** The push tokens the back end holds for a profile. */
    public static List<String> devices(String idProfile) {
        // Any IOException becomes an IllegalStateException, which fails the test at once; this
        // also lets devices run inside App.run lambdas, which cannot throw checked exceptions.
        try {
            String answer = new OkHttpClient().newCall(new Request.Builder().url("https://api.example/stub/devices")
                    .post(RequestBody.create(MediaType.parse("application/json"), "{\"idProfile\":\"" + idProfile + "\"}"))
                    .build()).execute().body().string();
            // The answer is read as a JSON array of token strings, so a profile with no tokens
            // gives an empty list.
            return Arrays.asList(new Gson().fromJson(answer, String[].class));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void tokenRefreshedBeforeLoginIsRegisteredAtLoginAndLaterOnesAtOnce() {
        // The sign-in only supplies a complete profile and its e-mail; clearing the active account
        // makes the refresh below happen while nobody is logged in.
        String id = App.signIn().getIdProfile();
        String email = AccountUtils.getEmail(App.app());
        AccountUtils.clearActiveAccount(App.app());
        refreshToken("token-1");
        // Even with no account, the refreshed token is kept locally for the login below to
        // register.
        assertEquals("token-1", GcmUtils.getRegistrationId(App.app()));

        App.launch();
        App.until(WelcomeActivity.class).findViewById(R.id.welcome_btn_login).performClick();
        LoginActivity login = App.until(LoginActivity.class);
        ((CustomEditText) login.findViewById(R.id.login_email_input)).getInputText().setText(email);
        ((CustomEditText) login.findViewById(R.id.login_password_input)).getInputText().setText("secret#123");
        login.findViewById(R.id.login_action_btn).performClick();
        App.until(HomeActivity.class);
        // Registration is not immediate, so the back end is polled until token-1 is listed.
        App.run(() -> devices(id).contains("token-1"), 10);

        // Now logged in, a refresh alone must reach the back end with no new login or launch, and
        // it replaces the local copy as well.
        refreshToken("token-2");
        App.run(() -> devices(id).contains("token-2"), 10);
        assertEquals("token-2", GcmUtils.getRegistrationId(App.app()));
    }

    @Test
    public void splashRegistersTheStoredTokenButNoEmptyOne() {
        String id = App.signIn().getIdProfile();
        App.launch();
        App.until(HomeActivity.class);
        // After the first launch, with no token stored, the back end must still list nothing, so
        // no empty token was sent.
        App.idle(2000);
        assertEquals(0, devices(id).size());

        // The token is stored directly, without the refresh callback, so only the next launch's
        // splash path can register it.
        new GcmUtils(App.app()).storeRegistrationId("token-3");
        App.launch();
        App.until(HomeActivity.class);
        App.run(() -> devices(id).contains("token-3"), 10);
    }

    @Test
    public void notificationMessageIsShownAndOpensTheSplashScreen() throws Exception {
        // These keys give the message a notification body; the data-only test below sends a bundle
        // without them.
        Bundle message = new Bundle();
        message.putString("gcm.n.e", "1");
        message.putString("gcm.n.body", "Time for your infusion");
        Robolectric.buildService(AppFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(message));

        List<Notification> shown = shadowOf((NotificationManager) App.app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("PID Genius", shadowOf(shown.get(0)).getContentTitle());
        assertEquals("Time for your infusion", shadowOf(shown.get(0)).getContentText());
        // Firing the PendingIntent queues the started activity in the application shadow, and the
        // body reaches SplashActivity as the notificationItem extra.
        shown.get(0).contentIntent.send();
        Intent opened = shadowOf(App.app()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Time for your infusion", opened.getStringExtra("notificationItem"));
    }

    @Test
    public void anOlderNotificationStillOpensWithItsOwnMessage() throws Exception {
        AppFirebaseMessagingService service = Robolectric.buildService(AppFirebaseMessagingService.class).create().get();
        for (String body : new String[] {"first", "second"}) {
            Bundle message = new Bundle();
            message.putString("gcm.n.e", "1");
            message.putString("gcm.n.body", body);
            service.onMessageReceived(new RemoteMessage(message));
        }
        // Each notification's own intent is sent and compared with that notification's own text,
        // so the check fails if the second message's extras end up in the first notification's
        // intent.
        for (Notification shown : shadowOf((NotificationManager) App.app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            shown.contentIntent.send();
            assertEquals(shadowOf(shown).getContentText(), shadowOf(App.app()).getNextStartedActivity().getStringExtra("notificationItem"));
        }
    }

    @Test
    public void dataOnlyMessageShowsNothingAndEachNotificationKeepsItsPlace() {
        AppFirebaseMessagingService service = Robolectric.buildService(AppFirebaseMessagingService.class).create().get();
        Bundle data = new Bundle();
        data.putString("kind", "sync");
        service.onMessageReceived(new RemoteMessage(data));
        NotificationManager manager = (NotificationManager) App.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // A bundle with only a data key posts no notification.
        assertEquals(0, shadowOf(manager).size());

        for (String body : new String[] {"first", "second"}) {
            Bundle message = new Bundle();
            message.putString("gcm.n.e", "1");
            message.putString("gcm.n.body", body);
            service.onMessageReceived(new RemoteMessage(message));
        }
        // Two notification messages leave two entries, so the second did not replace the first.
        assertEquals(2, shadowOf(manager).size());
    }
}
