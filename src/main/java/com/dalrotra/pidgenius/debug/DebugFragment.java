/*
 * Builds a debug screen as a column of buttons, one per DebugAction. The buttons jump straight to
 * app screens, change sync and mock dashboard preferences, delete every document returned by
 * several named database views, or empty the active account's cached pictures. onCreateView
 * inflates the layout and creates each button through createTestAction, adding them in the order
 * written. A click clears the log area, runs the action and, if the action calls its callback,
 * appends a timed line through logTimed. onResume points the hosting BaseActivity's header bar at
 * this screen, with a back button that closes the activity.
 */
package com.dalrotra.pidgenius.debug;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.couchbase.lite.CouchbaseLiteException;
import com.couchbase.lite.Database;
import com.couchbase.lite.Document;
import com.couchbase.lite.Query;
import com.couchbase.lite.QueryEnumerator;
import com.dalrotra.pidgenius.R;
import com.dalrotra.pidgenius.home.HomeActivity;
import com.dalrotra.pidgenius.profile.ProfileActivity;
import com.dalrotra.pidgenius.profile.TreatmentActivity;
import com.dalrotra.pidgenius.profilewizard.ProfileWizardActivity;
import com.dalrotra.pidgenius.sync.DatabaseHelper;
import com.dalrotra.pidgenius.team.TeamActivity;
import com.dalrotra.pidgenius.ui.BaseActivity;
import com.dalrotra.pidgenius.utils.AccountUtils;
import com.dalrotra.pidgenius.utils.EncryptionUtils;
import com.dalrotra.pidgenius.utils.FileUtils;
import com.dalrotra.pidgenius.utils.LogUtils;
import com.dalrotra.pidgenius.utils.NavigationUtils;
import com.dalrotra.pidgenius.utils.SyncUtils;

import java.io.File;

/**
 * DebugFragment
 */

public class DebugFragment extends Fragment {

    /**
     * Tag for every LogUtils message written here, including each timed log line.
     */
    private static final String TAG = LogUtils.makeLogTag(DebugFragment.class);

    /**
     * Output area for timed results. It is set in onCreateView, so click handlers and logTimed
     * rely on the view having been created.
     */
    private TextView logArea;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Not attached here because the fragment system adds the returned view to the container
        // itself.
        View v = inflater.inflate(R.layout.debug_fragment, container, false);


        logArea = (TextView)v.findViewById(R.id.debug_log_area);
        // Buttons are appended to this group in order, so the order of the addView calls below is
        // their order on screen.
        ViewGroup actionList = (ViewGroup)v.findViewById(R.id.debug_action_list);

        // Each navigation action opens one screen with NavigationUtils.openAsRoot and then
        // finishes the host activity, so the debug screen does not remain. These actions pass the
        // application context, ignore both the context argument and the callback, and so never add
        // a line to the log area.
        actionList.addView(createTestAction(new DebugAction() {
            @Override
            public void run(Context context, Callback callback) {
                NavigationUtils.openAsRoot(getContext().getApplicationContext(), HomeActivity.class);
                getActivity().finish();
            }

            @Override
            public String getLabel() {
                return "Skip to home";
            }
        }));


        // Same pattern, landing on the profile wizard.
        actionList.addView(createTestAction(new DebugAction() {
            @Override
            public void run(Context context, Callback callback) {
                NavigationUtils.openAsRoot(getContext().getApplicationContext(), ProfileWizardActivity.class);
                getActivity().finish();
            }

            @Override
            public String getLabel() {
                return "Skip to Profile Wizard";
            }
        }));

        // Same pattern, landing on the user's profile screen.
        actionList.addView(createTestAction(new DebugAction() {
            @Override
            public void run(Context context, Callback callback) {
                NavigationUtils.openAsRoot(getContext().getApplicationContext(), ProfileActivity.class);
                getActivity().finish();
            }

            @Override
            public String getLabel() {
                return "Skip to My Profile";
            }
        }));

        // Same pattern, landing on the treatments screen.
        actionList.addView(createTestAction(new DebugAction() {
            @Override
            public void run(Context context, Callback callback) {
                NavigationUtils.openAsRoot(getContext().getApplicationContext(), TreatmentActivity.class);
                getActivity().finish();
            }

            @Override
            public String getLabel() {
                return "Skip to Treatments";
            }
        }));

        // Same pattern, landing on the teams screen.
        actionList.addView(createTestAction(new DebugAction() {
            @Override
            public void run(Context context, Callback callback) {
                NavigationUtils.openAsRoot(getContext().getApplicationContext(), TeamActivity.class);
                getActivity().finish();
            }

            @Override
            public String getLabel() {
                return "Skip to Teams";
            }
        }));


        // The next three buttons each write one literal sync setting, ALWAYS, WIFI_ONLY or NEVER,
        // through SyncUtils.setSyncPreferences. The fourth reads the current setting back into a
        // toast, which is how to confirm a change took.
        actionList.addView(createTestAction(new DebugAction() {
            @Override
            public void run(Context context, Callback callback) {
                SyncUtils.setSyncPreferences(getContext(), "ALWAYS");
            }

            @Override
            public String getLabel() {
                return "Set sync to ALWAYS";
            }
        }));

        actionList.addView(createTestAction(new DebugAction() {
            @Override
            public void run(Context context, Callback callback) {
                SyncUtils.setSyncPreferences(getContext(), "WIFI_ONLY");
            }

            @Override
            public String getLabel() {
                return "Set sync to WIFI_ONLY";
            }
        }));

        actionList.addView(createTestAction(new DebugAction() {
            @Override
            public void run(Context context, Callback callback) {
                SyncUtils.setSyncPreferences(getContext(), "NEVER");
            }

            @Override
            public String getLabel() {
                return "Set sync to NEVER";
            }
        }));

        actionList.addView(createTestAction(new DebugAction() {
            @Override
            public void run(Context context, Callback callback) {
                Toast.makeText(getContext(), SyncUtils.getSyncPreferences(getContext()), Toast.LENGTH_SHORT).show();
            }

            @Override
            public String getLabel() {
                return "Show sync preferences";
            }
        }));

        // The mock dashboard buttons follow the same write-then-read pattern, with the literal
        // values NO and YES.
        actionList.addView(createTestAction(new DebugAction() {
            @Override
            public void run(Context context, Callback callback) {
                SyncUtils.setMockDashboardPreferences(getContext(), "NO");
            }

            @Override
            public String getLabel() {
                return "Set mock dashboard data to NO";
            }
        }));

        actionList.addView(createTestAction(new DebugAction() {
            @Override
            public void run(Context context, Callback callback) {
                SyncUtils.setMockDashboardPreferences(getContext(), "YES");
            }

            @Override
            public String getLabel() {
                return "Set mock dashboard data to YES";
            }
        }));

        actionList.addView(createTestAction(new DebugAction() {
            @Override
            public void run(Context context, Callback callback) {
                Toast.makeText(getContext(), SyncUtils.getMockDashboardPreferences(getContext()), Toast.LENGTH_SHORT).show();
            }

            @Override
            public String getLabel() {
                return "Show mock dashboard preferences";
            }
        }));



        // Each database action from here on uses one pattern: take the shared
        // DatabaseHelper.database, open the view with the given name, run its query and delete the
        // document behind every row. Only the view name, the log message and the toast text
        // differ.
        actionList.addView(createTestAction(new DebugAction() {
            @Override
            public void run(Context context, Callback callback) {

                // Relies on DatabaseHelper.database already holding an open database; the action
                // does no setup of its own.
                Database database = DatabaseHelper.database;
                com.couchbase.lite.View view = database.getView("othertreatments");
                Query query = view.createQuery();
                try {
                    // A CouchbaseLiteException from the query or from any delete ends the action
                    // at once. Documents already deleted stay deleted, the error goes to the log,
                    // and no toast appears.
                    QueryEnumerator result = query.run();
                    while (result.hasNext()) {
                        com.couchbase.lite.QueryRow row = result.next();
                        Document lastTreatment = row.getDocument();
                        lastTreatment.delete();
                    }
                }
                catch (CouchbaseLiteException e) {
                    LogUtils.LOGE(TAG, "Error deleting all OtherTreatment", e);
                    return;
                }

                Toast.makeText(getContext(), "All OtherTreatment deleted", Toast.LENGTH_SHORT).show();
            }

            @Override
            public String getLabel() {
                return "Remove all OtherTreatment";
            }
        }));

        actionList.addView(createTestAction(new DebugAction() {
            @Override
            public void run(Context context, Callback callback) {

                Database database = DatabaseHelper.database;
                com.couchbase.lite.View view = database.getView("immunoglobulins");
                Query query = view.createQuery();
                int count = 0;
                try {
                    QueryEnumerator result = query.run();
                    // The row count is read before deleting so the toast can report it; with three
                    // rows the toast reads All Immunoglobulin deleted (3). This is the only delete
                    // action that reports a count.
                    count = result.getCount();
                    while (result.hasNext()) {
                        com.couchbase.lite.QueryRow row = result.next();
                        Document lastTreatment = row.getDocument();
                        lastTreatment.delete();
                    }
                }
                catch (CouchbaseLiteException e) {
                    LogUtils.LOGE(TAG, "Error deleting all Immunoglobulin", e);
                    // Returning here skips the toast, so no count is shown after a failure.
                    return;
                }

                Toast.makeText(getContext(), "All Immunoglobulin deleted (" + count + ")", Toast.LENGTH_SHORT).show();
            }

            @Override
            public String getLabel() {
                return "Remove all Immunoglobulin";
            }
        }));


        actionList.addView(createTestAction(new DebugAction() {
            @Override
            public void run(Context context, Callback callback) {

                Database database = DatabaseHelper.database;
                // Removes the documents returned by the treatments view.
                com.couchbase.lite.View view = database.getView("treatments");
                Query query = view.createQuery();
                try {
                    QueryEnumerator result = query.run();
                    while (result.hasNext()) {
                        com.couchbase.lite.QueryRow row = result.next();
                        Document lastTreatment = row.getDocument();
                        lastTreatment.delete();
                    }
                }
                catch (CouchbaseLiteException e) {
                    LogUtils.LOGE(TAG, "Error deleting all Treatment", e);
                    return;
                }

                Toast.makeText(getContext(), "All Treatment deleted", Toast.LENGTH_SHORT).show();
            }

            @Override
            public String getLabel() {
                return "Remove all Treatment";
            }
        }));


        actionList.addView(createTestAction(new DebugAction() {
            @Override
            public void run(Context context, Callback callback) {

                Database database = DatabaseHelper.database;
                // Removes the documents returned by the faketreatments view.
                com.couchbase.lite.View view = database.getView("faketreatments");
                Query query = view.createQuery();
                try {
                    QueryEnumerator result = query.run();
                    while (result.hasNext()) {
                        com.couchbase.lite.QueryRow row = result.next();
                        Document lastTreatment = row.getDocument();
                        lastTreatment.delete();
                    }
                }
                catch (CouchbaseLiteException e) {
                    LogUtils.LOGE(TAG, "Error deleting all FakeTreatment", e);
                    return;
                }

                Toast.makeText(getContext(), "All FakeTreatment deleted", Toast.LENGTH_SHORT).show();
            }

            @Override
            public String getLabel() {
                return "Remove all FakeTreatment";
            }
        }));


        actionList.addView(createTestAction(new DebugAction() {
            @Override
            public void run(Context context, Callback callback) {

                Database database = DatabaseHelper.database;
                // Removes the documents returned by the teams view.
                com.couchbase.lite.View view = database.getView("teams");
                Query query = view.createQuery();
                try {
                    QueryEnumerator result = query.run();
                    while (result.hasNext()) {
                        com.couchbase.lite.QueryRow row = result.next();
                        Document lastTreatment = row.getDocument();
                        lastTreatment.delete();
                    }
                }
                catch (CouchbaseLiteException e) {
                    LogUtils.LOGE(TAG, "Error deleting all Teams", e);
                    return;
                }

                Toast.makeText(getContext(), "All Teams deleted", Toast.LENGTH_SHORT).show();
            }

            @Override
            public String getLabel() {
                return "Remove all Teams";
            }
        }));


        actionList.addView(createTestAction(new DebugAction() {
            @Override
            public void run(Context context, Callback callback) {

                Database database = DatabaseHelper.database;
                // Removes the documents returned by the docs view.
                com.couchbase.lite.View view = database.getView("docs");
                Query query = view.createQuery();
                try {
                    QueryEnumerator result = query.run();
                    while (result.hasNext()) {
                        com.couchbase.lite.QueryRow row = result.next();
                        Document lastTreatment = row.getDocument();
                        lastTreatment.delete();
                    }
                }
                catch (CouchbaseLiteException e) {
                    LogUtils.LOGE(TAG, "Error deleting all Docs", e);
                    return;
                }

                Toast.makeText(getContext(), "All Docs deleted", Toast.LENGTH_SHORT).show();
            }

            @Override
            public String getLabel() {
                return "Remove all Docs";
            }
        }));


        actionList.addView(createTestAction(new DebugAction() {
            @Override
            public void run(Context context, Callback callback) {

                Database database = DatabaseHelper.database;
                // Removes the documents returned by the localalerts view.
                com.couchbase.lite.View view = database.getView("localalerts");
                Query query = view.createQuery();
                try {
                    QueryEnumerator result = query.run();
                    while (result.hasNext()) {
                        com.couchbase.lite.QueryRow row = result.next();
                        Document lastTreatment = row.getDocument();
                        lastTreatment.delete();
                    }
                }
                catch (CouchbaseLiteException e) {
                    LogUtils.LOGE(TAG, "Error deleting all LocalAlerts", e);
                    return;
                }

                Toast.makeText(getContext(), "All LocalAlerts deleted", Toast.LENGTH_SHORT).show();
            }

            @Override
            public String getLabel() {
                return "Remove all LocalAlerts";
            }
        }));



        actionList.addView(createTestAction(new DebugAction() {
            @Override
            public void run(Context context, Callback callback) {

                Database database = DatabaseHelper.database;
                // Removes the documents returned by the myappointments view.
                com.couchbase.lite.View view = database.getView("myappointments");
                Query query = view.createQuery();
                try {
                    QueryEnumerator result = query.run();
                    while (result.hasNext()) {
                        com.couchbase.lite.QueryRow row = result.next();
                        Document lastTreatment = row.getDocument();
                        lastTreatment.delete();
                    }
                }
                catch (CouchbaseLiteException e) {
                    LogUtils.LOGE(TAG, "Error deleting all MyAppointment", e);
                    return;
                }

                Toast.makeText(getContext(), "All MyAppointments deleted", Toast.LENGTH_SHORT).show();
            }

            @Override
            public String getLabel() {
                return "Remove all MyAppointments";
            }
        }));



        actionList.addView(createTestAction(new DebugAction() {

            @Override
            public void run(Context context, Callback callback) {
                // The pictures folder sits two levels under the app's private files directory:
                // first a folder named by EncryptionUtils.sha256 of the active account id, then
                // pictures. Only the active account's folder is targeted.
                File basePath = context.getFilesDir();
                File protectedPath = new File(basePath, EncryptionUtils.sha256(AccountUtils.getActiveAccountId(getActivity())));
                File picturesPath = new File(protectedPath, "pictures");

                // The toast depends only on the boolean that FileUtils.removeAllFiles returns; the
                // callback is not used.
                boolean deleted = FileUtils.removeAllFiles(picturesPath.getAbsolutePath());

                if(deleted) {
                    Toast.makeText(getContext(), "Cached pictures removed", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getContext(), "Cannot remove cached pictures", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public String getLabel() {
                return "Empty pictures cache";
            }
        }));


        return v;
    }


    /**
     * Re-applies the header each time the fragment resumes, so the title and back button belong to
     * this screen whenever it returns to the front.
     */
    @Override
    public void onResume() {
        super.onResume();

        setupHeader((BaseActivity)getActivity());
    }

    /**
     * Expects a BaseActivity host; the cast in onResume throws ClassCastException for any other
     * host. The back arrow finishes the whole host activity rather than popping a fragment.
     */
    protected void setupHeader(BaseActivity activity) {
        activity.getHeaderBar().textTitle().setText(R.string.debug_title);
        activity.getHeaderBar().leftButton().setImageResource(R.drawable.back_arrow_yellow);
        activity.getHeaderBar().leftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

    }


    /**
     * Wraps an action in a plain button labelled with getLabel(). Nothing runs until the button is
     * clicked, and each click starts a fresh run with its own start time and callback.
     */
    protected View createTestAction(final DebugAction test) {
        Button b = new Button(getActivity());
        b.setText(test.getLabel());
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Taken at click time and captured by the callback below. The logged duration
                // therefore runs from the click to the moment done is called, including any work
                // the action finishes later.
                final long startTime = System.currentTimeMillis();

                // Cleared on every click so the area only shows lines from the latest action.
                logArea.setText("");
                test.run(view.getContext(), new DebugAction.Callback() {
                    @Override
                    public void done(boolean success, String message) {
                        // For example, an action that calls done(true, "synced") 120 ms after the
                        // click logs [120ms] [OK] synced; with success false the middle tag is
                        // [FAIL].
                        logTimed(System.currentTimeMillis() - startTime, (success ? "[OK] " : "[FAIL] ") + message);
                    }
                });
            }
        });
        return b;
    }


    /**
     * Sends the line to LogUtils at debug level under TAG and appends it, with a newline, to the
     * on-screen log. Several callbacks from one run therefore stack up in the area until the next
     * click clears it.
     */
    protected void logTimed(long millis, String message) {
        String line = "[" + millis + "ms] " + message;

        LogUtils.LOGD(TAG, line);
        logArea.append(line + "\n");
    }


}
