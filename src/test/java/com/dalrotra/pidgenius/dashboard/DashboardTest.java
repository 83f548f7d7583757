/*
 * Builds diary entries on the back end through the generated REST APIs, opens each dashboard from
 * Home and reads back what it shows. points gives a chart data set's "x=y" pairs, and rows gives
 * the table's "first|second|third|fourth" lines. Entries are dated as day offsets from day1, and
 * day() gives their table date text. assertExported checks the exported PDF and its viewer intent.
 * idProfile must be set from App.signIn before followUp builds entries.
 */
package com.dalrotra.pidgenius.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dalrotra.pidgenius.App;
import com.dalrotra.pidgenius.R;
import com.dalrotra.pidgenius.dashboard.Table.TableAdapter;
import com.dalrotra.pidgenius.dashboard.Table.TableRowModel;
import com.dalrotra.pidgenius.home.HomeActivity;
import com.dalrotra.pidgenius.rest.RestClient;
import com.dalrotra.pidgenius.sync.DatabaseHelper;
import com.dalrotra.pidgenius.ui.CustomDate;
import com.dalrotra.pidgenius.ui.CustomFilterCheckBox;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfReader;

import io.swagger.client.api.HealthDiaryfollowUpApi;
import io.swagger.client.api.HealthDiaryimmunoglobulinApi;
import io.swagger.client.api.HealthDiaryvaccinesApi;
import io.swagger.client.api.UserApi;
import io.swagger.client.model.FeverUnitEnum;
import io.swagger.client.model.HeightUnitEnum;
import io.swagger.client.model.MyFollowUpDiary;
import io.swagger.client.model.MyIGDiary;
import io.swagger.client.model.MyProfile;
import io.swagger.client.model.MyVaccinesDiary;
import io.swagger.client.model.WeightUnitEnum;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The four dashboards drawn from the diary the back end holds, their checks on the
 * range and indicators, and each table exported as a PDF.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    /** Noon of the current month's first day: the charts other than feelings show that month at first. */
    private final DateTime day1 = new DateTime().withDayOfMonth(1).withTime(12, 0, 0, 0);
    /**
     * Each test sets it from App.signIn before followUp and the vaccine and IG entries read it.
     */
    private String idProfile;

    @Test
    public void feelingsChartShowsTheChosenIndicatorsOfTheRangeAndExportsItsTable() throws Exception {
        idProfile = App.signIn().getIdProfile();
        // Day 0 gets pain 2, mood 1 and fever 38.4, day 2 gets pain 3, and the IG entry on day 1
        // gets side-effect level 1.
        MyFollowUpDiary f = followUp(0);
        f.setPainLevel(2);
        f.setMoodLevel(1);
        f.setFever(new BigDecimal("38.4"));
        save(f);
        f = followUp(2);
        f.setPainLevel(3);
        save(f);
        MyIGDiary ig = new MyIGDiary();
        ig.setId(UUID.randomUUID().toString());
        ig.setIdProfile(idProfile);
        ig.setDate(String.valueOf(day1.plusDays(1).getMillis()));
        ig.setSideEffectLevel(1);
        // toBlocking().single() waits for the reply, so the entry is on the back end before the
        // dashboard loads.
        api(HealthDiaryimmunoglobulinApi.class).addEditIGDiary(ig).toBlocking().single();

        DashboardActivity dashboard = dashboard(R.id.feeling_btn);
        // The range is day 0 to day 3, and three indicators are ticked, leaving mood out.
        pick(dashboard, R.id.from_input, day1);
        pick(dashboard, R.id.to_input, day1.plusDays(3));
        tick(dashboard, R.id.filter_pain, R.id.filter_fever, R.id.filter_side_effects);
        dashboard.findViewById(R.id.action_btn).performClick();
        // Points and rows are read only once the chart fragment has replaced the filter and its
        // table has rows.
        App.run(() -> content(dashboard) instanceof DashboardFeelingChartFragment && !rows(dashboard).isEmpty(), 10);

        // Levels 0-4 are drawn as they are and written as ratings 1-5; mood was not chosen.
        assertEquals("0.0=2.00 2.0=3.00", points(dashboard, "Pain"));
        assertEquals("1.0=1.00", points(dashboard, "Side effects"));
        // Fever's point is not the raw 38.4 that the table shows.
        assertEquals("0.0=2.70", points(dashboard, "Fever"));
        // Pain levels 2 and 3 become 3.0 and 4.0, and side-effect level 1 becomes 2.0. The
        // header's first cell is null, and day 3 gets a row even with no values.
        assertEquals(Arrays.asList("null|Pain|Fever|Side effects", day(0) + "|3.0|38.4 °C|null",
                day(1) + "|null|null|2.0", day(2) + "|4.0|null|null", day(3) + "|null|null|null"), rows(dashboard).subList(0, 5));
        assertExported(dashboard, "pid_genius_feelings_data.pdf");
    }

    @Test
    public void feelingsChartOfOneDayListsItsFever() {
        idProfile = App.signIn().getIdProfile();
        // A single-day range gives the header and exactly one day row.
        assertEquals(Arrays.asList("null|Fever|null|null", day(0) + "|38.4 °C|null|null"), feverOfOneDay());
    }

    @Test
    public void feelingsChartOfAFahrenheitProfileShowsItsFeverInFahrenheit() {
        MyProfile profile = App.signIn();
        idProfile = profile.getIdProfile();
        // The unit changes both in the local database and on the back end, so Fahrenheit is in
        // place wherever the dashboard reads it.
        profile.getMeasurementPreference().getFeverUnit().setUnit(FeverUnitEnum.UnitEnum.FAHRENHEIT);
        DatabaseHelper.saveProfile(profile);
        api(UserApi.class).saveMyProfile(profile).toBlocking().single();
        // 38.4 × 9/5 + 32 = 101.12, shown to one decimal as 101.1.
        assertEquals(Arrays.asList("null|Fever|null|null", day(0) + "|101.1 °F|null|null"), feverOfOneDay());
    }

    /** The feelings table of a day with a fever of 38.4 °C. */
    private List<String> feverOfOneDay() {
        MyFollowUpDiary f = followUp(0);
        f.setFever(new BigDecimal("38.4"));
        save(f);

        DashboardActivity dashboard = dashboard(R.id.feeling_btn);
        pick(dashboard, R.id.from_input, day1);
        pick(dashboard, R.id.to_input, day1);
        tick(dashboard, R.id.filter_fever);
        dashboard.findViewById(R.id.action_btn).performClick();
        App.run(() -> content(dashboard) instanceof DashboardFeelingChartFragment && !rows(dashboard).isEmpty(), 10);
        return rows(dashboard);
    }

    @Test
    public void feelingFilterRejectsMissingOrInvertedDatesAndTooManyOrNoIndicators() {
        App.signIn();
        DashboardActivity dashboard = dashboard(R.id.feeling_btn);
        // With no dates picked, the dates error comes first.
        dashboard.findViewById(R.id.action_btn).performClick();
        assertDialog(dashboard, R.string.dashboard_feeling_filter_error_dates);
        pick(dashboard, R.id.from_input, day1.plusDays(2));
        dashboard.findViewById(R.id.action_btn).performClick();
        // A start without an end still counts as missing dates.
        assertDialog(dashboard, R.string.dashboard_feeling_filter_error_dates);
        pick(dashboard, R.id.to_input, day1);
        dashboard.findViewById(R.id.action_btn).performClick();
        assertDialog(dashboard, R.string.dashboard_feeling_filter_error_dates_inverted);
        pick(dashboard, R.id.to_input, day1.plusDays(3));
        dashboard.findViewById(R.id.action_btn).performClick();
        // Valid dates with no indicator ticked trip the minimum check.
        assertDialog(dashboard, R.string.dashboard_feeling_filter_error_min_filters);
        // Four ticked indicators are refused; unticking fatigue below leaves three, which passes.
        tick(dashboard, R.id.filter_pain, R.id.filter_mood, R.id.filter_sleep, R.id.filter_fatigue);
        dashboard.findViewById(R.id.action_btn).performClick();
        assertDialog(dashboard, R.string.dashboard_feeling_filter_error_num_filters);
        // The failed checks leave the filter fragment in place.
        assertTrue(content(dashboard) instanceof DashboardFeelingFilterFragment);

        // Three indicators pass; on the chart a start after the end is refused again.
        tick(dashboard, R.id.filter_fatigue);
        dashboard.findViewById(R.id.action_btn).performClick();
        App.run(() -> content(dashboard) instanceof DashboardFeelingChartFragment, 10);
        // Day 4 falls after the chart's end on day 3, so the chart's own inverted-dates check
        // fires.
        pick(dashboard, R.id.from_input, day1.plusDays(4));
        assertDialog(dashboard, R.string.dashboard_feeling_chart_error_dates_inverted);
    }

    @Test
    public void absenceChartShowsAbsencesHospitalisationsAndVaccinesPerDay() throws Exception {
        idProfile = App.signIn().getIdProfile();
        MyFollowUpDiary f = followUp(1);
        // The absence spans days 1 to 3, the hospitalisation is day 2 alone, and the vaccine is on
        // day 4.
        f.setAbsenceDiaryFrom(String.valueOf(day1.plusDays(1).getMillis()));
        f.setAbsenceDiaryTo(String.valueOf(day1.plusDays(3).getMillis()));
        f.setHospitalizationFrom(String.valueOf(day1.plusDays(2).getMillis()));
        f.setHospitalizationTo(String.valueOf(day1.plusDays(2).getMillis()));
        save(f);
        MyVaccinesDiary v = new MyVaccinesDiary();
        v.setId(UUID.randomUUID().toString());
        v.setIdProfile(idProfile);
        v.setName("Flu");
        v.setDate(String.valueOf(day1.plusDays(4).getMillis()));
        api(HealthDiaryvaccinesApi.class).addEditVaccinesDiary(v).toBlocking().single();

        DashboardActivity dashboard = dashboard(R.id.absence_btn);
        // With the range starting at day 1, x counts days from day 1: absence at 0 for 3 days,
        // hospitalisation at 1, vaccine at 3.
        from(dashboard, 1);

        // Each event is one bar from its first day, as long as its days; the table has every day.
        assertEquals("0.0=3.00", points(dashboard, "Absence"));
        assertEquals("1.0=1.00", points(dashboard, "Hospitalization"));
        assertEquals("3.0=1.00", points(dashboard, "Vaccine"));
        List<String> rows = rows(dashboard);
        // Every day inside an absence or hospitalisation span shows *, not just its first day.
        assertEquals(Arrays.asList("null|Absence|Hospitalization|Vaccine", day(1) + "|*|null|null", day(2) + "|*|*|null",
                day(3) + "|*|null|null", day(4) + "|null|null|*"), rows.subList(0, 5));
        assertEquals(lastDay() + "|null|null|null", rows.get(rows.size() - 1));
        assertExported(dashboard, "pid_genius_absence_data.pdf");
    }

    @Test
    public void absenceTableKeepsTheDateOfADayWithTwoVaccines() {
        idProfile = App.signIn().getIdProfile();
        // Two vaccines an hour apart on day 2 must still give one correctly dated row each for
        // days 2 and 3.
        for (int hour = 0; hour < 2; hour++) {
            MyVaccinesDiary v = new MyVaccinesDiary();
            v.setId(UUID.randomUUID().toString());
            v.setIdProfile(idProfile);
            v.setName("Flu");
            v.setDate(String.valueOf(day1.plusDays(2).plusHours(hour).getMillis()));
            api(HealthDiaryvaccinesApi.class).addEditVaccinesDiary(v).toBlocking().single();
        }

        DashboardActivity dashboard = dashboard(R.id.absence_btn);
        // More than four rows must be present before rows 3 and 4 can be read.
        App.run(() -> rows(dashboard).size() > 4, 10);
        // Row 0 is the header and row 1 is day 0, so rows 3 and 4 are days 2 and 3, each with its
        // own date text.
        assertEquals(Arrays.asList(day(2) + "|null|null|*", day(3) + "|null|null|null"), rows(dashboard).subList(3, 5));
    }

    @Test
    public void heightChartShowsTheReadingsInTheProfilesUnits() throws Exception {
        MyProfile profile = App.signIn();
        idProfile = profile.getIdProfile();
        // Pounds and inches are set locally and on the back end, while the readings below are
        // still given in cm and kg.
        profile.getMeasurementPreference().getWeightUnit().setUnit(WeightUnitEnum.UnitEnum.POUNDS);
        profile.getMeasurementPreference().getHeightUnit().setUnit(HeightUnitEnum.UnitEnum.INCH);
        DatabaseHelper.saveProfile(profile);
        api(UserApi.class).saveMyProfile(profile).toBlocking().single();
        MyFollowUpDiary f = followUp(0);
        f.setHeight(new BigDecimal("170"));
        f.setWeight(new BigDecimal("60"));
        save(f);
        // Day 2 has a height but no weight.
        f = followUp(2);
        f.setHeight(new BigDecimal("171"));
        save(f);

        DashboardActivity dashboard = dashboard(R.id.height_btn);
        App.run(() -> rows(dashboard).size() > 1 && rows(dashboard).get(0).contains("Height"), 10);

        // Only readings with both values count; they are stored in cm and kg.
        assertEquals("0.3=66.93", points(dashboard, "Height"));
        assertEquals("0.0=132.28", points(dashboard, "Weight"));
        // The table rounds to one decimal, and day 2's lone height leaves its row empty.
        assertEquals(Arrays.asList("null|Height|Weight|null", day(0) + "|66.9|132.3|null", day(1) + "|null|null|null",
                day(2) + "|null|null|null"), rows(dashboard).subList(0, 4));
        assertExported(dashboard, "pid_genius_height_data.pdf");
    }

    @Test
    public void throughChartShowsTheTroughLevels() throws Exception {
        idProfile = App.signIn().getIdProfile();
        MyFollowUpDiary f = followUp(1);
        f.setThroughLevelIGG(new BigDecimal("8.5"));
        save(f);
        // Day 1 has an IGG trough of 8.5, and day 2 has an entry with no values, which still gets
        // an empty row.
        save(followUp(2));

        DashboardActivity dashboard = dashboard(R.id.through_btn);
        // With the range starting at day 1, x=0.0 is day 1.
        from(dashboard, 1);

        assertEquals("0.0=8.50", points(dashboard, "Through level IGG"));
        List<String> rows = rows(dashboard);
        assertEquals(Arrays.asList("null|IGG|null|null", day(1) + "|8.5|null|null", day(2) + "|null|null|null"), rows.subList(0, 3));
        assertEquals(lastDay() + "|null|null|null", rows.get(rows.size() - 1));
        assertExported(dashboard, "pid_genius_igg_data.pdf");
    }

    @Test
    public void chartsRefuseAnInvertedRangeAndHeightWarnsOverTwoMonthsButDraws() {
        idProfile = App.signIn().getIdProfile();
        MyFollowUpDiary f = followUp(0);
        f.setHeight(new BigDecimal("170"));
        f.setWeight(new BigDecimal("60"));
        save(f);

        DashboardActivity dashboard = dashboard(R.id.height_btn);
        App.run(() -> !points(dashboard, "Weight").isEmpty(), 10);
        // A start three months back spans over two months: a warning dialog shows, yet the chart
        // is redrawn.
        pick(dashboard, R.id.from_input, day1.minusMonths(3));
        assertDialog(dashboard, R.string.dashboard_height_chart_error_days);
        // day1's weight now sits that many days after the new start; for example, three months of
        // 31, 30 and 31 days give x=92.0.
        int x = Days.daysBetween(day1.minusMonths(3), day1).getDays();
        assertEquals(x + ".0=60.00", points(dashboard, "Weight"));
        // The first of next month lies after the chart's end, so it is refused as inverted.
        pick(dashboard, R.id.from_input, day1.plusMonths(1));
        assertDialog(dashboard, R.string.dashboard_height_chart_error_dates_inverted);

        // Each pair is a dashboard button and the inverted-range message its chart shows.
        int[][] screens = {{R.id.absence_btn, R.string.dashboard_absence_chart_error_dates_inverted},
                {R.id.through_btn, R.string.dashboard_through_chart_error_dates_inverted}};
        for (int[] screen : screens) {
            // The header's left button goes back to the dashboard menu fragment before the next
            // chart opens.
            dashboard.findViewById(R.id.btn_left_header).performClick();
            App.run(() -> content(dashboard) instanceof DashboardFragment, 10);
            dashboard.findViewById(screen[0]).performClick();
            App.idle(500);
            pick(dashboard, R.id.from_input, day1.plusMonths(1));
            assertDialog(dashboard, screen[1]);
        }
    }

    /**
     * Exports the table through the chart's action button, opens the result as the success dialog
     * offers, and checks that the PDF opened holds one image per table row on A4 pages.
     */
    private static void assertExported(DashboardActivity dashboard, String name) throws Exception {
        // As on a device, public Downloads lies in the external storage that provider_paths names.
        Path storage = Paths.get("target", "external-storage").toAbsolutePath();
        // The external storage root and the public directory are both set to one folder under
        // target, so Downloads lies inside it.
        ShadowEnvironment.setExternalStorageDirectory(storage);
        ShadowEnvironment.setExternalStoragePublicDirectory(storage);
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name);
        // Deleting a file left by an earlier run ensures that the PDF read below is the one this
        // export wrote.
        file.delete();

        dashboard.findViewById(R.id.action_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The main looper is idled so that work posted by the click has run before the started
        // activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The intent must carry a FileProvider URI for the file, built with the authority the app
        // uses.
        assertEquals(FileProvider.getUriForFile(dashboard, "com.ipopi.pidgenius.provider", file), open.getData());
        PdfReader pdf = new PdfReader(file.getPath());
        int images = 0;
        for (int page = 1; page <= pdf.getNumberOfPages(); page++) {
            // 842 points is the height of an A4 page, checked to within one point.
            assertEquals(842f, pdf.getPageSize(page).getHeight(), 1f);
            // Each page's XObject resources count as images, and their total must equal the
            // table's rows, header included.
            images += pdf.getPageN(page).getAsDict(PdfName.RESOURCES).getAsDict(PdfName.XOBJECT).size();
        }
        assertEquals(rows(dashboard).size(), images);
    }

    /**
     * The entry belongs to idProfile and is dated the given number of days after day1, in epoch
     * milliseconds; callers set values and then save it.
     */
    private MyFollowUpDiary followUp(int day) {
        MyFollowUpDiary f = new MyFollowUpDiary();
        f.setId(UUID.randomUUID().toString());
        f.setIdProfile(idProfile);
        f.setDate(String.valueOf(day1.plusDays(day).getMillis()));
        return f;
    }

    private static void save(MyFollowUpDiary f) {
        // Blocks until the back end answers, so the entry exists before a dashboard opens.
        api(HealthDiaryfollowUpApi.class).addEditFUDiary(f).toBlocking().single();
    }

    private static <T> T api(Class<T> service) {
        // A new RestClient is built on every call, and a service of the requested generated API
        // type is made from it.
        return new RestClient("https://api.example/").getApiClient().createService(service);
    }

    /** The table's date text of the given day of the month: "day/month". */
    private String day(int day) {
        // A day offset prints as its day of month plus day1's month; offset 2 in March gives
        // "3/3".
        return day1.plusDays(day).getDayOfMonth() + "/" + day1.getMonthOfYear();
    }

    private String lastDay() {
        // getMaximumValue is the month's length, so length minus one is the offset of its last
        // day: 30 in a 31-day month.
        return day(day1.dayOfMonth().getMaximumValue() - 1);
    }

    /** Once the chart has loaded its first month, moves the range's start to the given day of it. */
    private void from(DashboardActivity dashboard, int day) {
        // The pick waits until the table has rows, and the method returns once row 1 starts with
        // the new start day's date.
        App.run(() -> !rows(dashboard).isEmpty(), 10);
        pick(dashboard, R.id.from_input, day1.plusDays(day));
        App.run(() -> rows(dashboard).size() > 1 && rows(dashboard).get(1).startsWith(day(day) + "|"), 10);
    }

    /** Home, its header menu's dashboard card, then the given dashboard button. */
    private static DashboardActivity dashboard(int button) {
        App.launch();
        App.until(HomeActivity.class).findViewById(R.id.my_dashboard_card).performClick();
        DashboardActivity dashboard = App.until(DashboardActivity.class);
        dashboard.findViewById(button).performClick();
        App.idle(300);
        return dashboard;
    }

    private static Fragment content(DashboardActivity dashboard) {
        return dashboard.getSupportFragmentManager().findFragmentById(R.id.content_fragment);
    }

    private static void pick(DashboardActivity dashboard, int field, DateTime day) {
        ((CustomDate) content(dashboard).getView().findViewById(field)).getInputText().performClick();
        // The date field's click shows a DatePickerDialog, picked up as the latest dialog.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, while Joda's start at 1.
        picker.updateDate(day.getYear(), day.getMonthOfYear() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the chosen date take effect before the caller reads the
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tick(DashboardActivity dashboard, int... filters) {
        // Each click toggles its box, so ticking an id twice unticks it, as the indicator test
        // does with fatigue.
        for (int id : filters) ((CustomFilterCheckBox) dashboard.findViewById(id)).getInputCheckBox().performClick();
    }

    /** Waits for the validation dialog, checks its text and closes it. */
    private static void assertDialog(DashboardActivity dashboard, int message) {
        // The latest dialog must be an AlertDialog that is showing, so an earlier, closed dialog
        // does not count.
        App.run(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing(), 10);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(dashboard.getString(message), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Dismissing it lets the next assertDialog wait for a new dialog rather than find this
        // one.
        dialog.dismiss();
    }

    /** The chart's entries of one data set above zero, as "x=y". */
    private static String points(DashboardActivity dashboard, String label) {
        StringBuilder points = new StringBuilder();
        BarLineChartBase<?> chart = content(dashboard).getView().findViewById(R.id.chart);
        // Empty until the chart has data, which callers treat as not yet loaded.
        if (chart.getData() == null) return "";
        for (IDataSet set : chart.getData().getDataSets()) {
            // Only the set with the given label contributes, and y values of 0 or less are
            // skipped, so empty days leave no pair.
            for (int i = 0; set.getLabel().equals(label) && i < set.getEntryCount(); i++) {
                if (set.getEntryForIndex(i).getY() <= 0) continue;
                // Locale.ROOT keeps a dot as the decimal sign; x 0 and y 2 give " 0.0=2.00", and
                // trim drops the first pair's leading space.
                points.append(String.format(Locale.ROOT, " %.1f=%.2f", set.getEntryForIndex(i).getX(), set.getEntryForIndex(i).getY()));
            }
        }
        return points.toString().trim();
    }

    /** The table's rows as "first|second|third|fourth". */
    private static List<String> rows(DashboardActivity dashboard) {
        List<String> rows = new ArrayList<>();
        RecyclerView table = content(dashboard).getView().findViewById(R.id.table_list);
        // A missing table view gives an empty list instead of a null dereference.
        for (TableRowModel r : table == null ? new ArrayList<TableRowModel>() : ((TableAdapter) table.getAdapter()).getMenuList()) {
            // Null texts print as "null", which the expected rows rely on.
            rows.add(r.getFirstText() + "|" + r.getSecondText() + "|" + r.getThirdText() + "|" + r.getFourthText());
        }
        return rows;
    }
}
