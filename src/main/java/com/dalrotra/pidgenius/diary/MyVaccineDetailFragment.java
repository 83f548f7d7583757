/*
 * Shows and edits one vaccine diary entry. It either loads an existing entry by the id passed in
 * the arguments or builds a new one, then lets the user set a name and barcode text, attach a
 * barcode picture from camera or gallery, save or delete the entry, and schedule reminders.
 * onCreate makes the view model, onCreateView wires the views, and onActivityCreated chooses
 * loadData or buildNewVaccine; both paths end in bindData, which fills the form. Saving stores the
 * entry locally, sends it through addEditVaccine and, if the picture changed, uploads it. The
 * fields vaccine, vaccineId, vaccineBitmap, hud and photoChanged are shared by these steps, and
 * the static scannedBarcode is read on resume.
 */
package com.dalrotra.pidgenius.diary;

import android.app.Activity;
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
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.provider.MediaStore;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.dalrotra.pidgenius.utils.BitmapUtils;
import com.dalrotra.pidgenius.utils.CalendarUtils;
import com.dalrotra.pidgenius.utils.CameraUtils;
import com.dalrotra.pidgenius.utils.LogUtils;
import com.dalrotra.pidgenius.utils.NavigationUtils;
import com.dalrotra.pidgenius.utils.PermissionUtils;
import com.dalrotra.pidgenius.utils.SyncUtils;
import com.dalrotra.pidgenius.viewmodel.DiaryVaccineViewModel;

import io.swagger.client.model.MyVaccinesDiary;

import java.util.TimeZone;
import java.util.UUID;

import org.joda.time.DateTime;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyVaccineDetailFragment extends Fragment {

    /**
     * Log tag built from this class, used when calendar insertion fails.
     */
    public static final String TAG             = LogUtils.makeLogTag(MyVaccineDetailFragment.class);

    /**
     * Argument key for the entry id; openVaccine also uses it to pass the id to BatchShowActivity.
     */
    public static final String EXTRA_ID        = "EXTRA_ID";

    /**
     * Hidden in onCreateView, but its selected date is still what save() writes as the entry date.
     */
    private DaySelection        daySelection;

    private CustomEditText      inputName;

    private CustomEditText      inputBarcode;

    private CustomAddButton     addAlertButton;

    private Button              actionButton;

    /**
     * Null until loadData's onNext or buildNewVaccine runs; save() returns early while it is null,
     * and the delete and alert code dereference it without a check.
     */
    private MyVaccinesDiary     vaccine;

    /**
     * Set from the arguments or from a fresh UUID, and used as the key for the secure picture
     * store, the download and upload calls, and the item id of local alerts.
     */
    private String              vaccineId      = null;

    private DiaryVaccineViewModel viewModel;

    /**
     * Built in two steps: the date picker sets year, month and day, then the time picker adds hour
     * and minute.
     */
    private DateTime            alertDate;

    /**
     * A single spinner reference reused by every async call; each call replaces it with a new
     * non-cancellable spinner, and its subscriber dismisses it.
     */
    private KProgressHUD        hud;

    private LinearLayout        addBarCode;

    private ImageView           barcodeImageView;

    /**
     * While null, the add-barcode button opens the picture picker; once a picture is loaded it
     * opens the viewer screen instead.
     */
    private Bitmap              vaccineBitmap;

    /**
     * Cleared when calendar permission is refused, which stops createAlert from writing calendar
     * events; the alarm notification is still scheduled.
     */
    private boolean             canAddAlert    = true;

    /**
     * Set only after a picture was written to the secure store; the save flow checks it after a
     * successful addEditVaccine to decide whether to call uploadBarcode.
     */
    private boolean photoChanged = false;

    /**
     * Downloads the entry's picture on the io scheduler and handles the result on the main thread.
     * Both onError and onNext dismiss the spinner and call bindData, so the form is filled whether
     * or not the download worked. The returned bytes are not used here; bindData loads the picture
     * through BitmapUtils.loadSecureBitmap.
     */
    protected void downloadPicture() {

        hud = KProgressHUD.create(getActivity()).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setCancellable(false)
                                                                                                .show();
        String accountId = AccountUtils.getActiveAccountId(getActivity());
        viewModel.downloadBarcode(accountId, vaccineId).subscribeOn(Schedulers.io())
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
                                                                     public void onNext(byte[] bytes) {
                                                                         hud.dismiss();
                                                                         bindData();
                                                                     }
                                                                 });
    }

    /**
     * Sends the stored picture for this entry and account. The Boolean result is ignored, and both
     * outcomes only dismiss the spinner, so a failed upload shows no message.
     */
    protected void uploadBarcode() {
        String accountId = AccountUtils.getActiveAccountId(getActivity());
        hud = KProgressHUD.create(getActivity()).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setCancellable(false)
                .show();
        viewModel.uploadBarcode(accountId, vaccineId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        hud.dismiss();
                    }

                    @Override
                    public void onNext(Boolean bytes) {
                        hud.dismiss();
                    }
                });
    }

    /**
     * Handles the two picture sources from CameraUtils. Each path shows the new bitmap, hides the
     * add button and writes the bitmap to the secure store under vaccineId and the active account.
     * A cancelled result or a null bitmap leaves the current picture as it was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String accountId = AccountUtils.getActiveAccountId(getActivity());

        // Check which request we're responding to
        if (requestCode == CameraUtils.REQUEST_CAMERA) {
            // Make sure the request was successful
            if (resultCode == Activity.RESULT_OK) {
                // The camera result carries a string extra named "bitmap", which
                // BitmapUtils.loadTempBitmap turns into a Bitmap.
                Bitmap bitmap = BitmapUtils.loadTempBitmap(data.getStringExtra("bitmap"));
                if (bitmap != null) {
                    vaccineBitmap = bitmap;
                    if (vaccineBitmap != null) {
                        BitmapDrawable drawable = new BitmapDrawable(getResources(), vaccineBitmap);
                        barcodeImageView.setVisibility(View.VISIBLE);
                        barcodeImageView.setImageDrawable(drawable);
                        addBarCode.setVisibility(View.GONE);
                    }

                    // photoChanged is set only when the write succeeds, so a failed write shows a
                    // toast and does not trigger an upload on the next save.
                    try {
                        BitmapUtils.saveSecureBitmap(getContext(), vaccineBitmap, vaccineId, accountId);
                        photoChanged = true;
                    } catch (Exception e) {
                        Toast.makeText(getContext(), "Cannot save batch picture to disk", Toast.LENGTH_LONG).show();
                    }
                }
            }
        } else if (requestCode == CameraUtils.REQUEST_GALLERY) {
            // Make sure the request was successful
            if (resultCode == Activity.RESULT_OK) {
                // The gallery result gives a content Uri; the MediaStore DATA column of that row
                // holds the file path that BitmapFactory decodes.
                Uri uri = data.getData();

                String[] filePathColumn = { MediaStore.Images.Media.DATA };

                Cursor cursor = getActivity().getContentResolver().query(uri, filePathColumn, null, null, null);
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    String filePath = cursor.getString(columnIndex);

                    // The decoded image is rotated by the angle read from its EXIF data so it
                    // displays upright; decodeFile returns null for an unreadable file, and the
                    // null check below then skips the rest.
                    Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                    int rotation = BitmapUtils.getBitmapRotationFromExif(filePath);
                    bitmap = BitmapUtils.rotateBitmap(bitmap, rotation);

                    if (bitmap != null) {
                        vaccineBitmap = bitmap;
                        if (vaccineBitmap != null) {
                            BitmapDrawable drawable = new BitmapDrawable(getResources(), vaccineBitmap);
                            barcodeImageView.setVisibility(View.VISIBLE);
                            barcodeImageView.setImageDrawable(drawable);
                            addBarCode.setVisibility(View.GONE);
                        }

                        try {
                            BitmapUtils.saveSecureBitmap(getContext(), vaccineBitmap, vaccineId, accountId);
                            photoChanged = true;
                        } catch (Exception e) {
                            Toast.makeText(getContext(), "Cannot save batch picture to disk", Toast.LENGTH_LONG).show();
                        }
                    }
                }
                // Closed whether or not a row was found.
                cursor.close();
            }
        }
    }

    /**
     * Opens BatchShowActivity for the given id, passed under EXTRA_ID.
     */
    protected void openVaccine(String vaccineId) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_ID, vaccineId);

        Intent vaccineShowIntent = new Intent(getActivity(), BatchShowActivity.class);
        vaccineShowIntent.putExtras(bundle);
        getActivity().startActivity(vaccineShowIntent);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Looks up all views and attaches their listeners; the delete button stays disabled at the
        // end until an entry has been loaded or saved.
        View rootView = inflater.inflate(R.layout.my_vaccine_detail_fragment, container, false);

        daySelection = (DaySelection) rootView.findViewById(R.id.day_selection);
        inputName = (CustomEditText) rootView.findViewById(R.id.name_input);
        inputBarcode = (CustomEditText) rootView.findViewById(R.id.barcode_input);
        addAlertButton = (CustomAddButton) rootView.findViewById(R.id.alert_btn);
        actionButton = (Button) rootView.findViewById(R.id.action_btn);
        addBarCode = (LinearLayout) rootView.findViewById(R.id.plus_barcode_btn);
        this.barcodeImageView = (ImageView) rootView.findViewById(R.id.barcode_image);

        // Tapping an existing picture always reopens the picker, so the user can replace it.
        barcodeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCamera();
            }
        });

        addBarCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (vaccineBitmap == null) {
                    openCamera();
                } else {
                    openVaccine(vaccineId);
                }

            }
        });

        // A date change stores the new selected date for the account and reloads the entry by
        // vaccineId.
        daySelection.setDateListener(new DaySelection.DateListener() {
            @Override
            public void onSelectedDateChanged(DateTime selected) {
                AccountUtils.setSelectedDate(getActivity(), selected);
                loadData();
            }
        });

        // Makes sure a selected date exists, defaulting to now, so getSelectedDate has a value for
        // setStartDate and for new entries.
        if (!AccountUtils.hasSelectedDate(getContext())) {
            AccountUtils.setSelectedDate(getContext(), new DateTime());
        }
        daySelection.setStartDate(AccountUtils.getSelectedDate(getContext()));
        daySelection.setVisibility(View.GONE);

        inputName.setPlaceholder(R.string.my_vaccine_detail_name);
        inputName.getInputImage().setVisibility(View.GONE);

        inputBarcode.setPlaceholder(R.string.my_vaccine_detail_barcode);
        inputBarcode.getInputImage().setVisibility(View.GONE);

        addAlertButton.getTitle().setText(R.string.my_vaccine_detail_add_alert);
        addAlertButton.getImage().setImageResource(R.drawable.alert_icon);
        addAlertButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Get Current Date
                DateTime dt = DateTime.now();

                // DatePickerDialog months run from 0 to 11 while Joda months run from 1 to 12,
                // hence the -1 when opening and the +1 in onDateSet; picking March gives
                // monthOfYear 2, which is stored as 3.
                DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Starts from the current instant, so the seconds and milliseconds of the
                        // moment the date was picked remain after hour and minute are set.
                        alertDate = new DateTime();
                        alertDate = alertDate.withYear(year);
                        alertDate = alertDate.withMonthOfYear(monthOfYear + 1);
                        alertDate = alertDate.withDayOfMonth(dayOfMonth);

                        // The time dialog opens at 00:00 in 24-hour mode.
                        TimePickerDialog timePickerDialog = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {

                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                alertDate = alertDate.withHourOfDay(hourOfDay);
                                alertDate = alertDate.withMinuteOfHour(minute);
                                // The local alert record is saved first because its id becomes the
                                // notification id and the broadcast request code; the calendar
                                // event and the alarm are then made from the same alertDate.
                                LocalAlert localAlert = createLocalAlert(alertDate);
                                createAlert(localAlert, alertDate);
                                createLocalNotification(localAlert, alertDate);
                            }
                        }, 0, 0, true);
                        timePickerDialog.show();
                    }

                }, dt.getYear(), dt.getMonthOfYear() - 1, dt.getDayOfMonth());
                datePickerDialog.show();
            }
        });

        // Delete asks for confirmation, then removes the entry by vaccine.getId(). On success it
        // shows a toast and leaves the screen; on failure it shows the error message and stays.
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(getActivity()).setTitle(R.string.confirm_title)
                                                      .setMessage(getResources().getString(R.string.my_vaccine_detail_remove_alert))
                                                      .setPositiveButton(R.string.confirm_ok, new DialogInterface.OnClickListener() {
                                                          @Override
                                                          public void onClick(DialogInterface dialog, int which) {
                                                              hud = KProgressHUD.create(getActivity()).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                                                                                .setCancellable(false).show();

                                                              viewModel.deleteVaccine(vaccine.getId())
                                                                       .subscribeOn(Schedulers.io())
                                                                       .observeOn(AndroidSchedulers.mainThread())
                                                                       .subscribe(new Subscriber<Boolean>() {
                                                                           @Override
                                                                           public void onCompleted() {

                                                                           }

                                                                           @Override
                                                                           public void onError(Throwable e) {
                                                                               hud.dismiss();
                                                                               Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG)
                                                                                    .show();
                                                                           }

                                                                           @Override
                                                                           public void onNext(Boolean response) {
                                                                               hud.dismiss();
                                                                               Toast.makeText(getActivity(),
                                                                                              R.string.my_vaccine_detail_delete_done,
                                                                                              Toast.LENGTH_LONG).show();
                                                                               NavigationUtils.back((AppCompatActivity) getActivity());
                                                                           }
                                                                       });
                                                          }
                                                      })
                                                      .setNegativeButton(R.string.confirm_cancel, new DialogInterface.OnClickListener() {
                                                          @Override
                                                          public void onClick(DialogInterface dialog, int which) {
                                                              // Cancel only closes the confirmation dialog;
                                                              // nothing is deleted.
                                                              dialog.cancel();
                                                          }
                                                      })
                                                      .show();
            }
        });

        // Enabled again in loadData once an entry is found, or after addEditVaccine succeeds.
        actionButton.setEnabled(false);

        return rootView;
    }

    /**
     * Lets the user choose between camera and gallery. The camera button starts
     * BarcodeCameraActivity with startActivity rather than for a result, so that activity's
     * outcome does not come back through onActivityResult.
     */
    public void showCameraGalleryPicker() {
        Context context = getContext();
        // Instantiate an AlertDialog.Builder with its constructor
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setMessage(R.string.camera_picker_body)
               .setTitle(R.string.camera_picker_title)
               .setCancelable(true)
               .setPositiveButton(R.string.camera_picker_camera, new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
                       Intent barcodeIntent = new Intent(getContext(), BarcodeCameraActivity.class);
                       getContext().startActivity(barcodeIntent);
                   }
               })
               .setNegativeButton(R.string.camera_picker_gallery, new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
                   }
               });

        // Get the AlertDialog from create()
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * An arguments bundle means an existing entry is opened by its EXTRA_ID; with no arguments, a
     * new entry is built locally.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getArguments() != null) {
            vaccineId = getArguments().getString(EXTRA_ID);

            loadData();
        } else {
            buildNewVaccine();
        }
    }

    /**
     * The view model is made here, before onActivityCreated, which may call loadData straight
     * away.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewModel = new DiaryVaccineViewModel(getContext());
    }

    /**
     * The header bar belongs to the activity, so its title and buttons are set again on every
     * resume to point at this fragment.
     */
    @Override
    public void onResume() {
        super.onResume();

        BaseActivity activity = (BaseActivity) getActivity();
        activity.logScreenView(MyVaccineDetailFragment.class.getSimpleName());
        setupHeader(activity);

        // A non-empty scannedBarcode is copied into the barcode field once and then cleared, so it
        // is not applied again on the next resume.
        if (scannedBarcode != null && !scannedBarcode.isEmpty()) {
            inputBarcode.getInputText().setText(scannedBarcode);
            scannedBarcode = null;
        }
    }

    /**
     * When the calendar permission request is refused or cancelled (empty result arrays), calendar
     * events are turned off for this fragment.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case PermissionUtils.REQUEST_CALENDAR:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    disableAlert();
                }
                return;
        }
    }

    /**
     * Static, so it is shared by every instance of this fragment and outlives any one of them;
     * onResume consumes it.
     */
    public static String scannedBarcode;

    /**
     * Sets the back arrow and the tick button. The tick validates the name, writes the entry to
     * the local database, and then sends it with addEditVaccine. On success it enables delete and
     * uploads the picture if it changed; on error it shows the message, but the local write has
     * already happened.
     */
    protected void setupHeader(BaseActivity activity) {
        activity.getHeaderBar().textTitle().setText(R.string.my_vaccine_title);
        activity.getHeaderBar()
                .leftButton()
                .setImageResource(R.drawable.back_arrow_yellow);
        activity.getHeaderBar().leftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavigationUtils.back((AppCompatActivity) getActivity());
            }
        });

        activity.getHeaderBar().rightButton().setImageResource(R.drawable.tick_icon);
        activity.getHeaderBar().rightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validate()) {
                    save();

                    hud = KProgressHUD.create(getActivity()).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                                      .setCancellable(false)
                                      .show();

                    viewModel.addEditVaccine(vaccine)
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
                                 public void onNext(Boolean response) {
                                     hud.dismiss();
                                     actionButton.setEnabled(true);

                                     // if needed upload barcode
                                     if (photoChanged) {
                                         uploadBarcode();
                                     }
                                 }
                             });
                }
            }
        });
    }

    /**
     * Fetches the entry by vaccineId. A found entry enables delete. Its picture is downloaded only
     * when the cached copy has expired and SyncUtils allows syncing; otherwise the form is bound
     * from the cache straight away. A null entry leaves the screen.
     */
    protected void loadData() {
        hud = KProgressHUD.create(getActivity()).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setCancellable(false)
                                                                                                .show();

        viewModel.getVaccine(vaccineId)
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .subscribe(new Subscriber<MyVaccinesDiary>() {
                     @Override
                     public void onCompleted() {

                     }

                     @Override
                     public void onError(Throwable e) {
                         hud.dismiss();
                         // If loading fails, the error is shown and the screen is left, so no new
                         // entry replaces the one requested.
                         Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                         NavigationUtils.back((AppCompatActivity) getActivity());
                     }

                     @Override
                     public void onNext(MyVaccinesDiary response) {
                         hud.dismiss();
                         vaccine = response;

                         // check that the vaccine was found
                         if (vaccine != null) {
                             actionButton.setEnabled(true);

                             if (BitmapUtils.secureBitmapCacheExpired(getContext(), vaccineId, AccountUtils.getActiveAccountId(getContext())) && SyncUtils.canSync(getActivity())) {
                                 downloadPicture();
                             } else {
                                 bindData();
                             }
                         } else {
                             NavigationUtils.back((AppCompatActivity) getActivity());
                         }
                     }
                 });
    }

    /**
     * Passes this fragment to CameraUtils to show the camera or gallery choice.
     */
    protected void openCamera() {
        CameraUtils.showCameraGalleryPicker(getActivity(), this, null);
    }

    /**
     * Makes a new entry with a random UUID as its id, the active account as its profile, and the
     * selected date as an epoch-millisecond string. vaccineId is set to that id so the picture
     * store and alerts use it before the first save.
     */
    protected void buildNewVaccine() {
        vaccine = new MyVaccinesDiary();
        vaccine.setId(UUID.randomUUID().toString());
        vaccine.setIdProfile(AccountUtils.getActiveAccountId(getContext()));
        vaccine.setDate(String.valueOf(AccountUtils.getSelectedDate(getContext()).getMillis()));

        vaccineId = vaccine.getId();

        bindData();
    }

    /**
     * Copies name and barcode into the inputs and loads the stored picture for vaccineId and the
     * account. A null picture leaves the image view and the add button as they were.
     */
    protected void bindData() {
        inputName.getInputText().setText(vaccine.getName());
        inputBarcode.getInputText().setText(vaccine.getBarcode());
        // Only an entry with no date resets the day selection to midnight of its selected day; new
        // entries always have a date, so this does not run for them.
        if (TextUtils.isEmpty(vaccine.getDate())) {
            daySelection.setStartDate(daySelection.getSelectedDate().withHourOfDay(0).withMinuteOfHour(0));
        }

        String accountId = AccountUtils.getActiveAccountId(getActivity());
        vaccineBitmap = BitmapUtils.loadSecureBitmap(getContext(), vaccineId, accountId);
        if (vaccineBitmap != null) {
            BitmapDrawable drawable = new BitmapDrawable(getResources(), vaccineBitmap);
            barcodeImageView.setVisibility(View.VISIBLE);
            barcodeImageView.setImageDrawable(drawable);
            addBarCode.setVisibility(View.GONE);
        }
    }

    /**
     * Only the name is required; an empty barcode passes, and a failure shows a dialog and stops
     * the save.
     */
    protected boolean validate() {
        if (inputName.getInputText().length() == 0) {
            new AlertDialog.Builder(getActivity()).setTitle(R.string.validation_title)
                                                  .setMessage(R.string.my_vaccine_detail_name_error)
                                                  .show();
            return false;
        }
        return true;
    }

    /**
     * Copies the form into the entry and writes it to the local database. The date and lastUpdate
     * are stored as epoch-millisecond strings; for example, a time of 86400000 ms is stored as
     * "86400000".
     */
    protected void save() {
        if (vaccine == null) {
            return;
        }
        vaccine.setName(inputName.getInputText().getText().toString());
        vaccine.setBarcode(inputBarcode.getInputText().getText().toString());

        DateTime dt = daySelection.getSelectedDate();
        vaccine.setDate(String.valueOf(dt.getMillis()));

        String currentTime = String.valueOf(System.currentTimeMillis());
        vaccine.setLastUpdate(currentTime);

        DatabaseHelper.saveMyVaccine(vaccine);
    }

    /**
     * Adds a calendar event and a reminder for the alert time. It does nothing when alerts are
     * disabled or when CalendarUtils returns -1 for the calendar id.
     */
    protected void createAlert(LocalAlert localAlert, DateTime alertDate) {
        if (!canAddAlert) {
            return;
        }

        long calID = CalendarUtils.getCalendarId(getActivity(), canAddAlert);
        if (calID == -1) {
            return;
        }
        try {
            // Start and end are the same instant, so the event has zero length; it is private,
            // busy and not all-day, in the device's default time zone.
            long startMillis = alertDate.getMillis();

            ContentValues values = new ContentValues();
            values.put(CalendarContract.Events.DTSTART, startMillis);
            values.put(CalendarContract.Events.DTEND, startMillis);
            values.put(CalendarContract.Events.TITLE, vaccine.getName());
            values.put(CalendarContract.Events.CALENDAR_ID, calID);
            values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            values.put(CalendarContract.Events.ACCESS_LEVEL, CalendarContract.Events.ACCESS_PRIVATE);
            values.put(CalendarContract.Events.SELF_ATTENDEE_STATUS, CalendarContract.Events.STATUS_CONFIRMED);
            values.put(CalendarContract.Events.ALL_DAY, 0);
            values.put(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY);

            Uri calendar = getActivity().getContentResolver().insert(CalendarContract.Events.CONTENT_URI, values);

            // The new event's id is the last path segment of the inserted Uri. A null Uri would
            // throw here, and the generic catch below logs it.
            long eventID = new Long(calendar.getLastPathSegment());

            values.clear();
            values.put(CalendarContract.Reminders.EVENT_ID, eventID);
            values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            // The reminder is an on-screen alert one minute before the event.
            values.put(CalendarContract.Reminders.MINUTES, 1);  // minutes is a integer

            getActivity().getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, values);
        } catch (SecurityException ex) {
            LogUtils.LOGW(TAG, "Permissions not handled correctly", ex);
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "Exception", e);
        }
    }

    /**
     * Called when the calendar permission is refused; it only affects createAlert.
     */
    protected void disableAlert() {
        canAddAlert = false;
    }

    /**
     * Builds the notification now and hands it to LocalNotificationPublisher through a broadcast
     * that AlarmManager fires at alertDate. Tapping the notification opens SplashActivity.
     */
    protected void createLocalNotification(LocalAlert localAlert, DateTime alertDate) {
        Intent notificationIntent = new Intent(getActivity(), SplashActivity.class);

        // This uses request code 0 with FLAG_UPDATE_CURRENT, so all alerts share one content
        // intent that opens the splash screen.
        PendingIntent pIntent = PendingIntent.getActivity(getActivity(),
                                                          0,
                                                          notificationIntent,
                                                          PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(getActivity());
        // setDefaults is called twice; the later call replaces DEFAULT_ALL with sound and lights
        // only.
        builder.setAutoCancel(true)
               .setDefaults(Notification.DEFAULT_ALL)
               .setWhen(alertDate.getMillis())
               .setSmallIcon(R.drawable.ic_notifications_black_24dp)
               .setTicker("PIDGenius")
               .setContentTitle(vaccine.getName())
               .setContentText(vaccine.getName())
               .setDefaults(Notification.DEFAULT_SOUND |
                            Notification.DEFAULT_LIGHTS)
               .setContentIntent(pIntent)
               .setContentInfo("Info");


        // Add as notification
        Intent notifIntent = new Intent(getActivity(), LocalNotificationPublisher.class);
        // The alert id travels as the notification id, next to the built Notification object.
        notifIntent.putExtra(LocalNotificationPublisher.NOTIFICATION_ID, localAlert.getId());
        notifIntent.putExtra(LocalNotificationPublisher.NOTIFICATION, builder.build());

        // The alert id is the request code, so each alert gets its own PendingIntent and alarm,
        // and earlier alerts stay scheduled.
        PendingIntent broadcast = PendingIntent.getBroadcast(getActivity(),
                                                             localAlert.getId(),
                                                             notifIntent,
                                                             PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP uses wall-clock time and wakes the device when the alarm fires.
        alarmManager.set(AlarmManager.RTC_WAKEUP, alertDate.getMillis(), broadcast);
    }

    /**
     * Creates and stores a local alert record for this entry. Its id is the number of stored
     * alerts plus one: with three alerts stored, the new id is 4. That id is also the notification
     * id and the broadcast request code, and the date is stored as an epoch-millisecond string.
     */
    protected LocalAlert createLocalAlert(DateTime alertDate) {
        LocalAlert al = new LocalAlert();

        al.setId(DatabaseHelper.localAlerts().size() + 1);
        al.setItemId(vaccineId);
        al.setDate(String.valueOf(alertDate.getMillis()));

        DatabaseHelper.saveLocalAlert(al);
        return al;
    }

}
