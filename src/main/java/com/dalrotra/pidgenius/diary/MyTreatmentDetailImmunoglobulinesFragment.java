/*
 * Shows and edits one day's diary entry for an immunoglobulin infusion. It loads the entry for the
 * selected date, refreshes it from the remote source, then loads the active profile and the
 * prescribed immunoglobulin. Each step passes control on from its callback, and most failures fall
 * through to the next step. When the prescription arrives, the form is bound, and a new entry is
 * built from the prescription if none exists. The header tick copies the form back, saves it
 * locally, sends it and uploads a new batch photo. Infusion-site markers sit in a static list
 * shared with the site editor fragment, and alerts become calendar events plus scheduled local
 * notifications.
 */
package com.dalrotra.pidgenius.diary;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.CalendarContract;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.dalrotra.pidgenius.R;
import com.dalrotra.pidgenius.diary.DragAndDropUtils.PointerModel;
import com.dalrotra.pidgenius.gcm.LocalNotificationPublisher;
import com.dalrotra.pidgenius.model.LocalAlert;
import com.dalrotra.pidgenius.splash.SplashActivity;
import com.dalrotra.pidgenius.sync.DatabaseHelper;
import com.dalrotra.pidgenius.ui.BaseActivity;
import com.dalrotra.pidgenius.ui.CustomAddButton;
import com.dalrotra.pidgenius.ui.CustomEditText;
import com.dalrotra.pidgenius.ui.CustomRating;
import com.dalrotra.pidgenius.ui.CustomSpinner;
import com.dalrotra.pidgenius.ui.DaySelection;
import com.dalrotra.pidgenius.utils.AccountUtils;
import com.dalrotra.pidgenius.utils.BitmapUtils;
import com.dalrotra.pidgenius.utils.CalendarUtils;
import com.dalrotra.pidgenius.utils.CameraUtils;
import com.dalrotra.pidgenius.utils.LogUtils;
import com.dalrotra.pidgenius.utils.NavigationUtils;
import com.dalrotra.pidgenius.utils.PermissionUtils;
import com.dalrotra.pidgenius.utils.StringUtils;
import com.dalrotra.pidgenius.utils.SyncUtils;
import com.dalrotra.pidgenius.viewmodel.DiaryTreatmentViewModel;
import com.dalrotra.pidgenius.viewmodel.ProfileViewModel;
import com.dalrotra.pidgenius.viewmodel.TreatmentViewModel;

import io.swagger.client.model.Immunoglobulin;
import io.swagger.client.model.MyIGDiary;
import io.swagger.client.model.MyProfile;
import io.swagger.client.model.RouteEnum;
import io.swagger.client.model.TypeTreatmentEnum;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.TimeZone;
import java.util.UUID;

import org.joda.time.DateTime;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import static com.dalrotra.pidgenius.utils.LogUtils.LOGD;
import static com.dalrotra.pidgenius.utils.LogUtils.LOGE;
import static com.dalrotra.pidgenius.utils.LogUtils.LOGI;
import static com.dalrotra.pidgenius.utils.LogUtils.LOGW;

/**
 * Before pushing the site editor, the edit link registers this fragment as that editor's listener,
 * so the editor can call back into this instance.
 */
public class MyTreatmentDetailImmunoglobulinesFragment extends Fragment implements IInfusionSiteListenner {

    public static final String TAG = LogUtils.makeLogTag(MyTreatmentDetailImmunoglobulinesFragment.class);

    /**
     * Argument key for the prescribed immunoglobulin's id, which is read into treatmentId.
     * openBatch reuses the same key to pass a diary entry id to the batch viewer.
     */
    public static final String EXTRA_ID = "EXTRA_ID";

    /**
     * Argument key holding the name of a TypeTreatmentEnum constant, turned back into the enum
     * with valueOf.
     */
    public static final String EXTRA_TYPETREATMENT = "EXTRA_TYPETREATMENT";
    private DaySelection daySelection;

    private CustomEditText inputBrand;
    private CustomSpinner inputRoute;
    private ImageView batchImage;
    private Button takePictureButton;
    private CustomEditText inputDevice;
    private CustomEditText inputSpeed;
    private ImageView inputSite;
    /**
     * These are static, so they outlive any one fragment. Only initSitePointersPositions assigns
     * them, and it starts each one as the (-1, -1) placeholder.
     */
    private static PointerModel pointerModel1 = null;
    private static PointerModel pointerModel2 = null;
    private static PointerModel pointerModel3 = null;
    private static PointerModel pointerModel4 = null;
    /**
     * Holds four markers as fractions of the site image size and is shared with the editor through
     * the editor's own static list. onResume adopts the editor's list, init fills this one from
     * the entry's JSON only while it is null, and onDestroy and the back button clear both.
     */
    public static ArrayList<PointerModel> sitePointers  = null;
    private ImageView sitePointer1;
    private ImageView sitePointer2;

    private ImageView sitePointer3;

    private ImageView sitePointer4;

    private FrameLayout siteContainer;
    private CustomEditText inputDosage;
    private CustomEditText inputPlace;
    private CustomEditText inputPremedication;
    private CustomEditText inputHydratation;

    private CustomRating inputSideEffectsRating;
    private CustomEditText inputSideEffects;
    private CustomRating inputFeelingRating;
    private CustomEditText inputFeeling;

    private CustomAddButton addAlertButton;
    private Button actionButton;

    private Button editButton;

    /**
     * The diary entry being shown. It is null until a load delivers one or buildNewTreatment
     * creates it, and the delete button is enabled only when a load sets it.
     */
    private MyIGDiary treatment;

    /**
     * The prescription set by loadTreatmentData. bindData reads its dosage unit, so binding has to
     * wait until it is loaded.
     */
    private Immunoglobulin immunoglobulin;

    /**
     * The active profile, which picks the site avatar and is handed to the editor. It is left
     * unchanged when the profile load fails.
     */
    private MyProfile profile;
    private Gson gson;

    private TypeTreatmentEnum typeTreatmentEnum;

    /**
     * The prescription id taken from EXTRA_ID. It is also stored as the item id of each local
     * alert.
     */
    private String treatmentId = null;

    private DiaryTreatmentViewModel viewModel;
    private Bitmap batchBitmap;

    private KProgressHUD hud;
    /**
     * Set only after a new batch photo is written to the secure store, so that a successful save
     * also uploads it.
     */
    private boolean photoChanged = false;

    /**
     * The last tap on the site image, stored as fractions of its width and height. Both stay -1
     * until the first tap ends.
     */
    private float siteX = -1;
    private float siteY = -1;

    private DateTime alertDate;

    /**
     * Cleared when the calendar permission is refused. createAlert then returns at once, although
     * notifications are still scheduled.
     */
    private boolean canAddAlert = true;
    /**
     * One editor instance is made per view. It receives the entry's site string whenever data is
     * bound or this fragment comes back from the back stack.
     */
    private InfusionSiteOnAvatarEditFragment infusionfragment;
    /**
     * Holds the route labels in the order SC, IM, IV, FSC. bindData and save match routes by label
     * text, not by position.
     */
    ArrayAdapter<String> spinnerAdapter;

    private View root;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept, so on a return from the back stack (the site editor) the same
        // views come back with their edits, the entry and its batch photo.
        if (root != null) {
            return root;
        }
        View view = root = inflater.inflate(R.layout.my_treatment_detail_immunoglobulines_fragment, container, false);
        daySelection = (DaySelection)view.findViewById(R.id.day_selection);
        inputBrand =(CustomEditText) view.findViewById(R.id.brand_input);
        inputRoute =(CustomSpinner)view.findViewById(R.id.route_input);
        batchImage =(ImageView) view.findViewById(R.id.batch_image);
        takePictureButton =(Button) view.findViewById(R.id.take_picture_btn);
        inputDevice =(CustomEditText) view.findViewById(R.id.device_input);
        inputSpeed =(CustomEditText) view.findViewById(R.id.speed_input);
        inputDosage =(CustomEditText) view.findViewById(R.id.dosage_input);
        inputPlace = (CustomEditText) view.findViewById(R.id.place_input);
        inputPremedication =(CustomEditText) view.findViewById(R.id.premedication_input);
        inputHydratation =(CustomEditText) view.findViewById(R.id.hydratation_input);
        inputSideEffects = (CustomEditText) view.findViewById(R.id.side_effects_input);
        inputFeeling = (CustomEditText) view.findViewById(R.id.feeling_input);
        addAlertButton =(CustomAddButton) view.findViewById(R.id.alert_btn);
        actionButton =(Button) view.findViewById(R.id.action_btn);
        inputSideEffectsRating = (CustomRating) view.findViewById(R.id.side_effects_rating);
        inputFeelingRating =(CustomRating) view.findViewById(R.id.feeling_rating);
        inputSite =(ImageView) view.findViewById(R.id.site_image);
        siteContainer =(FrameLayout) view.findViewById(R.id.site_container);
        editButton =(Button) view.findViewById(R.id.btn_edit);

        infusionfragment = new InfusionSiteOnAvatarEditFragment();
        editButton.setPaintFlags(editButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The profile is handed over on each click, so the editor gets whichever profile
                // was loaded last.
                infusionfragment.setProfile(profile);

                infusionfragment.setListenner(MyTreatmentDetailImmunoglobulinesFragment.this);
                NavigationUtils.nextFragment(getFragmentManager(), R.id.content_fragment, infusionfragment);
            }
        });

        // The new date is stored before reloading, because loadData reads the selected date back
        // from AccountUtils, not from this callback.
        daySelection.setDateListener(new DaySelection.DateListener() {
            @Override
            public void onSelectedDateChanged(final DateTime date) {
                AccountUtils.setSelectedDate(getActivity(), date);
                loadData();
            }
        });

        // Makes sure a selected date exists before it seeds the picker and the loaders. On a first
        // run it becomes the current moment.
        if (! AccountUtils.hasSelectedDate(getContext())) {
            AccountUtils.setSelectedDate(getContext(), DateTime.now());
        }
        daySelection.setStartDate(AccountUtils.getSelectedDate(getContext()));
        daySelection.setVisibility(View.GONE);
        inputBrand.setPlaceholder(R.string.my_treatment_detail_brand);
        inputBrand.getInputImage().setVisibility(View.GONE);
        // The brand is copied from the prescription and cannot be typed, yet validate still
        // refuses an empty brand.
        inputBrand.getInputText().setEnabled(false);

        spinnerAdapter = new ArrayAdapter<>(getContext(),
                R.layout.custom_spinner_item);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The labels come from StringUtils.routeToString, the same call bindData compares against,
        // so the two always match.
        spinnerAdapter.add(StringUtils.routeToString(getActivity(), RouteEnum.SC));
        spinnerAdapter.add(StringUtils.routeToString(getActivity(), RouteEnum.IM));
        spinnerAdapter.add(StringUtils.routeToString(getActivity(), RouteEnum.IV));
        spinnerAdapter.add(StringUtils.routeToString(getActivity(), RouteEnum.FSC));


        inputRoute.getInputSpinner().setAdapter(spinnerAdapter);

        inputRoute.setPlaceholder(R.string.treatment_detail_route);
        // The route is shown but locked. save still maps the selected label back to the enum.
        inputRoute.getInputSpinner().setEnabled(false);

        batchImage.setColorFilter(BitmapUtils.themeIconTint(getActivity()));
        batchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no picture yet, a tap starts capture. Otherwise it opens the viewer for
                // this entry, which needs treatment to be set.
                if (batchBitmap == null) {
                    openCamera();
                } else {
                    openBatch(treatment.getId());
                }
            }
        });

        takePictureButton.setPaintFlags(takePictureButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        takePictureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCamera();
            }
        });

        inputDevice.setPlaceholder(R.string.my_treatment_detail_device);
        inputDevice.getInputImage().setVisibility(View.GONE);
        inputSpeed.setPlaceholder(R.string.my_treatment_detail_speed);
        inputSpeed.getInputImage().setVisibility(View.GONE);
        inputDosage.setPlaceholder(R.string.my_treatment_detail_dosage);
        inputDosage.getInputImage().setVisibility(View.GONE);
        inputDosage.setDisplaySuffix(true);
        inputPlace.setPlaceholder(R.string.my_treatment_detail_place);
        inputPlace.getInputImage().setVisibility(View.GONE);
        inputPlace.getInputText().setEnabled(false);
        inputPremedication.setPlaceholder(R.string.my_treatment_detail_premedication);
        inputPremedication.getInputImage().setVisibility(View.GONE);
        inputHydratation.setPlaceholder(R.string.my_treatment_detail_hydratation);
        inputHydratation.getInputImage().setVisibility(View.GONE);
        inputSideEffects.setPlaceholder(R.string.my_treatment_detail_side_effects);
        inputSideEffects.getInputImage().setVisibility(View.GONE);
        inputFeeling.setPlaceholder(R.string.my_treatment_detail_feeling);
        inputFeeling.getInputImage().setVisibility(View.GONE);

        addAlertButton.getTitle().setText(R.string.my_treatment_detail_add_alert);
        addAlertButton.getImage().setImageResource(R.drawable.alert_icon);
        addAlertButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The date picker opens on today. Its month is zero-based, hence the minus one
                // here and the plus one on return: March arrives as 2 and becomes 3.
                DateTime now = DateTime.now();
                new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Only year, month and day are replaced, so the seconds and milliseconds
                        // of the moment the date was chosen stay in the alert time.
                        alertDate = new DateTime();
                        alertDate = alertDate.withYear(year).withMonthOfYear(monthOfYear + 1).withDayOfMonth(dayOfMonth);

                        // The time picker starts at 00:00 in 24-hour form. The alert is built only
                        // from this second callback, after both a date and a time were set.
                        new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay, int minuteOfHour) {
                                alertDate = alertDate.withHourOfDay(hourOfDay).withMinuteOfHour(minuteOfHour);

                                // The stored alert supplies the id that createLocalNotification
                                // uses as its broadcast request code, so it is made first.
                                // createAlert only adds the calendar event.
                                LocalAlert localAlert = createLocalAlert(alertDate);
                                createAlert(localAlert, alertDate);
                                createLocalNotification(localAlert, alertDate);

                            }
                        }, 0, 0, true).show();

                    }
                }, now.getYear(), now.getMonthOfYear() - 1, now.getDayOfMonth()).show();
            }
        });

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletion asks for confirmation, then blocks the screen with a non-cancellable
                // spinner until the view model answers.
                new android.support.v7.app.AlertDialog.Builder(getActivity())
                        .setTitle(R.string.confirm_title)
                        .setMessage(getResources().getString(R.string.my_treatment_detail_remove_alert))
                        .setPositiveButton(R.string.confirm_ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                hud = KProgressHUD.create(getActivity())
                                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                                        .setCancellable(false)
                                        .show();
                                // The work runs on the io scheduler and results come back on the
                                // main thread, so callbacks may touch views and the HUD. Every
                                // request in this class uses this pattern.
                                viewModel.deleteImmunoglobulin(treatment.getId())
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Subscriber<Boolean>() {
                                            @Override
                                            public void onCompleted() {
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                hud.dismiss();
                                                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                                            }

                                            @Override
                                            public void onNext(Boolean result) {
                                                hud.dismiss();
                                                Toast.makeText(getActivity(), R.string.my_treatment_detail_delete_done, Toast.LENGTH_LONG).show();
                                                // The screen is left only on success. On error a
                                                // toast shows the message and the user stays on this
                                                // screen.
                                                NavigationUtils.back((AppCompatActivity) getActivity());
                                            }
                                        });

                            }
                        })
                        .setNegativeButton(R.string.confirm_cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        })
                        .show();
            }
        });

        // Only a loaded entry enables this button, so an entry just built from the prescription
        // cannot be deleted.
        actionButton.setEnabled(false);


        // Consuming DOWN is what makes the view deliver the matching UP. Returning false for other
        // actions lets them pass on.
        inputSite.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                LOGD(TAG, event.toString());
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    LOGI(TAG, "DOWN");

                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    LOGI(TAG, "UP");

                    // Stored as fractions of the view size. A release at (120, 300) on a 480 by
                    // 600 image gives 0.25 and 0.5, and a release outside the view gives values
                    // beyond 0 to 1.
                    siteX = event.getX() / v.getWidth();
                    siteY = event.getY() / v.getHeight();

                    return true;
                }

                return false;
            }
        });

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (treatment != null) {
            // Back from the site editor: both start again from the sites it kept, or from the
            // entry's own sites when it was left without its tick.
            infusionfragment.init(treatment.getSite());
            init(treatment.getSite());
        } else if (getArguments() != null) {
            treatmentId = getArguments().getString(EXTRA_ID);
            // valueOf throws IllegalArgumentException for an unknown name and NullPointerException
            // when the argument is missing.
            typeTreatmentEnum = TypeTreatmentEnum.valueOf(getArguments().getString(EXTRA_TYPETREATMENT));
            // Loading starts only when arguments are present, and once for an entry. Without them
            // the form keeps its empty defaults.
            loadData();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The diary view model lives as long as the fragment. The profile and prescription loaders
        // create their own view models on each call.
        viewModel = new DiaryTreatmentViewModel(getContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing both static lists keeps the next opened entry from inheriting these markers,
        // since init adopts an entry's own JSON only while the list is null.
        InfusionSiteOnAvatarEditFragment.sitePointers = null;
        sitePointers = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        BaseActivity activity = (BaseActivity) getActivity();
        // The host must be a BaseActivity, or this cast throws.
        activity.logScreenView(MyTreatmentDetailImmunoglobulinesFragment.class.getSimpleName());

        // Runs on every resume, so the header title and listeners are set again each time this
        // screen returns to the front.
        setupHeader(activity);
        // Adopts markers moved in the editor on the way back, so the delayed draws started by init
        // show the edited positions.
        if (InfusionSiteOnAvatarEditFragment.sitePointers != null) {
            sitePointers = InfusionSiteOnAvatarEditFragment.sitePointers;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case CameraUtils.REQUEST_CAMERA:
                if (resultCode == Activity.RESULT_OK) {
                    // The capture flow passes a temporary file path under the "bitmap" extra. If
                    // the load fails, the old picture stays in place.
                    Bitmap bitmapTmp = BitmapUtils.loadTempBitmap(data.getStringExtra("bitmap"));
                    if (bitmapTmp != null) {
                        batchBitmap = bitmapTmp;
                        batchImage.setImageBitmap(batchBitmap);
                        batchImage.setColorFilter(null);
                        try {
                            // Stored under the entry id and profile id, the same key bindData
                            // loads from. A failure only shows a toast and leaves photoChanged
                            // unset, so nothing is uploaded.
                            BitmapUtils.saveSecureBitmap(getContext(), batchBitmap, treatment.getId(), treatment.getIdProfile());
                            photoChanged = true;
                        } catch (Exception e) {
                            Toast.makeText(getContext(), "Cannot save batch picture to disk", Toast.LENGTH_LONG).show();
                        }
                    }
                }
                break;
            case CameraUtils.REQUEST_GALLERY:
                if (resultCode == Activity.RESULT_OK) {
                    Uri pickedImage = data.getData();
                    // Let's read picked image path using content resolver
                    String[] filePath = {MediaStore.Images.Media.DATA};
                    // Resolves the picked content URI to a file path through the DATA column, then
                    // decodes that file directly.
                    Cursor cursor = getActivity().getContentResolver().query(pickedImage, filePath, null, null, null);
                    if (cursor.moveToFirst()) {
                        String imagePath = cursor.getString(cursor.getColumnIndex(filePath[0]));
                        Bitmap bitmapTmp = BitmapFactory.decodeFile(imagePath);
                        // Rotated by the EXIF orientation so the picture displays upright.
                        bitmapTmp = BitmapUtils.rotateBitmap(bitmapTmp, BitmapUtils.getBitmapRotationFromExif(imagePath));
                        if (bitmapTmp != null) {
                            batchBitmap = bitmapTmp;
                            batchImage.setImageBitmap(batchBitmap);
                            batchImage.setColorFilter(null);
                            try {
                                BitmapUtils.saveSecureBitmap(getContext(), batchBitmap, treatment.getId(), treatment.getIdProfile());
                                photoChanged = true;
                            } catch (Exception e) {
                                Toast.makeText(getContext(), "Cannot save batch picture to disk", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                    // The cursor is closed whether or not a row came back.
                    cursor.close();
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case PermissionUtils.REQUEST_CALENDAR:
                // An empty result array, as after an interrupted request, counts as a refusal just
                // like an explicit denial.
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    disableAlert();
                }
                break;
        }
    }

    protected void setupHeader(final BaseActivity activity) {
        activity.getHeaderBar().textTitle().setText(R.string.treatment_detail_immunoglobulins_title);
        activity.getHeaderBar().leftButton().setImageResource(R.drawable.back_arrow_yellow);
        activity.getHeaderBar().leftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the shared markers so positions edited but not saved are not carried to
                // the next entry.
                InfusionSiteOnAvatarEditFragment.sitePointers = null;
                sitePointers = null;
                NavigationUtils.back((AppCompatActivity) getActivity());
            }
        });
        activity.getHeaderBar().rightButton().setImageResource(R.drawable.tick_icon);
        activity.getHeaderBar().rightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // save writes the form into the entry and the local database before the remote
                // call, so the local copy changes even if sending then fails.
                if (validate()) {
                    save();

                    hud = KProgressHUD.create(getActivity())
                            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                            .setCancellable(false)
                            .show();
                    viewModel.addEditImmunoglobulin(treatment)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<Boolean>() {
                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onError(Throwable e) {
                                    hud.dismiss();
                                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                                }

                                @Override
                                public void onNext(Boolean result) {
                                    hud.dismiss();
                                    // The upload is started but not awaited. The screen goes back
                                    // at once, and its result or error toast arrives afterwards.
                                    if (photoChanged) {
                                        uploadBatch();
                                    }
                                    NavigationUtils.back((AppCompatActivity) getActivity());
                                }
                            });
                }

            }
        });
    }

    /**
     * First step of the load chain: it fetches the entry for the stored selected date. On error it
     * skips the remote refresh and goes to the profile, leaving treatment unchanged.
     */
    protected void loadData() {
        hud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .show();
        viewModel.getImmunoglobulin(AccountUtils.getSelectedDate(getContext()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MyIGDiary>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        hud.dismiss();
                        loadProfileData();
                    }

                    @Override
                    public void onNext(MyIGDiary diary) {
                        hud.dismiss();
                        treatment = diary;
                        if (treatment != null) {
                            actionButton.setEnabled(true);
                        }

                        // The id is passed on so the remote copy can replace the entry just read.
                        reloadTreatmentData(diary.getId());

                    }
                });
    }

    /**
     * Second step: it refreshes the entry by id from the remote source. Both outcomes continue to
     * the profile, and on error the entry from loadData is kept.
     */
    protected void reloadTreatmentData(String id) {
        hud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .show();
        viewModel.getRemoteImmunoglobulin(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MyIGDiary>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        hud.dismiss();
                        loadProfileData();


                    }

                    @Override
                    public void onNext(MyIGDiary diary) {
                        hud.dismiss();
                        treatment = diary;
                        if (treatment != null) {
                            actionButton.setEnabled(true);
                        }
                        loadProfileData();
                    }
                });
    }

    /**
     * Third step: it loads the active profile for the avatar. A failure still goes on to the
     * prescription, leaving profile as it was.
     */
    protected void loadProfileData() {
        hud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .show();
        // This local view model shadows the diary view model held in the field.
        ProfileViewModel viewModel = new ProfileViewModel(getContext());
        viewModel.getProfileWithIdProfile(AccountUtils.getActiveAccountId(getActivity()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MyProfile>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        hud.dismiss();
                        loadTreatmentData();
                    }

                    @Override
                    public void onNext(MyProfile myProfile) {
                        hud.dismiss();
                        profile = myProfile;

                        loadTreatmentData();
                    }
                });
    }

    /**
     * Last step: it loads the prescription by treatmentId. With no entry it builds one; with an
     * entry it first fetches the batch photo when the cached copy has expired and sync is allowed,
     * and otherwise binds at once.
     */
    protected void loadTreatmentData() {
        hud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .show();
        TreatmentViewModel viewModel = new TreatmentViewModel(getContext());
        viewModel.getImmunoglobulin(treatmentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Immunoglobulin>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        hud.dismiss();
                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                        // A failed prescription load leaves the screen, since bindData cannot run
                        // without the prescription.
                        NavigationUtils.back((AppCompatActivity) getActivity());
                    }

                    @Override
                    public void onNext(Immunoglobulin ig) {
                        hud.dismiss();
                        immunoglobulin = ig;
                        if (treatment == null) {
                            buildNewTreatment(ig);
                        } else {
                            if (BitmapUtils.secureBitmapCacheExpired(getContext(), treatment.getId(), AccountUtils.getActiveAccountId(getContext()))
                                    && SyncUtils.canSync(getActivity())) {
                                downloadPicture();
                            } else {
                                bindData();
                            }
                        }
                    }
                });
    }

    /**
     * Creates an unsaved entry for the selected date with a fresh random id, copying brand,
     * dosage, frequency, route and place from the prescription. Nothing is stored until the tick
     * is pressed.
     */
    protected void buildNewTreatment(final Immunoglobulin ig) {
        treatment = new MyIGDiary();
        treatment.setId(UUID.randomUUID().toString());
        treatment.setIdProfile(AccountUtils.getActiveAccountId(getContext()));

        treatment.setBrand(ig.getBrand());
        // The date is kept as epoch milliseconds in decimal text, the same form used for
        // lastUpdate and alert dates.
        treatment.setDate(String.valueOf(AccountUtils.getSelectedDate(getContext()).getMillis()));

        treatment.setDosageQuantity(ig.getDosage());
        treatment.setDosageFrequency(ig.getFrequency());
        treatment.setRoute(ig.getRoute());
        treatment.setPlace(ig.getPlace());

        if (BitmapUtils.secureBitmapCacheExpired(getContext(), treatment.getId(),
                AccountUtils.getActiveAccountId(getContext())) && SyncUtils.canSync(getActivity())) {
            downloadPicture();
        } else {
            bindData();


        }
        // This call runs in both branches, so the form is filled without waiting for a download. A
        // finished download binds again.
        bindData();
    }

    /**
     * Fetches the batch picture for the entry, and both outcomes bind the form. The returned bytes
     * are not read here; bindData loads the picture from the secure store.
     */
    protected void downloadPicture() {
        hud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .show();
        String idProfile = AccountUtils.getActiveAccountId(getActivity());
        viewModel.downloadBatch(idProfile, treatment.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<byte[]>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        hud.dismiss();
                        bindData();
                    }

                    @Override
                    public void onNext(byte[] bitmapData) {
                        hud.dismiss();
                        bindData();
                    }
                });
    }

    /**
     * Copies the entry and the prescription into the views. It needs both treatment and
     * immunoglobulin set, and it reads profile for the avatar.
     */
    protected void bindData() {
        inputBrand.getInputText().setText(treatment.getBrand());
        // Selects the spinner row whose label equals the entry's route label. With no match, the
        // selection stays as it was.
        for (int i = 0; i < spinnerAdapter.getCount(); i++) {
            if (spinnerAdapter.getItem(i).equals(StringUtils.routeToString(getActivity(), treatment.getRoute()))) {
                inputRoute.getInputSpinner().setSelection(i);
            }
        }
        // Reloaded from the secure store on every bind, so a picture saved by onActivityResult
        // shows here. A null result gives the tinted placeholder.
        batchBitmap = BitmapUtils.loadSecureBitmap(getContext(), treatment.getId(), treatment.getIdProfile());
        if (batchBitmap != null) {
            batchImage.setImageBitmap(batchBitmap);
            batchImage.setColorFilter(null);
        } else {
            batchImage.setImageResource(R.drawable.batch);
            batchImage.setColorFilter(BitmapUtils.themeIconTint(getActivity()));
        }

        inputDevice.getInputText().setText(treatment.getMedicalDevice());
        inputSpeed.getInputText().setText(treatment.getSpeed());

        inputSite.setImageResource(BitmapUtils.siteAvatar(profile));
        // The editor and this screen parse the same site string, so both start from the same
        // markers.
        infusionfragment.init(treatment.getSite());
        init(treatment.getSite());

        // The suffix is the prescription's dosage unit label preceded by a space, shown after the
        // entered quantity.
        inputDosage.setSuffix(" " + StringUtils.dosageUomToString(getActivity(), immunoglobulin.getDosageUOM()));
        inputDosage.setValue(treatment.getDosageQuantity());
        inputPlace.getInputText().setText(treatment.getPlace());
        inputPremedication.getInputText().setText(treatment.getPremedication());
        inputHydratation.getInputText().setText(treatment.getHydratation());

        inputSideEffectsRating.setRatingValue(treatment.getSideEffectLevel());
        inputSideEffects.getInputText().setText(treatment.getSideEffectComment());

        inputFeelingRating.setRatingValue(treatment.getAboutInfusionLevel());
        inputFeeling.getInputText().setText(treatment.getAboutInfusionComment());

    }

    /**
     * Parses the site string as a JSON list of PointerModel and places the markers. The parsed
     * list is adopted only when no shared list exists, so markers already moved in the editor take
     * precedence over stored ones.
     */
    public void init(final String site) {
        inputSite.setImageResource(BitmapUtils.siteAvatar(profile));

        Type listType = new TypeToken<ArrayList<PointerModel>>() {
        }.getType();

        if(gson == null){
            gson = new Gson();
        }

        try {

            // Gson returns null for a null or empty string, leaving the current list in place;
            // malformed JSON throws and falls back to the placeholders.
            ArrayList<PointerModel> result = gson.fromJson(site, listType);

            if(result != null && sitePointers == null){
                sitePointers = result;
            }
            // Exactly four markers are expected. Any other count resets the list to four
            // placeholders.
            if (sitePointers != null && sitePointers.size() == 4) {

                setSitePointersPositions();
            } else {
               initSitePointersPositions();
            }

        } catch (Exception ex) {
           initSitePointersPositions();
        }
        // runOnUiThread runs this at once when already on the UI thread, as from bindData. Each
        // placement starts its own four delayed draws, so with four parsed markers two rounds run.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                setSitePointersPositions();
            }
        });


    }

    /**
     * Fills the list with four placeholders at (-1, -1). It does nothing if a list of four already
     * exists.
     */
    private void initSitePointersPositions(){

        if(sitePointers == null || sitePointers.size() != 4) {
            sitePointers = new ArrayList<>();

            pointerModel1 = new PointerModel(-1 , -1);
            pointerModel2 = new PointerModel(-1 , -1);
            pointerModel3 = new PointerModel(-1 , -1);
            pointerModel4 = new PointerModel(-1 , -1);

            sitePointers.add(pointerModel1);
            sitePointers.add(pointerModel2);
            sitePointers.add(pointerModel3);
            sitePointers.add(pointerModel4);
        }
    }

    /**
     * Converts a fraction pair to pixels on the site image: (0.25, 0.5) on a 400 by 600 image
     * gives (100, 300). Placeholders at -1 give negative values; like a zero coordinate or an
     * unchanged position, they leave the marker untouched.
     */
    private void setPointerVisible(PointerModel pointerModel, ImageView pointer){
        // The size is read at draw time, after the two-second wait, when layout has normally given
        // the image its size.
        ImageView view = (ImageView) getView().findViewById(R.id.site_image);
        float x = pointerModel.getX()*view.getWidth();
        float y = pointerModel.getY()*view.getHeight();
        if(x > 0 && y > 0 && (pointer.getX() != x || pointer.getY() != y)) {
            pointer.setX(x);
            pointer.setY(y);
            pointer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Looks up the four marker views, then starts one thread per index that waits two seconds and
     * draws that marker on the UI thread.
     */
    private void setSitePointersPositions(){
        sitePointer1 = (ImageView) getView().findViewById(R.id.site_pointer1);
        sitePointer2 = (ImageView) getView().findViewById(R.id.site_pointer2);
        sitePointer3 = (ImageView) getView().findViewById(R.id.site_pointer3);
        sitePointer4 = (ImageView) getView().findViewById(R.id.site_pointer4);

        // The null check here covers only starting the threads; each draw checks the list again.
        if(sitePointers != null)
        for(int i = 0; i < 4; i++){
            final int position = i;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    SystemClock.sleep(2000);
                    // Drawing is skipped when the fragment was detached during the wait, since
                    // getActivity then returns null.
                    if(getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The shared list is read at run time, so pointers replaced during
                                // the pause are the ones shown; onDestroy clears it when the screen
                                // was left meanwhile.
                                if (sitePointers == null) return;
                                // List index 0 to 3 pairs with marker views 1 to 4.
                                PointerModel pointModel = (PointerModel)sitePointers.toArray()[position];
                                switch (position){
                                    case 0: {
                                        setPointerVisible(pointModel, sitePointer1);

                                    } break;
                                    case 1: {
                                        setPointerVisible(pointModel, sitePointer2);
                                    } break;
                                    case 2: {
                                        setPointerVisible(pointModel, sitePointer3);
                                    } break;
                                    case 3: {
                                        setPointerVisible(pointModel, sitePointer4);
                                    } break;
                                    default: break;
                                }
                            }
                        });
                    }
                }
            }).start();
        }


    }

    /**
     * onActivityResult handles the REQUEST_CAMERA and REQUEST_GALLERY codes from CameraUtils, and
     * this fragment is passed so its result path is used.
     */
    protected void openCamera() {
        CameraUtils.showCameraGalleryPicker(getActivity(), this, null);
    }

    /**
     * Opens the batch viewer, passing the given diary entry id under EXTRA_ID.
     */
    protected void openBatch(final String diaryId) {
        Bundle params = new Bundle();
        params.putString(EXTRA_ID, diaryId);
        Intent intent = new Intent(getActivity(), BatchShowActivity.class);
        intent.putExtras(params);
        getActivity().startActivity(intent);
    }

    /**
     * The brand is the only required field. If it is empty, a dialog is shown and the save is
     * stopped.
     */
    protected boolean validate() {
        if (inputBrand.getInputText().length() == 0) {
            new android.support.v7.app.AlertDialog.Builder(getActivity())
                    .setTitle(R.string.validation_title)
                    .setMessage(R.string.my_treatment_detail_missing_brand)
                    .show();

            return false;
        }

        return true;
    }

    /**
     * Copies every form field into the entry and writes it to the local database. With no entry it
     * does nothing.
     */
    protected void save() {
        if (treatment == null) {
            return;
        }
        treatment.setBrand(inputBrand.getInputText().getText().toString());
        // The spinner holds labels, so the route is recovered by comparing them with the route
        // strings. A label that matches none keeps the entry's previous route.
        String route = (String) inputRoute.getInputSpinner().getSelectedItem();
        if (route.equals(getResources().getString(R.string.treatment_route_fsc))) {
            treatment.setRoute(RouteEnum.FSC);
        } else if (route.equals(getResources().getString(R.string.treatment_route_iv))) {
            treatment.setRoute(RouteEnum.IV);
        } else if (route.equals(getResources().getString(R.string.treatment_route_im))) {
            treatment.setRoute(RouteEnum.IM);
        } else if (route.equals(getResources().getString(R.string.treatment_route_sc))) {
            treatment.setRoute(RouteEnum.SC);
        }

        treatment.setMedicalDevice(inputDevice.getInputText().getText().toString());
        treatment.setSpeed(inputSpeed.getInputText().getText().toString());
        // The site is taken from the editor fragment, not from the sitePointers list in this
        // class.
        treatment.setSite(infusionfragment.getSitePointers());
        treatment.setDosageQuantity(inputDosage.getValue());
        treatment.setPlace(inputPlace.getInputText().getText().toString());
        treatment.setPremedication(inputPremedication.getInputText().getText().toString());
        treatment.setHydratation(inputHydratation.getInputText().getText().toString());
        treatment.setSideEffectLevel(inputSideEffectsRating.getRatingValue());
        treatment.setSideEffectComment(inputSideEffects.getInputText().getText().toString());
        treatment.setAboutInfusionLevel(inputFeelingRating.getRatingValue());
        treatment.setAboutInfusionComment(inputFeeling.getInputText().getText().toString());

        // Stamped with the current time as epoch milliseconds in text.
        treatment.setLastUpdate(String.valueOf(System.currentTimeMillis()));

        DatabaseHelper.saveMyImmunoglobulin(treatment);

    }

    /**
     * Uploads the batch picture keyed by profile id and entry id. An error only shows a toast.
     */
    protected void uploadBatch() {
        hud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .show();
        viewModel.uploadBatch(treatment.getIdProfile(), treatment.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        hud.dismiss();
                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onNext(Boolean result) {
                        hud.dismiss();
                    }
                });
    }

    /**
     * Writes a calendar event at the alert time with a one-minute reminder. It returns quietly
     * when alerts are disabled or the calendar lookup gives -1.
     */
    protected void createAlert(LocalAlert alert, DateTime alertDate) {
        if (! canAddAlert) {
            return;
        }
        long calID = CalendarUtils.getCalendarId(getActivity(), canAddAlert);
        if (calID == -1) {
            return;
        }

        try {
            // Start and end are the same instant, giving a zero-length event titled with the
            // brand.
            long startTime = alertDate.getMillis();
            long endTime = alertDate.getMillis();

            ContentValues values = new ContentValues();
            values.put(CalendarContract.Events.DTSTART, startTime);
            values.put(CalendarContract.Events.DTEND, endTime);
            values.put(CalendarContract.Events.TITLE, treatment.getBrand());
            values.put(CalendarContract.Events.CALENDAR_ID, calID);
            // The zone is given by its id.
            values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());

            values.put(CalendarContract.Events.ACCESS_LEVEL, CalendarContract.Events.ACCESS_PRIVATE);
            values.put(CalendarContract.Events.SELF_ATTENDEE_STATUS, CalendarContract.Attendees.ATTENDEE_STATUS_ACCEPTED);

            values.put(CalendarContract.Events.ALL_DAY, 0);
            values.put(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY);

            Uri uri = getActivity().getContentResolver().insert(CalendarContract.Events.CONTENT_URI, values);

            // The insert returns the new event's URI, whose last segment is the event id that
            // links the reminder row.
            long eventId = new Long(uri.getLastPathSegment());

            values.clear();

            values.put(CalendarContract.Reminders.EVENT_ID, eventId);
            values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            // The reminder fires one minute before the event as an on-device alert.
            values.put(CalendarContract.Reminders.MINUTES, 1);

            getActivity().getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, values);
        } catch (SecurityException ex) {
            LOGW(TAG, "Permissions not handled correctly", ex);
        } catch (Exception e) {
            LOGE(TAG, "Exception", e);
        }
    }

    protected void disableAlert() {
        canAddAlert = false;
    }

    /**
     * Builds a notification that opens the splash screen when tapped. It then sets an RTC_WAKEUP
     * alarm that broadcasts it, with the alert id, to LocalNotificationPublisher at the alert
     * time.
     */
    protected void createLocalNotification(LocalAlert localAlert, DateTime alertDate) {
        final Intent notificationIntent = new Intent(getActivity(), SplashActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every such notification share one tap
        // intent.
        PendingIntent intent = PendingIntent.getActivity(getActivity(), 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getActivity());

        Notification notification = builder.setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setWhen(alertDate.getMillis())
                .setSmallIcon(R.drawable.ic_notifications_black_24dp)
                .setTicker("PIDGenius")
                .setContentTitle(treatment.getBrand())
                .setContentText(treatment.getBrand())
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS)
                .setContentIntent(intent)
                .setContentInfo("Info").build();

        Intent notificationIntent2Publisher = new Intent(getActivity(), LocalNotificationPublisher.class);
        notificationIntent2Publisher.putExtra(LocalNotificationPublisher.NOTIFICATION_ID, localAlert.getId());
        notificationIntent2Publisher.putExtra(LocalNotificationPublisher.NOTIFICATION, notification);
        // The alert id is the request code, so each alert gets its own PendingIntent and alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getActivity(), localAlert.getId(), notificationIntent2Publisher, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Activity.ALARM_SERVICE);
        long futureInMillis = alertDate.getMillis();
        // On newer Android versions set() may be batched by the system, so delivery can come
        // slightly after the chosen minute.
        alarmManager.set(AlarmManager.RTC_WAKEUP, futureInMillis, pendingIntent);
    }

    /**
     * Stores a local alert linked to the prescription id, with the time saved as epoch
     * milliseconds in text.
     */
    protected LocalAlert createLocalAlert(DateTime alertDate) {
        LocalAlert alert = new LocalAlert();
        // The id is the count of stored alerts plus one, so three stored alerts give 4. The same
        // id becomes the alarm's request code.
        alert.setId(DatabaseHelper.localAlerts().size() + 1);
        alert.setItemId(treatmentId);
        alert.setDate(String.valueOf(alertDate.getMillis()));
        DatabaseHelper.saveLocalAlert(alert);
        return alert;
    }
}
