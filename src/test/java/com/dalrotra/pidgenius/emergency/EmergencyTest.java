/*
 * Tests the three emergency cards. Each test signs in, stores data locally or on the server
 * through the generated services, opens a card with open, and reads the screen with text and rows.
 * The medical card lists prescriptions and leads to the PID text. The contacts card lists team
 * members flagged for emergencies and opens one in the team detail fragment, whose action removes
 * the flag.
 */
package com.dalrotra.pidgenius.emergency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrotra.pidgenius.App;
import com.dalrotra.pidgenius.R;
import com.dalrotra.pidgenius.home.HomeActivity;
import com.dalrotra.pidgenius.rest.MediaClient;
import com.dalrotra.pidgenius.rest.RestClient;
import com.dalrotra.pidgenius.sync.DatabaseHelper;
import com.dalrotra.pidgenius.team.TeamDetailFragment;
import com.dalrotra.pidgenius.ui.CustomEditText;
import com.dalrotra.pidgenius.utils.Base64Utils;
import com.makeramen.roundedimageview.RoundedDrawable;

import io.swagger.client.api.MediaApi;
import io.swagger.client.api.MyTeamApi;
import io.swagger.client.api.TreatmentimmunoglobulinApi;
import io.swagger.client.api.TreatmentotherApi;
import io.swagger.client.api.UserApi;
import io.swagger.client.model.BloodTypeEnum;
import io.swagger.client.model.Image;
import io.swagger.client.model.ImageTypeEnum;
import io.swagger.client.model.Immunoglobulin;
import io.swagger.client.model.MyProfile;
import io.swagger.client.model.MyTeam;
import io.swagger.client.model.OtherTreatment;
import io.swagger.client.model.TypeTreatmentEnum;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The emergency card. */
@RunWith(RobolectricTestRunner.class)
public class EmergencyTest {

    /**
     * Saves profile fields and uploads a 30 by 30 blue JPEG as the profile photo; the personal
     * card must show each field and that photo.
     */
    @Test
    public void personalCardShowsTheProfileAndItsPhoto() {
        MyProfile profile = App.signIn();
        // The birthdate is kept as millisecond text; the card is expected to show it as
        // "01/01/1990".
        profile.setBirthdate("631195200000");
        profile.setNationalServiceNumber("SSN-42");
        profile.setHealthInsurance("Mutual 7");
        profile.setBloodType(BloodTypeEnum.ABN);
        save(profile);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap photo = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        photo.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        Image image = new Image();
        image.setIdProfile(profile.getIdProfile());
        image.setType(ImageTypeEnum.PHOTO);
        image.setImage(Base64Utils.byteArrayToBase64(jpeg.toByteArray()));
        new MediaClient("https://api.example/").getApiClient().createService(MediaApi.class).uploadImage(image).toBlocking().single();

        EmergencyActivity screen = open(R.id.personal_btn);
        // The name field fills only once the profile has loaded, so its length is the wait
        // condition.
        App.run(() -> ((TextView) screen.findViewById(R.id.name)).length() > 0, 20);
        assertEquals("Ada Lovelace", text(screen, R.id.name));
        assertEquals("01/01/1990", text(screen, R.id.dob));
        assertEquals("SSN-42", text(screen, R.id.ssn));
        assertEquals("Mutual 7", text(screen, R.id.insurance));
        assertEquals(screen.getString(R.string.profile_blood_type_abn), text(screen, R.id.blood));
        // The picture view holds a RoundedDrawable whose source bitmap keeps the uploaded width of
        // 30.
        Bitmap shown = ((RoundedDrawable) ((ImageView) screen.findViewById(R.id.picture)).getDrawable()).getSourceBitmap();
        assertEquals(30, shown.getWidth());
        int blue = shown.getPixel(15, 15);
        // JPEG is lossy, so blue is checked within a tolerance at the centre pixel.
        assertTrue(Integer.toHexString(blue), Color.blue(blue) > 0xf0 && Color.red(blue) < 0x10 && Color.green(blue) < 0x10);
    }

    /**
     * Sets the condition fields, records an antibiotic and an immunoglobulin on the server, and
     * expects the card to list both and the PID page to show text.
     */
    @Test
    public void medicalCardShowsTheConditionsAndThePrescriptions() {
        MyProfile profile = App.signIn();
        profile.setMyPID("XLA");
        profile.setOtherConditions("Asthma");
        save(profile);
        OtherTreatment antibiotic = new OtherTreatment();
        antibiotic.setId(UUID.randomUUID().toString());
        antibiotic.setIdProfile(profile.getIdProfile());
        antibiotic.setTypeTreatment(TypeTreatmentEnum.ANTIBIOTICS);
        antibiotic.setName("Cotrimoxazole");
        new RestClient("https://api.example/").getApiClient().createService(TreatmentotherApi.class)
                .addEditOtherTreatment(antibiotic).toBlocking().single();
        Immunoglobulin ig = new Immunoglobulin();
        ig.setId(UUID.randomUUID().toString());
        ig.setIdProfile(profile.getIdProfile());
        ig.setBrand("Hizentra");
        new RestClient("https://api.service.example/").getApiClient().createService(TreatmentimmunoglobulinApi.class)
                .addEditImmunoglobulin(ig).toBlocking().single();

        EmergencyActivity screen = open(R.id.medical_btn);
        App.run(() -> ((AdapterView<?>) screen.findViewById(R.id.treatments)).getAdapter() != null, 20);
        assertEquals("XLA", text(screen, R.id.condition));
        assertEquals("Asthma", text(screen, R.id.other));
        // a row for each prescription, none for the types not prescribed
        assertEquals("[IMMUNOGLOBULINS, COTRIMOXAZOLE]", rows(screen.findViewById(R.id.treatments), R.id.name));

        // Backs out of the medical card before pid_btn, whose page must then show body text.
        screen.getHeaderBar().leftButton().performClick();
        App.idle(500);
        screen.findViewById(R.id.pid_btn).performClick();
        App.idle(500);
        assertTrue(text(screen, R.id.terms_legal_body).length() > 0);
    }

    /**
     * Of three team members two are flagged for emergencies, and only those are listed. Removing
     * the flag from the one at position 1 must show a toast and, after going back, leave only the
     * other in the list.
     */
    @Test
    public void contactsAreTheTeamMembersFlaggedForEmergencies() {
        MyProfile profile = App.signIn();
        member(profile, "bruno", true);
        member(profile, "Anna", true);
        member(profile, "Carl", false);
        EmergencyActivity screen = open(R.id.emergency_btn);
        AdapterView<?> list = screen.findViewById(R.id.list);
        App.run(() -> list.getAdapter() != null, 20);
        assertEquals("[Anna, bruno]", rows(list, R.id.doctor));

        // Position 1 is expected to open the member named "bruno".
        list.performItemClick(null, 1, 0);
        App.idle(100);
        CustomEditText name = screen.findViewById(R.id.name_input);
        App.run(() -> name.getInputText().length() > 0, 20);
        assertEquals("bruno", name.getInputText().getText().toString());
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.content_fragment) instanceof TeamDetailFragment);
        // no longer an emergency contact: gone from the list
        screen.findViewById(R.id.action_btn).performClick();
        App.run(() -> ShadowToast.showedToast(screen.getString(R.string.team_detail_sos_removed)), 20);
        App.idle(500);
        screen.getHeaderBar().leftButton().performClick();
        // The list is looked up again after going back instead of reusing the view held in list.
        App.run(() -> screen.findViewById(R.id.list) != null && ((AdapterView<?>) screen.findViewById(R.id.list)).getAdapter() != null && "[Anna]".equals(rows(screen.findViewById(R.id.list), R.id.doctor)), 20);
    }

    /**
     * Creates a team member on the server with the given emergency flag and returns the server's
     * answer.
     */
    private static String member(MyProfile profile, String name, boolean emergency) {
        MyTeam member = new MyTeam();
        member.setId(UUID.randomUUID().toString());
        member.setIdProfile(profile.getIdProfile());
        member.setName(name);
        member.setSpeciality("Immunology");
        member.setIsEmergency(emergency);
        return new RestClient("https://backend.example/").getApiClient().createService(MyTeamApi.class)
                .addEditMyTeam(member).toBlocking().single();
    }

    /**
     * Writes the profile both to the local database and to the server.
     */
    private static void save(MyProfile profile) {
        DatabaseHelper.saveProfile(profile);
        new RestClient("https://api.example/").getApiClient().createService(UserApi.class).saveMyProfile(profile).toBlocking().single();
    }

    /**
     * linear_center on the home screen opens EmergencyActivity, then the given card button is
     * clicked.
     */
    private static EmergencyActivity open(int card) {
        App.launch();
        App.until(HomeActivity.class).findViewById(R.id.linear_center).performClick();
        EmergencyActivity screen = App.until(EmergencyActivity.class);
        screen.findViewById(card).performClick();
        App.idle(100);
        return screen;
    }

    /**
     * Joins, in adapter order, the text of the given view in each item; items without that view
     * add nothing.
     */
    private static String rows(AdapterView<?> list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView text = list.getAdapter().getView(i, null, list).findViewById(id);
            if (text != null) texts.add(text.getText().toString());
        }
        return texts.toString();
    }

    private static String text(EmergencyActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
