/*
 * Shows and edits the profile of the active account. On creation it sets up the form, fetches the
 * profile for the active account id through the view model, may refresh the stored profile
 * picture, and then copies the profile into the inputs. Camera or gallery results replace the
 * picture, store it as profile.jpg for the account and mark it as changed. The header's tick
 * button validates the form, writes it into the locally stored profile and sends that to the
 * server; the picture is uploaded only after that call succeeds. The profile field is shared
 * state: loadData fills it, bindData reads it, and save replaces it before each remote call.
 */
package com.dalrotra.pidgenius.profile;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.dalrotra.pidgenius.R;
import com.dalrotra.pidgenius.home.HomeActivity;
import com.dalrotra.pidgenius.sync.DatabaseHelper;
import com.dalrotra.pidgenius.ui.BaseActivity;
import com.dalrotra.pidgenius.ui.CustomDate;
import com.dalrotra.pidgenius.ui.CustomEditText;
import com.dalrotra.pidgenius.ui.CustomSpinner;
import com.dalrotra.pidgenius.utils.AccountUtils;
import com.dalrotra.pidgenius.utils.BitmapUtils;
import com.dalrotra.pidgenius.utils.CameraUtils;
import com.dalrotra.pidgenius.utils.CondensedNumberFormatter;
import com.dalrotra.pidgenius.utils.LogUtils;
import com.dalrotra.pidgenius.utils.NavigationUtils;
import com.dalrotra.pidgenius.utils.StringUtils;
import com.dalrotra.pidgenius.utils.SyncUtils;
import com.dalrotra.pidgenius.viewmodel.BaseViewModel;
import com.dalrotra.pidgenius.viewmodel.ProfileViewModel;
import com.dalrotra.pidgenius.welcome.WelcomeActivity;
import com.makeramen.roundedimageview.RoundedImageView;

import io.swagger.client.model.BloodTypeEnum;
import io.swagger.client.model.GenderEnum;
import io.swagger.client.model.HeightUnitEnum;
import io.swagger.client.model.MyProfile;
import io.swagger.client.model.MyProfileMeasurementPreference;
import io.swagger.client.model.WeightUnitEnum;

import java.math.BigDecimal;
import java.util.Locale;

import rx.Subscriber;

/**
 * Each network step creates its own non-cancellable progress HUD in hud and dismisses it in both
 * its success and error callbacks.
 */
public class MyProfileDetail extends BaseActivity {

    private static final String TAG = LogUtils.makeLogTag(ProfileFragment.class);

    /**
     * Read after a successful save or photo upload; when true, HomeActivity is opened as root and
     * this screen finishes.
     */
    private boolean themeChanged = false;
    /**
     * Set only after a new picture has been loaded and also written to secure storage, so the save
     * callback follows with uploadPhoto only for a picture that is on disk.
     */
    private boolean photoChanged = false;
    /**
     * The picture currently shown; save() writes it to secure storage again whenever it is
     * non-null.
     */
    private Bitmap pictureBitmap;
    private ProfileViewModel viewModel;
    /**
     * Shared by loadData, downloadPicture, the save callback and uploadPhoto; each assigns a new
     * HUD before its call starts.
     */
    private KProgressHUD hud;
    /**
     * Null until loadData delivers a result, and bindData returns early while it is null. save()
     * replaces it with the database copy before the remote call.
     */
    private MyProfile profile;
    private TextView username;

    private CustomEditText inputFirstName;
    private CustomEditText inputLastName;
    private CustomEditText inputUsername;
    private CustomDate inputBirthday;
    private CustomEditText inputMyPID;
    private CustomEditText inputConditions;
    private CustomEditText inputWeight;
    private CustomEditText inputHeight;
    private Button takePictureButton;
    private RoundedImageView picture;
    private CustomEditText inputZipCode;
    private CustomEditText inputCity;
    private CustomEditText inputCountry;
    private RadioButton inputGenderFemale;
    private RadioButton inputGenderMale;
    private CustomEditText inputNationalSecurityNumber;
    private CustomEditText inputInsurance;
    private CustomSpinner inputBlood;

    /**
     * Holds display strings, not enum values; bindData selects an entry by comparing text, and
     * save() maps the chosen text back to an enum.
     */
    private ArrayAdapter<String> spinnerAdapter;

    @Override
    protected void onCreate (Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        viewModel = new ProfileViewModel(this);

        setContentView(R.layout.activity_my_profile_detail);

        username = (TextView) findViewById(R.id.username);

        inputFirstName = (CustomEditText) findViewById(R.id.first_name_input);
        inputLastName = (CustomEditText) findViewById(R.id.last_name_input);
        inputUsername = (CustomEditText) findViewById(R.id.username_input);
        inputMyPID = (CustomEditText) findViewById(R.id.mypid_input);
        inputConditions = (CustomEditText) findViewById(R.id.conditions_input);
        inputWeight = (CustomEditText) findViewById(R.id.weight_input);
        inputHeight = (CustomEditText) findViewById(R.id.height_input);
        inputBirthday = (CustomDate) findViewById(R.id.birthday_input);
        takePictureButton = (Button) findViewById(R.id.take_picture_btn);
        picture = (RoundedImageView) findViewById(R.id.profile_picture);
        inputZipCode = (CustomEditText) findViewById(R.id.zip_code_input);
        inputCity = (CustomEditText) findViewById(R.id.city_input);
        inputCountry = (CustomEditText) findViewById(R.id.country_input);
        inputGenderFemale = (RadioButton) findViewById(R.id.gender_female_input);
        inputGenderMale = (RadioButton) findViewById(R.id.gender_male_input);
        inputNationalSecurityNumber = (CustomEditText) findViewById(R.id.nsn_input);
        inputInsurance = (CustomEditText) findViewById(R.id.insurance_input);
        inputBlood = (CustomSpinner) findViewById(R.id.blood_input);

        inputFirstName.setPlaceholder(R.string.profile_wizard_step2_first_name);
        inputFirstName.getInputImage().setVisibility(View.GONE);
        inputLastName.setPlaceholder(R.string.profile_wizard_step2_last_name);
        inputLastName.getInputImage().setVisibility(View.GONE);
        inputUsername.setPlaceholder(R.string.profile_wizard_step1_username);
        inputUsername.getInputImage().setVisibility(View.GONE);
        inputMyPID.setPlaceholder(R.string.profile_mypid);
        inputMyPID.getInputImage().setVisibility(View.GONE);
        inputConditions.setPlaceholder(R.string.profile_conditions);
        inputConditions.getInputImage().setVisibility(View.GONE);
        inputBirthday.setPlaceholder(R.string.profile_wizard_step2_birthday);
        inputWeight.setPlaceholder(R.string.profile_weight);
        inputWeight.getInputImage().setVisibility(View.GONE);
        // Weight and height accept decimal numbers and show a unit suffix; bindData picks the
        // suffix from the measurement preference.
        inputWeight.setDisplaySuffix(true);
        inputWeight.getInputText().setInputType(EditorInfo.TYPE_CLASS_NUMBER | EditorInfo.TYPE_NUMBER_FLAG_DECIMAL);
        inputWeight.setRoundValues(true);
        inputHeight.setPlaceholder(R.string.profile_height);
        inputHeight.getInputImage().setVisibility(View.GONE);
        inputHeight.setDisplaySuffix(true);
        inputHeight.getInputText().setInputType(EditorInfo.TYPE_CLASS_NUMBER | EditorInfo.TYPE_NUMBER_FLAG_DECIMAL);
        inputHeight.setRoundValues(true);
        inputZipCode.setPlaceholder(R.string.profile_wizard_step2_zip_code);
        inputZipCode.getInputImage().setVisibility(View.GONE);
        inputCity.setPlaceholder(R.string.profile_wizard_step2_city);
        inputCity.getInputImage().setVisibility(View.GONE);
        inputCountry.setPlaceholder(R.string.profile_wizard_step2_country);
        inputCountry.getInputImage().setVisibility(View.GONE);
        inputNationalSecurityNumber.setPlaceholder(R.string.profile_national_security_number);
        inputNationalSecurityNumber.getInputImage().setVisibility(View.GONE);
        inputInsurance.setPlaceholder(R.string.profile_health_insurance);
        inputInsurance.getInputImage().setVisibility(View.GONE);

        // NOT_SELECTED is added first, so it is the entry at index 0.
        spinnerAdapter = new ArrayAdapter<>(this, R.layout.custom_spinner_item);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerAdapter.add(StringUtils.bloodTypeToString(this, BloodTypeEnum.NOT_SELECTED));
        spinnerAdapter.add(StringUtils.bloodTypeToString(this, BloodTypeEnum.ZEROP));
        spinnerAdapter.add(StringUtils.bloodTypeToString(this, BloodTypeEnum.ZERON));
        spinnerAdapter.add(StringUtils.bloodTypeToString(this, BloodTypeEnum.ABP));
        spinnerAdapter.add(StringUtils.bloodTypeToString(this, BloodTypeEnum.ABN));
        spinnerAdapter.add(StringUtils.bloodTypeToString(this, BloodTypeEnum.AP));
        spinnerAdapter.add(StringUtils.bloodTypeToString(this, BloodTypeEnum.AN));
        spinnerAdapter.add(StringUtils.bloodTypeToString(this, BloodTypeEnum.BP));
        spinnerAdapter.add(StringUtils.bloodTypeToString(this, BloodTypeEnum.BN));
        inputBlood.getInputSpinner().setAdapter(spinnerAdapter);
        inputBlood.setPlaceholder(R.string.profile_blood_type);

        // Underlines the button text so it looks like a link.
        takePictureButton.setPaintFlags(takePictureButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        takePictureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCamera();
            }
        });

        // The theme tint applies only to the placeholder image; each branch that shows a real
        // bitmap clears it with setColorFilter(null).
        picture.setColorFilter(BitmapUtils.themeIconTint(this));

        // Fills the form asynchronously; the inputs stay empty until the profile arrives.
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        logScreenView(ProfileFragment.class.getSimpleName());

        // The header title and both buttons are set again on every resume.
        setupHeader(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // 1: picture taken with the camera, 2: picture picked from the gallery
        if (requestCode == CameraUtils.REQUEST_CAMERA) {
            if (resultCode == RESULT_OK) {
                // The camera flow passes the path of a temp file in the "bitmap" extra, not the
                // image itself. If loading fails, the current picture stays.
                String bitmapFile = data.getStringExtra("bitmap");
                Bitmap bitmap = BitmapUtils.loadTempBitmap(bitmapFile);
                if (bitmap != null) {
                    pictureBitmap = bitmap;
                    picture.setImageBitmap(pictureBitmap);
                    picture.setColorFilter(null);
                    // photoChanged is set only if the write does not throw, so a failed write
                    // never starts an upload.
                    try {
                        BitmapUtils.saveSecureBitmap(this, pictureBitmap, "profile.jpg", AccountUtils.getActiveAccountId(this));
                        photoChanged = true;
                    }
                    catch (Exception ex) {
                        Toast.makeText(this, "Cannot save profile picture to disk", Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        else if (requestCode == CameraUtils.REQUEST_GALLERY) {
            if (resultCode == RESULT_OK) {
                Uri selectedImage = data.getData();
                // Reads the MediaStore DATA column to turn the picked content Uri into a file path
                // that BitmapFactory can decode.
                String[] filePathColumn = { MediaStore.Images.Media.DATA };

                Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                if (cursor.moveToFirst()){
                    String picturePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
                    Bitmap thumbnail = BitmapFactory.decodeFile(picturePath);
                    // Rotates the decoded image by the angle taken from the file's EXIF data, so
                    // it is shown and stored the way it was recorded.
                    thumbnail = BitmapUtils.rotateBitmap(thumbnail, BitmapUtils.getBitmapRotationFromExif(picturePath));
                    if (thumbnail != null) {
                        pictureBitmap = thumbnail;
                        picture.setImageBitmap(pictureBitmap);
                        picture.setColorFilter(null);
                        try {
                            BitmapUtils.saveSecureBitmap(this, pictureBitmap, "profile.jpg", AccountUtils.getActiveAccountId(this));
                            photoChanged = true;
                        }
                        catch (Exception ex) {
                            Toast.makeText(this, "Cannot save profile picture to disk", Toast.LENGTH_LONG).show();
                        }
                    }
                }
                // Closed whether or not a row was found.
                cursor.close();
            }
        }
    }

    protected void setupHeader(BaseActivity activity) {
        activity.getHeaderBar().textTitle().setText(R.string.my_personal_details_title);
        activity.getHeaderBar().leftButton().setImageResource(R.drawable.back_arrow_yellow);
        activity.getHeaderBar().leftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavigationUtils.back(MyProfileDetail.this);
            }
        });
        activity.getHeaderBar().rightButton().setImageResource(R.drawable.tick_icon);
        activity.getHeaderBar().rightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the username is checked. save() then writes the form into the local
                // database, so profile holds the merged local record before it is sent.
                if (validate()) {
                    save();
                    hud = KProgressHUD.create(MyProfileDetail.this)
                            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                            .setCancellable(false)
                            .show();
                    // The local save has already happened, so if this call fails the edits stay
                    // stored on the device.
                    viewModel.setRemoteProfile(profile, new BaseViewModel.SaveDataCallback() {
                        @Override
                        public void onSuccess() {
                            hud.dismiss();

                            // The upload waits until the profile has been accepted. When a photo
                            // is pending, the themeChanged check moves into uploadPhoto's
                            // callback, so home opens only after both calls succeed.
                            if (photoChanged) {
                                uploadPhoto();
                            }
                            else if (themeChanged) {

                                openHome();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            hud.dismiss();
                            // On failure the screen stays open and shows the error message;
                            // photoChanged stays true, so a later save tries the upload again.
                            Toast.makeText(MyProfileDetail.this, e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        });
    }

    /**
     * Sends the picture for the current profile, using the file that onActivityResult and save()
     * stored as profile.jpg.
     */
    protected void uploadPhoto() {
        hud = KProgressHUD.create(MyProfileDetail.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .show();
        viewModel.uploadPhoto(profile, new BaseViewModel.SaveDataCallback() {
            @Override
            public void onSuccess() {
                hud.dismiss();
                if (themeChanged) {
                    openHome();
                }
            }

            @Override
            public void onError(Throwable e) {
                hud.dismiss();
                Toast.makeText(MyProfileDetail.this, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Opens WelcomeActivity as root using the application context, then finishes this activity.
     */
    protected void openWelcome()
    {
        NavigationUtils.openAsRoot(getApplicationContext(), WelcomeActivity.class);
        finish();
    }

    /**
     * The chosen picture comes back through onActivityResult with REQUEST_CAMERA or
     * REQUEST_GALLERY.
     */
    protected void openCamera() {
        CameraUtils.showCameraGalleryPicker(this, null, null);
    }

    protected void openHome() {
        NavigationUtils.openAsRoot(getApplicationContext(), HomeActivity.class);
        finish();
    }

    /**
     * Fetches the profile for the active account id and stores it in profile. It then either
     * refreshes the picture or binds the form at once. On error only a toast is shown, profile
     * stays null and the form is not bound.
     */
    protected void loadData()
    {
        hud = KProgressHUD.create(MyProfileDetail.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .show();
        // Kept final so the subscriber can check the picture cache for the same id later.
        final String idProfile = AccountUtils.getActiveAccountId(this);
        viewModel.getProfileWithIdProfile(idProfile).subscribe(new Subscriber<MyProfile>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                hud.dismiss();
                Toast.makeText(MyProfileDetail.this, e.getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onNext(MyProfile result) {
                hud.dismiss();
                profile = result;

                // A new picture is downloaded only when the cached copy has expired and syncing is
                // allowed; otherwise the form is bound at once with whatever is cached.
                if (BitmapUtils.secureBitmapCacheExpired(MyProfileDetail.this, "profile.jpg", idProfile) && SyncUtils.canSync(MyProfileDetail.this)) {
                    downloadPicture();
                }
                else {
                    bindData();
                }
            }
        });
    }

    /**
     * Both callbacks bind the form, so a failed download still shows the profile. bindData reads
     * the picture from secure storage, not from the returned bytes.
     */
    protected void downloadPicture() {
        hud = KProgressHUD.create(MyProfileDetail.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .show();
        final String activeAccountId = AccountUtils.getActiveAccountId(this);
        viewModel.downloadPhoto(activeAccountId).subscribe(new Subscriber<byte[]>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                hud.dismiss();
                bindData();
            }

            @Override
            public void onNext(byte[] result) {
                hud.dismiss();
                bindData();
            }
        });
    }

    /**
     * Copies profile into every view. It can run more than once, and fields that have no value in
     * the profile keep what they already show.
     */
    protected void bindData()
    {
        if (profile == null) {
            return;
        }

        username.setText(profile.getUsername());
        // Loaded for the profile's own id. If nothing is stored, the tinted placeholder stays.
        pictureBitmap = BitmapUtils.loadSecureBitmap(this, "profile.jpg", profile.getIdProfile());
        if (pictureBitmap != null) {
            picture.setImageBitmap(pictureBitmap);
            picture.setColorFilter(null);
        }
        inputFirstName.getInputText().setText(profile.getFirstName());
        inputLastName.getInputText().setText(profile.getLastName());
        inputUsername.getInputText().setText(profile.getUsername());
        // The birthdate is a decimal string of epoch milliseconds, the same form save() writes.
        if (profile.getBirthdate() != null && !profile.getBirthdate().isEmpty()) {
            inputBirthday.setDate(Long.parseLong(profile.getBirthdate()));
        }
        if (profile.getGender() != null )
        {
            GenderEnum gender = profile.getGender();
            if (gender != null) {
                // Any value other than FEMALE checks the male button; a null gender leaves both
                // buttons as they are.
                switch (profile.getGender().getUnit().toString())
                {
                    case "FEMALE":
                        inputGenderFemale.setChecked(true);
                        break;
                    default:
                        inputGenderMale.setChecked(true);
                        break;
                }
            }
        }
        inputMyPID.getInputText().setText(profile.getMyPID());
        inputConditions.getInputText().setText(profile.getOtherConditions());

        CondensedNumberFormatter.create(Locale.getDefault(), getResources());

        // Stored values are metric, because save() converts inches and pounds. They are set raw
        // here and overwritten below when the preference is not metric. Without a preference no
        // suffix is set.
        if (profile.getMyHeight() != null) {
            inputHeight.setValue(String.valueOf(profile.getMyHeight().doubleValue()));
        }
        if (profile.getMyWeight() != null) {
            inputWeight.setValue(String.valueOf(profile.getMyWeight().doubleValue()));
        }
        if (profile.getMeasurementPreference() != null) {
            MyProfileMeasurementPreference mp = profile.getMeasurementPreference();
            if (mp.getWeightUnit() != null) {
                WeightUnitEnum weightUnitEnum = mp.getWeightUnit();
                if (weightUnitEnum != null) {
                    // Any weight unit other than KG is treated as pounds. Example: a stored weight
                    // of 70 is first shown as "70.0", then replaced by the text of kgToLb(70.0)
                    // with " pounds".
                    switch (weightUnitEnum.getUnit().toString()) {
                        case "KG":
                            inputWeight.setSuffix(" kg");
                            break;
                        default:
                            inputWeight.setSuffix(" pounds");
                            if (profile.getMyWeight() != null) {
                                inputWeight.setValue(String.valueOf(StringUtils.kgToLb(profile.getMyWeight().doubleValue())));
                            }
                            break;
                    }
                }
            }
            if (mp.getHeightUnit() != null) {
                HeightUnitEnum heightUnitEnum = mp.getHeightUnit();
                if (heightUnitEnum != null) {
                    // Any height unit other than CM is treated as inches, and the value is
                    // converted with cmToInch.
                    switch (heightUnitEnum.getUnit().toString()) {
                        case "CM":
                            inputHeight.setSuffix(" cm");
                            break;
                        default:
                            inputHeight.setSuffix(" in");
                            if (profile.getMyHeight() != null) {
                                inputHeight.setValue(String.valueOf(StringUtils.cmToInch(profile.getMyHeight().doubleValue())));
                            }
                            break;
                    }
                }
            }
        }
        inputZipCode.getInputText().setText(profile.getZipCode());
        inputCity.getInputText().setText(profile.getCity());
        inputCountry.getInputText().setText(profile.getCountry());
        // Matches by display text without a break, so the last matching index wins. If nothing
        // matches, the current selection stays.
        for (int i=0; i<spinnerAdapter.getCount(); i++) {
            if (TextUtils.equals(spinnerAdapter.getItem(i), StringUtils.bloodTypeToString(this, profile.getBloodType()))) {
                inputBlood.getInputSpinner().setSelection(i);
            }
        }
        inputNationalSecurityNumber.getInputText().setText(profile.getNationalServiceNumber());
        inputInsurance.getInputText().setText(profile.getHealthInsurance());
    }

    /**
     * Shows a dialog and returns false when the username is empty. No other field is checked.
     */
    protected boolean validate()
    {
        // validate username
        if (inputUsername.getInputText().getText().length() == 0)
        {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.validation_title)
                    .setMessage(R.string.profile_missing_username_error);
            dialog.show();
            return false;
        }

        return true;
    }

    /**
     * Builds the profile to send from the stored record plus the form and writes it to the local
     * database. The caller sends it to the server afterwards.
     */
    protected void save() {
        String idProfile = AccountUtils.getActiveAccountId(this);
        // Starts from the database copy so fields not on this form keep their stored values. If no
        // record exists, a new profile with only the id is created.
        profile = DatabaseHelper.profile(idProfile);
        if (profile == null) {
            profile = new MyProfile();
            profile.setIdProfile(idProfile);
        }
        profile.setFirstName(inputFirstName.getInputText().getText().toString());
        profile.setLastName(inputLastName.getInputText().getText().toString());
        profile.setUsername(inputUsername.getInputText().getText().toString());
        // The birthdate is written only when the field has text, so an empty field keeps the
        // stored value.
        if (inputBirthday.getInputText().getText().length() != 0) {
            profile.setBirthdate(String.valueOf(inputBirthday.getDate().getTimeInMillis()));
        }
        profile.setMyPID(inputMyPID.getInputText().getText().toString());
        profile.setOtherConditions(inputConditions.getInputText().getText().toString());

        CondensedNumberFormatter.create(Locale.getDefault(), getResources());

        // Height is written only when a preference with a height unit exists; otherwise the typed
        // value is dropped. With INCH, input "70" is stored as inchToCm(70.0); with any other unit
        // the number is stored as centimetres.
        if (!TextUtils.isEmpty(inputHeight.getValue()) && profile.getMeasurementPreference() != null) {
            MyProfileMeasurementPreference mp = profile.getMeasurementPreference();
            if (mp.getHeightUnit() != null) {
                if (mp.getHeightUnit().getUnit().toString().equals("INCH")) {
                    profile.setMyHeight(BigDecimal.valueOf(StringUtils.inchToCm(Double.parseDouble(inputHeight.getValue()))));
                }
                else {
                    profile.setMyHeight(BigDecimal.valueOf(Double.parseDouble(inputHeight.getValue())));
                }
            }
        }
        // Same rule as for height: POUNDS input goes through lbToKg, and any other unit is stored
        // as kilograms.
        if (!TextUtils.isEmpty(inputWeight.getValue()) && profile.getMeasurementPreference() != null) {
            MyProfileMeasurementPreference mp = profile.getMeasurementPreference();
            if (mp.getWeightUnit() != null) {
                if (mp.getWeightUnit().getUnit().toString().equals("POUNDS")) {
                    profile.setMyWeight(BigDecimal.valueOf(StringUtils.lbToKg(Double.parseDouble(inputWeight.getValue()))));
                }
                else {
                    profile.setMyWeight(BigDecimal.valueOf(Double.parseDouble(inputWeight.getValue())));
                }
            }
        }

        GenderEnum gender = profile.getGender();
        if (gender == null) {
            gender = new GenderEnum();
            profile.setGender(gender);
        }
        // FEMALE when the female button is checked; otherwise MALE, even when neither button is
        // checked.
        gender.setUnit(GenderEnum.UnitEnum.fromValue(inputGenderFemale.isChecked() ? "FEMALE" : "MALE"));

        // Writes the picture again. A failure only shows a toast and the save goes on.
        if (pictureBitmap != null) {
            try {
                BitmapUtils.saveSecureBitmap(this, pictureBitmap, "profile.jpg", idProfile);
            }
            catch(Exception ex) {
                Toast.makeText(this, ex.toString(), Toast.LENGTH_LONG).show();
            }
        }

        profile.setZipCode(inputZipCode.getInputText().getText().toString());
        profile.setCity(inputCity.getInputText().getText().toString());
        profile.setCountry(inputCountry.getInputText().getText().toString());
        // Maps the selected text back to an enum by comparing it with the string resources.
        // NOT_SELECTED, or any text that matches none of them, leaves the stored blood type
        // unchanged.
        String blood = (String) inputBlood.getInputSpinner().getSelectedItem();
        if (blood.equals(getResources().getString(R.string.profile_blood_type_zerop))) {
            profile.setBloodType(BloodTypeEnum.ZEROP);
        }
        else if (blood.equals(getResources().getString(R.string.profile_blood_type_zeron))) {
            profile.setBloodType(BloodTypeEnum.ZERON);
        }
        else if (blood.equals(getResources().getString(R.string.profile_blood_type_abp))) {
            profile.setBloodType(BloodTypeEnum.ABP);
        }
        else if (blood.equals(getResources().getString(R.string.profile_blood_type_abn))) {
            profile.setBloodType(BloodTypeEnum.ABN);
        }
        else if (blood.equals(getResources().getString(R.string.profile_blood_type_ap))) {
            profile.setBloodType(BloodTypeEnum.AP);
        }
        else if (blood.equals(getResources().getString(R.string.profile_blood_type_an))) {
            profile.setBloodType(BloodTypeEnum.AN);
        }
        else if (blood.equals(getResources().getString(R.string.profile_blood_type_bp))) {
            profile.setBloodType(BloodTypeEnum.BP);
        }
        else if (blood.equals(getResources().getString(R.string.profile_blood_type_bn))) {
            profile.setBloodType(BloodTypeEnum.BN);
        }

        profile.setNationalServiceNumber(inputNationalSecurityNumber.getInputText().getText().toString());
        profile.setHealthInsurance(inputInsurance.getInputText().getText().toString());

        // Only the local database is written here; the tick handler then sends profile to the
        // server.
        DatabaseHelper.saveProfile(profile);
    }
}
