/*
 * Runs the second step of a profile wizard, collecting name, birthday, gender, photo, address and
 * unit preferences for the active account. onCreate starts loadData, which reads the local profile
 * through the view model. It then chains to downloadPicture, and that always ends in bindData,
 * which copies the profile into the form. The action button, or Done on the country keyboard, runs
 * validateAndNext; if every check passes, nextStep writes the form into the stored profile and
 * moves on to Step3Fragment. Camera and gallery results are shown at once and written to
 * "profile.jpg", keyed by the profile id. bindData writes into the views, so it needs onCreateView
 * to have run by the time the load chain finishes.
 */
package com.dalrotra.pidgenius.profilewizard;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.dalrotra.pidgenius.R;
import com.dalrotra.pidgenius.sync.DatabaseHelper;
import com.dalrotra.pidgenius.ui.BaseActivity;
import com.dalrotra.pidgenius.ui.CustomDate;
import com.dalrotra.pidgenius.ui.CustomEditText;
import com.dalrotra.pidgenius.utils.AccountUtils;
import com.dalrotra.pidgenius.utils.BitmapUtils;
import com.dalrotra.pidgenius.utils.CameraUtils;
import com.dalrotra.pidgenius.utils.LogUtils;
import com.dalrotra.pidgenius.utils.NavigationUtils;
import com.dalrotra.pidgenius.viewmodel.ProfileViewModel;

import io.swagger.client.model.FeverUnitEnum;
import io.swagger.client.model.GenderEnum;
import io.swagger.client.model.HeightUnitEnum;
import io.swagger.client.model.MyProfile;
import io.swagger.client.model.MyProfileMeasurementPreference;
import io.swagger.client.model.WeightUnitEnum;

import rx.Subscriber;

/**
 * Form state lives in the view fields and in profile; pictureBitmap carries the chosen photo from
 * onActivityResult or bindData through to nextStep.
 */
public class Step2Fragment extends Fragment {
    private static final String TAG = LogUtils.makeLogTag(Step2Fragment.class);

    /**
     * Stays null until loadData's onNext stores the loaded profile, and may still be null after
     * that; bindData returns early in that case. nextStep replaces it with the copy read from
     * DatabaseHelper.
     */
    private MyProfile profile;
    private CustomEditText inputFirstName;
    private CustomEditText inputLastName;
    private CustomDate inputBirthday;
    private RadioButton inputGenderFemale;
    private RadioButton inputGenderMale;
    private ImageView picture;
    private Button takePictureButton;
    private CustomEditText inputZipCode;
    private CustomEditText inputCity;
    private CustomEditText inputCountry;

    private RadioButton inputKg;
    private RadioButton inputPounds;
    private RadioButton inputCm;
    private RadioButton inputInch;
    private RadioButton inputCelsius;
    private RadioButton inputFahrenheit;

    private Button actionButton;

    private ProfileViewModel viewModel;
    private KProgressHUD hud;

    /**
     * Cached across onCreateView calls so the same view tree, with its listeners and typed values,
     * is handed back each time.
     */
    private View root;

    /**
     * Holds the last picture taken, picked or loaded from storage; nextStep writes it again under
     * the account id when it is not null.
     */
    private Bitmap pictureBitmap;
    private View.OnClickListener genderOnClickListener;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation and wiring run only on the first call, so listeners are never attached twice
        // and field contents survive when the view is requested again.
        if (root == null) {
            // attachToRoot is false because the fragment system adds the returned view to the
            // container itself.
            root = inflater.inflate(R.layout.profile_wizard_step2_fragment, container, false);

            inputFirstName = (CustomEditText) root.findViewById(R.id.first_name_input);
            inputLastName = (CustomEditText) root.findViewById(R.id.last_name_input);
            actionButton = (Button) root.findViewById(R.id.action_btn);
            inputBirthday = (CustomDate) root.findViewById(R.id.birthday_input);
            takePictureButton = (Button) root.findViewById(R.id.take_picture_btn);

            inputZipCode = (CustomEditText) root.findViewById(R.id.zip_code_input);
            inputCity = (CustomEditText) root.findViewById(R.id.city_input);
            inputCountry = (CustomEditText) root.findViewById(R.id.country_input);

            inputGenderFemale = (RadioButton) root.findViewById(R.id.gender_female_input);
            inputGenderMale = (RadioButton) root.findViewById(R.id.gender_male_input);

            inputKg = (RadioButton) root.findViewById(R.id.kg_input);
            inputPounds = (RadioButton) root.findViewById(R.id.pounds_input);
            inputCm = (RadioButton) root.findViewById(R.id.cm_input);
            inputInch = (RadioButton) root.findViewById(R.id.inch_input);
            inputCelsius = (RadioButton) root.findViewById(R.id.celsius_input);
            inputFahrenheit = (RadioButton) root.findViewById(R.id.fahrenheit_input);

            picture = (ImageView) root.findViewById(R.id.profile_picture);

            inputFirstName.setPlaceholder(R.string.profile_wizard_step2_first_name);
            inputFirstName.getInputImage().setVisibility(View.GONE);
            // Any edit to the first name re-runs setActionStatus, so the button tracks validate()
            // on every keystroke.
            inputFirstName.getInputText().addTextChangedListener(
                    new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            //Do nothing
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            //Do nothing
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            setActionStatus();
                        }
                    }
            );

            inputLastName.setPlaceholder(R.string.profile_wizard_step2_last_name);
            inputLastName.getInputImage().setVisibility(View.GONE);
            // Same watcher as the first name; both fields feed the single enable check.
            inputLastName.getInputText().addTextChangedListener(
                    new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            //Do nothing
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            //Do nothing
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            setActionStatus();
                        }
                    }
            );

            inputBirthday.setPlaceholder(R.string.profile_wizard_step2_birthday);

            inputZipCode.setPlaceholder(R.string.profile_wizard_step2_zip_code);
            inputZipCode.getInputImage().setVisibility(View.GONE);

            inputCity.setPlaceholder(R.string.profile_wizard_step2_city);
            inputCity.getInputImage().setVisibility(View.GONE);

            inputCountry.setPlaceholder(R.string.profile_wizard_step2_country);
            inputCountry.getInputImage().setVisibility(View.GONE);
            // Done on the country keyboard acts like the action button. Returning true consumes
            // that action, and any other action id returns false so the default handling still
            // runs.
            inputCountry.getInputText().setOnEditorActionListener(
                    new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                            if (actionId == EditorInfo.IME_ACTION_DONE) {
                                validateAndNext();
                                return true;
                            }

                            return false;
                        }
                    }
            );

            // Starts disabled because both names are empty on first inflation. When bindData later
            // calls setText on the name fields, the watchers fire and re-enable the button if both
            // loaded names are non-blank.
            actionButton.setEnabled(false);
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    validateAndNext();
                }
            });

            // OR-ing the underline flag into the current flags keeps any paint flags that are
            // already set.
            takePictureButton.setPaintFlags(
                    takePictureButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG
            );
            takePictureButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openCamera();
                }
            });
        }

        return root;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created in onCreate rather than onCreateView, so the load runs once per fragment
        // instance and not each time the view is requested.
        viewModel = new ProfileViewModel(getContext());
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Casts the host to BaseActivity, so the fragment must be hosted by one. Doing this in
        // onResume reapplies the header and logs the screen every time this step becomes visible.
        BaseActivity activity = (BaseActivity) getActivity();
        activity.logScreenView(Step2Fragment.class.getSimpleName());

        setupHeader(activity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1: photo taken with the camera, 2: picture picked from the gallery
        if (requestCode == CameraUtils.REQUEST_CAMERA) {
            if (resultCode == Activity.RESULT_OK) {
                // On a camera result, the "bitmap" extra names a temporary bitmap that BitmapUtils
                // loads; a null result leaves the current picture in place.
                Bitmap bitmap = BitmapUtils.loadTempBitmap(
                        data.getStringExtra("bitmap")
                );

                if (bitmap != null) {
                    pictureBitmap = bitmap;
                    picture.setImageBitmap(pictureBitmap);

                    try {
                        // Written under "profile.jpg" keyed by the loaded profile's id, the same
                        // key bindData reads with loadSecureBitmap.
                        BitmapUtils.saveSecureBitmap(
                                getContext(),
                                pictureBitmap,
                                "profile.jpg",
                                profile.getIdProfile()
                        );
                    } catch (Exception e) {
                        Toast.makeText(
                                getContext(),
                                "Cannot save profile picture to disk",
                                Toast.LENGTH_LONG
                        ).show();
                    }
                }
            }
        } else if (requestCode == CameraUtils.REQUEST_GALLERY &&
                resultCode == Activity.RESULT_OK) {
            // A gallery result is resolved to a file path through the MediaStore DATA column, then
            // decoded straight from that path.
            Uri selectedImage = data.getData();

            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getActivity().getContentResolver().query(
                    selectedImage,
                    filePathColumn,
                    null,
                    null,
                    null
            );

            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                String picturePath = cursor.getString(columnIndex);

                Bitmap bitmap = BitmapFactory.decodeFile(picturePath);
                // BitmapFactory.decodeFile does not apply EXIF orientation, so the rotation is
                // read from the file and applied to the decoded bitmap.
                int rotation = BitmapUtils.getBitmapRotationFromExif(picturePath);

                if (bitmap != null) {
                    // rotateBitmap can return null, and the picture is only replaced when it
                    // returns a bitmap.
                    bitmap = BitmapUtils.rotateBitmap(bitmap, rotation);

                    if (bitmap != null) {
                        pictureBitmap = bitmap;
                        picture.setImageBitmap(pictureBitmap);

                        try {
                            BitmapUtils.saveSecureBitmap(
                                    getContext(),
                                    pictureBitmap,
                                    "profile.jpg",
                                    profile.getIdProfile()
                            );
                        } catch (Exception e) {
                            Toast.makeText(
                                    getContext(),
                                    "Cannot save profile picture to disk",
                                    Toast.LENGTH_LONG
                            ).show();
                        }
                    }
                } else {
                    // Reached when the path could not be decoded into a bitmap; the user gets a
                    // toast and the previous picture stays.
                    LogUtils.LOGW(TAG, "Cannot retrieve the picture from the gallery");
                    Toast.makeText(
                            getContext(),
                            "Cannot retrieve the picture from the gallery",
                            Toast.LENGTH_LONG
                    ).show();
                }
            }
            // Closed after the moveToFirst branch whether a row was found or not.
            cursor.close();
        }
    }

    /**
     * Sets the shared header bar's title and back arrow for this step.
     */
    protected void setupHeader(BaseActivity activity) {
        activity.getHeaderBar().textTitle().setText(R.string.profile_wizard_step2_title);
        activity.getHeaderBar().leftButton().setImageResource(R.drawable.back_arrow_yellow);
        activity.getHeaderBar().leftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back pops the fragment back stack and returns to the previous wizard step.
                getFragmentManager().popBackStack();
            }
        });
    }

    /**
     * Returns true only when the trimmed first and last names are both non-empty. A name of "   "
     * trims to length 0 and fails. The address and unit fields are checked only in
     * validateAndNext.
     */
    protected boolean validate() {
        if (
                inputFirstName.getInputText().
                        getText().
                        toString().
                        trim().
                        length() == 0
                ) {
            return false;
        }

        if (
                inputLastName.getInputText().
                        getText().
                        toString().
                        trim().
                        length() == 0
                ) {
            return false;
        }

        return true;
    }

    /**
     * Bridges the text watchers and the button: enabled exactly when validate() holds.
     */
    protected void setActionStatus() {
        if (validate()) {
            actionButton.setEnabled(true);
        } else {
            actionButton.setEnabled(false);
        }
    }

    /**
     * Reads the profile again from DatabaseHelper by account id instead of reusing the loaded
     * field. If none is stored, it creates a new profile whose id is the account id. Every form
     * field is then written onto it before it is saved.
     */
    protected void nextStep() {
        String accountId = AccountUtils.getActiveAccountId(getActivity());
        profile = DatabaseHelper.profile(accountId);

        if (profile == null) {
            profile = new MyProfile();
            profile.setIdProfile(accountId);
        }

        profile.setFirstName(inputFirstName.getInputText().getText().toString().trim());
        profile.setLastName(inputLastName.getInputText().getText().toString().trim());

        // The birthdate is stored only when the date field shows text, as epoch milliseconds in a
        // string that bindData turns back with Long.parseLong. An empty field keeps whatever
        // birthdate was stored.
        if (inputBirthday.getInputText().getText().length() != 0) {
            profile.setBirthdate(String.valueOf(inputBirthday.getDate().getTimeInMillis()));
        }

        // The gender holder is created on first use. The value is FEMALE when the female button is
        // checked and MALE otherwise, so MALE is stored even when neither button is checked.
        GenderEnum gender = profile.getGender();
        if (gender == null) {
            gender = new GenderEnum();
            profile.setGender(gender);
        }
        gender.setUnit(
                GenderEnum.UnitEnum.fromValue(
                        inputGenderFemale.isChecked() ?
                                "FEMALE" :
                                "MALE"
                )
        );

        // Writes the picture again, here keyed by the account id. A failure shows the exception
        // text but does not stop the save or the navigation.
        if (pictureBitmap != null) {
            try {
                BitmapUtils.saveSecureBitmap(
                        getContext(),
                        pictureBitmap,
                        "profile.jpg",
                        accountId
                );
            } catch (Exception e) {
                Toast.makeText(getContext(), e.toString(), Toast.LENGTH_LONG).show();
            }
        }

        profile.setZipCode(inputZipCode.getInputText().getText().toString().trim());
        profile.setCity(inputCity.getInputText().getText().toString().trim());
        profile.setCountry(inputCountry.getInputText().getText().toString().trim());

        // The preference object and each unit holder are created lazily. Each unit takes the first
        // button's value if it is checked and the second value otherwise. validateAndNext has
        // already required one button of each pair, so the fallback always matches the checked
        // button.
        MyProfileMeasurementPreference measurementPreference = profile.getMeasurementPreference();
        if (measurementPreference == null) {
            measurementPreference = new MyProfileMeasurementPreference();
            profile.setMeasurementPreference(measurementPreference);
        }

        WeightUnitEnum weight = measurementPreference.getWeightUnit();
        if (weight == null) {
            weight = new WeightUnitEnum();
            measurementPreference.setWeightUnit(weight);
        }
        weight.setUnit(
                WeightUnitEnum.UnitEnum.fromValue(
                        inputKg.isChecked() ?
                                "KG" :
                                "POUNDS"
                )
        );

        HeightUnitEnum height = measurementPreference.getHeightUnit();
        if (height == null) {
            height = new HeightUnitEnum();
            measurementPreference.setHeightUnit(height);
        }
        height.setUnit(
                HeightUnitEnum.UnitEnum.fromValue(
                        inputCm.isChecked() ?
                                "CM" :
                                "INCH"
                )
        );

        FeverUnitEnum fever = measurementPreference.getFeverUnit();
        if (fever == null) {
            fever = new FeverUnitEnum();
            measurementPreference.setFeverUnit(fever);
        }
        fever.setUnit(
                FeverUnitEnum.UnitEnum.fromValue(
                        inputCelsius.isChecked() ?
                                "CELSIUS" :
                                "FAHRENHEIT"
                )
        );

        // The profile is saved before navigating, so the next step can read the updated record.
        DatabaseHelper.saveProfile(profile);

        // Puts Step3Fragment into the wizard's content container, using whatever transaction
        // NavigationUtils.nextFragment builds.
        NavigationUtils.nextFragment(
                getFragmentManager(),
                R.id.profile_wizard_content_fragment,
                new Step3Fragment()
        );
    }

    /**
     * Passes both the activity and this fragment to the picker; the null third argument is kept as
     * given.
     */
    protected void openCamera() {
        CameraUtils.showCameraGalleryPicker(getActivity(), this, null);
    }

    /**
     * Shows a spinner that the user cannot cancel while the local profile loads. onNext stores the
     * profile and hands off to downloadPicture. onError dismisses the spinner and shows the
     * message, and bindData is not called on that path.
     */
    protected void loadData() {
        hud = KProgressHUD.create(getActivity()).
                setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).
                setCancellable(false).show();

        String accountId = AccountUtils.getActiveAccountId(getActivity());
        viewModel.getLocalProfileWithIdProfile(accountId).subscribe(
                new Subscriber<MyProfile>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        hud.dismiss();
                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onNext(MyProfile myProfile) {
                        hud.dismiss();
                        profile = myProfile;
                        downloadPicture();
                    }
                }
        );
    }

    /**
     * Opens a second spinner for the photo request. onNext and onError both dismiss it and call
     * bindData, so the form is filled whether or not the download works. The bytes are not used
     * here: the picture shown comes from the stored file read in bindData.
     */
    protected void downloadPicture() {
        hud = KProgressHUD.create(getActivity()).
                setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).
                setCancellable(false).show();

        String accountId = AccountUtils.getActiveAccountId(getActivity());
        viewModel.downloadPhoto(accountId).subscribe(
                new Subscriber<byte[]>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        hud.dismiss();
                        LogUtils.LOGW(TAG, e.getMessage());
                        bindData();
                    }

                    @Override
                    public void onNext(byte[] bytes) {
                        hud.dismiss();
                        bindData();
                    }
                }
        );
    }

    /**
     * A null profile leaves every field as it is, with names empty and the action button disabled.
     */
    protected void bindData() {
        if (profile == null) {
            return;
        }

        inputFirstName.getInputText().setText(profile.getFirstName());
        inputLastName.getInputText().setText(profile.getLastName());

        // Parsed only when present and non-empty. The string is expected to be epoch milliseconds,
        // as nextStep writes it.
        if (profile.getBirthdate() != null && !profile.getBirthdate().isEmpty()) {
            inputBirthday.setDate(Long.parseLong(profile.getBirthdate()));
        }

        if (profile.getGender() != null) {
            if (profile.getGender() != null) {
                // Any unit other than "FEMALE" falls through to the default case and checks the
                // male button.
                switch (profile.getGender().getUnit().toString()) {
                    case "FEMALE":
                        inputGenderFemale.setChecked(true);
                        break;
                    case "MALE":
                    default:
                        inputGenderMale.setChecked(true);
                        break;
                }
            }
        }

        // Loads the picture stored under the profile id. A null result leaves the image view as it
        // was, but it still clears pictureBitmap, so nextStep has nothing to save again.
        pictureBitmap = BitmapUtils.loadSecureBitmap(
                getContext(),
                "profile.jpg",
                profile.getIdProfile()
        );
        if (pictureBitmap != null) {
            picture.setImageBitmap(pictureBitmap);
        }

        // The address fields have no watchers, so these setText calls do not touch the button
        // state.
        inputZipCode.getInputText().setText(profile.getZipCode());
        inputCity.getInputText().setText(profile.getCity());
        inputCountry.getInputText().setText(profile.getCountry());

        // Each unit switch checks the first button only for an exact match ("KG", "CM",
        // "CELSIUS"); any other value checks the second button. A stored unit therefore always
        // leaves one button of its pair selected.
        if (profile.getMeasurementPreference() != null) {
            MyProfileMeasurementPreference measurementPreference = profile.getMeasurementPreference();
            if (measurementPreference.getWeightUnit() != null) {
                WeightUnitEnum weightUnitEnum = measurementPreference.getWeightUnit();
                if (weightUnitEnum != null) {
                    switch (weightUnitEnum.getUnit().toString()) {
                        case "KG":
                            inputKg.setChecked(true);
                            break;
                        case "POUNDS":
                        default:
                            inputPounds.setChecked(true);
                            break;
                    }
                }
            }

            if (measurementPreference.getHeightUnit() != null) {
                HeightUnitEnum heightUnitEnum = measurementPreference.getHeightUnit();
                if (heightUnitEnum != null) {
                    switch (heightUnitEnum.getUnit().toString()) {
                        case "CM":
                            inputCm.setChecked(true);
                            break;
                        case "INCH":
                        default:
                            inputInch.setChecked(true);
                            break;
                    }
                }
            }

            if (measurementPreference.getFeverUnit() != null) {
                FeverUnitEnum feverUnitEnum = measurementPreference.getFeverUnit();
                if (feverUnitEnum != null) {
                    switch (feverUnitEnum.getUnit().toString()) {
                        case "CELSIUS":
                            inputCelsius.setChecked(true);
                            break;
                        case "FAHRENHEIT":
                        default:
                            inputFahrenheit.setChecked(true);
                            break;
                    }
                }
            }
        }
    }

    /**
     * Fields are checked in a fixed order, and only the first failure is reported with a toast.
     * The text checks use trimmed lengths, like validate().
     */
    protected void validateAndNext() {
        if (inputFirstName.getInputText().getText().toString().trim().length() == 0) {
            Toast.makeText(
                    getActivity(),
                    R.string.profile_wizard_step2_first_name_error,
                    Toast.LENGTH_LONG
            ).show();

            return;
        }

        if (inputLastName.getInputText().getText().toString().trim().length() == 0) {
            Toast.makeText(
                    getActivity(),
                    R.string.profile_wizard_step2_last_name_error,
                    Toast.LENGTH_LONG
            ).show();

            return;
        }

        if (inputZipCode.getInputText().getText().toString().trim().length() == 0) {
            Toast.makeText(
                    getActivity(),
                    R.string.profile_wizard_step2_zip_code_error,
                    Toast.LENGTH_LONG
            ).show();

            return;
        }

        if (inputCountry.getInputText().getText().toString().trim().length() == 0) {
            Toast.makeText(
                    getActivity(),
                    R.string.profile_wizard_step2_country_error,
                    Toast.LENGTH_LONG
            ).show();

            return;
        }

        if (inputCity.getInputText().getText().toString().trim().length() == 0) {
            Toast.makeText(
                    getActivity(),
                    R.string.profile_wizard_step2_city_error,
                    Toast.LENGTH_LONG
            ).show();

            return;
        }

        // These pair checks fail only while neither button of a pair is checked; once bindData or
        // the user checks either one, the check passes.
        if (!inputCm.isChecked() && !inputInch.isChecked()) {
            Toast.makeText(
                    getActivity(),
                    R.string.profile_wizard_step2_height_error,
                    Toast.LENGTH_LONG
            ).show();

            return;
        }

        if (!inputKg.isChecked() && !inputPounds.isChecked()) {
            Toast.makeText(
                    getActivity(),
                    R.string.profile_wizard_step2_weight_error,
                    Toast.LENGTH_LONG
            ).show();

            return;
        }

        if (!inputCelsius.isChecked() && !inputFahrenheit.isChecked()) {
            Toast.makeText(
                    getActivity(),
                    R.string.profile_wizard_step2_fever_error,
                    Toast.LENGTH_LONG
            ).show();

            return;
        }

        // Reached only when all eight checks pass, which is the only way nextStep runs.
        nextStep();
    }
}
