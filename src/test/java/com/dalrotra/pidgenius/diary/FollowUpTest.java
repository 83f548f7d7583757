/*
 * Robolectric tests of the daily health-diary follow-up and its two date-range sub-screens. Each
 * test signs in and opens the diary from the Home menu. It picks a row with openRow and fills
 * fields through the shared App helpers. It then ticks the header's right button and checks what
 * reached the local database, the server and the profile. The range and pick helpers drive the
 * absence and hospitalization sub-screens through their date pickers. openHomeMenu, rate and touch
 * are package-visible and are also used by TreatmentDiaryTest.
 */
package com.dalrotra.pidgenius.diary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dalrotra.pidgenius.App;
import com.dalrotra.pidgenius.R;
import com.dalrotra.pidgenius.home.HomeActivity;
import com.dalrotra.pidgenius.rest.RestClient;
import com.dalrotra.pidgenius.sync.DatabaseHelper;
import com.dalrotra.pidgenius.ui.CustomDate;
import com.dalrotra.pidgenius.ui.CustomDateFromTo;
import com.dalrotra.pidgenius.ui.CustomEditText;

import io.swagger.client.api.HealthDiaryfollowUpApi;
import io.swagger.client.api.UserApi;
import io.swagger.client.model.HeightUnitEnum;
import io.swagger.client.model.IdProfile;
import io.swagger.client.model.MyFollowUpDiary;
import io.swagger.client.model.MyProfile;

import java.util.List;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The daily follow-up, with its absence and hospitalization sub-screens. */
@RunWith(RobolectricTestRunner.class)
public class FollowUpTest {

    /**
     * Covers the full save: local row, server list, the profile's height and weight, and the
     * read-back in the profile's unit.
     */
    @Test
    public void followUpIsSavedLocallyOnTheServerAndInTheProfileAndReadBackForTheDay() {
        MyProfile profile = App.signIn();
        // Setting the height unit to inches makes the typed "70" an inch value; it is stored as 70
        // × 2.54 = 177.8 cm, as asserted below.
        profile.getMeasurementPreference().getHeightUnit().setUnit(HeightUnitEnum.UnitEnum.INCH);
        DatabaseHelper.saveProfile(profile);
        // The preference is written both locally and to the server before the diary opens, so both
        // copies carry the inch unit.
        new RestClient("https://api.example/").getApiClient().createService(UserApi.class).saveMyProfile(profile).toBlocking().single();
        MyHealthDiary diary = (MyHealthDiary) openHomeMenu(0, MyHealthDiary.class);
        openRow(diary, 0);

        App.type(diary, R.id.weight_input, "70.5");
        App.type(diary, R.id.height_input, "70");
        App.type(diary, R.id.through_level_input, "8.5");
        View site = diary.findViewById(R.id.site_image);
        // A down then up at half the width and a quarter of the height marks the pain site, which
        // is stored as the fractions "0.5:0.25".
        touch(site, MotionEvent.ACTION_DOWN, site.getWidth() / 2f, site.getHeight() / 4f);
        touch(site, MotionEvent.ACTION_UP, site.getWidth() / 2f, site.getHeight() / 4f);
        rate(diary, R.id.pain_rating, 3);
        App.type(diary, R.id.pain_input, "left knee");
        App.type(diary, R.id.infection_fever_input, "38.5");
        App.type(diary, R.id.nutrition_input, "soup");
        App.type(diary, R.id.allergies_input, "pollen");
        range(diary, R.id.absence_input, 3, 5, "flu");
        range(diary, R.id.hospitalization_input, 4, 6, "checks");
        // Ticking saves the entry; the test waits for the diary list to come back before it reads
        // any store.
        diary.getHeaderBar().rightButton().performClick();
        App.run(() -> diary.findViewById(R.id.treatments_list) != null, 10);

        List<MyFollowUpDiary> local = DatabaseHelper.myFollowUps();
        assertEquals(1, local.size());
        MyFollowUpDiary saved = local.get(0);
        assertEquals(70.5, saved.getWeight().doubleValue(), 0.001);
        assertEquals(177.8, saved.getHeight().doubleValue(), 0.001);
        assertEquals(8.5, saved.getThroughLevelIGG().doubleValue(), 0.001);
        assertEquals("0.5:0.25", saved.getPain());
        assertEquals(3, (int) saved.getPainLevel());
        assertEquals(38.5, saved.getFever().doubleValue(), 0.001);
        // The range dates are stored as millisecond strings; day() turns each back into its day of
        // January.
        assertEquals(3, day(saved.getAbsenceDiaryFrom()));
        assertEquals(5, day(saved.getAbsenceDiaryTo()));
        assertEquals("flu", saved.getAbsenceReason());
        assertEquals(4, day(saved.getHospitalizationFrom()));
        assertEquals("checks", saved.getHospitalizationReason());
        List<MyFollowUpDiary> remote = new RestClient("https://diary-api.example/").getApiClient().createService(HealthDiaryfollowUpApi.class)
                .getAllFollowups(new IdProfile().idProfile(profile.getIdProfile())).toBlocking().single();
        assertEquals(1, remote.size());
        assertEquals("pollen", remote.get(0).getAllergies());
        assertEquals(177.8, DatabaseHelper.profile(profile.getIdProfile()).getMyHeight().doubleValue(), 0.001);
        // The profile's weight reaches the server later than the local save, so it is polled
        // before the value is compared.
        App.run(() -> myProfileOnServer(profile).getMyWeight() != null, 10);
        assertEquals(70.5, myProfileOnServer(profile).getMyWeight().doubleValue(), 0.001);

        // Read back for the selected day: the entry in the units of the profile.
        openRow(diary, 7);
        // The height stored as 177.8 cm is shown converted back to the profile's inches, with the
        // unit as suffix.
        assertEquals("70.0 in", App.text(diary, R.id.height_input));
        assertEquals("soup", App.text(diary, R.id.nutrition_input));
        assertTrue(((CustomDateFromTo) diary.findViewById(R.id.absence_input)).getInputText().getText().length() > 0);
    }

    /**
     * Each sub-screen is ticked three times: first with no dates, then with only a from date, then
     * with a to date before the from date.
     */
    @Test
    public void absenceAndHospitalizationDatesMissingOrInvertedShowTheirDialogs() {
        App.signIn();
        MyHealthDiary diary = (MyHealthDiary) openHomeMenu(0, MyHealthDiary.class);
        openRow(diary, 8);
        // Each row holds the sub-screen's input id, followed by the three error-message ids in the
        // order they are expected.
        int[][] screens = {
                {R.id.absence_input, R.string.my_followup_absence_error_from, R.string.my_followup_absence_error_to,
                        R.string.my_followup_absence_error_dates_inverted},
                {R.id.hospitalization_input, R.string.my_followup_hospitalization_error_from,
                        R.string.my_followup_hospitalization_error_to, R.string.my_followup_hospitalization_error_dates_inverted}};
        for (int[] screen : screens) {
            ((CustomDateFromTo) diary.findViewById(screen[0])).getInputText().performClick();
            App.idle(300);
            diary.getHeaderBar().rightButton().performClick();
            assertEquals(diary.getString(screen[1]), App.dialogMessage());
            pick(diary.findViewById(R.id.from_input), 10);
            diary.getHeaderBar().rightButton().performClick();
            assertEquals(diary.getString(screen[2]), App.dialogMessage());
            // A to date of the 9th against a from date of the 10th gives the inverted-dates error.
            pick(diary.findViewById(R.id.to_input), 9);
            diary.getHeaderBar().rightButton().performClick();
            assertEquals(diary.getString(screen[3]), App.dialogMessage());
            ShadowDialog.getLatestDialog().dismiss();
            // After the dialog is dismissed, the left button leaves the sub-screen without saving,
            // so neither range is kept on the diary (checked below).
            diary.getHeaderBar().leftButton().performClick();
            App.idle(300);
        }
        assertNull(diary.getAbsenceFrom());
        assertNull(diary.getHospitalizationTo());
    }

    @Test
    public void aLoneDecimalPointIsNotSaved() {
        App.signIn();
        MyHealthDiary diary = (MyHealthDiary) openHomeMenu(0, MyHealthDiary.class);
        openRow(diary, 1);
        App.type(diary, R.id.through_level_input, ".");
        diary.getHeaderBar().rightButton().performClick();
        App.idle(300);
        assertTrue(DatabaseHelper.myFollowUps().isEmpty());
    }

    private static int day(String millis) {
        // Uses the default time zone of DateTime, the same zone as the dates picked in pick().
        return new DateTime(Long.parseLong(millis)).getDayOfMonth();
    }

    private static MyProfile myProfileOnServer(MyProfile profile) {
        return new RestClient("https://api.example/").getApiClient().createService(UserApi.class)
                .getMyProfile(new IdProfile().idProfile(profile.getIdProfile())).toBlocking().single();
    }

    /** Launches the app on Home and taps the given row of its menu. */
    static Activity openHomeMenu(int row, Class<? extends Activity> screen) {
        App.launch();
        HomeActivity home = App.until(HomeActivity.class);
        RecyclerView menu = home.findViewById(R.id.menu_list);
        // The RecyclerView binds only rows near the screen, so it scrolls first and waits until
        // the row's holder exists before tapping it.
        menu.scrollToPosition(row);
        App.run(() -> menu.findViewHolderForAdapterPosition(row) != null, 10);
        menu.findViewHolderForAdapterPosition(row).itemView.performClick();
        return App.until(screen);
    }

    /** Taps a row of the diary list and waits for the follow-up to be bound. */
    private static void openRow(MyHealthDiary diary, int row) {
        ListView list = diary.findViewById(R.id.treatments_list);
        // The item click gets a row view freshly built by the adapter, since the list may not have
        // laid out its children yet.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        // The height field's unit suffix is set only once the follow-up is bound, so a non-empty
        // suffix means the screen is ready.
        App.run(() -> diary.findViewById(R.id.height_input) != null
                && !((CustomEditText) diary.findViewById(R.id.height_input)).getSuffix().isEmpty(), 10);
    }

    /** Opens a range sub-screen, picks the from and to days of January 2026 and the reason, ticks. */
    private static void range(MyHealthDiary diary, int input, int from, int to, String reason) {
        ((CustomDateFromTo) diary.findViewById(input)).getInputText().performClick();
        App.idle(300);
        pick(diary.findViewById(R.id.from_input), from);
        pick(diary.findViewById(R.id.to_input), to);
        App.type(diary, R.id.reason_input, reason);
        diary.getHeaderBar().rightButton().performClick();
        App.idle(300);
    }

    /** Picks a day of January 2026 in the date field's picker. */
    private static void pick(CustomDate date, int day) {
        date.getInputText().performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based: 0 is January.
        dialog.updateDate(2026, 0, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idle(100);
    }

    /** Taps the circle of the given value (0 to 4). */
    static void rate(Activity activity, int id, int value) {
        // The rating view's first child holds one circle per value, so value 3 taps the fourth
        // circle.
        ViewGroup circles = (ViewGroup) ((ViewGroup) activity.findViewById(id)).getChildAt(0);
        circles.getChildAt(value).findViewById(R.id.custom_radio_image).performClick();
    }

    static void touch(View view, int action, float x, float y) {
        // Down time and event time are the same moment; metaState is 0.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

}
