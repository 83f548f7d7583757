/*
 * Drives the debug screen with Robolectric by finding its buttons by label inside one action list
 * and clicking them. Each test first signs in, then opens a fresh debug screen through open(), so
 * every check starts from a new activity. The tests check where the skip buttons lead, the sync
 * and mock-dashboard preferences they write and show, the database views they empty, and the
 * picture cache they clear. Database state is shared through DatabaseHelper.database, so documents
 * seeded in one step stay visible to the later steps of the same test.
 */
package com.dalrotra.pidgenius.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.couchbase.lite.CouchbaseLiteException;
import com.dalrotra.pidgenius.App;
import com.dalrotra.pidgenius.R;
import com.dalrotra.pidgenius.home.HomeActivity;
import com.dalrotra.pidgenius.profile.ProfileActivity;
import com.dalrotra.pidgenius.profile.TreatmentActivity;
import com.dalrotra.pidgenius.profilewizard.ProfileWizardActivity;
import com.dalrotra.pidgenius.sync.DatabaseHelper;
import com.dalrotra.pidgenius.team.TeamActivity;
import com.dalrotra.pidgenius.utils.BitmapUtils;
import com.dalrotra.pidgenius.utils.SyncUtils;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The debug screen, started by its explicit intent; its buttons do what they say. */
@RunWith(RobolectricTestRunner.class)
public class DebugTest {

    @Test
    public void skipButtonsOpenTheirScreenAsTheRoot() {
        App.signIn();
        Object[][] skips = {{"Skip to home", HomeActivity.class}, {"Skip to Profile Wizard", ProfileWizardActivity.class},
                {"Skip to My Profile", ProfileActivity.class}, {"Skip to Treatments", TreatmentActivity.class},
                {"Skip to Teams", TeamActivity.class}};
        for (Object[] skip : skips) {
            // Opened again on each pass, because the previous skip finished the debug screen it
            // clicked on.
            Activity debug = open();
            click(debug, (String) skip[0]);
            // The array is typed Object, so the class needs an unchecked cast back to an Activity
            // class.
            @SuppressWarnings("unchecked")
            Activity target = App.until((Class<? extends Activity>) skip[1]);
            assertTrue(debug.isFinishing());
            // Masking the target's intent flags with FLAG_ACTIVITY_CLEAR_TASK gives a nonzero
            // result only when the skip cleared the task, so the target becomes the root screen.
            assertTrue((target.getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        }
    }

    @Test
    public void syncAndMockDashboardPreferencesAreSetAndShown() {
        App.signIn();
        Activity debug = open();
        // Each value is set, then read back from stored preferences, then shown as a toast, so
        // both the stored value and the toast text must match.
        for (String sync : new String[] {"WIFI_ONLY", "NEVER", "ALWAYS"}) {
            click(debug, "Set sync to " + sync);
            assertEquals(sync, SyncUtils.getSyncPreferences(debug));
            click(debug, "Show sync preferences");
            assertEquals(sync, ShadowToast.getTextOfLatestToast());
        }
        for (String mock : new String[] {"YES", "NO"}) {
            click(debug, "Set mock dashboard data to " + mock);
            assertEquals(mock, SyncUtils.getMockDashboardPreferences(debug));
            click(debug, "Show mock dashboard preferences");
            assertEquals(mock, ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void removeButtonsEmptyTheirViewAndThePicturesCacheIsEmptied() throws Exception {
        String account = App.signIn().getIdProfile();
        // Each row holds the button suffix, the database view to count, and the document type
        // written into cbtype.
        String[][] removals = {{"OtherTreatment", "othertreatments", "othertreatment"}, {"Immunoglobulin", "immunoglobulins", "immunoglobulin"},
                {"Treatment", "treatments", "treatment"}, {"FakeTreatment", "faketreatments", "faketreatment"}, {"Teams", "teams", "team"},
                {"Docs", "docs", "doc"}, {"LocalAlerts", "localalerts", "localalert"}, {"MyAppointments", "myappointments", "myappointment"}};
        for (String[] removal : removals) {
            DatabaseHelper.database.getDocument(removal[2] + "-1").update(revision -> {
                revision.setUserProperties(Collections.<String, Object>singletonMap("cbtype", removal[2]));
                return true;
            });
        }
        Activity debug = open();
        for (int i = 0; i < removals.length; i++) {
            assertEquals(1, count(removals[i][1]));
            click(debug, "Remove all " + removals[i][0]);
            assertEquals(0, count(removals[i][1]));
            // Guards against a removal reaching too far: for example, after "Remove all
            // OtherTreatment" at i = 0, the immunoglobulins view must still hold its single
            // document; the last row has no next view to check.
            if (i + 1 < removals.length) assertEquals(1, count(removals[i + 1][1]));
            assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("All " + removals[i][0]));
        }
        // No button removes profiles, so the signed-in account's profile view must still hold one
        // document.
        assertEquals(1, count("profiles"));

        // Three bytes are saved under the account, so there is something for the cache button to
        // delete.
        BitmapUtils.saveSecureRaw(debug, new byte[] {1, 2, 3}, "profile.jpg", account);
        click(debug, "Empty pictures cache");
        assertEquals(null, BitmapUtils.loadSecureRaw(debug, "profile.jpg", account));
        assertEquals("Cached pictures removed", ShadowToast.getTextOfLatestToast());
    }

    private static Activity open() {
        return App.start(new Intent(App.app(), DebugActivity.class));
    }

    private static int count(String view) throws CouchbaseLiteException {
        // Counts the rows that a fresh query on the named view returns.
        return DatabaseHelper.database.getView(view).createQuery().run().getCount();
    }

    private static void click(Activity debug, String label) {
        // Each child of the action list is cast to Button, so a child of any other type throws
        // ClassCastException before the label is compared.
        ViewGroup actions = debug.findViewById(R.id.debug_action_list);
        for (int i = 0; i < actions.getChildCount(); i++) {
            View action = actions.getChildAt(i);
            if (((Button) action).getText().toString().equals(label)) {
                action.performClick();
                return;
            }
        }
        // Reached only when no child's text equals the label exactly, which makes the calling test
        // fail with the missing label.
        throw new AssertionError("no button " + label);
    }
}
