/*
 * Home screen fragment. It builds a fixed menu of four diary sections and wires link buttons to
 * the conditions web view, the about fragment, an external site and logout. On each resume it
 * resets the shared header bar and loads the active account's profile through ProfileViewModel. If
 * the cached profile picture has expired it downloads a new one first; either way bindData reads
 * the stored picture and shows it in the header, cropped to a circle. Pending subscriptions and
 * the loader are released in onPause.
 */
package com.dalrotra.pidgenius.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.dalrotra.pidgenius.R;
import com.dalrotra.pidgenius.diary.MyAppointmentsActivity;
import com.dalrotra.pidgenius.diary.MyHealthDiary;
import com.dalrotra.pidgenius.diary.MyTreatmentActivity;
import com.dalrotra.pidgenius.diary.MyVaccinationsActivity;
import com.dalrotra.pidgenius.home.menuListData.HomeMenuAdapter;
import com.dalrotra.pidgenius.home.menuListData.MenuListDataElement;
import com.dalrotra.pidgenius.profile.ProfileActivity;
import com.dalrotra.pidgenius.ui.BaseActivity;
import com.dalrotra.pidgenius.utils.AccountUtils;
import com.dalrotra.pidgenius.utils.BitmapUtils;
import com.dalrotra.pidgenius.utils.LogUtils;
import com.dalrotra.pidgenius.utils.NavigationUtils;
import com.dalrotra.pidgenius.viewmodel.BaseViewModel;
import com.dalrotra.pidgenius.viewmodel.ProfileViewModel;
import com.dalrotra.pidgenius.welcome.WelcomeActivity;

import io.swagger.client.model.MyProfile;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import static com.dalrotra.pidgenius.utils.LogUtils.makeLogTag;

public class HomeFragment extends Fragment {

    private static final String TAG = makeLogTag(HomeFragment.class);
    /**
     * Loader shared by the profile load, the picture download and logout; each flow replaces it,
     * and onPause dismisses whichever one is current.
     */
    private KProgressHUD hud;
    private Button actionButton;
    private ProfileViewModel viewModel;
    /**
     * Profile from the most recent load. It stays null until the first onNext, and while it is
     * null logout skips the view model and goes straight to the welcome screen.
     */
    private MyProfile profile;
    private Bitmap pictureBitmap;
    private Button conditionsButton;
    private Button aboutButton;
    private Button visitIPOPI;
    /**
     * Rebuilt on every onCreateView, so the adapter always gets a fresh list in the order diary,
     * treatment, vaccinations, appointments.
     */
    private List<MenuListDataElement> menuElements;
    /**
     * Kept so that onPause can unsubscribe from pending requests when the fragment leaves the
     * foreground.
     */
    private Subscription profileSubscription;
    private Subscription pictureSubscription;

    /**
     * Each element pairs a title and a description from resources with the activity class passed
     * to HomeMenuAdapter for that row.
     */
    private void initMenuElements() {
        menuElements = new ArrayList<>();
        menuElements.add(new MenuListDataElement(getResources().getString(R.string.home_btn_diary),
                getResources().getString(R.string.home_description_diary),
                MyHealthDiary.class));
        menuElements.add(new MenuListDataElement(getResources().getString(R.string.profile_treatment_btn),
                getResources().getString(R.string.profile_treatment_text),
                MyTreatmentActivity.class));
        menuElements.add(new MenuListDataElement(getResources().getString(R.string.diary_vaccine_menu),
                getResources().getString(R.string.diary_vaccine_text),
                MyVaccinationsActivity.class));
        menuElements.add(new MenuListDataElement(getResources().getString((R.string.home_btn_appointments)),
                getResources().getString(R.string.home_text_appointments),
                MyAppointmentsActivity.class));
    }

    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.home_fragment, container, false);
        conditionsButton = (Button) view.findViewById(R.id.btn_conditions);
        visitIPOPI = (Button) view.findViewById(R.id.btn_ipopi);
        aboutButton = (Button) view.findViewById(R.id.btn_about);
        actionButton = (Button) view.findViewById(R.id.action_btn);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.menu_list);
        initMenuElements();
        HomeMenuAdapter adapter = new HomeMenuAdapter(menuElements);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        recyclerView.setAdapter(adapter);

        // OR-ing in the underline flag keeps the button's existing paint flags and adds underlined
        // text.
        conditionsButton.setPaintFlags(conditionsButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        visitIPOPI.setPaintFlags(visitIPOPI.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        conditionsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment is given the same content_fragment container id that HomeActivity
                // fills with this home fragment.
                NavigationUtils.nextFragment(HomeFragment.this.getFragmentManager(), R.id.content_fragment, new WebViewFragment());
            }
        });
        visitIPOPI.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the external site in whatever app handles ACTION_VIEW for this URI.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://ipopi.org/"));
                startActivity(browserIntent);
            }
        });
        aboutButton.setPaintFlags(aboutButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        aboutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavigationUtils.nextFragment(HomeFragment.this.getFragmentManager(), R.id.content_fragment, new HomeAboutFragment());
            }
        });
        // The loader is not cancellable, so the screen stays blocked until logout finishes or
        // fails.
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {

                // Show loader
                hud = KProgressHUD.create(getActivity())
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                        .setCancellable(false)
                        .show();

                // Close local session
                if (profile != null) {
                    // The welcome screen opens only on success; on error the user stays here and
                    // the error message is shown in a toast.
                    viewModel.logout(getContext(), profile, new BaseViewModel.SaveDataCallback() {
                        @Override
                        public void onSuccess() {
                            hud.dismiss();
                            openWelcome();
                        }

                        @Override
                        public void onError(Throwable error) {
                            hud.dismiss();
                            Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });
                } else {
                    hud.dismiss();
                    openWelcome();
                }
            }
        });
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);

        // Created in onCreate, which runs once per fragment instance, so the same view model
        // serves view recreation, clicks and every resume load.
        viewModel = new ProfileViewModel(getContext());
    }

    @Override
    public void onResume() {
        super.onResume();

        // Track the home page view in Answers
        Answers.getInstance().logCustom(new CustomEvent("PageView").putCustomAttribute("Page", "home"));

        // Setup header
        BaseActivity baseActivity = (BaseActivity) getActivity();
        baseActivity.logScreenView(HomeFragment.class.getSimpleName());

        // Redone on each resume because other screens, such as the about fragment, change the
        // activity's shared header bar.
        setupHeader(baseActivity);

        // Load the profile
        loadData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unsubscribing here stops late callbacks from touching the loader and the header after
        // pause; the next onResume starts a fresh load.
        if (profileSubscription != null) profileSubscription.unsubscribe();
        if (pictureSubscription != null) pictureSubscription.unsubscribe();
        if (hud != null) hud.dismiss();
    }

    protected void setupHeader(BaseActivity baseActivity) {

        // Display application name in uppercase. Hide left button
        baseActivity.getHeaderBar().textTitle().setText("PID Genius".toUpperCase());
        baseActivity.getHeaderBar().leftButton().setImageBitmap(null);
        baseActivity.getHeaderBar().leftButton().setOnClickListener(null);

        // Add profile icon on the right
        baseActivity.getHeaderBar().rightButton().setImageDrawable(getContext().getDrawable(R.drawable.avatar_icon));
        // The avatar opens the profile screen; bindData may later replace the icon with the
        // cropped profile picture.
        baseActivity.getHeaderBar().rightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavigationUtils.next(HomeFragment.this.getContext(), ProfileActivity.class);
            }
        });
    }

    /**
     * Shows a loader, fetches the active account's profile, then uses the picture cache state to
     * choose between downloading and binding.
     */
    protected void loadData() {

        // Show loader
        hud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .show();

        // Get active account
        String accountId = AccountUtils.getActiveAccountId(getActivity());

        // Send request
        profileSubscription = viewModel.getProfileWithIdProfile(accountId).subscribe(new Subscriber<MyProfile>() {
            @Override
            public void onCompleted() {
                // Intentionally blank
            }

            @Override
            public void onError(Throwable error) {
                // The loader is dismissed before the isAdded check so it is cleared even when the
                // fragment has already been detached.
                hud.dismiss();
                if (isAdded()) {
                    Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onNext(MyProfile webResponse) {
                hud.dismiss();
                // The profile is stored even if the fragment is detached, so later logout clicks
                // can still use it.
                profile = webResponse;

                // The cache check and the picture work need a live context; when the fragment is
                // detached, only a warning is logged.
                if (getActivity() != null && isAdded()) {
                    // Process response
                    if (BitmapUtils.secureBitmapCacheExpired(HomeFragment.this.getContext(), "profile.jpg", profile.getIdProfile())) {
                        // An expired cached profile.jpg for this profile id leads to a download;
                        // bindData runs when the download ends, whether it succeeds or fails.
                        downloadPicture();
                    } else {
                        bindData();
                    }
                } else {
                    LogUtils.LOGW(TAG, "Activity has gone away. Can't finish what we were doing during onNext");
                }
            }
        });
    }

    protected void bindData() {
        // Guards against callbacks that arrive after detachment, since the header bar is reached
        // through the activity below.
        if (getActivity() == null) {
            return;
        }

        // Setup UI with info
        pictureBitmap = BitmapUtils.loadSecureBitmap(this.getContext(), "profile.jpg", profile.getIdProfile());

        // Show profile picture
        if (pictureBitmap != null) {
            // Crop bitmap to a circle
            ((BaseActivity) getActivity()).getHeaderBar().rightButton().setImageBitmap(getCroppedBitmap(pictureBitmap));
        }
    }

    /**
     * Draws a filled circle in a new ARGB_8888 bitmap the same size as the source, then paints the
     * source through it so only the pixels inside the circle survive and the corners stay
     * transparent. The radius is half the shorter side, using integer division: a 101x80 bitmap
     * gives radius 40, centred at (50, 40).
     */
    public Bitmap getCroppedBitmap(Bitmap bitmap) {

        Bitmap outputBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outputBitmap);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

        paint.setAntiAlias(true);
        // Clears the new bitmap to fully transparent, so the pixels outside the circle end up with
        // no colour.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);

        float radius;
        if (bitmap.getWidth() > bitmap.getHeight()) {
            radius = bitmap.getHeight() / 2;
        } else {
            radius = bitmap.getWidth() / 2;
        }
        canvas.drawCircle(bitmap.getWidth() / 2, bitmap.getHeight() / 2, radius, paint);
        // SRC_IN keeps a source pixel only where the circle has already been drawn, so the circle
        // acts as a mask.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Using the same rect as source and destination copies the bitmap at its own size, without
        // scaling.
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return outputBitmap;
    }

    /**
     * The photo request runs on the io scheduler and delivers its results on the main thread,
     * because bindData updates views.
     */
    protected void downloadPicture() {

        // Show loader
        hud = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .show();

        // Get active account
        String accountId = AccountUtils.getActiveAccountId(getActivity());

        // Send request
        pictureSubscription = viewModel.downloadPhoto(accountId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<byte[]>() {
                    @Override
                    public void onCompleted() {
                        // Intentionally blank
                    }

                    @Override
                    public void onError(Throwable error) {
                        hud.dismiss();
                        // Fall back to the locally stored picture
                        bindData();
                    }

                    @Override
                    public void onNext(byte[] webResponse) {
                        // The returned bytes are not used directly; bindData reads profile.jpg
                        // back from the secure cache instead.
                        hud.dismiss();
                        bindData();
                    }
                });
    }

    /**
     * Opens WelcomeActivity as the new root using the application context, then finishes the host
     * activity so home no longer stays behind it.
     */
    protected void openWelcome() {
        NavigationUtils.openAsRoot(getContext().getApplicationContext(), WelcomeActivity.class);
        getActivity().finish();
    }
}
