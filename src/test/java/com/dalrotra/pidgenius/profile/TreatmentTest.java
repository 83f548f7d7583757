/*
 * Drives the treatment list reached from Home's treatment card, and its detail screens, under
 * Robolectric. Each save is checked against what the screens show on reopening and against what
 * the server returns. Tests call openTreatments first; it signs in once per test instance and
 * keeps the profile id that prescribed, onServer and igId need for their server queries. The list
 * helpers read titles from the laid-out row views, and open taps a row by the index of its title,
 * so a name must be present in rows before it can be opened. Saves go through the header bar's
 * right button and back through its left one.
 */
package com.dalrotra.pidgenius.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalrotra.pidgenius.App;
import com.dalrotra.pidgenius.R;
import com.dalrotra.pidgenius.home.HomeActivity;
import com.dalrotra.pidgenius.rest.RestClient;
import com.dalrotra.pidgenius.ui.CustomEditText;
import com.dalrotra.pidgenius.ui.CustomSpinner;
import com.dalrotra.pidgenius.utils.SyncUtils;

import io.swagger.client.api.TreatmentApi;
import io.swagger.client.api.TreatmentimmunoglobulinApi;
import io.swagger.client.api.TreatmentotherApi;
import io.swagger.client.model.DosageUOMEnum;
import io.swagger.client.model.FrequencyTreatmentEnum;
import io.swagger.client.model.GenericId;
import io.swagger.client.model.IdProfile;
import io.swagger.client.model.Immunoglobulin;
import io.swagger.client.model.OtherTreatment;
import io.swagger.client.model.RouteEnum;
import io.swagger.client.model.Treatment;
import io.swagger.client.model.TypeTreatmentEnum;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The prescriptions, from Home's "my treatment" card. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class TreatmentTest {
    /**
     * One client for the server queries the tests make directly, shared by every test because it
     * is static.
     */
    private static final RestClient SERVER = new RestClient("https://api.example/");
    /**
     * Set by the first test itself or by openTreatments; JUnit makes a fresh instance for each
     * test, so it starts null every time.
     */
    private String idProfile;
    /**
     * The current treatment screen; openTreatments sets it, and the recreation test replaces it so
     * later lookups reach the new instance.
     */
    private TreatmentActivity screen;

    @Test
    public void prescriptionsAreListedByNameAndDeletedInEditMode() {
        // Signs in before openTreatments because the server call below needs the profile id;
        // openTreatments then skips its own sign-in.
        idProfile = App.signIn().getIdProfile();
        OtherTreatment aspirin = new OtherTreatment();
        aspirin.setId(UUID.randomUUID().toString());
        aspirin.setIdProfile(idProfile);
        aspirin.setTypeTreatment(TypeTreatmentEnum.CUSTOM);
        aspirin.setName("Aspirin");
        // The custom row exists on the server before the screen opens, so the list must load it
        // from there; toBlocking().single() waits for the one response.
        SERVER.getApiClient().createService(TreatmentotherApi.class).addEditOtherTreatment(aspirin).toBlocking().single();
        openTreatments();
        // Titles show in capitals and in alphabetical order, with the server row placed among the
        // six presets: ASPIRIN lands between ANTIFUNGALS and GROWTH FACTOR.
        assertEquals(Arrays.asList("ANTIBIOTICS", "ANTIFUNGALS", "ASPIRIN", "GROWTH FACTOR", "IMMUNOGLOBULINS",
                "INHIBITOR", "INTERFERON GAMMA"), rows());

        screen.getHeaderBar().rightButton().performClick(); // edit mode
        App.settle();
        // A preset row keeps its right image hidden in edit mode, so a preset offers no delete
        // control here.
        assertEquals(View.GONE, row("ANTIBIOTICS").findViewById(R.id.right_image).getVisibility());
        // The custom row's right image is its delete control, and the deletion must reach both the
        // list and the server.
        row("ASPIRIN").findViewById(R.id.right_image).performClick();
        App.settle();
        assertFalse(rows().contains("ASPIRIN"));
        assertFalse(onServer().contains("Aspirin"));
    }

    @Test
    public void aCustomPrescriptionIsSavedAndReadBack() {
        openTreatments();
        screen.findViewById(R.id.btn_add).performClick();
        App.settle();
        // Typed into a new prescription's name field, which stays editable, as the last check
        // confirms, unlike a preset's.
        type(R.id.name_input, "Vitamin D");
        ((RadioButton) screen.findViewById(R.id.ondemand_input)).setChecked(true);
        type(R.id.medicine_input, "Cholecalciferol");
        type(R.id.dosage_input, "2.5");
        type(R.id.dosageuom_input, "mg");
        type(R.id.comment_input, "with food");
        save();
        back();
        // The list shows the saved name in capitals, while the server and the form keep the case
        // as typed.
        assertTrue(rows().contains("VITAMIN D"));
        assertTrue(onServer().contains("Vitamin D"));

        open("VITAMIN D");
        // Reopening must restore the on-demand radio choice and every text as typed, including
        // "2.5" and the unit "mg".
        assertTrue(((RadioButton) screen.findViewById(R.id.ondemand_input)).isChecked());
        assertEquals(Arrays.asList("Vitamin D", "Cholecalciferol", "2.5", "mg", "with food"),
                texts(R.id.name_input, R.id.medicine_input, R.id.dosage_input, R.id.dosageuom_input, R.id.comment_input));
        assertTrue(input(R.id.name_input).isEnabled());
    }

    @Test
    public void withSyncOffAPresetPrescriptionIsKeptLocallyWithItsName() {
        openTreatments();
        // Sync is turned off after the list has loaded and before the save below.
        SyncUtils.setSyncPreferences(screen, "NEVER");
        open("ANTIBIOTICS");
        // A preset's name field is disabled.
        assertFalse(input(R.id.name_input).isEnabled());
        type(R.id.dosage_input, "500");
        // Saved with a plain click rather than save(), so no saved toast is asserted on this
        // sync-off path.
        screen.getHeaderBar().rightButton().performClick();
        App.settle();
        back();
        open("ANTIBIOTICS");
        assertEquals(Arrays.asList("Antibiotics", "500"), texts(R.id.name_input, R.id.dosage_input));
        // With sync off, the preset must not appear among the server's other treatments.
        assertFalse(onServer().contains("Antibiotics"));
    }

    @Test
    public void aPrescriptionNeedsAName() {
        openTreatments();
        screen.findViewById(R.id.btn_add).performClick();
        App.settle();
        // Only a dosage is typed, so the name is the one missing field.
        type(R.id.dosage_input, "1");
        screen.getHeaderBar().rightButton().performClick();
        // The save is refused with a dialog, read without settling first.
        assertDialog(R.string.treatment_detail_missing_name);
        back();
        // Six presets and no new row; the first test's seven rows are these six plus one custom
        // entry.
        assertEquals(6, rows().size()); // the preset rows only
        // Nothing was sent to the server either.
        assertTrue(onServer().isEmpty());
    }

    @Test
    public void theImmunoglobulinPrescriptionIsSavedAndReadBack() {
        openTreatments();
        open("IMMUNOGLOBULINS");
        // The immunoglobulin preset opens a form where route, dosage unit and frequency are
        // spinners, picked by their label text through select.
        type(R.id.brand_input, "Hizentra");
        select(R.id.route_input, R.string.treatment_route_iv);
        type(R.id.concentration_input, "20%");
        type(R.id.dosage_input, "8");
        select(R.id.dosageuom_input, R.string.treatment_dosageuom_mg);
        type(R.id.duration_input, "90");
        select(R.id.frequency_input, R.string.treatment_freq_month);
        type(R.id.place_input, "hospital");
        save();
        back();

        // Reads the saved record by the id found through the treatment list; igId gives null when
        // no record was saved, so this lookup needs the save to have reached the server.
        Immunoglobulin ig = SERVER.getApiClient().createService(TreatmentimmunoglobulinApi.class)
                .getImmunoglobulinTreatment(id(igId())).toBlocking().single();
        assertEquals("Hizentra", ig.getBrand());
        assertEquals(RouteEnum.IV, ig.getRoute());
        assertEquals(DosageUOMEnum.MG, ig.getDosageUOM());
        assertEquals(FrequencyTreatmentEnum.MONTH, ig.getFrequency());
        // The duration typed as "90" comes back as the integer 90, while the spinner labels map to
        // enum constants.
        assertEquals(Integer.valueOf(90), ig.getDuration());

        open("IMMUNOGLOBULINS");
        assertEquals(Arrays.asList("Hizentra", "20%", "8", "90", "hospital"),
                texts(R.id.brand_input, R.id.concentration_input, R.id.dosage_input, R.id.duration_input, R.id.place_input));
        // Spinners are compared by their selected label string, the same text select matched on.
        assertEquals(screen.getString(R.string.treatment_route_iv), spinner(R.id.route_input).getSelectedItem());
        assertEquals(screen.getString(R.string.treatment_freq_month), spinner(R.id.frequency_input).getSelectedItem());
    }

    @Test
    public void theImmunoglobulinPrescriptionNeedsABrandAndIsKeptLocallyWithSyncOff() {
        openTreatments();
        SyncUtils.setSyncPreferences(screen, "NEVER");
        open("IMMUNOGLOBULINS");
        type(R.id.dosage_input, "8");
        screen.getHeaderBar().rightButton().performClick();
        assertDialog(R.string.treatment_detail_immunoglobulins_missing_brand);
        ShadowDialog.getLatestDialog().dismiss();

        type(R.id.brand_input, "Gammanorm");
        screen.getHeaderBar().rightButton().performClick();
        App.settle();
        back();
        open("IMMUNOGLOBULINS");
        assertEquals(Arrays.asList("Gammanorm", "8"), texts(R.id.brand_input, R.id.dosage_input));
        // No immunoglobulin record exists on the server, yet reopening shows the locally kept
        // brand and dosage.
        assertTrue(igId() == null);
    }

    @Test
    public void theImmunoglobulinPrescriptionSavedWhileTheScreenIsRecreatedIsKept() {
        App.failOnCrash(() -> {
            openTreatments();
            open("IMMUNOGLOBULINS");
            type(R.id.brand_input, "Hizentra");
            save();
            back();
            open("IMMUNOGLOBULINS");
            type(R.id.brand_input, "Privigen");
            screen.getHeaderBar().rightButton().performClick(); // sends the save
            screen = App.recreate(screen); // e.g. the device is rotated before the answer is in
            App.settle();
            // The first save stored one brand; the second, sent just before recreation, must win
            // on the rebuilt screen and on the server.
            assertEquals(Arrays.asList("Privigen"), texts(R.id.brand_input));
            assertEquals("Privigen", SERVER.getApiClient().createService(TreatmentimmunoglobulinApi.class)
                    .getImmunoglobulinTreatment(id(igId())).toBlocking().single().getBrand());
        });
    }

    @Test
    public void aTapBesideTheAddButtonKeepsTheList() {
        openTreatments();
        ListView list = screen.findViewById(R.id.treatments_list);
        // The last child is the footer holding the add button; y is two pixels below its top and x
        // is 2.
        int y = list.getChildAt(list.getChildCount() - 1).getTop() + 2; // the footer's padding
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // A down then an up at the same point make a tap; the arguments are downTime,
            // eventTime, action, x, y and metaState.
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 2, y, 0));
        }
        App.settle();
        // The list is still showing, so the tap did not open the add form.
        assertTrue(list.isShown());
    }

    private void openTreatments() {
        // Signs in only when this test has not already done so, so one profile id is used
        // throughout.
        if (idProfile == null) idProfile = App.signIn().getIdProfile();
        App.launch();
        App.until(HomeActivity.class).findViewById(R.id.my_treatment_card).performClick();
        screen = App.until(TreatmentActivity.class);
        App.settle();
    }

    private void save() {
        screen.getHeaderBar().rightButton().performClick();
        App.settle();
        // Every save through this helper must end with the saved toast; refused or sync-off saves
        // click the button directly instead.
        assertEquals(screen.getString(R.string.treatment_detail_saved), ShadowToast.getTextOfLatestToast());
    }

    private void back() {
        screen.getHeaderBar().leftButton().performClick();
        App.settle();
    }

    private void assertDialog(int message) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Reads the dialog's text through the platform id android.R.id.message.
        assertEquals(screen.getString(message), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    private void open(String name) {
        ListView list = screen.findViewById(R.id.treatments_list);
        // indexOf gives -1 for a name that is not listed, and getChildAt(-1) returns null, so the
        // name must be present.
        int pos = rows().indexOf(name);
        list.performItemClick(list.getChildAt(pos), pos, pos);
        App.settle();
    }

    private TextView input(int id) {
        // The custom field wraps an inner text view, and every read and write goes to that inner
        // view.
        return ((CustomEditText) screen.findViewById(id)).getInputText();
    }

    private void type(int id, String text) {
        input(id).setText(text);
    }

    private List<String> texts(int... ids) {
        List<String> texts = new ArrayList<>();
        for (int id : ids) texts.add(input(id).getText().toString());
        return texts;
    }

    private Spinner spinner(int id) {
        return ((CustomSpinner) screen.findViewById(id)).getInputSpinner();
    }

    private void select(int id, int label) {
        Spinner spinner = spinner(id);
        for (int i = 0; i < spinner.getCount(); i++) {
            // Compares each item with the label's string and selects every match; if none matches,
            // the selection is left unchanged.
            if (spinner.getItemAtPosition(i).equals(screen.getString(label))) spinner.setSelection(i);
        }
    }

    private List<String> rows() {
        List<String> names = new ArrayList<>();
        ListView list = screen.findViewById(R.id.treatments_list);
        // Counts adapter items less footers but reads child views by index, which exist only for
        // rows laid out, so all rows must be on screen at once.
        for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        return names;
    }

    private View row(String name) {
        return ((ListView) screen.findViewById(R.id.treatments_list)).getChildAt(rows().indexOf(name));
    }

    private List<Treatment> prescribed() {
        IdProfile id = new IdProfile();
        id.setIdProfile(idProfile);
        List<Treatment> rows = new ArrayList<>();
        for (Treatment row : SERVER.getApiClient().createService(TreatmentApi.class).getAllTreatments(id).toBlocking().single()) {
            // Keeps only rows linked to an other-treatment or immunoglobulin record and drops
            // every other row the server lists.
            if (row.getIdOtherTreatment() != null || row.getIdImmunoglobulin() != null) rows.add(row);
        }
        return rows;
    }

    /** The names of the other (non-immunoglobulin) prescriptions on the server. */
    private List<String> onServer() {
        List<String> names = new ArrayList<>();
        // Only other-treatment rows count, so an immunoglobulin save never shows up here.
        for (Treatment row : prescribed()) if (row.getIdOtherTreatment() != null) names.add(row.getName());
        return names;
    }

    private String igId() {
        // Returns the first immunoglobulin id found, or null when there is none, which the
        // sync-off test relies on.
        for (Treatment row : prescribed()) if (row.getIdImmunoglobulin() != null) return row.getIdImmunoglobulin();
        return null;
    }

    /**
     * Wraps an id string in the request body that the immunoglobulin lookup takes.
     */
    private static GenericId id(String value) {
        GenericId id = new GenericId();
        id.setId(value);
        return id;
    }
}
