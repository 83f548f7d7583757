/*
 * Shows the personal side of the active account's emergency card: the picture, name, birthdate,
 * national service number, insurance and blood type. Each resume sets the header and requests the
 * profile. When the profile arrives, a check on the cached picture decides whether to download the
 * photo first or to bind right away. The photo step calls bindData on both success and error, so
 * the text fields are filled either way. These subscriptions name no scheduler, and their handles
 * are not kept.
 */
package com.dalrotra.pidgenius.emergency;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.dalrotra.pidgenius.R;
import com.dalrotra.pidgenius.ui.BaseActivity;
import com.dalrotra.pidgenius.utils.AccountUtils;
import com.dalrotra.pidgenius.utils.BitmapUtils;
import com.dalrotra.pidgenius.utils.LogUtils;
import com.dalrotra.pidgenius.utils.NavigationUtils;
import com.dalrotra.pidgenius.utils.StringUtils;
import com.dalrotra.pidgenius.viewmodel.ProfileViewModel;
import com.makeramen.roundedimageview.RoundedImageView;

import io.swagger.client.model.MyProfile;

import rx.Subscriber;

public class EmergencyCardPersonalFragment extends Fragment {

    private static final String TAG =
            LogUtils.makeLogTag(EmergencyCardPersonalFragment.class);

    /**
     * Created once in onCreate and reused by loadData and downloadPicture.
     */
    private ProfileViewModel viewModel;

    private MyProfile profile;
    private KProgressHUD hud;
    /**
     * The last picture read from the secure cache; it is null when nothing is cached, and then the
     * image view keeps its layout image.
     */
    private Bitmap pictureBitmap;

    private RoundedImageView picture;
    private TextView name;
    private TextView dob;
    private TextView ssn;
    private TextView insurance;
    private TextView blood;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.emergency_card_personal_fragment, container, false);

        picture = (RoundedImageView) view.findViewById(R.id.picture);
        dob = (TextView) view.findViewById(R.id.dob);
        ssn = (TextView) view.findViewById(R.id.ssn);
        insurance = (TextView) view.findViewById(R.id.insurance);
        blood = (TextView) view.findViewById(R.id.blood);
        name = (TextView) view.findViewById(R.id.name);

        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewModel = new ProfileViewModel(getContext());
    }

    @Override
    public void onResume() {
        super.onResume();

        BaseActivity activity = (BaseActivity) getActivity();
        activity.logScreenView(EmergencyCardPersonalFragment.class.getSimpleName());
        setupHeader(activity);

        loadData();
    }

    protected void setupHeader(BaseActivity activity){
        activity.getHeaderBar().textTitle().setText(R.string.emergency_card_personal_title);
        activity.getHeaderBar().leftButton().setImageResource(R.drawable.back_arrow_yellow);
        activity.getHeaderBar().leftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtils.back(((AppCompatActivity) getActivity()));
            }
        });

        activity.getHeaderBar().rightButton().setImageBitmap(null);
        activity.getHeaderBar().rightButton().setOnClickListener(null);
    }

    protected void loadData(){

        hud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .show();

        String idProfile = AccountUtils.getActiveAccountId(getActivity());
        viewModel.getProfileWithIdProfile(idProfile)
                .subscribe(new Subscriber<MyProfile>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        hud.dismiss();
                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onNext(MyProfile result) {
                        hud.dismiss();
                        profile = result;

                        // Checks the secure cache entry "profile.jpg" keyed by the profile id. If
                        // it has expired the photo is downloaded before binding; otherwise the
                        // cached copy is shown at once.
                        if (BitmapUtils.secureBitmapCacheExpired(getContext(), "profile.jpg", profile.getIdProfile())){
                            downloadPicture();
                        } else {
                            bindData();
                        }
                    }
                });
    }

    protected void bindData(){
        // Reads the picture from the secure cache, not from the bytes that downloadPhoto
        // delivered.
        pictureBitmap = BitmapUtils.loadSecureBitmap(getContext(), "profile.jpg", profile.getIdProfile());
        if (pictureBitmap != null) picture.setImageBitmap(pictureBitmap);

        // The birthdate is skipped when it is null or empty. Otherwise it is parsed as a
        // millisecond string and shown as day/month/year.
        if (profile.getBirthdate() != null && !"".equals(profile.getBirthdate())){
            dob.setText(StringUtils.fromMillisString(profile.getBirthdate()).toString("dd/MM/yyyy"));
        }

        // String concatenation turns a null first or last name into the text "null".
        name.setText(profile.getFirstName() + " " + profile.getLastName());
        ssn.setText(profile.getNationalServiceNumber());
        insurance.setText(profile.getHealthInsurance());
        blood.setText(StringUtils.bloodTypeToString(getActivity(), profile.getBloodType()));
    }

    protected void downloadPicture() {
        hud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .show();

        // The download uses the active account id, while the cache lookup in bindData uses
        // profile.getIdProfile().
        String idProfile = AccountUtils.getActiveAccountId(getActivity());
        viewModel.downloadPhoto(idProfile).subscribe(new Subscriber<byte[]>() {
            @Override
            public void onCompleted() {

            }

            // Binds even on failure, so the text fields still show and the picture falls back to
            // whatever is cached.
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

}
