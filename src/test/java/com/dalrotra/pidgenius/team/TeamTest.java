/*
 * Drives the care team screens under Robolectric. It signs in, opens Home, taps the header's right
 * button to reach Profile, then taps the team button to reach TeamActivity. It works that screen
 * by clicking header buttons and list rows and by typing into CustomEditText fields, and calls
 * App.settle after clicks before reading anything. Results are checked in three places: the names
 * shown in the list, toasts and dialogs, and the server's team list fetched through MyTeamApi for
 * the signed-in profile. The profile and team fields hold the current screens and are replaced
 * whenever a screen is opened again or recreated.
 */
package com.dalrotra.pidgenius.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrotra.pidgenius.App;
import com.dalrotra.pidgenius.R;
import com.dalrotra.pidgenius.home.HomeActivity;
import com.dalrotra.pidgenius.profile.ProfileActivity;
import com.dalrotra.pidgenius.rest.RestClient;
import com.dalrotra.pidgenius.ui.CustomEditText;
import com.dalrotra.pidgenius.utils.SyncUtils;

import io.swagger.client.api.MyTeamApi;
import io.swagger.client.model.IdProfile;
import io.swagger.client.model.MyTeam;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The care team, from Home's avatar through Profile. */
@RunWith(RobolectricTestRunner.class)
public class TeamTest {
    /** Tasks given to the app's io scheduler that have not finished yet. */

    private String idProfile;
    /**
     * Kept by openTeam so that openTeamAgain can tap its team button again after backing out of
     * the team screen.
     */
    private ProfileActivity profile;
    /**
     * Reassigned on every openTeamAgain and after recreate, so every later lookup goes to the
     * current instance.
     */
    private TeamActivity team;

    @Test
    public void membersAreListedByNameEditedAndDeletedOnTheServer() {
        openTeam();
        add("Zed Zorn", "zed@mail.example", "Surgery");
        add("anna Abel", "anna@mail.example", "Immunology");
        // Zed is added before anna, yet anna must come first. Plain String order would put "Zed"
        // first because 'Z' (90) sorts before 'a' (97), so this expects a case-insensitive sort by
        // name.
        assertEquals(Arrays.asList("anna Abel", "Zed Zorn"), rows());

        open("Zed Zorn");
        type(R.id.hospital_input, "St Mary");
        save();
        back();
        // By the time the screen is back on the list, the hospital edit must already be stored on
        // the server.
        assertEquals("St Mary", onServer("Zed Zorn").getHospital());

        team.getHeaderBar().rightButton().performClick(); // edit mode
        App.settle();
        // In edit mode, the row's right_image is clicked to delete the member. Afterwards both the
        // list and the server hold one member.
        row("anna Abel").findViewById(R.id.right_image).performClick();
        App.settle();
        assertEquals(Arrays.asList("Zed Zorn"), rows());
        assertEquals(1, server().size());

        back();
        // Leaving to Profile and reopening reloads the list, and the detail form must still show
        // the saved hospital.
        openTeamAgain();
        assertEquals(Arrays.asList("Zed Zorn"), rows());
        open("Zed Zorn");
        assertEquals("St Mary", ((CustomEditText) team.findViewById(R.id.hospital_input)).getInputText().getText().toString());
    }

    @Test
    public void withSyncOffAMemberAndItsEmergencyFlagAreKeptLocally() {
        openTeam();
        // The preference is switched to NEVER after the screen is open. From here on nothing may
        // reach the server, and the server list must stay empty.
        SyncUtils.setSyncPreferences(team, "NEVER");
        add("Dr Local", "local@mail.example", "GP");
        open("Dr Local");
        // action_btn sets the emergency flag, confirmed by the sos_set toast.
        team.findViewById(R.id.action_btn).performClick();
        App.settle();
        assertEquals(team.getString(R.string.team_detail_sos_set), ShadowToast.getTextOfLatestToast());
        back();
        // The first back goes from detail to the list, the second from the list to Profile.
        // openTeamAgain then rebuilds the list with nothing on the server.
        back();
        openTeamAgain();
        assertEquals(Arrays.asList("Dr Local"), rows());
        // Outside edit mode, a visible right_image marks the member as an emergency contact.
        assertEquals(View.VISIBLE, row("Dr Local").findViewById(R.id.right_image).getVisibility());
        assertTrue(server().isEmpty());
    }

    @Test
    public void aMemberNeedsANameAndAValidEmail() {
        openTeam();
        addButton().performClick();
        App.settle();
        type(R.id.email_input, "who@mail.example");
        // With an email but no name, saving must show a dialog naming the missing name rather than
        // a toast.
        team.getHeaderBar().rightButton().performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(team.getString(R.string.team_detail_missing_name),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.dismiss();

        type(R.id.name_input, "Dr Who");
        for (String email : new String[]{"", "who-at-mail"}) {
            // Resetting stops the toast from the empty-email pass from satisfying the check for
            // the malformed email.
            ShadowToast.reset();
            type(R.id.email_input, email);
            team.getHeaderBar().rightButton().performClick();
            assertEquals(team.getString(R.string.team_detail_email_address_error), ShadowToast.getTextOfLatestToast());
        }
        back();
        // Leaving without a valid save must keep nothing, neither in the list nor on the server.
        assertTrue(rows().isEmpty());
        assertTrue(server().isEmpty());
    }

    @Test
    public void aMemberIsFlaggedAndUnflaggedAsEmergencyContact() {
        openTeam();
        add("Dr Sos", "sos@mail.example", "ER");
        // A new member is not an emergency contact, so its indicator starts GONE.
        assertEquals(View.GONE, row("Dr Sos").findViewById(R.id.right_image).getVisibility());

        open("Dr Sos");
        TextView action = team.findViewById(R.id.action_btn);
        action.performClick();
        App.settle();
        assertEquals(team.getString(R.string.team_detail_sos_set), ShadowToast.getTextOfLatestToast());
        // After the flag is set, the same button switches to the remove label, so a second click
        // clears the flag.
        assertEquals(team.getString(R.string.team_detail_action_btn_remove), action.getText().toString());
        assertTrue(onServer("Dr Sos").getIsEmergency());
        back();
        assertEquals(View.VISIBLE, row("Dr Sos").findViewById(R.id.right_image).getVisibility());

        open("Dr Sos");
        // Clicking the button again clears the flag, confirmed by the sos_removed toast and by the
        // server copy.
        team.findViewById(R.id.action_btn).performClick();
        App.settle();
        assertEquals(team.getString(R.string.team_detail_sos_removed), ShadowToast.getTextOfLatestToast());
        assertFalse(onServer("Dr Sos").getIsEmergency());
    }

    @Test
    public void anEditSavedWhileTheScreenIsRecreatedIsKept() {
        App.failOnCrash(() -> {
            openTeam();
            add("Dr Turn", "turn@mail.example", "ENT");
            open("Dr Turn");
            type(R.id.hospital_input, "St Anne");
            team.getHeaderBar().rightButton().performClick(); // sends the save
            team = App.recreate(team); // e.g. the device is rotated before the answer is in
            App.settle();
            // The save was sent from the old instance, yet the recreated form must show the edit
            // and the server must hold it.
            assertEquals("St Anne", ((CustomEditText) team.findViewById(R.id.hospital_input)).getInputText().getText().toString());
            assertEquals("St Anne", onServer("Dr Turn").getHospital());
        });
    }

    private void openTeam() {
        // Sign-in gives the profile id that server() uses for its queries.
        idProfile = App.signIn().getIdProfile();
        App.launch();
        // The header's right button on Home leads to Profile.
        App.until(HomeActivity.class).getHeaderBar().rightButton().performClick();
        profile = App.until(ProfileActivity.class);
        openTeamAgain();
    }

    private void openTeamAgain() {
        profile.findViewById(R.id.team_btn).performClick();
        team = App.until(TeamActivity.class);
        App.settle();
    }

    /**
     * Each add opens a blank form, fills name, email and speciality, saves, then goes back so the
     * team list is showing again.
     */
    private void add(String name, String email, String speciality) {
        addButton().performClick();
        App.settle();
        type(R.id.name_input, name);
        type(R.id.email_input, email);
        type(R.id.speciality_input, speciality);
        save();
        back();
    }

    private void open(String name) {
        ListView list = team.findViewById(R.id.team_list);
        // The position comes from the names as currently shown, so it matches the list's order. An
        // unknown name gives -1.
        int pos = rows().indexOf(name);
        list.performItemClick(list.getChildAt(pos), pos, pos);
        App.settle();
    }

    private void save() {
        team.getHeaderBar().rightButton().performClick();
        App.settle();
        // Every save made through this helper must end in the saved toast.
        assertEquals(team.getString(R.string.team_detail_saved), ShadowToast.getTextOfLatestToast());
    }

    private void back() {
        team.getHeaderBar().leftButton().performClick();
        App.settle();
    }

    private View addButton() {
        return team.findViewById(R.id.btn_add);
    }

    private void type(int id, String text) {
        ((CustomEditText) team.findViewById(id)).getInputText().setText(text);
    }

    private List<String> rows() {
        List<String> names = new ArrayList<>();
        ListView list = team.findViewById(R.id.team_list);
        // Footer views are subtracted from the adapter count so that only member rows are read.
        // Each name comes from the doctor text view of child i.
        for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.doctor)).getText().toString());
        }
        return names;
    }

    private View row(String name) {
        // A name that is not listed gives index -1, for which ListView.getChildAt returns null.
        return ((ListView) team.findViewById(R.id.team_list)).getChildAt(rows().indexOf(name));
    }

    private List<MyTeam> server() {
        IdProfile id = new IdProfile();
        id.setIdProfile(idProfile);
        // A separate RestClient reads the server's current list for the signed-in profile, apart
        // from anything the app stores locally. toBlocking().single() waits for exactly one
        // emission.
        return new RestClient("https://backend.example/").getApiClient().createService(MyTeamApi.class)
                .getAllMyTeam(id).toBlocking().single();
    }

    private MyTeam onServer(String name) {
        // Names must match exactly. If no member matches, the test fails with that name.
        for (MyTeam member : server()) if (member.getName().equals(name)) return member;
        throw new AssertionError(name + " is not on the server");
    }
}
