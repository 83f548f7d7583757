/*
 * Shows one diary entry for a treatment on the selected day and lets the user edit it, delete it,
 * or schedule reminder alerts for it. The view model is created in onCreate, and onActivityCreated
 * reads the arguments and calls loadData. Loading runs as a chain: the diary entry for the date
 * and type, then a remote refresh of that entry by id, then the treatment definition. That last
 * step either binds the fields or builds a fresh entry. The tick in the header validates, copies
 * the fields into the entry, stores it locally and sends it through the view model. The alert
 * button chains date and time pickers into a stored LocalAlert, a calendar event and an alarm. All
 * flows share the treatment, otherTreatment, hud and alertDate fields.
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
import com.dalrotra.pidgenius.ui.DaySelection;
import com.dalrotra.pidgenius.utils.AccountUtils;
import com.dalrotra.pidgenius.utils.CalendarUtils;
import com.dalrotra.pidgenius.utils.LogUtils;
import com.dalrotra.pidgenius.utils.NavigationUtils;
import com.dalrotra.pidgenius.utils.PermissionUtils;
import com.dalrotra.pidgenius.viewmodel.DiaryTreatmentViewModel;
import com.dalrotra.pidgenius.viewmodel.TreatmentViewModel;

import io.swagger.client.model.MyOtherTreatmentDiary;
import io.swagger.client.model.OtherTreatment;
import io.swagger.client.model.TypeTreatmentEnum;

import java.util.TimeZone;
import java.util.UUID;

import org.joda.time.DateTime;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyTreatmentDetailFragment extends Fragment {

    /**
     * Log tag passed to the warning and error logs in createAlert.
     */
    public static final String TAG = LogUtils.makeLogTag(MyTreatmentDetailFragment.class);

    public static final String EXTRA_ID = "EXTRA_ID";
    public static final String EXTRA_TYPETREATMENT  = "EXTRA_TYPETREATMENT";

    /**
     * Id of the treatment definition taken from the arguments, not the diary entry's id;
     * loadTreatmentData fetches by it and createLocalAlert stores it as the alert's item id.
     */
    private String treatmentId = null;
    private TypeTreatmentEnum typeTreatmentEnum;

    /**
     * Starts true and only disableAlert sets it false, after the calendar permission is refused;
     * from then on createAlert returns at once, while the local alarm is still scheduled.
     */
    private boolean canAddAlert = true;

    private DaySelection daySelection;

    private CustomEditText inputName;
    private CustomEditText inputDosage;
    private CustomEditText inputSideEffects;
    private CustomEditText inputFeeling;
    private CustomAddButton addAlertButton;
    private Button actionButton;

    /**
     * Treatment definition supplying the name, type, default dosage and dosage unit; set once
     * loadTreatmentData succeeds.
     */
    private OtherTreatment otherTreatment;
    /**
     * Diary entry being shown and edited; null until it is loaded, or built by buildNewTreatment
     * when no entry exists for the day.
     */
    private MyOtherTreatmentDiary treatment;

    private DiaryTreatmentViewModel viewModel;

    /**
     * One progress indicator reused by every async flow; each step of the load chain dismisses the
     * current one before the next step replaces it.
     */
    private KProgressHUD hud;

    /**
     * Carries the chosen day from the date picker callback into the time picker callback, where
     * the hour and minute are added.
     */
    private DateTime alertDate;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_treatment_detail_fragment, container, false);

        daySelection = (DaySelection) view.findViewById(R.id.day_selection);

        inputName = (CustomEditText) view.findViewById(R.id.name_input);
        inputDosage = (CustomEditText) view.findViewById(R.id.dosage_input);
        inputSideEffects = (CustomEditText) view.findViewById(R.id.side_effects_input);
        inputFeeling = (CustomEditText) view.findViewById(R.id.feeling_input);
        addAlertButton = (CustomAddButton)view.findViewById(R.id.alert_btn);
        actionButton = (Button)view.findViewById(R.id.action_btn);

        // A new day is written to AccountUtils before reloading, because loadData and
        // buildNewTreatment read the date from there rather than from the listener argument.
        daySelection.setDateListener(new DaySelection.DateListener() {
            @Override
            public void onSelectedDateChanged(DateTime date) {
                AccountUtils.setSelectedDate(MyTreatmentDetailFragment.this.getActivity(), date);
                MyTreatmentDetailFragment.this.loadData();
            }
        });

        // On first use the selected date defaults to now, so the day bar and later loads always
        // have a date.
        if(!AccountUtils.hasSelectedDate(getContext())){
            AccountUtils.setSelectedDate(getContext(), DateTime.now());
        }
        daySelection.setStartDate(AccountUtils.getSelectedDate(getContext()));
        daySelection.hideBar();

        inputName.setPlaceholder(R.string.my_treatment_detail_name);
        inputName.getInputImage().setVisibility(View.GONE);
        // The name comes from the treatment definition and cannot be typed, but validate still
        // rejects an empty name.
        inputName.getInputText().setEnabled(false);

        inputDosage.setPlaceholder(R.string.my_treatment_detail_dosage);
        inputDosage.getInputImage().setVisibility(View.GONE);
        // The suffix shows the dosage unit, which bindData sets once the definition is loaded.
        inputDosage.setDisplaySuffix(true);

        inputSideEffects.setPlaceholder(R.string.my_treatment_detail_side_effects);
        inputSideEffects.getInputImage().setVisibility(View.GONE);

        inputFeeling.setPlaceholder(R.string.MY_TREATMENTS_FEEL_PLACEHOLDER);
        inputFeeling.getInputImage().setVisibility(View.GONE);

        addAlertButton.getTitle().setText(R.string.my_treatment_detail_add_alert);
        addAlertButton.getImage().setImageResource(R.drawable.alert_icon);
        addAlertButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Launch date picker
                final DateTime date = DateTime.now();

                DatePickerDialog datePicker = new DatePickerDialog(MyTreatmentDetailFragment.this.getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        alertDate = new DateTime();
                        // The picker's months run from 0 while Joda's run from 1, so March arrives
                        // as 2 and becomes 3; the seconds and millis left over from now are kept.
                        alertDate = alertDate.withYear(year).withMonthOfYear(monthOfYear+1).withDayOfMonth(dayOfMonth);

                        // Launch time picker
                        TimePickerDialog timePickerDialog = new TimePickerDialog(MyTreatmentDetailFragment.this.getContext(), new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                // The time picker opens at 00:00 in 24-hour mode. The LocalAlert
                                // is saved first so its id exists before the notification alarm is
                                // keyed on it.
                                alertDate = alertDate.withHourOfDay(hourOfDay).withMinuteOfHour(minute);

                                LocalAlert alert = createLocalAlert(alertDate);

                                createAlert(alert, alertDate);

                                createLocalNotification(alert, alertDate);
                            }
                        }, 0, 0, true);

                        timePickerDialog.show();
                    }
                }, date.getYear(), date.getMonthOfYear() - 1, date.getDayOfMonth());

                datePicker.show();

            }
        });

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for confirmation before deleting; the entry is removed only when the
                // positive button is pressed.
                new AlertDialog.Builder(MyTreatmentDetailFragment.this.getActivity())
                        .setTitle(R.string.confirm_title)
                        .setMessage(MyTreatmentDetailFragment.this.getResources().getString(R.string.my_treatment_detail_remove_alert))
                        .setPositiveButton(R.string.confirm_ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                hud = KProgressHUD.create(MyTreatmentDetailFragment.this.getActivity())
                                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                                        .setCancellable(false)
                                        .show();

                                // The action button is enabled only after an entry is loaded or
                                // saved, so treatment has an id here; a built but unsaved entry
                                // cannot be deleted.
                                viewModel.deleteOtherTreatment(treatment.getId())
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Subscriber<Boolean>() {
                                            @Override
                                            public void onCompleted() {

                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                hud.dismiss();
                                                Toast.makeText(MyTreatmentDetailFragment.this.getActivity(), e.getMessage(),Toast.LENGTH_LONG).show();
                                            }

                                            @Override
                                            public void onNext(Boolean obj) {
                                                hud.dismiss();
                                                Toast.makeText(MyTreatmentDetailFragment.this.getActivity(), R.string.my_treatment_detail_delete_done,Toast.LENGTH_LONG).show();
                                                // After a successful delete the screen closes,
                                                // because there is nothing left to show for the day.
                                                NavigationUtils.back((AppCompatActivity) MyTreatmentDetailFragment.this.getActivity());
                                            }
                                        });
                            }})
                        .setNegativeButton(R.string.confirm_cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        }).show();
            }
        });

        // Deleting stays off until loadData, reloadTreatmentData or a successful save enables it.
        actionButton.setEnabled(false);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without arguments no load starts, and the fields stay empty.
        if(getArguments() != null) {
            treatmentId = getArguments().getString(EXTRA_ID);
            // valueOf throws IllegalArgumentException when the string is not an exact constant
            // name, and NullPointerException when the argument is missing.
            typeTreatmentEnum = TypeTreatmentEnum.valueOf(getArguments().getString(EXTRA_TYPETREATMENT));

            this.loadData();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onCreate runs before onCreateView and onActivityCreated, so the view model exists before
        // loadData or any click handler uses it.
        this.viewModel = new DiaryTreatmentViewModel(getContext());
    }

    @Override
    public void onResume() {
        super.onResume();

        // The host must be a BaseActivity, or this cast throws ClassCastException.
        BaseActivity activity = (BaseActivity)getActivity();

        activity.logScreenView(MyTreatmentDetailFragment.class.getSimpleName());

        // Runs on every resume, so the activity's header shows this screen's title and handlers
        // each time the fragment comes back to the front.
        this.setupHeader(activity);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // A refusal only switches off calendar events; local notifications keep being
            // scheduled.
            case PermissionUtils.REQUEST_CALENDAR: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length <= 0
                        || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    this.disableAlert();
                }
                return;
            }
        }
    }

    /**
     * Setup header
     */
    protected void setupHeader(BaseActivity activity){

        activity.getHeaderBar().textTitle().setText(R.string.my_treatment_title);
        activity.getHeaderBar().leftButton().setImageResource(R.drawable.back_arrow_yellow);
        activity.getHeaderBar().leftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtils.back((AppCompatActivity) MyTreatmentDetailFragment.this.getActivity());
            }
        });

        activity.getHeaderBar().rightButton().setImageResource(R.drawable.tick_icon);
        activity.getHeaderBar().rightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // save runs before the remote call, so the entry is updated and stored locally
                // even if the request fails. Success enables deleting, because the entry then
                // exists remotely.
                if(validate()) {
                    save();
                    hud = KProgressHUD.create(MyTreatmentDetailFragment.this.getActivity())
                            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                            .setCancellable(false)
                            .show();

                    viewModel.addEditOtherTreatment(MyTreatmentDetailFragment.this.treatment)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<Boolean>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    hud.dismiss();
                                    Toast.makeText(MyTreatmentDetailFragment.this.getActivity(), e.getMessage(),Toast.LENGTH_LONG).show();
                                }

                                @Override
                                public void onNext(Boolean obj) {
                                    hud.dismiss();
                                    MyTreatmentDetailFragment.this.actionButton.setEnabled(true);
                                }
                            });
                }
            }
        });

    }

    /**
     * First step of the load chain: fetches the entry for the selected date and type. On error it
     * skips to loadTreatmentData, which builds a new entry if treatment is still null. On success
     * it refreshes that entry remotely by its id.
     */
    protected void loadData() {
        // Load Data
        hud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .show();

        this.viewModel.getOtherTreatment(AccountUtils.getSelectedDate(getContext()), typeTreatmentEnum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MyOtherTreatmentDiary>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        hud.dismiss();

                        loadTreatmentData();
                    }

                    @Override
                    public void onNext(MyOtherTreatmentDiary myOtherTreatmentDiary) {
                        hud.dismiss();

                        treatment = myOtherTreatmentDiary;
                        if(treatment != null){
                            actionButton.setEnabled(true);
                        }

                        reloadTreatmentData(myOtherTreatmentDiary.getId());
                    }
                });
    }

    /**
     * Second step: replaces treatment with the remote copy of the entry. Success or failure, it
     * continues with loadTreatmentData.
     */
    protected void reloadTreatmentData(String treatmentId) {
        // Load Data
        hud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .show();

        this.viewModel.getRemoteOtherTreatment(treatmentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MyOtherTreatmentDiary>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        hud.dismiss();

                        loadTreatmentData();
                    }

                    @Override
                    public void onNext(MyOtherTreatmentDiary myOtherTreatmentDiary) {
                        hud.dismiss();

                        treatment = myOtherTreatmentDiary;
                        if(treatment != null){
                            actionButton.setEnabled(true);
                        }

                        loadTreatmentData();
                    }
                });
    }

    /**
     * Last step: fetches the definition by treatmentId through its own TreatmentViewModel, a local
     * that hides the viewModel field. Without a definition nothing can be shown, so an error
     * closes the screen. Success binds the existing entry or builds a new one.
     */
    protected void loadTreatmentData() {
        // Load Data
        hud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .show();

        TreatmentViewModel viewModel = new TreatmentViewModel(getContext());
        viewModel.getOtherTreatment(treatmentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<OtherTreatment>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        hud.dismiss();

                        Toast.makeText(MyTreatmentDetailFragment.this.getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                        NavigationUtils.back((AppCompatActivity) MyTreatmentDetailFragment.this.getActivity());
                    }

                    @Override
                    public void onNext(OtherTreatment otherTreatment) {
                        hud.dismiss();

                        MyTreatmentDetailFragment.this.otherTreatment = otherTreatment;

                        if(treatment == null) {
                            buildNewTreatment(otherTreatment);
                        } else {
                            bindData();
                        }
                    }
                });
    }

    /**
     * The new entry gets a random UUID, the active profile, the selected date as epoch millis in a
     * string, and the name, type and dosage copied from the definition. Nothing is stored until
     * the header tick runs save.
     */
    protected void buildNewTreatment(OtherTreatment otherTreatment) {
        MyTreatmentDetailFragment.this.treatment = new MyOtherTreatmentDiary();
        MyTreatmentDetailFragment.this.treatment.setId(UUID.randomUUID().toString());
        MyTreatmentDetailFragment.this.treatment.setIdProfile(AccountUtils.getActiveAccountId(getContext()));
        MyTreatmentDetailFragment.this.treatment.setTypeTreatment(otherTreatment.getTypeTreatment());
        MyTreatmentDetailFragment.this.treatment.setName(otherTreatment.getName());
        MyTreatmentDetailFragment.this.treatment.setDate(String.valueOf(AccountUtils.getSelectedDate(getContext()).getMillis()));
        MyTreatmentDetailFragment.this.treatment.setDosage(otherTreatment.getDosage());

        bindData();
    }

    /**
     * Needs both treatment and otherTreatment to be set. A unit of "mg" becomes the suffix " mg";
     * a null unit leaves the suffix unchanged.
     */
    protected void bindData() {
        inputName.getInputText().setText(treatment.getName());

        if(this.otherTreatment.getDosageUOM() != null){
            inputDosage.setSuffix(" " + this.otherTreatment.getDosageUOM());
        }
        inputDosage.setValue(treatment.getDosage());
        inputSideEffects.getInputText().setText(treatment.getSideEffect());
        inputFeeling.getInputText().setText(treatment.getComments());

    }

    /**
     * Only the name is required; dosage, side effects and feelings may be empty.
     */
    protected boolean validate() {
        if(inputName.getInputText().length() == 0){
            // No name

            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.validation_title)
                    .setMessage(R.string.my_treatment_detail_missing_name)
                    .show();

            return false;
        }

        return true;
    }

    /**
     * Does nothing while treatment is null. Otherwise it copies every field back, stamps
     * lastUpdate with the current epoch millis as a string, and writes the entry to the local
     * database.
     */
    protected void save() {
        if(treatment == null){
            return;
        }

        treatment.setName(inputName.getInputText().getText().toString());
        treatment.setDosage(inputDosage.getValue());
        treatment.setSideEffect(inputSideEffects.getInputText().getText().toString());
        treatment.setComments(inputFeeling.getInputText().getText().toString());

        treatment.setLastUpdate(String.valueOf(System.currentTimeMillis()));

        DatabaseHelper.saveMyOtherTreatment(treatment);
    }

    /**
     * Adds a zero-length calendar event at the chosen time with a reminder one minute before it. A
     * return of -1 from getCalendarId means no calendar to use. Any exception is logged and
     * swallowed, so createLocalNotification still runs afterwards.
     */
    protected void createAlert(LocalAlert localAlert, DateTime dateTime) {
        if(!canAddAlert)
            return;

        long calendarId = CalendarUtils.getCalendarId(getActivity(), canAddAlert);
        if(calendarId == -1)
            return;

        try{
            long startMillis = dateTime.getMillis();
            long endMillis = dateTime.getMillis();

            ContentValues values = new ContentValues();
            values.put(CalendarContract.Events.DTSTART, startMillis);
            values.put(CalendarContract.Events.DTEND, endMillis);
            values.put(CalendarContract.Events.TITLE, treatment.getName());
            values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
            values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            values.put(CalendarContract.Events.ACCESS_LEVEL, CalendarContract.Events.ACCESS_PRIVATE);
            values.put(CalendarContract.Events.SELF_ATTENDEE_STATUS, CalendarContract.Events.STATUS_CONFIRMED);
            values.put(CalendarContract.Events.ALL_DAY, 0);   // 0 for false, 1 for true
            values.put(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY);

            Uri uri = getActivity().getContentResolver().insert(CalendarContract.Events.CONTENT_URI, values);

            // The provider returns the new event's URI, and its last path segment is the numeric
            // event id the reminder row must reference.
            long eventID = new Long(uri.getLastPathSegment());
            values.clear();
            values.put(CalendarContract.Reminders.EVENT_ID, eventID);
            values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            values.put(CalendarContract.Reminders.MINUTES, 1);
            getActivity().getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, values);
        }catch(SecurityException se){
            LogUtils.LOGW(TAG, "Permissions not handled correctly", se);
        }catch (Exception e){
            LogUtils.LOGE(TAG, "Exception", e);
        }
    }

    protected void disableAlert() {
        canAddAlert = false;
    }

    /**
     * Builds the notification now and hands it to LocalNotificationPublisher in a broadcast that
     * the alarm fires at dateTime. Tapping it opens SplashActivity. setDefaults is called twice,
     * and the later call replaces the earlier flags, leaving sound and lights.
     */
    protected void createLocalNotification(LocalAlert localAlert, DateTime dateTime) {
        // Create notification Intent
        Intent notificationIntent = new Intent(MyTreatmentDetailFragment.this.getActivity(), SplashActivity.class);
        // Every alert uses request code 0 here, so they all share one content PendingIntent;
        // FLAG_UPDATE_CURRENT refreshes its extras.
        PendingIntent intent = PendingIntent.getActivity(MyTreatmentDetailFragment.this.getActivity(), 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(MyTreatmentDetailFragment.this.getActivity());
        builder.setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setWhen(dateTime.getMillis())
                .setSmallIcon(R.drawable.ic_notifications_black_24dp)
                .setTicker("PIDGenius")
                .setContentTitle(treatment.getName())
                .setContentText(treatment.getName())
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS)
                .setContentIntent(intent)
                .setContentInfo("Info");

        Intent notificationRealIntent = new Intent(MyTreatmentDetailFragment.this.getActivity(), LocalNotificationPublisher.class);
        notificationRealIntent.putExtra(LocalNotificationPublisher.NOTIFICATION_ID, localAlert.getId());
        notificationRealIntent.putExtra(LocalNotificationPublisher.NOTIFICATION, builder.build());

        // The alert id is the request code, so each alert gets its own PendingIntent and alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(MyTreatmentDetailFragment.this.getActivity(),
                localAlert.getId(), notificationRealIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager =
                (AlarmManager)MyTreatmentDetailFragment.this.getActivity().getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP counts in wall-clock millis and wakes the device when the alarm fires.
        alarmManager.set(AlarmManager.RTC_WAKEUP, dateTime.getMillis(), pendingIntent);
    }

    /**
     * The id is the count of stored alerts plus one, so with 3 stored the new alert gets 4. The
     * alert is saved before it is returned, and the notification's request code and extras use
     * that id.
     */
    protected LocalAlert createLocalAlert(DateTime dateTime) {
        LocalAlert localAlert = new LocalAlert();
        localAlert.setId(DatabaseHelper.localAlerts().size()+1);
        localAlert.setItemId(this.treatmentId);
        localAlert.setDate(String.valueOf(dateTime.getMillis()));

        DatabaseHelper.saveLocalAlert(localAlert);

        return localAlert;
    }

}
