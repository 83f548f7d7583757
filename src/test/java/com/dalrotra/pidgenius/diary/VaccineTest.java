/*
 * Drives the vaccination diary end to end under Robolectric. Each test reaches the list from the
 * home menu through fromHomeMenu, then works the add row, the detail form, the header buttons and
 * the date picker. It checks the outcome in the local database through DatabaseHelper and on the
 * server through the generated REST services. The list's last adapter item holds the add button,
 * and addButton and titles both rely on that layout. Waits go through App.run polling a condition,
 * and titles answers a placeholder while the list isn't ready so that no wait ends early.
 */
package com.dalrotra.pidgenius.diary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrotra.pidgenius.App;
import com.dalrotra.pidgenius.R;
import com.dalrotra.pidgenius.home.HomeActivity;
import com.dalrotra.pidgenius.rest.BinaryClient;
import com.dalrotra.pidgenius.rest.RestClient;
import com.dalrotra.pidgenius.sync.DatabaseHelper;
import com.dalrotra.pidgenius.ui.BaseActivity;
import com.dalrotra.pidgenius.ui.CustomEditText;
import com.dalrotra.pidgenius.utils.AccountUtils;
import com.dalrotra.pidgenius.utils.BitmapUtils;
import com.dalrotra.pidgenius.utils.EncryptionUtils;

import io.swagger.client.api.HealthDiaryvaccinesApi;
import io.swagger.client.api.MediaApi;
import io.swagger.client.model.GenericId;
import io.swagger.client.model.IdProfile;
import io.swagger.client.model.MyVaccinesDiary;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Record a vaccination with its barcode photo. */
@RunWith(RobolectricTestRunner.class)
public class VaccineTest {
    /**
     * Adapter position of the vaccinations row in the home menu list, passed to fromHomeMenu.
     */
    static final int VACCINES = 2;

    /**
     * Adds a vaccination with a camera photo, then checks the server record and the server's
     * barcode bytes against the decrypted local copy. It also checks that the file on disk isn't a
     * plain JPEG, and that the list shows the entry only on the day it was recorded.
     */
    @Test
    public void recordsAVaccinationWithItsBarcodePhotoForTheSelectedDay() throws Exception {
        BaseActivity screen = (BaseActivity) App.start(fromHomeMenu(VACCINES));
        addButton(screen).performClick();
        // Gives the detail form time to appear before typing into it.
        App.idle(300);
        App.type(screen, R.id.name_input, "Tetanus");
        App.type(screen, R.id.barcode_input, "LOT-42");
        // Opens the picture picker dialog that returnPhoto answers.
        screen.findViewById(R.id.plus_barcode_btn).performClick();
        Bitmap photo = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        returnPhoto(screen, photo);
        screen.getHeaderBar().rightButton().performClick();

        // Saving runs asynchronously; polling the local database first yields the id the server
        // lookups need.
        App.run(() -> myVaccines().size() == 1, 10);
        String id = myVaccines().get(0).getId();
        // The barcode upload can finish after the record does, and barcodeOnServer answers null
        // until then.
        App.run(() -> barcodeOnServer(id) != null, 10);
        MyVaccinesDiary stored = vaccinesApi().getMyVaccinesDiary(genericId(id)).toBlocking().single();
        assertEquals("Tetanus", stored.getName());
        assertEquals("LOT-42", stored.getBarcode());
        String account = AccountUtils.getActiveAccountId(screen);
        // loadSecureRaw gives the decrypted bytes, which must equal the server's copy exactly.
        byte[] jpeg = BitmapUtils.loadSecureRaw(screen, id, account);
        assertArrayEquals(jpeg, barcodeOnServer(id));
        // 40 is the width of the bitmap handed back by returnPhoto, so the stored picture keeps
        // that width.
        assertEquals(40, BitmapUtils.loadSecureBitmap(screen, id, account).getWidth());
        // on disk the photo is encrypted: no JPEG header
        byte[] file = Files.readAllBytes(new File(screen.getFilesDir(), EncryptionUtils.sha256(account) + "/pictures/" + id).toPath());
        assertFalse(file[0] == jpeg[0] && file[1] == jpeg[1]);

        // The left header button leaves the detail; on the list the right header button is the
        // calendar that pickDay uses.
        screen.getHeaderBar().leftButton().performClick();
        App.run(() -> titles(screen).equals(Arrays.asList("Tetanus")), 10);
        // Tomorrow has no entry, so the list must empty; picking today again brings the row back.
        pickDay(screen, DateTime.now().plusDays(1));
        App.run(() -> titles(screen).isEmpty(), 10);
        pickDay(screen, DateTime.now());
        App.run(() -> titles(screen).equals(Arrays.asList("Tetanus")), 10);
    }

    /**
     * Saving without a name must show the name error dialog and store nothing locally.
     */
    @Test
    public void anEmptyNameIsRefusedWithADialog() {
        BaseActivity screen = (BaseActivity) App.start(fromHomeMenu(VACCINES));
        addButton(screen).performClick();
        App.idle(300);
        App.type(screen, R.id.barcode_input, "LOT-42");
        screen.getHeaderBar().rightButton().performClick();
        App.idle(500);
        assertEquals(screen.getString(R.string.my_vaccine_detail_name_error), message(ShadowDialog.getLatestDialog()));
        assertTrue(myVaccines().isEmpty());
    }

    /**
     * The entry starts on the device only, and opening its row must sync it, giving one server
     * record. Cancelling the confirmation keeps it; confirming empties the list, shows the done
     * toast and removes it both locally and on the server.
     */
    @Test
    public void deletingAsksFirstThenRemovesTheVaccinationHereAndOnTheServer() {
        App.signIn();
        String id = storeVaccine("Measles", DateTime.now());
        BaseActivity screen = (BaseActivity) App.start(fromHomeMenu(VACCINES));
        openRow(screen, "Measles");
        assertEquals(1, onServer(screen).size());
        screen.findViewById(R.id.action_btn).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.my_vaccine_detail_remove_alert), message(confirm));
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        App.idle(500);
        assertEquals("Measles", DatabaseHelper.myVaccine(id).getName());

        screen.findViewById(R.id.action_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waiting for an empty list also means the screen is back on the list.
        App.run(() -> titles(screen).isEmpty(), 10);
        assertEquals(screen.getString(R.string.my_vaccine_detail_delete_done), ShadowToast.getTextOfLatestToast());
        assertNull(DatabaseHelper.myVaccine(id));
        assertTrue(onServer(screen).isEmpty());
    }

    /**
     * A click on the footer position as a list item, rather than on the button inside it, must
     * open nothing. If a detail opened, vaccines_list would be gone and titles would answer the
     * placeholder, so the empty check would fail.
     */
    @Test
    public void aTapBesideTheAddButtonOpensNothing() {
        BaseActivity screen = (BaseActivity) App.start(fromHomeMenu(VACCINES));
        // Called only to wait until the list adapter exists.
        addButton(screen);
        ListView list = screen.findViewById(R.id.vaccines_list);
        int footer = list.getAdapter().getCount() - 1;
        list.performItemClick(list.getAdapter().getView(footer, null, list), footer, footer);
        App.idle(300);
        assertTrue(titles(screen).isEmpty());
    }

    /** The account's vaccinations on the device. */
    static List<MyVaccinesDiary> myVaccines() {
        List<MyVaccinesDiary> mine = new ArrayList<>();
        for (MyVaccinesDiary vaccine : DatabaseHelper.myVaccines()) {
            // Only rows whose profile id equals the active account's are kept, so records of other
            // accounts don't count.
            if (vaccine.getIdProfile().equals(AccountUtils.getActiveAccountId(App.app()))) mine.add(vaccine);
        }
        return mine;
    }

    /** Signs in unless signed in, goes Home and taps the menu row; gives the intent it started. */
    static Intent fromHomeMenu(int row) {
        // Signs in only when no account is active, so a test that signed in first keeps its
        // profile.
        if (!AccountUtils.hasActiveAccount(App.app())) App.signIn();
        App.launch();
        RecyclerView menu = App.until(HomeActivity.class).findViewById(R.id.menu_list);
        // Scrolling first lets the RecyclerView bind a holder at that position before
        // findViewHolderForAdapterPosition looks it up.
        menu.scrollToPosition(row);
        App.idle(200);
        menu.findViewHolderForAdapterPosition(row).itemView.performClick();
        // Under Robolectric the click only records the started intent; the caller passes it to
        // App.start to create the screen.
        return shadowOf(App.app()).getNextStartedActivity();
    }

    /** A vaccination kept on the device only, as one recorded offline. */
    public static String storeVaccine(String name, DateTime day) {
        MyVaccinesDiary vaccine = new MyVaccinesDiary();
        vaccine.setId(UUID.randomUUID().toString());
        vaccine.setIdProfile(AccountUtils.getActiveAccountId(App.app()));
        vaccine.setName(name);
        // Date and last update are stored as millisecond strings.
        vaccine.setDate(String.valueOf(day.getMillis()));
        vaccine.setLastUpdate(String.valueOf(System.currentTimeMillis()));
        // Written to the local database only; no server call is made here.
        DatabaseHelper.saveMyVaccine(vaccine);
        return vaccine.getId();
    }

    /**
     * Waits until the list shows the title, clicks that row, then waits until the detail's name
     * field holds the same title. With duplicate titles the first match is opened.
     */
    static void openRow(Activity screen, String title) {
        App.run(() -> titles(screen).contains(title), 10);
        ListView list = screen.findViewById(R.id.vaccines_list);
        // The index in titles equals the adapter position, because titles reads positions from 0
        // in order.
        int row = titles(screen).indexOf(title);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        App.run(() -> screen.findViewById(R.id.name_input) != null
                && title.equals(((CustomEditText) screen.findViewById(R.id.name_input)).getInputText().getText().toString()), 10);
    }

    /**
     * Waits for the adapter, then returns the add button from a newly built view of the last
     * adapter item.
     */
    static View addButton(Activity screen) {
        App.run(() -> ((ListView) screen.findViewById(R.id.vaccines_list)).getAdapter() != null, 10);
        ListView list = screen.findViewById(R.id.vaccines_list);
        return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(R.id.btn_add);
    }

    /** The vaccination rows the list shows. */
    static List<String> titles(Activity screen) {
        ListView list = screen.findViewById(R.id.vaccines_list);
        // A one-item placeholder rather than an empty list, so waits for emptiness don't end while
        // the list is loading or absent.
        if (list == null || list.getAdapter() == null) return Collections.singletonList("(loading)");
        List<String> titles = new ArrayList<>();
        // Footer views are excluded: for example, 3 adapter items with 1 footer give 2 titles.
        for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            titles.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    /** Chooses "camera" in the picker and hands back the picture as the camera screen returns it. */
    static void returnPhoto(Activity screen, Bitmap photo) throws Exception {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the picker's choice start the camera activity before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent camera = shadowOf(App.app()).getNextStartedActivity();
        assertEquals(com.dalrotra.pidgenius.camera.CameraActivity.class.getName(), camera.getComponent().getClassName());
        // The result extra names the temp file rather than carrying the image; the screen reads
        // the picture from that file.
        BitmapUtils.saveTempBitmap(photo, "temp.jpg");
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("bitmap", "temp.jpg"));
    }

    /** The header's calendar button, then that day in the date picker. */
    static void pickDay(BaseActivity screen, DateTime day) {
        screen.getHeaderBar().rightButton().performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Joda months run 1 to 12 and DatePicker months 0 to 11, so March, 3, is passed as 2.
        picker.updateDate(day.getYear(), day.getMonthOfYear() - 1, day.getDayOfMonth());
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // Lets the list reload for the new day before the caller polls it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads a dialog's text from the standard android.R.id.message view.
     */
    static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Any runtime failure, such as the image not being uploaded yet, gives null so App.run keeps
     * polling.
     */
    static byte[] barcodeOnServer(String id) {
        try {
            return new BinaryClient("https://api.example/").getApiClient().createService(MediaApi.class)
                    .getVaccinesBarcode(genericId(id)).toBlocking().single();
        } catch (RuntimeException e) {
            return null;
        }
    }

    static HealthDiaryvaccinesApi vaccinesApi() {
        return new RestClient("https://api.example/").getApiClient().createService(HealthDiaryvaccinesApi.class);
    }

    /**
     * All vaccinations the server holds for the active account.
     */
    static List<MyVaccinesDiary> onServer(Activity screen) {
        return vaccinesApi().getAllVaccines(new IdProfile().idProfile(AccountUtils.getActiveAccountId(screen))).toBlocking().single();
    }

    /**
     * Wraps an id in the request body the generated services take.
     */
    static GenericId genericId(String id) {
        GenericId genericId = new GenericId();
        genericId.setId(id);
        return genericId;
    }
}
