/*
 * Exercises the appointments diary screen, where appointments sit in an expandable list of groups,
 * each group ending in an "add" row. The tests add, validate, delete and alert appointments
 * through that list and the detail form it opens, then compare the result with the local database
 * and with what the appointment service returns for the active account. The helpers tapRow,
 * titles, text and onServer are package-visible for reuse. storeAppointment is public, and it
 * writes an appointment only to the local database.
 */
package com.dalrotra.pidgenius.diary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dalrotra.pidgenius.App;
import com.dalrotra.pidgenius.R;
import com.dalrotra.pidgenius.rest.RestClient;
import com.dalrotra.pidgenius.sync.DatabaseHelper;
import com.dalrotra.pidgenius.ui.BaseActivity;
import com.dalrotra.pidgenius.ui.CustomEditText;
import com.dalrotra.pidgenius.ui.CustomTime;
import com.dalrotra.pidgenius.utils.AccountUtils;
import com.dalrotra.pidgenius.utils.StringUtils;

import io.swagger.client.api.HealthDiaryappointmentApi;
import io.swagger.client.model.IdProfile;
import io.swagger.client.model.MyAppointmentDiary;
import io.swagger.client.model.TypeMyAppointmentEnum;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Appointments of the selected day in three groups, each with an "add" row. */
@RunWith(RobolectricTestRunner.class)
public class AppointmentTest {
    /**
     * The home menu entry index handed to VaccineTest.fromHomeMenu to reach this screen.
     */
    static final int APPOINTMENTS = 3;
    /**
     * Group positions in the expandable list; the medical group is second.
     */
    static final int ADMINISTRATIVE = 0, MEDICAL = 1;

    @Test
    public void addsAMedicalAppointmentAndReadsItBack() {
        BaseActivity screen = (BaseActivity) App.start(VaccineTest.fromHomeMenu(APPOINTMENTS));
        // Tapping the header opens the group, so its child rows get a list position; child 0 of an
        // empty group is its "add" row.
        tapRow(screen, MEDICAL, -1);
        tapRow(screen, MEDICAL, 0);
        App.type(screen, R.id.name_input, "Dr Lee");
        App.type(screen, R.id.comment_input, "bring the results");
        ((CustomTime) screen.findViewById(R.id.time_input)).getInputText().performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // A 9:30 time, confirmed with the positive button so the time field takes it.
        time.updateTime(9, 30);
        time.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
        screen.getHeaderBar().rightButton().performClick();

        // The save goes to the server, so the test checks the service's list until it holds one
        // entry.
        App.run(() -> onServer(screen).size() == 1, 10);
        MyAppointmentDiary stored = onServer(screen).get(0);
        assertEquals("Dr Lee", stored.getName());
        assertEquals("bring the results", stored.getComment());
        assertEquals(TypeMyAppointmentEnum.MEDICAL, stored.getType());
        // The server keeps the date as a millisecond string; the day must be today and the time
        // must be 9 * 60 + 30 = 570 minutes into it.
        DateTime date = StringUtils.fromMillisString(stored.getDate());
        assertEquals(DateTime.now().toLocalDate(), date.toLocalDate());
        assertEquals(9 * 60 + 30, date.getMinuteOfDay());

        screen.getHeaderBar().leftButton().performClick();
        tapRow(screen, MEDICAL, -1);
        // The saved row comes before the "add" row, whose title is "", and the administrative
        // group holds only its "add" row.
        assertEquals(Arrays.asList("Dr Lee", ""), titles(screen, MEDICAL));
        assertEquals(Arrays.asList(""), titles(screen, ADMINISTRATIVE));
        tapRow(screen, MEDICAL, 0);
        // text returns null until the detail form is on screen, so this condition stays false
        // until the form is shown and filled.
        App.run(() -> "Dr Lee".equals(text(screen, R.id.name_input)), 10);
        assertEquals("bring the results", text(screen, R.id.comment_input));
        assertEquals("09:30", ((CustomTime) screen.findViewById(R.id.time_input)).getInputText().getText().toString());
    }

    @Test
    public void anEmptyNameIsRefusedWithADialog() {
        BaseActivity screen = (BaseActivity) App.start(VaccineTest.fromHomeMenu(APPOINTMENTS));
        // The name field is left empty; only a comment is typed.
        tapRow(screen, ADMINISTRATIVE, -1);
        tapRow(screen, ADMINISTRATIVE, 0);
        App.type(screen, R.id.comment_input, "renew the card");
        screen.getHeaderBar().rightButton().performClick();
        App.idle(500);
        assertEquals(screen.getString(R.string.my_appointment_detail_error_name), VaccineTest.message(ShadowDialog.getLatestDialog()));
        // A refused save must not reach the local store: no stored appointment may carry the typed
        // comment.
        for (MyAppointmentDiary saved : DatabaseHelper.myAppointments()) {
            assertNotEquals("renew the card", saved.getComment());
        }
    }

    @Test
    public void deletingAfterConfirmationRemovesTheAppointmentHereAndOnTheServer() {
        App.signIn();
        String id = storeAppointment("Dentist");
        BaseActivity screen = (BaseActivity) App.start(VaccineTest.fromHomeMenu(APPOINTMENTS));
        App.run(() -> onServer(screen).size() == 1, 10);
        tapRow(screen, MEDICAL, -1);
        tapRow(screen, MEDICAL, 0);
        App.run(() -> "Dentist".equals(text(screen, R.id.name_input)), 10);

        screen.findViewById(R.id.action_btn).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.my_appointment_detail_remove_alert), VaccineTest.message(confirm));
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The list view reappears once the detail form closes after the deletion.
        App.run(() -> screen.findViewById(R.id.menu) != null, 10);
        assertEquals(screen.getString(R.string.my_appointment_detail_delete_done), ShadowToast.getTextOfLatestToast());
        assertNull(DatabaseHelper.myAppointment(id));
        assertTrue(onServer(screen).isEmpty());
    }

    @Test
    public void alertsOfTwoNewAppointmentsAreLinkedToThemAndBothScheduled() {
        BaseActivity screen = (BaseActivity) App.start(VaccineTest.fromHomeMenu(APPOINTMENTS));
        // One appointment is added per group, so the server count grows to one, then to two.
        for (int group : new int[]{MEDICAL, ADMINISTRATIVE}) {
            tapRow(screen, group, -1);
            tapRow(screen, group, 0);
            App.type(screen, R.id.name_input, "Dr Lee");
            screen.findViewById(R.id.alert_btn).performClick();
            ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
            App.idle(200);
            ((TimePickerDialog) ShadowDialog.getLatestDialog()).getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
            screen.getHeaderBar().rightButton().performClick();
            App.run(() -> onServer(screen).size() == (group == MEDICAL ? 1 : 2), 10);
            screen.getHeaderBar().leftButton().performClick();
        }
        for (MyAppointmentDiary appointment : onServer(screen)) {
            // Each alert is looked up by its appointment's id, which ties every alert to its own
            // appointment.
            assertNotNull(DatabaseHelper.localAlert(appointment.getId()));
        }
        // One alarm must be scheduled per alert, two in all.
        assertEquals(2, shadowOf((AlarmManager) screen.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size());
    }

    /** A medical appointment of today kept on the device only, as one recorded offline. */
    public static String storeAppointment(String name) {
        MyAppointmentDiary appointment = new MyAppointmentDiary();
        // A random id, so repeated calls never clash.
        appointment.setId(UUID.randomUUID().toString());
        appointment.setIdProfile(AccountUtils.getActiveAccountId(App.app()));
        appointment.setType(TypeMyAppointmentEnum.MEDICAL);
        appointment.setName(name);
        appointment.setDate(String.valueOf(DateTime.now().getMillis()));
        appointment.setLastUpdate(String.valueOf(System.currentTimeMillis()));
        DatabaseHelper.saveMyAppointment(appointment);
        return appointment.getId();
    }

    /** Taps a group's header (child -1) or one of its rows, the last row being "add". */
    static void tapRow(Activity screen, int group, int child) {
        // The menu and its adapter may appear only after loading, so both must exist before a
        // position is worked out.
        App.run(() -> screen.findViewById(R.id.menu) != null
                && ((ExpandableListView) screen.findViewById(R.id.menu)).getExpandableListAdapter() != null, 10);
        ExpandableListView list = screen.findViewById(R.id.menu);
        // A negative child selects the group header; otherwise the packed value names one child of
        // the group.
        long packed = child < 0 ? ExpandableListView.getPackedPositionForGroup(group)
                : ExpandableListView.getPackedPositionForChild(group, child);
        // Children have a flat position only while their group is expanded, which is why callers
        // tap the header first; the click passes no view and id 0.
        list.performItemClick(null, list.getFlatListPosition(packed), 0);
        App.idle(300);
    }

    /** The row titles of a group, "" for its "add" row. */
    static List<String> titles(Activity screen, int group) {
        ExpandableListView list = screen.findViewById(R.id.menu);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getChildrenCount(group); i++) {
            // Row views are built fresh from the adapter, with no view to reuse, just to read each
            // row's title.
            TextView title = adapter.getChildView(group, i, false, null, list).findViewById(R.id.title);
            titles.add(title.getText().toString());
        }
        return titles;
    }

    static String text(Activity screen, int field) {
        CustomEditText input = screen.findViewById(field);
        // null when the field is not on the current screen, rather than a thrown exception.
        return input == null ? null : input.getInputText().getText().toString();
    }

    static List<MyAppointmentDiary> onServer(Activity screen) {
        // Blocks for the single list the service returns for the active account.
        return new RestClient("https://api.service.example/").getApiClient().createService(HealthDiaryappointmentApi.class)
                .getAllAppointments(new IdProfile().idProfile(AccountUtils.getActiveAccountId(screen))).toBlocking().single();
    }
}
