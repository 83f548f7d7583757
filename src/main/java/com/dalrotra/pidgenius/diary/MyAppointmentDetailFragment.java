/*
 * A fragment that creates, edits and deletes one diary appointment and attaches reminder alerts to
 * it. onCreate builds the view model, onCreateView binds the widgets and listeners, and
 * onActivityCreated reads the arguments and either loads the appointment through the view model or
 * builds a new one, which bindData then shows. The header tick validates the form, copies it into
 * the appointment, writes it to the local database and then sends it through addEditAppointment.
 * The add-alert button chains a date picker and a time picker, then stores a local alert, adds a
 * device calendar event and schedules a notification. The handlers share the appointment, hud and
 * canAddAlert fields.
 */
package com.dalrotra.pidgenius.diary;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TimePicker;
import android.widget.Toast;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.dalrotra.pidgenius.R;
import com.dalrotra.pidgenius.gcm.LocalNotificationPublisher;
import com.dalrotra.pidgenius.model.LocalAlert;
import com.dalrotra.pidgenius.splash.SplashActivity;
import com.dalrotra.pidgenius.sync.DatabaseHelper;
import com.dalrotra.pidgenius.ui.BaseActivity;
import com.dalrotra.pidgenius.ui.CustomAddButton;
import com.dalrotra.pidgenius.ui.CustomEditText;
import com.dalrotra.pidgenius.ui.CustomTime;
import com.dalrotra.pidgenius.ui.DaySelection;
import com.dalrotra.pidgenius.utils.AccountUtils;
import com.dalrotra.pidgenius.utils.CalendarUtils;
import com.dalrotra.pidgenius.utils.LogUtils;
import com.dalrotra.pidgenius.utils.NavigationUtils;
import com.dalrotra.pidgenius.utils.PermissionUtils;
import com.dalrotra.pidgenius.viewmodel.DiaryAppointmentViewModel;

import io.swagger.client.model.MyAppointmentDiary;
import io.swagger.client.model.TypeMyAppointmentEnum;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.UUID;

import org.joda.time.DateTime;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The detail page for managing an appointment.
 * <p/>
 */
public class MyAppointmentDetailFragment extends Fragment {

    /**
     * Argument keys. A null or empty EXTRA_ID means a new appointment is built; EXTRA_TYPE holds
     * the string form passed to TypeMyAppointmentEnum.fromValue.
     */
    public static final String EXTRA_ID = "EXTRA_ID";
    public static final String EXTRA_TYPE = "EXTRA_TYPE";

    public static final String TAG = LogUtils.makeLogTag(MyAppointmentDetailFragment.class);

    // layout elements
    private DaySelection daySelection;
    private CustomEditText inputName;
    private CustomTime inputTime;
    private CustomEditText inputComment;
    private CustomAddButton addAlertButton;
    private Button actionButton;

    // view model
    private DiaryAppointmentViewModel viewModel;

    // model
    private MyAppointmentDiary appointment;
    /**
     * Stays null until onActivityCreated reads the arguments; loadData passes it as is to
     * getAppointment.
     */
    private String appointmentId = null;
    private TypeMyAppointmentEnum appointmentEnum;

    // dialogs
    private KProgressHUD hud;

    // calendar
    private DateTime alertDate;
    /**
     * Cleared only by disableAlert after the calendar permission is refused; createAlert then
     * returns at once, while the local alert and notification are still made.
     */
    private boolean canAddAlert = true;

    /**
     * Creates and binds the view. The delete button starts disabled because no stored appointment
     * is known yet.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.my_appointment_detail_fragment, container, false);

        // bind UI elements
        daySelection = (DaySelection) root.findViewById(R.id.day_selection);
        inputName = (CustomEditText) root.findViewById(R.id.name_input);
        inputTime = (CustomTime) root.findViewById(R.id.time_input);
        inputComment = (CustomEditText) root.findViewById(R.id.comment_input);
        addAlertButton = (CustomAddButton) root.findViewById(R.id.alert_btn);
        actionButton = (Button) root.findViewById(R.id.action_btn);

        // Stores the picked day as the account-wide selected date, then reloads the appointment
        // from the view model.
        daySelection.setDateListener(new DaySelection.DateListener() {
            @Override
            public void onSelectedDateChanged(DateTime date) {
                AccountUtils.setSelectedDate(MyAppointmentDetailFragment.this.getActivity(), date);

                // reload data
                loadData();
            }
        });

        // Makes sure a selected date exists before setStartDate reads it, so a first visit starts
        // on today.
        if (!AccountUtils.hasSelectedDate(getContext())) {
            AccountUtils.setSelectedDate(getContext(), DateTime.now());
        }

        daySelection.setStartDate(AccountUtils.getSelectedDate(getContext()));
        // Hidden, but save and bindData still read the day from it, so it must keep the start date
        // set on the line above.
        daySelection.setVisibility(View.GONE);
        inputName.setPlaceholder(R.string.my_appointment_detail_name);
        inputName.getInputImage().setVisibility(View.GONE);
        inputTime.setPlaceholder(R.string.my_appointment_detail_time);
        inputComment.setPlaceholder(R.string.my_appointment_detail_comment);
        inputComment.getInputImage().setVisibility(View.GONE);
        addAlertButton.getTitle().setText(R.string.my_appointment_detail_add_alert);
        addAlertButton.getImage().setImageResource(R.drawable.alert_icon);
        // Two dialogs in a row: the time picker opens only after a date is set, and nothing is
        // stored if either dialog is dismissed.
        addAlertButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DateTime now = DateTime.now();

                // DatePickerDialog counts months from 0 and Joda from 1, so March is Joda month 3
                // and is passed to the picker as 2.
                DatePickerDialog dpd = new DatePickerDialog(MyAppointmentDetailFragment.this.getContext(),
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                // save date
                                alertDate = new DateTime();
                                // Starts from the current instant, so seconds and milliseconds
                                // carry over from now; the picker's zero-based month is shifted
                                // back, so 2 becomes March.
                                alertDate = alertDate.withYear(year)
                                        .withMonthOfYear(monthOfYear + 1)
                                        .withDayOfMonth(dayOfMonth);

                                // Opens at 00:00 in 24-hour mode. The local alert is saved first
                                // because its id is used as the request code of the scheduled
                                // notification.
                                TimePickerDialog tpd = new TimePickerDialog(MyAppointmentDetailFragment.this.getContext(),
                                        new TimePickerDialog.OnTimeSetListener() {
                                            @Override
                                            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                                // add time to date
                                                alertDate = alertDate.withHourOfDay(hourOfDay)
                                                        .withMinuteOfHour(minute);

                                                // create local alert
                                                LocalAlert alert = createLocalAlert(alertDate);

                                                // create device alert
                                                createAlert(alert, alertDate);

                                                // create local notification
                                                createLocalNotification(alert, alertDate);
                                            }
                                        }, 00, 00, true);

                                tpd.show();
                            }
                        }, now.getYear(), now.getMonthOfYear() - 1, now.getDayOfMonth());

                dpd.show();
            }
        });
        // Delete flow: after confirmation a blocking HUD is shown, deleteAppointment runs on the
        // io scheduler and the result comes back on the main thread; success shows a toast and
        // leaves the screen, and failure shows the error message.
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(MyAppointmentDetailFragment.this.getActivity())
                        .setTitle(R.string.confirm_title)
                        .setMessage(getResources().getString(R.string.my_appointment_detail_remove_alert))
                        .setPositiveButton(R.string.confirm_ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                MyAppointmentDetailFragment.this.hud = KProgressHUD.create
                                        (MyAppointmentDetailFragment.this.getActivity())
                                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                                        .setCancellable(false)
                                        .show();
                                // Reads appointment here, which is reachable because the button is
                                // enabled only after a load returned an appointment or a save
                                // succeeded.
                                MyAppointmentDetailFragment.this.viewModel.deleteAppointment(MyAppointmentDetailFragment.this
                                        .appointment.getId())
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Subscriber<Boolean>() {
                                            @Override
                                            public void onCompleted() {
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                MyAppointmentDetailFragment.this.hud.dismiss();
                                                Toast.makeText(MyAppointmentDetailFragment.this
                                                        .getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                                            }

                                            @Override
                                            public void onNext(Boolean aBoolean) {
                                                MyAppointmentDetailFragment.this.hud.dismiss();
                                                Toast.makeText(MyAppointmentDetailFragment.this.getActivity(), R
                                                        .string.my_appointment_detail_delete_done, Toast
                                                        .LENGTH_LONG).show();
                                                NavigationUtils.back((AppCompatActivity)
                                                        MyAppointmentDetailFragment.this
                                                                .getActivity());
                                            }
                                        });
                            }
                        })
                        .setNegativeButton(R.string.confirm_cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.cancel();
                            }
                        }).show();
            }
        });
        // Enabled later by loadData when an appointment is found, or by a successful save.
        actionButton.setEnabled(false);

        return root;
    }

    /**
     * Runs after onCreate, so the view model exists here. With no arguments the appointment stays
     * null, so save does nothing and the alert handlers have no appointment to read.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() == null) {
            return;
        }

        // get parameters
        appointmentId = getArguments().getString(EXTRA_ID);
        appointmentEnum = TypeMyAppointmentEnum.fromValue(getArguments().getString(EXTRA_TYPE));

        // TextUtils.isEmpty covers both a missing and an empty id.
        if (!TextUtils.isEmpty(appointmentId)) {
            // load appointment data
            loadData();
        } else {
            // create new appointment
            buildNewAppointment();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built here rather than in onCreateView, so it exists before onActivityCreated may call
        // loadData.
        viewModel = new DiaryAppointmentViewModel(getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cast requires the host activity to be a BaseActivity. The header is set on each
        // resume, so this screen's title and buttons are restored whenever it returns to the
        // front.
        BaseActivity baseActivity = (BaseActivity) getActivity();
        baseActivity.logScreenView(MyAppointmentDetailFragment.class.getSimpleName());
        setupHeader(baseActivity);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[]
            grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the calendar request is handled. An empty result is treated the same as a refusal.
        switch (requestCode) {
            // calendar permission request
            case PermissionUtils.REQUEST_CALENDAR: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length <= 0
                        || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    // without the permission no device alerts can be added
                    disableAlert();
                }
                break;
            }
        }
    }

    /**
     * Sets the title, a back arrow that navigates back, and a tick button that saves.
     */
    protected void setupHeader(BaseActivity baseActivity) {
        baseActivity.getHeaderBar()
                .textTitle()
                .setText(R.string.my_appointment_detail_title);
        baseActivity.getHeaderBar().leftButton().setImageResource(R.drawable.back_arrow_yellow);
        baseActivity.getHeaderBar()
                .leftButton()
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NavigationUtils.back((AppCompatActivity) MyAppointmentDetailFragment.this.getActivity());
                    }
                });

        baseActivity.getHeaderBar().rightButton().setImageResource(R.drawable.tick_icon);
        baseActivity.getHeaderBar()
                .rightButton()
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the name is checked. save writes the local database before the
                        // view-model call, so a failed addEditAppointment still leaves the local
                        // copy updated.
                        if (validate()) {
                            // persist data
                            save();

                            // save data
                            MyAppointmentDetailFragment.this.hud = KProgressHUD.create(MyAppointmentDetailFragment
                                    .this.getActivity())
                                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                                    .setCancellable(false)
                                    .show();
                            MyAppointmentDetailFragment.this.viewModel.addEditAppointment(MyAppointmentDetailFragment
                                    .this.appointment)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Subscriber<Boolean>() {
                                        @Override
                                        public void onCompleted() {
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            MyAppointmentDetailFragment.this.hud.dismiss();
                                            Toast.makeText(MyAppointmentDetailFragment.this
                                                    .getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                                        }

                                        @Override
                                        public void onNext(Boolean aBoolean) {
                                            MyAppointmentDetailFragment.this.hud.dismiss();
                                            // After a successful save the appointment exists, so
                                            // deleting it becomes possible.
                                            MyAppointmentDetailFragment.this.actionButton.setEnabled(true);
                                        }
                                    });
                        }
                    }
                });
    }

    /**
     * Shows a non-cancellable HUD and loads the appointment with appointmentId on the io
     * scheduler. The hud field is replaced on each call, so the callbacks dismiss the most recent
     * one.
     */
    protected void loadData() {
        this.hud = KProgressHUD.create(MyAppointmentDetailFragment.this.getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .show();
        this.viewModel.getAppointment(appointmentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MyAppointmentDiary>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        MyAppointmentDetailFragment.this.hud.dismiss();
                        // A load failure is reported and the screen closes, so the requested
                        // appointment is not replaced by a new one.
                        Toast.makeText(MyAppointmentDetailFragment.this
                                .getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                        // Leaves the screen after a failed load, so the requested appointment is
                        // never replaced by an empty form.
                        NavigationUtils.back((AppCompatActivity) MyAppointmentDetailFragment.this.getActivity());
                    }

                    @Override
                    public void onNext(MyAppointmentDiary aAppointment) {
                        MyAppointmentDetailFragment.this.hud.dismiss();
                        MyAppointmentDetailFragment.this.appointment = aAppointment;

                        // A null result only dismisses the HUD: the fields stay unbound and delete
                        // stays disabled.
                        if (MyAppointmentDetailFragment.this.appointment != null) {
                            MyAppointmentDetailFragment.this.actionButton.setEnabled(true);
                            bindData();
                        }
                    }
                });
    }

    /**
     * Gives a new appointment a random UUID, the active account's profile id, the selected date as
     * epoch milliseconds in a decimal string, and the type taken from the arguments.
     */
    protected void buildNewAppointment() {
        this.appointment = new MyAppointmentDiary();
        this.appointment.setId(UUID.randomUUID().toString());
        this.appointment.setIdProfile(AccountUtils.getActiveAccountId(MyAppointmentDetailFragment.this.getContext()));
        this.appointment.setDate(String.valueOf(AccountUtils.getSelectedDate(MyAppointmentDetailFragment.this
                .getContext()).getMillis()));
        this.appointment.setType(appointmentEnum);
        bindData();
    }

    /**
     * Copies the name and comment into the inputs. The stored date is read as epoch milliseconds,
     * so a non-numeric string makes Long.parseLong throw NumberFormatException.
     */
    protected void bindData() {
        inputName.getInputText().setText(appointment.getName());
        inputComment.getInputText().setText(appointment.getComment());

        if (TextUtils.isEmpty(appointment.getDate())) {
            // With no stored date, the day selection is moved to midnight of its selected day and
            // the time input shows 00:00 of that day.
            daySelection.setStartDate(daySelection.getSelectedDate().withHourOfDay(0).withMinuteOfHour(0));
            inputTime.setDate(daySelection.getSelectedDate().getMillis());
        } else {
            inputTime.setDate(Long.parseLong(appointment.getDate()));
        }
    }

    protected boolean validate() {
        // The name is the only required field; the comment may be left empty.
        if (inputName.getInputText().length() == 0) {
            (new AlertDialog.Builder(this.getActivity()))
                    .setTitle(R.string.validation_title)
                    .setMessage(R.string.my_appointment_detail_error_name)
                    .show();
            return false;
        }
        return true;
    }

    /**
     * Does nothing without an appointment. The day comes from daySelection and only the hour and
     * minute from inputTime; for example, a selected day of the 10th with 14:30 entered gives the
     * 10th at 14:30, keeping the seconds of the selected date.
     */
    protected void save() {
        if (this.appointment == null) {
            return;
        }

        this.appointment.setName(inputName.getInputText().getText().toString());
        this.appointment.setComment(inputComment.getInputText().getText().toString());

        // get date
        Calendar cal = inputTime.getDate();

        // update time data
        DateTime date = daySelection.getSelectedDate().withHourOfDay(cal.get(Calendar.HOUR_OF_DAY))
                .withMinuteOfHour(cal.get(Calendar.MINUTE));
        this.appointment.setDate(String.valueOf(date.getMillis()));
        // The last-update stamp is the device clock in epoch milliseconds, stored as a string like
        // the date.
        this.appointment.setLastUpdate(String.valueOf(System.currentTimeMillis()));

        // save appointment
        DatabaseHelper.saveMyAppointment(this.appointment);
    }

    /**
     * Inserts an event into the device calendar whose start and end are both the alert time,
     * titled with the appointment name, in the default time zone, then adds a reminder for it. Any
     * exception is logged and not rethrown; a SecurityException from a missing calendar permission
     * is logged as a warning.
     */
    protected void createAlert(LocalAlert item, DateTime alertDate) {
        if (!canAddAlert) {
            return;
        }

        // canAddAlert is always true at this point because of the early return above.
        long calId = CalendarUtils.getCalendarId(getActivity(), canAddAlert);
        if (calId == -1) {
            // no calendar account available
            return;
        }
        try {
            long startMillis = alertDate.getMillis();
            long endMillis = startMillis;
            ContentValues values = new ContentValues();
            values.put(CalendarContract.Events.DTSTART, startMillis);
            values.put(CalendarContract.Events.DTEND, endMillis);
            values.put(CalendarContract.Events.TITLE, this.appointment.getName());
            values.put(CalendarContract.Events.CALENDAR_ID, calId);
            values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            values.put(CalendarContract.Events.ACCESS_LEVEL, CalendarContract.Events.ACCESS_PRIVATE);
            values.put(CalendarContract.Events.SELF_ATTENDEE_STATUS, CalendarContract.Events.STATUS_CONFIRMED);
            values.put(CalendarContract.Events.ALL_DAY, 0);
            values.put(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY);
            Uri uri = getActivity().getContentResolver().insert(CalendarContract.Events.CONTENT_URI, values);

            // get the event ID that is the last element in the Uri
            long eventID = new Long(uri.getLastPathSegment());
            values.clear();
            values.put(CalendarContract.Reminders.EVENT_ID, eventID);
            values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            // The reminder fires one minute before the event's start, so one minute before the
            // chosen alert time.
            values.put(CalendarContract.Reminders.MINUTES, 1);
            getActivity().getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, values);
        } catch (SecurityException se) {
            LogUtils.LOGW(TAG, "Permissions not handled correctly", se);
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "Exception", e);
        }
    }

    /**
     * The flag is not set back to true anywhere in this fragment, so a refusal lasts for the life
     * of this instance.
     */
    protected void disableAlert() {
        this.canAddAlert = false;
    }

    /**
     * Builds the notification now and hands it to LocalNotificationPublisher through an
     * AlarmManager broadcast at the alert time. The second setDefaults call replaces the first, so
     * only sound and lights are used. The title and text are read from the appointment when the
     * alert is made, so a later rename does not change them.
     */
    protected void createLocalNotification(LocalAlert alert, DateTime alertDate) {
        // tapping the notification opens the app from the splash screen
        Intent notificationIntent = new Intent(this.getActivity(), SplashActivity.class);
        // Uses request code 0 with FLAG_UPDATE_CURRENT, so every notification built here shares
        // one content PendingIntent, refreshed each time.
        PendingIntent contentIntent = PendingIntent.getActivity(MyAppointmentDetailFragment.this.getActivity(), 0,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this.getActivity());
        builder.setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setWhen(alertDate.getMillis())
                .setSmallIcon(R.drawable.ic_notifications_black_24dp)
                .setTicker("PIDGenius")
                .setContentTitle(this.appointment.getName())
                .setContentText(this.appointment.getName())
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS)
                .setContentIntent(contentIntent)
                .setContentInfo("Info");

        Intent notificationIntentAlarm = new Intent(this.getActivity(), LocalNotificationPublisher.class);
        notificationIntentAlarm.putExtra(LocalNotificationPublisher.NOTIFICATION_ID, alert.getId());
        notificationIntentAlarm.putExtra(LocalNotificationPublisher.NOTIFICATION, builder.build());

        // schedule the notification to be published at the alert time
        PendingIntent broadcast = PendingIntent.getBroadcast(this.getActivity(), alert.getId(), notificationIntentAlarm,
                PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) this.getActivity().getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP uses wall-clock time and wakes the device; a time already in the past makes
        // AlarmManager deliver the broadcast right away.
        alarmManager.set(AlarmManager.RTC_WAKEUP, alertDate.getMillis(), broadcast);
    }

    /**
     * Builds the alert record and saves it before returning, so its id is ready for the
     * notification's request code.
     */
    protected LocalAlert createLocalAlert(DateTime alertDate) {
        LocalAlert alert = new LocalAlert();
        // The id is the number of stored local alerts plus one; with 3 alerts stored, the new
        // alert gets 4.
        alert.setId(DatabaseHelper.localAlerts().size() + 1);
        // The alert is linked to the appointment's own id, which for an appointment built in
        // buildNewAppointment is the generated UUID.
        alert.setItemId(this.appointment.getId());
        alert.setDate(String.valueOf(alertDate.getMillis()));

        // save alert in database
        DatabaseHelper.saveLocalAlert(alert);

        return alert;
    }
}
