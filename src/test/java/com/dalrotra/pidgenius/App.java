package com.dalrotra.pidgenius;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrotra.pidgenius.rest.RestClient;
import com.dalrotra.pidgenius.ui.CustomEditText;
import com.dalrotra.pidgenius.sync.DatabaseHelper;
import com.dalrotra.pidgenius.utils.AccountUtils;

import io.swagger.client.api.UserApi;
import io.swagger.client.model.FeverUnitEnum;
import io.swagger.client.model.HeightUnitEnum;
import io.swagger.client.model.MyProfile;
import io.swagger.client.model.MyProfileMeasurementPreference;
import io.swagger.client.model.UserAccount;
import io.swagger.client.model.WeightUnitEnum;

import java.time.Duration;
import java.util.UUID;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import rx.Scheduler;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/**
 * Drives the app under Robolectric as a user would: starts the launcher activity, lets the main
 * looper and the app's background work run as the code schedules them, and follows the activities
 * the app starts. Used by RunApp and the job tests.
 */
public final class App {
    private static Activity current;
    private static Application lastApp;
    private static final AtomicInteger BUSY = new AtomicInteger();
    private static final Scheduler IO = Schedulers.from(new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS,
            new SynchronousQueue<Runnable>()) {
        @Override
        public void execute(Runnable task) {
            BUSY.incrementAndGet();
            super.execute(task);
        }

        @Override
        protected void afterExecute(Runnable task, Throwable thrown) {
            BUSY.decrementAndGet();
        }
    });

    private App() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Accepts the permissions the app asks for, then starts the manifest's launcher activity. */
    public static Activity launch() {
        fresh();
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        return start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
    }

    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            current = Robolectric.buildActivity(screen, intent).setup().get();
            return current;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Activity current() {
        return current;
    }

    /** Runs the app until the current screen is of the given class. */
    public static <T extends Activity> T until(Class<T> screen) {
        run(() -> screen.isInstance(current), 20);
        return screen.cast(current);
    }

    /**
     * Runs the main looper (its clock moves 100 ms a step) while background threads work, and
     * starts each activity the app asks for, until done holds.
     */
    public static void run(BooleanSupplier done, int seconds) {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(app()).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && next.getComponent().getClassName().startsWith("com.dalrotra.pidgenius.")) {
                start(next);
            }
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("still on " + (current == null ? "nothing" : describe(current)));
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** The screen as the device builds it again, e.g. after a rotation. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T recreate(T screen) {
        return (T) ReflectionHelpers.<ActivityController<?>>getField(shadowOf(screen), "controller").recreate().get();
    }

    /** Runs the steps so that an exception on this thread, which kills the app on a device, fails the test. */
    public static void failOnCrash(Runnable steps) {
        Thread.UncaughtExceptionHandler crash = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> {
            throw new AssertionError(e);
        });
        try {
            steps.run();
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(crash);
        }
    }

    /**
     * Lets the app work until none of its background (Rx io) work is pending and its main looper is
     * idle, so that a step, and a test, ends with what it started done: a remote refresh still
     * running when a test ends would otherwise land in the next test's database.
     */
    public static void settle() {
        RxJavaHooks.setOnIOScheduler(scheduler -> IO);
        idle(100);
        run(() -> BUSY.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle(), 10);
    }

    /**
     * The first call in a test lets the background work that an earlier test left running end, and
     * forgets the screens that it opened.
     */
    private static void fresh() {
        if (app() == lastApp) return;
        lastApp = app();
        current = null;
        RxJavaHooks.setOnIOScheduler(scheduler -> IO);
        long end = System.currentTimeMillis() + 10000;
        while ((BUSY.get() > 0 || !shadowOf(Looper.getMainLooper()).isIdle()) && System.currentTimeMillis() < end) {
            try {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            } catch (RuntimeException leftOver) {
                // a callback of the earlier test's screens, which are gone
            }
        }
        while (shadowOf(app()).getNextStartedActivity() != null) {
        }
    }

    /** Lets pending work run for the given time (of the main looper's clock). */
    public static void idle(int millis) {
        int[] left = {millis / 100};
        run(() -> left[0]-- <= 0, 20 + millis / 1000);
    }

    /**
     * Registers a new user on the back end and leaves the app as a login with a completed profile
     * leaves it: active account, its database, and the profile saved there and on the server.
     */
    public static MyProfile signIn() {
        fresh();
        UserAccount user = new UserAccount();
        user.setEmail("user-" + UUID.randomUUID() + "@mail.example");
        user.setPassword("secret#123");
        String id = new RestClient("https://register-api.example/").getApiClient().createService(UserApi.class)
                .createUserFirstLogin(user).toBlocking().single().replace("\"", "");
        AccountUtils.setActiveAccount(app(), id);
        AccountUtils.setEmail(app(), user.getEmail());
        new DatabaseHelper(app()).init(id);
        DatabaseHelper.saveUserAccount(user);

        MyProfile profile = new MyProfile();
        profile.setIdProfile(id);
        profile.setUsername("ada");
        profile.setFirstName("Ada");
        profile.setLastName("Lovelace");
        MyProfileMeasurementPreference units = new MyProfileMeasurementPreference();
        WeightUnitEnum kg = new WeightUnitEnum();
        kg.setUnit(WeightUnitEnum.UnitEnum.KG);
        units.setWeightUnit(kg);
        HeightUnitEnum cm = new HeightUnitEnum();
        cm.setUnit(HeightUnitEnum.UnitEnum.CM);
        units.setHeightUnit(cm);
        FeverUnitEnum celsius = new FeverUnitEnum();
        celsius.setUnit(FeverUnitEnum.UnitEnum.CELSIUS);
        units.setFeverUnit(celsius);
        profile.setMeasurementPreference(units);
        DatabaseHelper.saveProfile(profile);
        new RestClient("https://api.example/").getApiClient().createService(UserApi.class)
                .saveMyProfile(profile).toBlocking().single();
        return profile;
    }

    /** Types into one of the app's input fields. */
    public static void type(Activity screen, int field, String text) {
        ((CustomEditText) screen.findViewById(field)).getInputText().setText(text);
    }

    /** The text of one of the app's input fields. */
    public static String text(Activity screen, int field) {
        return ((CustomEditText) screen.findViewById(field)).getInputText().getText().toString();
    }

    /** Waits for a message dialog (not the progress one) and returns its text. */
    public static String dialogMessage() {
        run(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && dialog.findViewById(android.R.id.message) != null;
        }, 20);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** The screen's class and its view tree with ids and texts. */
    public static String describe(Activity activity) {
        StringBuilder out = new StringBuilder(activity.getClass().getName()).append('\n');
        dump(activity.getWindow().getDecorView(), "  ", out);
        return out.toString();
    }

    private static void dump(View view, String indent, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        out.append(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException e) {
                out.append(" #").append(Integer.toHexString(view.getId()));
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) dump(group.getChildAt(i), indent + "  ", out);
        }
    }
}
