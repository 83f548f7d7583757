/*
 * Stores an appointment, two vaccines and a treatment for a signed-in user, then opens the
 * calendar from Home's footer. It checks that each day's events carry one colour per kind of
 * entry, and that tapping today's cell opens a dialog listing its entries in order. colors reads a
 * day's event colours as a set. tap turns a date into a touch at the centre of its cell, with the
 * view split into seven equal rows and the week-day names on top.
 */
package com.dalrotra.pidgenius.calendar;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrotra.pidgenius.App;
import com.dalrotra.pidgenius.R;
import com.dalrotra.pidgenius.diary.AppointmentTest;
import com.dalrotra.pidgenius.diary.VaccineTest;
import com.dalrotra.pidgenius.home.HomeActivity;
import com.dalrotra.pidgenius.sync.DatabaseHelper;
import com.dalrotra.pidgenius.utils.AccountUtils;
import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.github.sundeepk.compactcalendarview.domain.Event;

import io.swagger.client.model.MyOtherTreatmentDiary;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Calendar;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The calendar's dots and the list of a tapped day's events. */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest {

    @Test
    public void showsADotPerKindOfEntryAndListsTheTappedDaysEvents() {
        App.signIn();
        // Today ends up with three entries of three kinds and tomorrow with one vaccine, as the
        // asserts below expect.
        AppointmentTest.storeAppointment("Dentist");
        VaccineTest.storeVaccine("Tetanus", DateTime.now());
        VaccineTest.storeVaccine("Flu", DateTime.now().plusDays(1));
        MyOtherTreatmentDiary treatment = new MyOtherTreatmentDiary();
        treatment.setId(UUID.randomUUID().toString());
        treatment.setIdProfile(AccountUtils.getActiveAccountId(App.app()));
        treatment.setName("Antibiotics");
        // Dates are stored as epoch milliseconds in strings.
        treatment.setDate(String.valueOf(DateTime.now().getMillis()));
        treatment.setLastUpdate(String.valueOf(System.currentTimeMillis()));
        DatabaseHelper.saveMyOtherTreatment(treatment);
        App.launch();
        App.until(HomeActivity.class).findViewById(R.id.footer_bar).findViewById(R.id.linear_left).performClick();
        CalendarActivity screen = App.until(CalendarActivity.class);
        CompactCalendarView calendar = screen.findViewById(R.id.calendarview);
        App.run(() -> calendar.getEvents(DateTime.now().getMillis()).size() == 3, 10);
        assertEquals(Stream.of(R.color.colorAppointment, R.color.colorVaccine, R.color.colorTreatment)
                .map(color -> ContextCompat.getColor(screen, color)).collect(Collectors.toSet()), colors(calendar, DateTime.now()));
        assertEquals(Collections.singleton(ContextCompat.getColor(screen, R.color.colorVaccine)), colors(calendar, DateTime.now().plusDays(1)));

        calendar.draw(new Canvas(Bitmap.createBitmap(calendar.getWidth(), calendar.getHeight(), Bitmap.Config.ARGB_8888)));
        tap(calendar, DateTime.now());
        App.idle(300);
        ListView events = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < events.getAdapter().getCount(); i++) {
            titles.add(((TextView) events.getAdapter().getView(i, null, events).findViewById(R.id.title)).getText().toString());
        }
        // Only today's three entries are listed, in this order; tomorrow's Flu is absent.
        assertEquals(Arrays.asList("Dentist", "Tetanus", "Antibiotics"), titles);
    }

    static Set<Integer> colors(CompactCalendarView calendar, DateTime day) {
        return calendar.getEvents(day.getMillis()).stream().map(Event::getColor).collect(Collectors.toSet());
    }

    /** A tap on the day's cell: a row of week-day names, then weeks from Monday. */
    static void tap(CompactCalendarView calendar, DateTime day) {
        Calendar first = Calendar.getInstance();
        first.setTimeInMillis(day.withDayOfMonth(1).getMillis());
        // (DAY_OF_WEEK + 5) % 7 maps Monday (2) to 0 and Sunday (1) to 6, which is the first day's
        // column; adding the day of month less one gives the cell index. A month starting on
        // Wednesday (4) gives column 2, so day 10 is cell 11: column 4, week row 1.
        int cell = (first.get(Calendar.DAY_OF_WEEK) + 5) % 7 + day.getDayOfMonth() - 1;
        // x is the centre of column cell % 7; y adds 1.5 rows, one for the week-day names and half
        // to reach the centre, each row a seventh of the height. Cell 11 lands at 4.5/7 of the
        // width and 2.5/7 of the height.
        float x = (cell % 7 + 0.5f) * calendar.getWidth() / 7, y = (cell / 7 + 1.5f) * calendar.getHeight() / 7;
        long now = SystemClock.uptimeMillis();
        // Down and up come at the same point 50 ms apart, so the view gets a tap rather than a
        // drag.
        calendar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        calendar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
