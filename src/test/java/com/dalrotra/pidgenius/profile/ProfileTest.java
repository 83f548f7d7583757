/*
 * Exercises Profile and the screens it opens, using real clicks. profileScreen goes from Home to
 * Profile. open clicks a button, waits until a new screen of the wanted class is current, then
 * waits until that screen shows no progress dialog; save presses the header's right button and
 * waits in the same way. Results are checked on screen, in the local DatabaseHelper store and on
 * the server through ProfileWizardTest.serverProfile.
 */
package com.dalrotra.pidgenius.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalrotra.pidgenius.App;
import com.dalrotra.pidgenius.R;
import com.dalrotra.pidgenius.home.HomeActivity;
import com.dalrotra.pidgenius.profilewizard.ProfileWizardTest;
import com.dalrotra.pidgenius.rest.RestClient;
import com.dalrotra.pidgenius.sync.DatabaseHelper;
import com.dalrotra.pidgenius.splash.SplashActivity;
import com.dalrotra.pidgenius.ui.BaseActivity;
import com.dalrotra.pidgenius.ui.CustomEditText;
import com.dalrotra.pidgenius.ui.CustomRadio;
import com.dalrotra.pidgenius.ui.CustomSpinner;
import com.dalrotra.pidgenius.utils.BitmapUtils;
import com.dalrotra.pidgenius.utils.SyncUtils;

import io.swagger.client.api.UserApi;
import io.swagger.client.model.AvatarSetup;
import io.swagger.client.model.BloodTypeEnum;
import io.swagger.client.model.HeightUnitEnum;
import io.swagger.client.model.MyProfile;
import io.swagger.client.model.WeightUnitEnum;

import java.math.BigDecimal;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Personal details, the avatar and the app settings, from the profile screen. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Test
    public void detailsShowInThePreferredUnitsAndAreSavedMetricLocallyAndOnTheServer() {
        MyProfile signedIn = App.signIn();
        // The values are stored in kilograms and centimetres, with pounds and inches as display
        // units, and saved both locally and on the server so both sources agree.
        signedIn.getMeasurementPreference().getWeightUnit().setUnit(WeightUnitEnum.UnitEnum.POUNDS);
        signedIn.getMeasurementPreference().getHeightUnit().setUnit(HeightUnitEnum.UnitEnum.INCH);
        signedIn.setMyWeight(BigDecimal.valueOf(50));
        signedIn.setMyHeight(BigDecimal.valueOf(100));
        DatabaseHelper.saveProfile(signedIn);
        new RestClient("https://api.example/").getApiClient().createService(UserApi.class).saveMyProfile(signedIn).toBlocking().single();

        ProfileActivity profile = profileScreen();
        MyProfileDetail details = open(profile.findViewById(R.id.detail_btn), MyProfileDetail.class);
        // They are shown converted: 50 kg × 2.20462 ≈ 110.23 pounds, and 100 cm ÷ 2.54 ≈ 39.37 in.
        assertEquals("110.23 pounds", text(details, R.id.weight_input));
        assertEquals("39.37 in", text(details, R.id.height_input));
        field(details, R.id.first_name_input).setText("Augusta");
        // Typed values are in the display units: 220 pounds ÷ 2.20462 ≈ 99.79 kg, and 60 in × 2.54
        // = 152.4 cm.
        field(details, R.id.weight_input).setText("220");
        field(details, R.id.height_input).setText("60");
        // Position 5 of the blood-type list is the entry saved as BloodTypeEnum.AP.
        blood(details).setSelection(5);
        save(details);

        // The same converted values must reach both the local copy and the server.
        for (MyProfile saved : new MyProfile[] {DatabaseHelper.profile(signedIn.getIdProfile()),
                ProfileWizardTest.serverProfile(signedIn.getIdProfile())}) {
            assertEquals("Augusta", saved.getFirstName());
            assertEquals(99.79, saved.getMyWeight().doubleValue(), 0.01);
            assertEquals(152.4, saved.getMyHeight().doubleValue(), 0.01);
            assertEquals(BloodTypeEnum.AP, saved.getBloodType());
        }
        details.getHeaderBar().leftButton().performClick();
        // The reopened details read the saved profile back, and 99.79 kg converts back to 220.0
        // pounds.
        details = open(profile.findViewById(R.id.detail_btn), MyProfileDetail.class);
        assertEquals("Augusta", text(details, R.id.first_name_input));
        assertEquals("220.0 pounds", text(details, R.id.weight_input));
        assertEquals(details.getString(R.string.profile_blood_type_ap), blood(details).getSelectedItem());
    }

    @Test
    public void aPhotoTakenAfterTheDetailsFailedToLoadIsKeptForTheAccount() throws Exception {
        String id = App.signIn().getIdProfile();
        ProfileActivity profile = profileScreen();
        SyncUtils.setSyncPreferences(profile, "NEVER");
        // With sync set to NEVER and the local profile document deleted, the details screen opens
        // without its data.
        DatabaseHelper.database.getDocument(id).delete();
        MyProfileDetail details = open(profile.findViewById(R.id.detail_btn), MyProfileDetail.class);
        details.findViewById(R.id.take_picture_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idle(200);
        // No camera runs: its intent is taken from the start-for-result queue and answered with a
        // result naming a 40×30 bitmap saved under a random file name.
        Intent camera = shadowOf(details).getNextStartedActivityForResult().intent;
        String picture = "photo-" + UUID.randomUUID() + ".jpg";
        BitmapUtils.saveTempBitmap(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888), picture);
        shadowOf(details).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("bitmap", picture));
        // The photo is stored as profile.jpg for this account even though the details never
        // loaded; its width of 40 identifies the bitmap that was sent.
        assertEquals(40, BitmapUtils.loadSecureBitmap(details, "profile.jpg", id).getWidth());
    }

    @Test
    public void emptyUserNameIsRefusedWithADialog() {
        String id = App.signIn().getIdProfile();
        MyProfileDetail details = open(profileScreen().findViewById(R.id.detail_btn), MyProfileDetail.class);
        field(details, R.id.username_input).setText("");
        // The last name is changed together with the empty user name, to show that nothing is
        // saved when the check fails.
        field(details, R.id.last_name_input).setText("Byron");
        details.getHeaderBar().rightButton().performClick();
        App.idle(500);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(details.getString(R.string.profile_missing_username_error),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The last name the signed-in profile already had stays both locally and on the server.
        assertEquals("Lovelace", DatabaseHelper.profile(id).getLastName());
        assertEquals("Lovelace", ProfileWizardTest.serverProfile(id).getLastName());
    }

    @Test
    public void avatarChangeIsSavedLocallyAndShownAgain() {
        String id = App.signIn().getIdProfile();
        ProfileActivity profile = profileScreen();
        AvatarActivity avatar = open(profile.findViewById(R.id.avatar_btn), AvatarActivity.class);
        // CustomRadio choices are picked by clicking their image.
        radio(avatar, R.id.gender_male_input).getImage().performClick();
        radio(avatar, R.id.age_old_input).getImage().performClick();
        radio(avatar, R.id.skin_mid_input).getImage().performClick();
        // The first press shows the composed male-old-mid avatar, and the second press closes the
        // screen.
        avatar.findViewById(R.id.action_btn).performClick();
        idle();
        ImageView done = avatar.findViewById(R.id.avatar);
        assertEquals(R.drawable.avatar_male_old_mid, shadowOf(done.getDrawable()).getCreatedFromResId());
        avatar.findViewById(R.id.action_btn).performClick();
        assertTrue(avatar.isFinishing());

        AvatarSetup setup = DatabaseHelper.profile(id).getAvatar().getSetup();
        // The setup is stored as gender unit, age and skin, so the skin_mid choice is saved as
        // MIDDLE.
        assertEquals("MALE-OLD-MIDDLE", setup.getGender().getUnit() + "-" + setup.getAge() + "-" + setup.getSkin());
        // Reopening the screen selects the saved choices again.
        avatar = open(profile.findViewById(R.id.avatar_btn), AvatarActivity.class);
        assertTrue(radio(avatar, R.id.gender_male_input).isSelected());
        assertTrue(radio(avatar, R.id.age_old_input).isSelected());
        assertTrue(radio(avatar, R.id.skin_mid_input).isSelected());
    }

    @Test
    public void settingsThemeUnitsAndSyncAreSavedAndUsedByTheNextScreens() {
        String id = App.signIn().getIdProfile();
        SettingsActivity settings = open(profileScreen().findViewById(R.id.settings_btn), SettingsActivity.class);
        radio(settings, R.id.theme_red_input).getImage().performClick();
        settings.findViewById(R.id.pounds_input).performClick();
        ((CustomSpinner) settings.findViewById(R.id.sync_input)).getInputSpinner().setSelection(2);
        settings.getHeaderBar().rightButton().performClick();

        HomeActivity home = App.until(HomeActivity.class);
        idle();
        // Home, reached after saving, uses the red theme's colorPrimary, and so does every screen
        // opened from it.
        assertEquals(home.getResources().getColor(R.color.colorPrimaryRed), primaryColour(home));
        for (MyProfile saved : new MyProfile[] {DatabaseHelper.profile(id), ProfileWizardTest.serverProfile(id)}) {
            assertEquals("RED", saved.getInterfaceColor());
            assertEquals(WeightUnitEnum.UnitEnum.POUNDS, saved.getMeasurementPreference().getWeightUnit().getUnit());
        }
        assertEquals(SyncUtils.SyncEnum.NEVER, SyncUtils.getSyncPreferencesEnum(home));

        ProfileActivity profile = open(home.getHeaderBar().rightButton(), ProfileActivity.class);
        assertEquals(home.getResources().getColor(R.color.colorPrimaryRed), primaryColour(profile));
        MyProfileDetail details = open(profile.findViewById(R.id.detail_btn), MyProfileDetail.class);
        field(details, R.id.weight_input).setText("100");
        // Moving the focus from weight to height reformats the weight in the chosen unit, so 100
        // becomes 100.0 pounds.
        field(details, R.id.weight_input).requestFocus();
        field(details, R.id.height_input).requestFocus();
        assertEquals("100.0 pounds", text(details, R.id.weight_input));
        details.getHeaderBar().leftButton().performClick();
        settings = open(profile.findViewById(R.id.settings_btn), SettingsActivity.class);
        assertTrue(radio(settings, R.id.theme_red_input).isSelected());
        assertTrue(((RadioButton) settings.findViewById(R.id.pounds_input)).isChecked());
        assertEquals(settings.getString(R.string.profile_sync_type_never),
                ((CustomSpinner) settings.findViewById(R.id.sync_input)).getInputSpinner().getSelectedItem());
    }

    @Test
    public void anotherLanguageRelaunchesTheAppInThatLanguage() {
        App.signIn();
        SettingsActivity settings = open(profileScreen().findViewById(R.id.settings_btn), SettingsActivity.class);
        Spinner language = ((CustomSpinner) settings.findViewById(R.id.language_input)).getInputSpinner();
        // Position 1 of the language list is ITALIANO.
        assertEquals("ITALIANO", language.getItemAtPosition(1));
        language.setSelection(1);
        settings.getHeaderBar().rightButton().performClick();

        // A language change passes through SplashActivity again before Home; Esci is the Italian
        // label of Home's action button.
        App.until(SplashActivity.class);
        HomeActivity home = App.until(HomeActivity.class);
        assertEquals("Esci", ((Button) home.findViewById(R.id.action_btn)).getText().toString());
    }

    static int primaryColour(Activity screen) {
        TypedValue value = new TypedValue();
        // With resolveRefs set to true, references are followed, so value.data holds the colour
        // itself rather than a resource id.
        screen.getTheme().resolveAttribute(R.attr.colorPrimary, value, true);
        return value.data;
    }

    static CustomRadio radio(Activity screen, int id) {
        return (CustomRadio) screen.findViewById(id);
    }

    static ProfileActivity profileScreen() {
        App.launch();
        HomeActivity home = App.until(HomeActivity.class);
        idle();
        return open(home.getHeaderBar().rightButton(), ProfileActivity.class);
    }

    /** Clicks a button that starts the screen, and waits for the new screen's data. */
    static <T extends Activity> T open(View button, Class<T> screen) {
        // The current screen is remembered so that reopening a class that is still on top, such as
        // details after going back, waits for the new instance instead of returning the old one.
        Activity before = App.current();
        button.performClick();
        App.run(() -> App.current() != before && screen.isInstance(App.current()), 20);
        idle();
        return screen.cast(App.current());
    }

    /** Runs the app until no progress wheel shows on the current screen. */
    static void idle() {
        App.idle(300);
        // Only showing dialogs that belong to the current screen hold the wait; all other dialogs
        // are ignored.
        App.run(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing() && screenOf(d) == App.current()), 20);
    }

    /** Dialogs of screens left by an earlier test may still show: only the current screen's count. */
    public static Context screenOf(Dialog dialog) {
        Context context = dialog.getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) context = ((ContextWrapper) context).getBaseContext();
        return context;
    }

    static void save(Activity screen) {
        ((BaseActivity) screen).getHeaderBar().rightButton().performClick();
        // Waiting out the current screen's progress dialogs lets callers read the saved data
        // afterwards.
        idle();
    }

    static EditText field(Activity screen, int id) {
        // The CustomEditText wraps the real EditText, which getInputText exposes.
        return ((CustomEditText) screen.findViewById(id)).getInputText();
    }

    static String text(Activity screen, int id) {
        return field(screen, id).getText().toString();
    }

    static Spinner blood(Activity screen) {
        return ((CustomSpinner) screen.findViewById(R.id.blood_input)).getInputSpinner();
    }
}
