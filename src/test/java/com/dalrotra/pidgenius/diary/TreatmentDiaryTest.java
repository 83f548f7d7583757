/*
 * Robolectric tests of the treatment diary. Each test first prescribes a treatment on the server
 * through REST helpers. It then opens its row under Home's "My treatments" menu and drives the
 * detail form. Entries are checked on the server, in the local database and on screen after
 * reopening. The infusion test also supplies a camera result and places four infusion sites by
 * feeding drag events to the avatar editor. The reminder tests register the Calendars provider
 * stub, whose static lists record what the app inserts. They then inspect the scheduled alarm and
 * fire it to get the posted notification.
 */
package com.dalrotra.pidgenius.diary;

import static com.dalrotra.pidgenius.diary.FollowUpTest.openHomeMenu;
import static com.dalrotra.pidgenius.diary.FollowUpTest.rate;
import static com.dalrotra.pidgenius.diary.FollowUpTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.ClipDescription;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.CalendarContract;
import android.support.v7.app.AlertDialog;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dalrotra.pidgenius.App;
import com.dalrotra.pidgenius.R;
import com.dalrotra.pidgenius.gcm.LocalNotificationPublisher;
import com.dalrotra.pidgenius.model.LocalAlert;
import com.dalrotra.pidgenius.rest.BinaryClient;
import com.dalrotra.pidgenius.rest.RestClient;
import com.dalrotra.pidgenius.sync.DatabaseHelper;
import com.dalrotra.pidgenius.ui.CustomEditText;
import com.dalrotra.pidgenius.utils.BitmapUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.swagger.client.api.HealthDiaryimmunoglobulinApi;
import io.swagger.client.api.HealthDiaryotherTreatmentApi;
import io.swagger.client.api.MediaApi;
import io.swagger.client.api.TreatmentimmunoglobulinApi;
import io.swagger.client.api.TreatmentotherApi;
import io.swagger.client.model.DosageUOMEnum;
import io.swagger.client.model.GenericId;
import io.swagger.client.model.IdProfile;
import io.swagger.client.model.Immunoglobulin;
import io.swagger.client.model.MyIGDiary;
import io.swagger.client.model.MyOtherTreatmentDiary;
import io.swagger.client.model.MyProfile;
import io.swagger.client.model.OtherTreatment;
import io.swagger.client.model.RouteEnum;
import io.swagger.client.model.TypeTreatmentEnum;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The daily intake of an other treatment, an immunoglobulin infusion with its
 * batch photo (shown full screen) and infusion sites, and the reminders of these entries.
 */
@RunWith(RobolectricTestRunner.class)
public class TreatmentDiaryTest {

    /**
     * Static fields outlive a single test in the same JVM, so both fragments' site pointers are
     * cleared before each test.
     */
    @Before
    public void noSitesKeptFromAnotherTest() {
        InfusionSiteOnAvatarEditFragment.sitePointers = null;
        MyTreatmentDetailImmunoglobulinesFragment.sitePointers = null;
    }

    /**
     * An antibiotic intake round trip: the form is prefilled from the prescription, edited, saved
     * to the server, reopened and deleted.
     */
    @Test
    public void otherTreatmentIntakeIsSavedReadBackAndDeleted() {
        MyProfile profile = App.signIn();
        prescribe(profile, "Amoxicillin");
        MyTreatmentActivity screen = openTreatment(TypeTreatmentEnum.ANTIBIOTICS);
        assertEquals("Amoxicillin", App.text(screen, R.id.name_input));
        // The form shows the prescribed dosage "500" with its unit "mg" as suffix; the server
        // stores only the typed number, "250".
        assertEquals("500 mg", App.text(screen, R.id.dosage_input));
        App.type(screen, R.id.dosage_input, "250");
        App.type(screen, R.id.side_effects_input, "nausea");
        App.type(screen, R.id.feeling_input, "tired");
        screen.getHeaderBar().rightButton().performClick();
        // The test waits for the action button to become enabled before it queries the server.
        App.run(() -> screen.findViewById(R.id.action_btn).isEnabled(), 10);
        List<MyOtherTreatmentDiary> remote = otherTreatmentsOnServer(profile);
        assertEquals(1, remote.size());
        assertEquals("250", remote.get(0).getDosage());
        assertEquals("nausea", remote.get(0).getSideEffect());
        assertEquals("tired", remote.get(0).getComments());

        screen.getHeaderBar().leftButton().performClick();
        openTreatment(screen, TypeTreatmentEnum.ANTIBIOTICS);
        assertEquals("nausea", App.text(screen, R.id.side_effects_input));
        // The action button asks for confirmation, and the positive button of that dialog deletes
        // the entry both on the server and locally.
        screen.findViewById(R.id.action_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.run(() -> screen.findViewById(R.id.treatments_list) != null, 10);
        assertEquals(0, otherTreatmentsOnServer(profile).size());
        assertEquals(0, DatabaseHelper.myOtherTreatments().size());
    }

    @Test
    public void entriesWithoutNameOrBrandAreRefused() {
        MyProfile profile = App.signIn();
        // Empty name and brand prescriptions must be refused with a dialog for each type and must
        // not be stored anywhere.
        prescribe(profile, "");
        prescribeImmunoglobulin(profile, "");
        MyTreatmentActivity screen = openTreatment(TypeTreatmentEnum.ANTIBIOTICS);
        screen.getHeaderBar().rightButton().performClick();
        assertEquals(screen.getString(R.string.my_treatment_detail_missing_name), App.dialogMessage());
        ShadowDialog.getLatestDialog().dismiss();
        screen.getHeaderBar().leftButton().performClick();
        openTreatment(screen, TypeTreatmentEnum.IMMUNOGLOBULINS);
        screen.getHeaderBar().rightButton().performClick();
        assertEquals(screen.getString(R.string.my_treatment_detail_missing_brand), App.dialogMessage());
        // Waits a second so that any late save would already have reached the stores checked
        // below.
        App.idle(1000);
        assertEquals(0, otherTreatmentsOnServer(profile).size());
        assertEquals(0, immunoglobulinsOnServer(profile).size());
        assertEquals(0, DatabaseHelper.myOtherTreatments().size() + DatabaseHelper.myImmunoglobulins().size());
    }

    /**
     * The form's fields and batch photo come first, then the sites on the
     * avatar; the form keeps what was typed across the site editor.
     */
    @Test
    public void infusionKeepsItsFieldsAndBatchPhotoAcrossTheSiteEditorAndIsSavedShownAndDeleted() throws Exception {
        // Prescribes the brand and a 20 ml dose, which the form shows as "20 ml".
        MyProfile profile = App.signIn();
        prescribeImmunoglobulin(profile, "Hizentra");
        MyTreatmentActivity screen = openTreatment(TypeTreatmentEnum.IMMUNOGLOBULINS);
        assertEquals("Hizentra", App.text(screen, R.id.brand_input));
        assertEquals("20 ml", App.text(screen, R.id.dosage_input));
        App.type(screen, R.id.device_input, "pump");
        App.type(screen, R.id.speed_input, "15 ml/h");
        rate(screen, R.id.side_effects_rating, 2);
        App.type(screen, R.id.side_effects_input, "redness");

        // The camera hands back the name of the picture it saved.
        screen.findViewById(R.id.take_picture_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idle(200);
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("com.dalrotra.pidgenius.camera.CameraActivity", camera.getComponent().getClassName());
        // A random file name keeps a picture left by another run from matching this one.
        String picture = "batch-" + UUID.randomUUID() + ".jpg";
        // A 40 × 30 bitmap is saved under that name, so the full-screen view can later be checked
        // against these dimensions.
        BitmapUtils.saveTempBitmap(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888), picture);
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("bitmap", picture));

        float[][] expected = placeFourSites(screen);
        // The first tick closes the site editor and returns to the form, which must still hold
        // "pump"; the second tick saves the entry.
        screen.getHeaderBar().rightButton().performClick();
        bound(screen);
        assertEquals("pump", App.text(screen, R.id.device_input));
        screen.getHeaderBar().rightButton().performClick();
        App.run(() -> screen.findViewById(R.id.treatments_list) != null, 10);

        List<MyIGDiary> remote = immunoglobulinsOnServer(profile);
        assertEquals(1, remote.size());
        MyIGDiary infusion = remote.get(0);
        assertEquals("pump", infusion.getMedicalDevice());
        assertEquals("15 ml/h", infusion.getSpeed());
        assertEquals(2, (int) infusion.getSideEffectLevel());
        assertEquals("redness", infusion.getSideEffectComment());
        // The server keeps the sites as a JSON list of x and y fractions, which Gson reads back
        // into Site objects.
        List<Site> sites = new Gson().fromJson(infusion.getSite(), new TypeToken<List<Site>>() {}.getType());
        assertEquals(4, sites.size());
        for (int i = 0; i < 4; i++) {
            assertEquals(expected[i][0], sites.get(i).x, 0.0001);
            assertEquals(expected[i][1], sites.get(i).y, 0.0001);
            assertTrue(expected[i][0] > 0 && expected[i][1] > 0);
        }
        assertEquals(1, DatabaseHelper.myImmunoglobulins().size());
        assertEquals(infusion.getId(), DatabaseHelper.myImmunoglobulins().get(0).getId());
        GenericId id = new GenericId();
        id.setId(infusion.getId());
        MediaApi media = new BinaryClient("https://health-diary.example/").getApiClient().createService(MediaApi.class);
        // The batch photo upload completes later; onErrorReturn turns an error into null, so "not
        // there yet" keeps the poll going instead of failing it.
        App.run(() -> media.getIGBatch(id).onErrorReturn(e -> null).toBlocking().single() != null, 10);

        // Reopened, a tap on the stored batch photo shows that entry's picture full screen.
        openTreatment(screen, TypeTreatmentEnum.IMMUNOGLOBULINS);
        assertEquals("pump", App.text(screen, R.id.device_input));
        screen.findViewById(R.id.batch_image).performClick();
        BatchShowActivity batch = App.until(BatchShowActivity.class);
        // The full-screen screen is opened with the entry's id, and its image has the 40 × 30 size
        // of the bitmap the camera returned.
        assertEquals(infusion.getId(), batch.getIntent().getStringExtra(BatchShowFragment.EXTRA_ID));
        Drawable shown = ((ImageViewTouch) batch.findViewById(R.id.image)).getDrawable();
        assertEquals(40, shown.getIntrinsicWidth());
        assertEquals(30, shown.getIntrinsicHeight());

        screen.findViewById(R.id.action_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.run(() -> screen.findViewById(R.id.treatments_list) != null, 10);
        assertEquals(0, immunoglobulinsOnServer(profile).size());
    }

    /**
     * Opens the site editor and drops its four pointers on the avatar; gives where each
     * should be stored, as fractions of the avatar's size.
     */
    private static float[][] placeFourSites(MyTreatmentActivity screen) {
        // The edit button swaps in the site editor; its avatar view signals that the editor is
        // shown.
        screen.findViewById(R.id.btn_edit).performClick();
        App.run(() -> screen.findViewById(R.id.avatar) != null, 10);
        ViewGroup editor = screen.findViewById(R.id.content_fragment);
        View avatar = screen.findViewById(R.id.avatar);
        // dots[i] starts the drag and markers[i] is the marker that must appear where the drop
        // lands, for the same pointer.
        int[] dots = {R.id.pointer_one, R.id.pointer_two, R.id.pointer_three, R.id.pointer_four};
        int[] markers = {R.id.site_pointer1, R.id.site_pointer2, R.id.site_pointer3, R.id.site_pointer4};
        float[][] expected = new float[4][];
        for (int i = 0; i < 4; i++) {
            // Touching a dot starts its drag, labelled with its pointer's key; the framework then
            // sends the drag to the views.
            String label = "pointer" + (i + 1);
            touch(screen.findViewById(dots[i]), MotionEvent.ACTION_DOWN, 1, 1);
            // Drop points step across the avatar: pointer one at (30, 40), pointer four at (90,
            // 130).
            float x = 30 + 20 * i, y = 40 + 30 * i;
            editor.dispatchDragEvent(drag(DragEvent.ACTION_DRAG_STARTED, 0, 0, label));
            avatar.dispatchDragEvent(drag(DragEvent.ACTION_DRAG_ENTERED, 0, 0, label));
            avatar.dispatchDragEvent(drag(DragEvent.ACTION_DROP, x, y, label));
            // The end event carries no label, because drag() sets a clip description only for a
            // non-null label.
            editor.dispatchDragEvent(drag(DragEvent.ACTION_DRAG_ENDED, 0, 0, null));
            View marker = screen.findViewById(markers[i]);
            assertEquals(View.VISIBLE, marker.getVisibility());
            // The stored position is the marker's top-left corner: the drop point minus half the
            // marker's size (integer division, so a width of 21 gives 10), divided by the avatar's
            // size.
            expected[i] = new float[]{(x - marker.getWidth() / 2) / avatar.getWidth(), (y - marker.getHeight() / 2) / avatar.getHeight()};
        }
        return expected;
    }

    @Test
    public void reminderGoesToTheCalendarAndItsAlarmPostsTheNotification() throws Exception {
        // Registers the stub as the device calendar; its event and reminder lists are static, so
        // they are emptied before use.
        Robolectric.setupContentProvider(Calendars.class, CalendarContract.AUTHORITY);
        Calendars.events.clear();
        Calendars.reminders.clear();
        MyProfile profile = App.signIn();
        String prescription = prescribe(profile, "Amoxicillin");
        MyTreatmentActivity screen = openTreatment(TypeTreatmentEnum.ANTIBIOTICS);
        remind(screen);

        // The reminder is stored under the prescription's id, and its date is a millisecond
        // string.
        LocalAlert alert = DatabaseHelper.localAlert(prescription);
        assertNotNull(alert);
        long at = Long.parseLong(alert.getDate());
        DateTime when = new DateTime(at);
        // Seconds and milliseconds are dropped before comparing, so only the picked 3 January 2030
        // at 9:30 is checked.
        assertEquals(new DateTime(2030, 1, 3, 9, 30), when.withSecondOfMinute(0).withMillisOfSecond(0));
        assertEquals(1, Calendars.events.size());
        assertEquals("Amoxicillin", Calendars.events.get(0).getAsString(CalendarContract.Events.TITLE));
        assertEquals(at, (long) Calendars.events.get(0).getAsLong(CalendarContract.Events.DTSTART));
        // 7 is the only calendar id the stub's query returns.
        assertEquals(7L, (long) Calendars.events.get(0).getAsLong(CalendarContract.Events.CALENDAR_ID));
        // The stub numbers inserted rows from 1, so the first event gets id 1, and the reminder
        // must point at that id.
        assertEquals(1L, (long) Calendars.reminders.get(0).getAsLong(CalendarContract.Reminders.EVENT_ID));
        assertEquals(1, (int) Calendars.reminders.get(0).getAsInteger(CalendarContract.Reminders.MINUTES));

        ShadowAlarmManager alarms = shadowOf((AlarmManager) screen.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(at, alarm.getTriggerAtMs());
        // Robolectric registers no receiver of the resource APK's manifest: this is the one declared there.
        ActivityInfo receiver = App.app().getPackageManager().getReceiverInfo(new ComponentName(App.app(), LocalNotificationPublisher.class), 0);
        App.app().registerReceiver((BroadcastReceiver) Class.forName(receiver.name).newInstance(), new IntentFilter());
        // Sending the alarm's PendingIntent stands in for the alarm going off; after an idle the
        // notification manager must hold exactly one notification.
        alarm.operation.send();
        App.idle(200);
        List<Notification> posted = shadowOf((NotificationManager) screen.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Amoxicillin", posted.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        // The list shows the reminder on the treatment's row.
        screen.getHeaderBar().leftButton().performClick();
        // Back on the list, row 0's model carries the saved local alert.
        assertTrue(((MyTreatmentAdapter.TreatmentAdapterModel) treatments(screen).getAdapter().getItem(0)).localAlert != null);
    }

    @Test
    public void reminderWithoutCalendarPermissionAsksForItAndOnlySetsTheAlarm() {
        Robolectric.setupContentProvider(Calendars.class, CalendarContract.AUTHORITY);
        Calendars.events.clear();
        MyProfile profile = App.signIn();
        prescribeImmunoglobulin(profile, "Hizentra");
        MyTreatmentActivity screen = openTreatment(TypeTreatmentEnum.IMMUNOGLOBULINS);
        // Both calendar permissions are denied before the reminder is set, so the request code and
        // the empty event list show that the calendar path was skipped.
        shadowOf(App.app()).denyPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        remind(screen);

        assertEquals(2, shadowOf(screen).getLastRequestedPermission().requestCode);
        assertEquals(0, Calendars.events.size());
        assertEquals(1, DatabaseHelper.localAlerts().size());
        assertNotNull(shadowOf((AlarmManager) screen.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm());
    }

    /** Taps "add a reminder" and picks 3 January 2030 at 9:30. */
    private static void remind(MyTreatmentActivity screen) {
        screen.findViewById(R.id.alert_btn).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 0 is January; confirming the date opens the time picker, which is why the dialog
        // is looked up again after the idle.
        date.updateDate(2030, 0, 3);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idle(200);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(9, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idle(200);
    }

    /** Prescribes an antibiotic (500 mg) to the profile on the server, as the prescription screen would. */
    private static String prescribe(MyProfile profile, String name) {
        OtherTreatment treatment = new OtherTreatment();
        // A random id gives each test its own prescription; the id is returned because reminders
        // are keyed by it.
        treatment.setId(UUID.randomUUID().toString());
        treatment.setIdProfile(profile.getIdProfile());
        treatment.setTypeTreatment(TypeTreatmentEnum.ANTIBIOTICS);
        treatment.setName(name);
        treatment.setDosage("500");
        treatment.setDosageUOM("mg");
        new RestClient("https://api.example/").getApiClient().createService(TreatmentotherApi.class)
                .addEditOtherTreatment(treatment).toBlocking().single();
        return treatment.getId();
    }

    /** Prescribes a subcutaneous immunoglobulin (20 ml) to the profile on the server. */
    private static void prescribeImmunoglobulin(MyProfile profile, String brand) {
        Immunoglobulin ig = new Immunoglobulin();
        ig.setId(UUID.randomUUID().toString());
        ig.setIdProfile(profile.getIdProfile());
        ig.setBrand(brand);
        ig.setDosage("20");
        ig.setDosageUOM(DosageUOMEnum.ML);
        // Route SC is subcutaneous, which the site editor and batch photo of the infusion test
        // build on.
        ig.setRoute(RouteEnum.SC);
        ig.setPlace("home");
        new RestClient("https://api.example/").getApiClient().createService(TreatmentimmunoglobulinApi.class)
                .addEditImmunoglobulin(ig).toBlocking().single();
    }

    /** Home menu "My treatments", then the row of the given type. */
    private static MyTreatmentActivity openTreatment(TypeTreatmentEnum type) {
        // Row 1 of the Home menu opens the treatments screen.
        MyTreatmentActivity screen = (MyTreatmentActivity) openHomeMenu(1, MyTreatmentActivity.class);
        openTreatment(screen, type);
        return screen;
    }

    /** Taps the list's row of the given type and waits for the detail to be bound. */
    private static void openTreatment(MyTreatmentActivity screen, TypeTreatmentEnum type) {
        ListView list = treatments(screen);
        // Scans the list models for the first row of the requested type and clicks it.
        int row = 0;
        while (((MyTreatmentAdapter.TreatmentAdapterModel) list.getAdapter().getItem(row)).typeTreatmentEnum != type) row++;
        list.performItemClick(null, row, row);
        bound(screen);
    }

    /** Waits for the detail to be bound and its loading (progress dialog) to be over. */
    private static void bound(MyTreatmentActivity screen) {
        // The dosage suffix is the unit (at least "mg" or "ml"), so a length above 1 means the
        // prescription is bound; the latest dialog must also be hidden, which ends the loading.
        App.run(() -> screen.findViewById(R.id.dosage_input) != null
                && ((CustomEditText) screen.findViewById(R.id.dosage_input)).getSuffix().length() > 1
                && !ShadowDialog.getLatestDialog().isShowing(), 10);
    }

    /** The list of prescriptions, once loaded. */
    private static ListView treatments(MyTreatmentActivity screen) {
        // Waits for more than one row; the adapter may be set before the prescriptions are loaded
        // into it.
        App.run(() -> screen.findViewById(R.id.treatments_list) != null
                && ((ListView) screen.findViewById(R.id.treatments_list)).getAdapter() != null
                && ((ListView) screen.findViewById(R.id.treatments_list)).getAdapter().getCount() > 1, 10);
        return screen.findViewById(R.id.treatments_list);
    }

    private static List<MyOtherTreatmentDiary> otherTreatmentsOnServer(MyProfile profile) {
        // The other-treatment entries the server holds for the profile.
        return new RestClient("https://diary-backend.example/").getApiClient().createService(HealthDiaryotherTreatmentApi.class)
                .getAllOtherTreatments(new IdProfile().idProfile(profile.getIdProfile())).toBlocking().single();
    }

    private static List<MyIGDiary> immunoglobulinsOnServer(MyProfile profile) {
        // The infusion entries the server holds for the profile.
        return new RestClient("https://health-diary.example/").getApiClient().createService(HealthDiaryimmunoglobulinApi.class)
                .getAllImmunoglobulines(new IdProfile().idProfile(profile.getIdProfile())).toBlocking().single();
    }

    /** A drag event as the framework hands it to the views. */
    private static DragEvent drag(int action, float x, float y, String label) {
        // DragEvent has no public constructor, so it is built by reflection and its private
        // action, position and clip-description fields are set directly.
        DragEvent event = ReflectionHelpers.callConstructor(DragEvent.class);
        ReflectionHelpers.setField(event, "mAction", action);
        ReflectionHelpers.setField(event, "mX", x);
        ReflectionHelpers.setField(event, "mY", y);
        if (label != null) {
            ReflectionHelpers.setField(event, "mClipDescription", new ClipDescription(label, new String[]{ClipDescription.MIMETYPE_TEXT_PLAIN}));
        }
        return event;
    }

    /**
     * Target of Gson when the stored site JSON is parsed; the field names must match the JSON
     * keys.
     */
    private static final class Site {
        float x;
        float y;
    }

    /** The device calendar: one writable calendar (id 7); keeps the events and reminders inserted. */
    public static final class Calendars extends ContentProvider {
        /**
         * Static so the test can read what the provider instance created by Robolectric received.
         */
        static final List<ContentValues> events = new ArrayList<>();
        static final List<ContentValues> reminders = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor calendars = new MatrixCursor(new String[]{CalendarContract.Calendars._ID});
            // Only a query on the calendars table returns a row; every other query returns an
            // empty cursor.
            if (uri.equals(CalendarContract.Calendars.CONTENT_URI)) calendars.addRow(new Object[]{7L});
            return calendars;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            List<ContentValues> rows = uri.equals(CalendarContract.Reminders.CONTENT_URI) ? reminders : events;
            // The values are copied when added to the list, so the copy kept is independent of the
            // caller's object.
            rows.add(new ContentValues(values));
            // Returns the list size as the new row id: the first event is 1 and the first reminder
            // is 1, each list counting on its own.
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Deletes and updates change nothing and report zero rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
