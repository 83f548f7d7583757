/*
 * Shows a month calendar with coloured dots for the active account's appointments, vaccines, other
 * treatments and immunoglobulin entries, and opens a dialog listing a tapped day's entries. Each
 * resume runs a four-step load chain in that order, each step started from the previous step's
 * onNext, and only the last step calls bindData to add the dots. The four result lists, the
 * progress HUD and the current subscription are fields shared by the steps; onPause cancels the
 * running step and dismisses the HUD.
 */
package com.dalrotra.pidgenius.calendar;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.github.sundeepk.compactcalendarview.domain.Event;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.dalrotra.pidgenius.R;
import com.dalrotra.pidgenius.ui.BaseActivity;
import com.dalrotra.pidgenius.ui.CustomMonthSelector;
import com.dalrotra.pidgenius.utils.AccountUtils;
import com.dalrotra.pidgenius.utils.CalendarUtils;
import com.dalrotra.pidgenius.utils.LogUtils;
import com.dalrotra.pidgenius.utils.NavigationUtils;
import com.dalrotra.pidgenius.utils.StringUtils;
import com.dalrotra.pidgenius.viewmodel.DiaryAppointmentViewModel;
import com.dalrotra.pidgenius.viewmodel.DiaryTreatmentViewModel;
import com.dalrotra.pidgenius.viewmodel.DiaryVaccineViewModel;

import io.swagger.client.model.MyAppointmentDiary;
import io.swagger.client.model.MyIGDiary;
import io.swagger.client.model.MyOtherTreatmentDiary;
import io.swagger.client.model.MyVaccinesDiary;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.joda.time.DateTime;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CalendarFragment extends Fragment {

    private static final String TAG = LogUtils.makeLogTag(CalendarFragment.class);

    // CalendarView
    private CompactCalendarView calendarView;

    /**
     * Month picker; choosing a month moves the calendar to that month of the current year.
     */
    private CustomMonthSelector month;

    // Loader
    private KProgressHUD hud;

    // Current step of the load chain; released in onPause and restarted by onResume.
    private Subscription subscription;

    /**
     * Each list is set by its step's onNext and stays null until that step first succeeds;
     * eventsForDate returns nothing while any of them is still null.
     */
    private List<MyAppointmentDiary> appointments;
    private List<MyVaccinesDiary> vaccines;
    private List<MyOtherTreatmentDiary> otherTreatments;
    private List<MyIGDiary> immunoglobulines;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.calendar_fragment, container, false);

        calendarView = (CompactCalendarView) view.findViewById(R.id.calendarview);
        month = (CustomMonthSelector) view.findViewById(R.id.month);

        Date date = new Date();
        Calendar cal = Calendar.getInstance();

        // cal holds today so the selector can start on the current month below.
        cal.setTime(date);
        calendarView.setCurrentDate(date);
        // Month scrolling in the view is turned off, so the month selector is what changes the
        // shown month.
        calendarView.shouldScrollMonth(false);
        calendarView.shouldDrawIndicatorsBelowSelectedDays(true);
        calendarView.setListener(new CompactCalendarView.CompactCalendarViewListener() {
            @Override
            public void onDayClick(Date date) {
                // The tapped date is turned into a Joda DateTime by its millis and matched against
                // the cached lists, not against the dots in the view.
                List<Event> events = eventsForDate(new DateTime().withMillis(date.getTime()));
                // Days with no entries open no dialog, and neither does any day tapped before all
                // four lists have loaded.
                if (events.size() > 0) {
                    EventDialogFragment dialog = new EventDialogFragment();
                    dialog.setItems(events);
                    dialog.show(getActivity().getSupportFragmentManager(), "events");
                }
            }

            @Override
            public void onMonthScroll(Date date) {

            }
        });

        // Calendar.MONTH is zero-based, so in March the selector is given 2; the selected value is
        // written back to Calendar.MONTH in the same way.
        month.setMonth(cal.get(Calendar.MONTH));
        month.setOnMonthSelected(new CustomMonthSelector.OnMonthSelected() {
            @Override
            public void OnMonthSelected(int value) {
                // Rebuilds the date from today: the year stays today's, the day of month becomes
                // the first and the month is replaced.
                Date date = new Date();
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                // Forcing day 1 keeps a short month from overflowing: on 31 January, choosing
                // February (value 1) gives 1 February, where keeping day 31 would give the lenient
                // date 31 February, which rolls into March.
                cal.set(Calendar.DAY_OF_MONTH, 1);
                cal.set(Calendar.MONTH, value);
                calendarView.setCurrentDate(cal.getTime());
            }
        });

        // The view uses the device time zone but a fixed English locale, whatever the device
        // language is.
        calendarView.setLocale(TimeZone.getDefault(), Locale.ENGLISH);

        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The host must be a BaseActivity, because the header, footer and screen logging come from
        // it; any other host fails this cast.
        final BaseActivity activity = (BaseActivity) getActivity();

        activity.logScreenView(CalendarFragment.class.getSimpleName());

        // Header
        setupHeader(activity);

        // The whole chain restarts on every resume, so coming back to the screen refetches all
        // four lists.
        loadAppointmentData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the running step's subscription is held, but cancelling it also stops the steps
        // after it, since each one is started from the previous step's onNext.
        if (subscription != null) subscription.unsubscribe();
        if (hud != null) hud.dismiss();
    }

    /**
     * Gives the activity's header this screen's title and a back arrow that navigates back, clears
     * the right button's image and click handler, and marks the calendar item in the footer.
     */
    protected void setupHeader(BaseActivity activity) {
        activity.getHeaderBar().textTitle().setText(R.string.calendar_title);
        activity.getHeaderBar().leftButton().setImageResource(R.drawable.back_arrow_yellow);
        activity.getHeaderBar().leftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavigationUtils.back((AppCompatActivity) getActivity());
            }
        });
        activity.getHeaderBar().rightButton().setImageBitmap(null);
        activity.getHeaderBar().rightButton().setOnClickListener(null);
        activity.getFooterBar().setSelectedItem("CALENDAR");
    }

    protected void loadAppointmentData() {

        // First step of the chain. Each step builds its own HUD and stores it in hud so onPause
        // dismisses whichever is showing; it is not cancellable, so the user cannot close it while
        // loading.
        hud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .show();

        String accountId = AccountUtils.getActiveAccountId(getActivity());

        // Fetched on an IO thread and delivered on the main thread, where the HUD, toast and next
        // step can touch views; the returned subscription replaces the field so onPause cancels
        // this step.
        subscription = new DiaryAppointmentViewModel(getContext()).getAllAppointments(accountId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<MyAppointmentDiary>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the message is shown and the chain ends here: later steps and
                        // bindData do not run, and the lists they would fill keep their earlier
                        // values.
                        hud.dismiss();
                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onNext(List<MyAppointmentDiary> apps) {
                        hud.dismiss();
                        appointments = apps;
                        // Starting the next step only after this result arrives keeps the fetches
                        // strictly in order and one at a time.
                        loadVaccineData();
                    }
                });
    }

    protected void loadVaccineData() {

        // Loading
        hud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .show();

        // Get the Diary
        String accountId = AccountUtils.getActiveAccountId(getActivity());

        subscription = new DiaryVaccineViewModel(getContext()).getAllVaccines(accountId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<MyVaccinesDiary>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        hud.dismiss();
                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onNext(List<MyVaccinesDiary> vals) {
                        hud.dismiss();
                        vaccines = vals;
                        loadOtherTreatmentData();
                    }
                });
    }

    protected void loadOtherTreatmentData() {

        // Loading
        hud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .show();

        // Get the Diary
        String accountId = AccountUtils.getActiveAccountId(getActivity());

        subscription = new DiaryTreatmentViewModel(getContext()).getAllOtherTreatment(accountId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<MyOtherTreatmentDiary>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        hud.dismiss();
                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onNext(List<MyOtherTreatmentDiary> vals) {
                        hud.dismiss();
                        otherTreatments = vals;
                        loadImmunoglobulineData();
                    }
                });
    }

    protected void loadImmunoglobulineData() {

        // Loading
        hud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .show();

        // Get the Diary
        String accountId = AccountUtils.getActiveAccountId(getActivity());

        // Last step; it uses the same view model class as the other-treatment step, through a
        // different call.
        subscription = new DiaryTreatmentViewModel(getContext()).getAllImmunoglobulines(accountId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<MyIGDiary>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        hud.dismiss();
                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onNext(List<MyIGDiary> vals) {
                        hud.dismiss();
                        immunoglobulines = vals;
                        // bindData is called only here, after all four lists have been set.
                        bindData();
                    }
                });
    }

    /**
     * Adds dots from the four lists, which must all be non-null; the chain ensures this by calling
     * it only after the last list arrives. Each dated item becomes an Event in its type's colour,
     * unless getEvents for its timestamp already returns an event of that colour.
     */
    protected void bindData() {

        // Appointments
        for (MyAppointmentDiary item : appointments) {

            // Undated items get no dot; a date that is not a number would make Long.parseLong
            // throw.
            if (item.getDate() == null) continue;

            int color = ContextCompat.getColor(getActivity(), R.color.colorAppointment);

            boolean exists = false;
            // This check keeps a second item of the same type on the same day, or a reload on a
            // later resume, from adding another dot of that colour; an appointment and a vaccine
            // on one day still get one dot each.
            List<Event> events = calendarView.getEvents(Long.parseLong(item.getDate()));
            if (events != null) {
                for (Event event : events) {
                    if (event.getColor() == color) {
                        exists = true;
                    }
                }
            }

            if (!exists) {
                Event ev1 = new Event(color, Long.parseLong(item.getDate()), item);
                calendarView.addEvent(ev1, false);
            }
        }

        // Vaccines
        for (MyVaccinesDiary item : vaccines) {

            if (item.getDate() == null) continue;

            int color = ContextCompat.getColor(getActivity(), R.color.colorVaccine);

            boolean exists = false;
            List<Event> events = calendarView.getEvents(Long.parseLong(item.getDate()));
            if (events != null) {
                for (Event event : events) {
                    if (event.getColor() == color) {
                        exists = true;
                    }
                }
            }

            if (!exists) {
                Event ev1 = new Event(color, Long.parseLong(item.getDate()), item);
                calendarView.addEvent(ev1, false);
            }
        }

        // Other Treatment
        for (MyOtherTreatmentDiary item : otherTreatments) {

            if (item.getDate() == null) continue;

            int color = ContextCompat.getColor(getActivity(), R.color.colorTreatment);

            boolean exists = false;
            List<Event> events = calendarView.getEvents(Long.parseLong(item.getDate()));
            if (events != null) {
                for (Event event : events) {
                    if (event.getColor() == color) {
                        exists = true;
                    }
                }
            }

            if (!exists) {
                Event ev1 = new Event(color, Long.parseLong(item.getDate()), item);
                calendarView.addEvent(ev1, false);
            }
        }

        // Immunoglobulines
        for (MyIGDiary item : immunoglobulines) {

            if (item.getDate() == null) continue;

            // Immunoglobulins share the other-treatment colour, so the colour check treats them as
            // one type: a day that already has an other-treatment dot gets no extra dot for an
            // immunoglobulin entry.
            int color = ContextCompat.getColor(getActivity(), R.color.colorTreatment);

            boolean exists = false;
            List<Event> events = calendarView.getEvents(Long.parseLong(item.getDate()));
            if (events != null) {
                for (Event event : events) {
                    if (event.getColor() == color) {
                        exists = true;
                    }
                }
            }

            if (!exists) {
                Event ev1 = new Event(color, Long.parseLong(item.getDate()), item);
                calendarView.addEvent(ev1, false);
            }
        }

        // One redraw after all additions shows the new dots.
        calendarView.invalidate();
    }

    /**
     * Collects every entry of any type dated on the given day, rebuilt as Events from the cached
     * lists rather than read from the view. Unlike bindData it keeps duplicates: two vaccines on
     * one day give two rows in the dialog even though the calendar shows one vaccine dot. Returns
     * an empty list if any list has not loaded yet.
     */
    protected List<Event> eventsForDate(DateTime date) {

        List<Event> events = new ArrayList<Event>();
        if (appointments == null || vaccines == null || otherTreatments == null || immunoglobulines == null) return events;

        // Appointments
        for (MyAppointmentDiary item : appointments) {
            // The null check is evaluated first, so fromMillisString is never given a null date.
            if (item.getDate() != null &&
                    CalendarUtils.isTheSameDay(date, StringUtils.fromMillisString(item.getDate()))) {
                // This colour does not style the dialog rows; EventAdapter picks their look from
                // the class of the attached item.
                int color = ContextCompat.getColor(getActivity(), R.color.colorAppointment);
                Event ev1 = new Event(color, Long.parseLong(item.getDate()), item);
                events.add(ev1);
            }
        }

        // Vaccines
        for (MyVaccinesDiary item : vaccines) {
            if (item.getDate() != null &&
                    CalendarUtils.isTheSameDay(date, StringUtils.fromMillisString(item.getDate()))) {
                int color = ContextCompat.getColor(getActivity(), R.color.colorVaccine);
                Event ev1 = new Event(color, Long.parseLong(item.getDate()), item);
                events.add(ev1);
            }
        }

        // Other Treatments
        for (MyOtherTreatmentDiary item : otherTreatments) {
            if (item.getDate() != null &&
                    CalendarUtils.isTheSameDay(date, StringUtils.fromMillisString(item.getDate()))) {
                int color = ContextCompat.getColor(getActivity(), R.color.colorTreatment);
                Event ev1 = new Event(color, Long.parseLong(item.getDate()), item);
                events.add(ev1);
            }
        }

        // Immunoglobulines
        for (MyIGDiary item : immunoglobulines) {
            if (item.getDate() != null &&
                    CalendarUtils.isTheSameDay(date, StringUtils.fromMillisString(item.getDate()))) {
                int color = ContextCompat.getColor(getActivity(), R.color.colorTreatment);
                Event ev1 = new Event(color, Long.parseLong(item.getDate()), item);
                events.add(ev1);
            }
        }

        return events;
    }
}
