/*
 * Walks a new account through the profile wizard under Robolectric and checks what reaches the
 * local database and the server. Step 1 takes the user name, step 2 the names, address, photo and
 * units, steps 3 and 3-avatar the avatar, and step 4 the colour. newAccount registers an account
 * with an empty profile, openWizard launches the app and waits for step 1, and each tap through
 * click is followed by step. step waits until the expected fragment is shown and no dialog of the
 * wizard is showing. These helpers are static and not private, so other classes can call them, and
 * serverProfile reads back the server copy.
 */
package com.dalrotra.pidgenius.profilewizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.dalrotra.pidgenius.App;
import com.dalrotra.pidgenius.R;
import com.dalrotra.pidgenius.camera.CameraActivity;
import com.dalrotra.pidgenius.home.HomeActivity;
import com.dalrotra.pidgenius.profile.ProfileTest;
import com.dalrotra.pidgenius.rest.BinaryClient;
import com.dalrotra.pidgenius.rest.RestClient;
import com.dalrotra.pidgenius.sync.DatabaseHelper;
import com.dalrotra.pidgenius.ui.CustomEditText;
import com.dalrotra.pidgenius.ui.CustomRadio;
import com.dalrotra.pidgenius.utils.AccountUtils;
import com.dalrotra.pidgenius.utils.BitmapUtils;

import io.swagger.client.api.MediaApi;
import io.swagger.client.api.UserApi;
import io.swagger.client.model.IdProfile;
import io.swagger.client.model.Image1;
import io.swagger.client.model.ImageTypeEnum;
import io.swagger.client.model.MyProfile;
import io.swagger.client.model.UserAccount;

import java.io.IOException;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The profile wizard a new account goes through on its first run. */
@RunWith(RobolectricTestRunner.class)
public class ProfileWizardTest {

    @Test
    public void firstRunSavesTheProfileLocallyAndOnTheServerThenOpensHome() {
        // A real registration, so the final save can be accepted by the server.
        String id = newAccount();
        ProfileWizardActivity wizard = openWizard();

        App.type(wizard, R.id.username_input, "grace_h");
        click(wizard, R.id.action_btn);
        step(wizard, Step2Fragment.class);
        // The photo is taken on step 2 before its fields are filled.
        takePhoto(wizard);
        App.type(wizard, R.id.first_name_input, "Grace");
        App.type(wizard, R.id.last_name_input, "Hopper");
        App.type(wizard, R.id.zip_code_input, "10001");
        App.type(wizard, R.id.city_input, "New York");
        App.type(wizard, R.id.country_input, "USA");
        // Units are chosen by tapping, and click asserts each control is enabled first.
        click(wizard, R.id.pounds_input);
        click(wizard, R.id.inch_input);
        click(wizard, R.id.fahrenheit_input);
        click(wizard, R.id.action_btn);
        step(wizard, Step3Fragment.class);
        ((CustomRadio) wizard.findViewById(R.id.gender_male_input)).getImage().performClick();
        ((CustomRadio) wizard.findViewById(R.id.skin_dark_input)).getImage().performClick();
        click(wizard, R.id.action_btn);
        step(wizard, Step3AvatarFragment.class);
        // The avatar step needs no input here.
        click(wizard, R.id.action_btn);
        step(wizard, Step4Fragment.class);
        ((CustomRadio) wizard.findViewById(R.id.theme_green_input)).getImage().performClick();
        click(wizard, R.id.action_btn);
        // Home opening marks the end of the wizard.
        App.until(HomeActivity.class);

        // The copy in the local database and the one the server returns must hold the same values.
        for (MyProfile saved : new MyProfile[] {DatabaseHelper.profile(id), serverProfile(id)}) {
            assertEquals("grace_h", saved.getUsername());
            assertEquals("Hopper", saved.getLastName());
            assertEquals("New York", saved.getCity());
            // Units are compared by their enum name through toString.
            assertEquals("POUNDS", saved.getMeasurementPreference().getWeightUnit().getUnit().toString());
            assertEquals("FAHRENHEIT", saved.getMeasurementPreference().getFeverUnit().getUnit().toString());
            assertEquals("MALE", saved.getAvatar().getSetup().getGender().getUnit().toString());
            assertEquals("DARK", saved.getAvatar().getSetup().getSkin().toString());
            assertEquals("GREEN", saved.getInterfaceColor());
        }
        Image1 photo = new Image1();
        photo.setIdProfile(id);
        photo.setType(ImageTypeEnum.PHOTO);
        // The uploaded photo is read back as bytes, and any non-empty body passes.
        assertTrue(new BinaryClient("https://api.example/").getApiClient().createService(MediaApi.class)
                .getImage(photo).toBlocking().single().length > 0);
    }

    @Test
    public void blankOrMalformedUserNameKeepsStep1() {
        newAccount();
        ProfileWizardActivity wizard = openWizard();
        EditText name = ((CustomEditText) wizard.findViewById(R.id.username_input)).getInputText();
        // A name made only of spaces keeps the button disabled.
        name.setText("   ");
        assertFalse(wizard.findViewById(R.id.action_btn).isEnabled());

        // A name with an inner space enables the button, but tapping it is refused with a toast.
        name.setText("grace hopper");
        click(wizard, R.id.action_btn);
        assertEquals(wizard.getString(R.string.profile_wizard_step1_username_error), ShadowToast.getTextOfLatestToast());
        // Reset so the next assertion proves the editor action raised its own toast.
        ShadowToast.reset();
        // Pressing Done on the keyboard runs the same check as the button.
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(wizard.getString(R.string.profile_wizard_step1_username_error), ShadowToast.getTextOfLatestToast());
        App.idle(500);
        // After idling, the wizard is still on step 1.
        assertTrue(step(wizard, Step1Fragment.class) != null);

        // The header's left button on step 1 closes the wizard.
        wizard.getHeaderBar().leftButton().performClick();
        assertTrue(wizard.isFinishing());
    }

    @Test
    public void profileTheServerRefusesStaysOnStep4() {
        // A random id that was never registered is made the active account with an empty local
        // profile, so the server knows no such account.
        String id = UUID.randomUUID().toString();
        AccountUtils.setActiveAccount(App.app(), id);
        new DatabaseHelper(App.app()).init(id);
        MyProfile profile = new MyProfile();
        profile.setIdProfile(id);
        DatabaseHelper.saveProfile(profile);
        ProfileWizardActivity wizard = openWizard();
        App.type(wizard, R.id.username_input, "grace");
        click(wizard, R.id.action_btn);
        step(wizard, Step2Fragment.class);
        for (int field : new int[] {R.id.first_name_input, R.id.last_name_input, R.id.zip_code_input, R.id.city_input, R.id.country_input}) {
            App.type(wizard, field, "x");
        }
        // Metric units this time, clicked directly rather than through click.
        for (int unit : new int[] {R.id.kg_input, R.id.cm_input, R.id.celsius_input}) wizard.findViewById(unit).performClick();
        click(wizard, R.id.action_btn);
        step(wizard, Step3Fragment.class);
        click(wizard, R.id.action_btn);
        step(wizard, Step3AvatarFragment.class);
        click(wizard, R.id.action_btn);
        step(wizard, Step4Fragment.class);
        click(wizard, R.id.action_btn);
        // Waits until a toast appears, which here carries the server's refusal.
        App.run(() -> ShadowToast.getLatestToast() != null, 20);

        // The server's message is shown as sent, including the id.
        assertEquals("No account has the profile " + id, ShadowToast.getTextOfLatestToast());
        // The wizard stays open on step 4, and the local profile's colour reads BLUE, since no
        // colour was picked in this test.
        assertTrue(step(wizard, Step4Fragment.class) != null);
        assertFalse(wizard.isFinishing());
        assertEquals("BLUE", DatabaseHelper.profile(id).getInterfaceColor());
    }

    @Test
    public void step2AsksForEachMissingFieldInTurn() {
        newAccount();
        ProfileWizardActivity wizard = openWizard();
        App.type(wizard, R.id.username_input, "grace");
        click(wizard, R.id.action_btn);
        step(wizard, Step2Fragment.class);
        // With every field empty the button is disabled, so validation is reached through the
        // keyboard's Done on the country field instead.
        assertFalse(wizard.findViewById(R.id.action_btn).isEnabled());
        EditText country = ((CustomEditText) wizard.findViewById(R.id.country_input)).getInputText();
        for (int field : new int[] {R.id.first_name_input, R.id.last_name_input, R.id.zip_code_input, R.id.country_input, R.id.city_input}) {
            App.type(wizard, field, " "); // blank is missing
        }

        // Each turn fills the field in column 0, presses Done and expects the error in column 1
        // for the next missing field, in the order first name, last name, zip code, country, city,
        // height, weight, then fever; the 0 in the first turn fills nothing.
        Object[][] turns = {
                {0, R.string.profile_wizard_step2_first_name_error},
                {R.id.first_name_input, R.string.profile_wizard_step2_last_name_error},
                {R.id.last_name_input, R.string.profile_wizard_step2_zip_code_error},
                {R.id.zip_code_input, R.string.profile_wizard_step2_country_error},
                {R.id.country_input, R.string.profile_wizard_step2_city_error},
                {R.id.city_input, R.string.profile_wizard_step2_height_error},
                {R.id.cm_input, R.string.profile_wizard_step2_weight_error},
                {R.id.kg_input, R.string.profile_wizard_step2_fever_error}};
        for (Object[] turn : turns) {
            int filled = (Integer) turn[0];
            // Text fields are typed into and unit buttons are clicked; findViewById(0) gives null,
            // which fails instanceof and is then skipped by the != 0 test.
            if (wizard.findViewById(filled) instanceof CustomEditText) App.type(wizard, filled, "x");
            else if (filled != 0) wizard.findViewById(filled).performClick();
            country.onEditorAction(EditorInfo.IME_ACTION_DONE);
            assertEquals(wizard.getString((Integer) turn[1]), ShadowToast.getTextOfLatestToast());
            // Each refused turn leaves the wizard on step 2.
            assertTrue(step(wizard, Step2Fragment.class) != null);
        }
        // Choosing the fever unit completes the form, so the button is enabled and advances to
        // step 3.
        wizard.findViewById(R.id.celsius_input).performClick();
        click(wizard, R.id.action_btn);
        step(wizard, Step3Fragment.class);
    }

    @Test
    public void aRecreatedWizardStaysOnItsStep() {
        newAccount();
        // setup creates, starts and resumes the wizard directly instead of launching the app.
        ActivityController<ProfileWizardActivity> wizard = Robolectric.buildActivity(ProfileWizardActivity.class).setup();
        App.type(wizard.get(), R.id.username_input, "grace");
        click(wizard.get(), R.id.action_btn);
        step(wizard.get(), Step2Fragment.class);
        // recreate builds a new activity instance, which must come back on step 2.
        step(wizard.recreate().get(), Step2Fragment.class);
    }

    private static void takePhoto(ProfileWizardActivity wizard) {
        // The picture button asks first through a dialog, whose positive button starts the camera.
        wizard.findViewById(R.id.take_picture_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs queued main-thread work so that the camera intent is recorded.
        shadowOf(Looper.getMainLooper()).idle();
        // The activity started for a result must be CameraActivity.
        Intent camera = shadowOf(wizard).getNextStartedActivityForResult().intent;
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        try {
            // An 8 by 8 bitmap is written under the file name that the result then carries, and an
            // IOException fails the test as an AssertionError.
            BitmapUtils.saveTempBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), "temp.jpg");
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        // The wizard receives RESULT_OK with the file name under the "bitmap" extra.
        shadowOf(wizard).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("bitmap", "temp.jpg"));
    }

    /** A registered account whose profile holds nothing yet, as a first login leaves it. */
    static String newAccount() {
        UserAccount user = new UserAccount();
        user.setEmail("new-" + UUID.randomUUID() + "@mail.example");
        user.setPassword("secret#123");
        // The server answers with a quoted string, and stripping the quotes leaves the account id.
        String id = new RestClient("https://register-api.example/").getApiClient().createService(UserApi.class)
                .createUserFirstLogin(user).toBlocking().single().replace("\"", "");
        // The id becomes the active account and its database is initialised before an empty
        // profile holding only that id is saved locally.
        AccountUtils.setActiveAccount(App.app(), id);
        AccountUtils.setEmail(App.app(), user.getEmail());
        new DatabaseHelper(App.app()).init(id);
        MyProfile profile = new MyProfile();
        profile.setIdProfile(id);
        DatabaseHelper.saveProfile(profile);
        return id;
    }

    static ProfileWizardActivity openWizard() {
        // Launches the app, and the wizard must come up for this account before step 1 is awaited.
        App.launch();
        ProfileWizardActivity wizard = App.until(ProfileWizardActivity.class);
        step(wizard, Step1Fragment.class);
        return wizard;
    }

    public static MyProfile serverProfile(String id) {
        IdProfile body = new IdProfile();
        body.setIdProfile(id);
        return new RestClient("https://api.example/").getApiClient().createService(UserApi.class)
                .getMyProfile(body).toBlocking().single();
    }

    static <T extends Fragment> T step(FragmentActivity activity, Class<T> step) {
        // Waits first until the wizard's content fragment is an instance of the requested step.
        App.run(() -> step.isInstance(activity.getSupportFragmentManager()
                .findFragmentById(R.id.profile_wizard_content_fragment)), 20);
        // until the step's progress wheel is gone, that is its profile bound
        App.run(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing() && ProfileTest.screenOf(d) == activity), 20);
        // Class.cast throws if the fragment is another step and returns null for no fragment, so
        // callers that compare with null rely on this.
        return step.cast(activity.getSupportFragmentManager().findFragmentById(R.id.profile_wizard_content_fragment));
    }

    static void click(Activity activity, int id) {
        // A disabled control fails the test here instead of the click doing nothing.
        assertTrue(activity.findViewById(id).isEnabled());
        activity.findViewById(id).performClick();
        // Idles after each click so the tap's work runs before the next check.
        App.idle(300);
    }
}
