/*
 * Tests HomeActivity after App.signIn. home() launches the app, waits until Home is current and
 * lets it settle; each test then taps a view and checks either what Home itself now shows or the
 * intent the tap started, read with getNextStartedActivity. The first test also uploads a profile
 * photo through MediaApi, so the header avatar has an image to load.
 */
package com.dalrotra.pidgenius.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrotra.pidgenius.App;
import com.dalrotra.pidgenius.R;
import com.dalrotra.pidgenius.dashboard.DashboardActivity;
import com.dalrotra.pidgenius.diary.MyAppointmentsActivity;
import com.dalrotra.pidgenius.diary.MyHealthDiary;
import com.dalrotra.pidgenius.diary.MyTreatmentActivity;
import com.dalrotra.pidgenius.diary.MyVaccinationsActivity;
import com.dalrotra.pidgenius.doc.DocActivity;
import com.dalrotra.pidgenius.emergency.EmergencyActivity;
import com.dalrotra.pidgenius.profile.ProfileActivity;
import com.dalrotra.pidgenius.profile.TreatmentActivity;
import com.dalrotra.pidgenius.rest.MediaClient;

import io.swagger.client.api.MediaApi;
import io.swagger.client.model.Image;
import io.swagger.client.model.ImageTypeEnum;

import java.io.ByteArrayOutputStream;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home screen, its web page and About, the IPOPI website, the footer's tabs. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void homeShowsTheProfilePhotoAndItsMenuListOpensTheDiaryScreens() {
        String id = App.signIn().getIdProfile();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // The photo is a 12×12 JPEG, Base64-encoded into the Image's string field; its width of 12
        // is later how the downloaded avatar is recognised.
        Bitmap.createBitmap(12, 12, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        Image photo = new Image();
        photo.setIdProfile(id);
        photo.setType(ImageTypeEnum.PHOTO);
        photo.setImage(Base64.getEncoder().encodeToString(jpeg.toByteArray()));
        // toBlocking().single() waits for the upload, so the photo is on the server before Home
        // opens.
        new MediaClient("https://api.example/").getApiClient().createService(MediaApi.class)
                .uploadImage(photo).toBlocking().single();

        HomeActivity home = home();
        assertEquals("PID GENIUS", home.getHeaderBar().textTitle().getText().toString());
        // The avatar loads asynchronously, so the app runs until the header's right button holds a
        // bitmap 12 pixels wide.
        App.run(() -> ((BitmapDrawable) home.getHeaderBar().rightButton().getDrawable()).getBitmap().getWidth() == 12, 10);

        RecyclerView menu = home.findViewById(R.id.menu_list);
        Class<?>[] screens = {MyHealthDiary.class, MyTreatmentActivity.class, MyVaccinationsActivity.class, MyAppointmentsActivity.class};
        assertEquals(screens.length, menu.getAdapter().getItemCount());
        for (int i = 0; i < screens.length; i++) {
            // A RecyclerView binds only the rows it lays out, so each row is scrolled into view
            // and given time before findViewHolderForAdapterPosition can return it.
            menu.scrollToPosition(i);
            App.idle(200);
            View row = menu.findViewHolderForAdapterPosition(i).itemView;
            // Only the first row's title is compared with its string resource.
            if (i == 0) {
                assertEquals(home.getString(R.string.home_btn_diary),
                        ((TextView) row.findViewById(R.id.title_list_home_element)).getText().toString());
            }
            row.performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // screen its own row started.
            assertEquals(screens[i].getName(), shadowOf(App.app()).getNextStartedActivity().getComponent().getClassName());
        }
        home.getHeaderBar().rightButton().performClick();
        assertEquals(ProfileActivity.class.getName(), shadowOf(App.app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void headerMenuCardsOpenProfileTreatmentsDocumentsAndDashboards() {
        App.signIn();
        HomeActivity home = home();
        // cards and screens are parallel arrays: the card at index i must start screens[i].
        int[] cards = {R.id.my_profile_card, R.id.my_treatment_card, R.id.my_documents_card, R.id.my_dashboard_card};
        Class<?>[] screens = {ProfileActivity.class, TreatmentActivity.class, DocActivity.class, DashboardActivity.class};
        for (int i = 0; i < cards.length; i++) {
            home.findViewById(cards[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(App.app()).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void conditionsPageAndAboutOpenInHomeAndGoBack() {
        App.signIn();
        HomeActivity home = home();
        home.findViewById(R.id.btn_conditions).performClick();
        App.idle(500);
        WebView web = home.findViewById(R.id.web);
        // The conditions page loads inside Home's own WebView, with JavaScript enabled, not in a
        // browser.
        assertEquals("https://ipopi.org/companion-app/", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertEquals(home.getString(R.string.home_conditions_title), home.getHeaderBar().textTitle().getText().toString());

        // The left header button leaves the web page and restores Home's title before About is
        // tried.
        home.getHeaderBar().leftButton().performClick();
        App.idle(500);
        assertEquals("PID GENIUS", home.getHeaderBar().textTitle().getText().toString());
        home.findViewById(R.id.btn_about).performClick();
        App.idle(500);
        assertEquals(home.getString(R.string.about_body), ((TextView) home.findViewById(R.id.body)).getText().toString());
        assertEquals(home.getString(R.string.home_about_title), home.getHeaderBar().textTitle().getText().toString());
        home.getHeaderBar().leftButton().performClick();
        App.idle(500);
        // Back from About, the menu list is visible again.
        assertTrue(home.findViewById(R.id.menu_list).isShown());
    }

    @Test
    public void ipopiLinkOpensTheWebsiteInABrowser() {
        App.signIn();
        HomeActivity home = home();
        home.findViewById(R.id.btn_ipopi).performClick();
        Intent browser = shadowOf(App.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://ipopi.org/", browser.getDataString());
    }

    @Test
    public void aFooterTapHighlightsTheTappedTab() {
        App.signIn();
        HomeActivity home = home();
        // The selected icon is already set by the tap, before EmergencyActivity is reached; the
        // same check is then made for the home tab in the emergency screen's footer.
        home.findViewById(R.id.linear_center).performClick();
        assertEquals(R.drawable.emergency_bar_icon_selected, icon(home, R.id.btn_center_footer));
        EmergencyActivity emergency = App.until(EmergencyActivity.class);
        emergency.findViewById(R.id.footer_bar).findViewById(R.id.linear_right).performClick();
        assertEquals(R.drawable.home_bar_icon_selected, icon(emergency, R.id.btn_right_footer));
    }

    /**
     * getCreatedFromResId gives the resource id the ImageView's drawable was loaded from, which
     * the callers compare with the selected-icon drawables.
     */
    private static int icon(Activity screen, int id) {
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static HomeActivity home() {
        App.launch();
        HomeActivity home = App.until(HomeActivity.class);
        // The extra idle time lets Home finish loading before a test touches it.
        App.idle(1500);
        return home;
    }
}
