/*
 * Stores the app's health records (accounts, profiles, treatments, diary entries, local alerts and
 * dashboard data) as documents in one encrypted local Couchbase Lite database per user, and reads
 * them back as model objects. init opens that database into a shared static field and registers
 * one view per record kind; every static accessor afterwards goes through that field, so init must
 * have completed before any of them runs. Each save turns a model into a property map with Gson,
 * tags it with a cbtype value and writes it under a document id; the view for that cbtype indexes
 * documents by id, and lookups, listings and deletes query that view with the same id. Every
 * method catches and logs its own exceptions, leaving null, a list holding the rows read so far,
 * or no change.
 */
package com.dalrotra.pidgenius.sync;

import android.content.Context;

import com.couchbase.lite.Database;
import com.couchbase.lite.DatabaseOptions;
import com.couchbase.lite.Document;
import com.couchbase.lite.Emitter;
import com.couchbase.lite.Manager;
import com.couchbase.lite.Mapper;
import com.couchbase.lite.Query;
import com.couchbase.lite.QueryEnumerator;
import com.couchbase.lite.QueryRow;
import com.couchbase.lite.UnsavedRevision;
import com.couchbase.lite.android.AndroidContext;
import com.couchbase.lite.internal.database.util.TextUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalrotra.pidgenius.model.LocalAlert;
import com.dalrotra.pidgenius.utils.EncryptionUtils;

import io.swagger.client.model.AbsencesEventsDashboard;
import io.swagger.client.model.FeelingProblemsDashboard;
import io.swagger.client.model.HeightWeightDashboard;
import io.swagger.client.model.Immunoglobulin;
import io.swagger.client.model.MyAppointmentDiary;
import io.swagger.client.model.MyDoc;
import io.swagger.client.model.MyFollowUpDiary;
import io.swagger.client.model.MyIGDiary;
import io.swagger.client.model.MyOtherTreatmentDiary;
import io.swagger.client.model.MyProfile;
import io.swagger.client.model.MyTeam;
import io.swagger.client.model.MyVaccinesDiary;
import io.swagger.client.model.OtherTreatment;
import io.swagger.client.model.ThroughLevelIGGDashboard;
import io.swagger.client.model.Treatment;
import io.swagger.client.model.TypeTreatmentEnum;
import io.swagger.client.model.UserAccount;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.dalrotra.pidgenius.utils.LogUtils.LOGE;
import static com.dalrotra.pidgenius.utils.LogUtils.LOGI;
import static com.dalrotra.pidgenius.utils.LogUtils.makeLogTag;

/**
 * Instances only carry the Context that init needs; all reads and writes are static and share the
 * database opened by the most recent successful init call.
 */
public class DatabaseHelper {

    private static final String TAG = makeLogTag(DatabaseHelper.class);

    /**
     * Prefix of the database name; init appends a dash and the hash of the user's email, so each
     * user gets a separate database.
     */
    public static final String DATABASE_NAME = "app";

    /**
     * Used only by init, to build the AndroidContext the Manager needs.
     */
    private Context context;
    /**
     * Shared by every instance and every static method. It stays null until an init call opens a
     * database, and each later init call replaces it. It is public, so code outside this class can
     * also use it directly.
     */
    public static Database database;
    /**
     * Created in init and not read by any other method here.
     */
    private Manager manager;

    /**
     * Only stores the context; no database is opened until init is called.
     */
    public DatabaseHelper(Context context) {
        this.context = context;
    }

    /**
     * Opens or creates the encrypted database for the given user and then registers the views. If
     * any step throws, the exception is logged and the database field keeps its previous value, so
     * later calls still use the earlier database, or find null if none was ever opened.
     */
    public void init(String userEmail) {
        try {
            DatabaseOptions dbOptions = new DatabaseOptions();
            // setCreate(true) makes openDatabase create the database on first use instead of
            // failing when it does not exist yet.
            dbOptions.setCreate(true);
            // The key comes from EncryptionUtils on every call, so each reopening of the same
            // user's database is given the key that EncryptionUtils returns at that point.
            dbOptions.setEncryptionKey(EncryptionUtils.getDatabaseEncryptionKey());

            manager = new Manager(new AndroidContext(context), Manager.DEFAULT_OPTIONS);
            // Hashing the email gives a name of fixed length that depends only on the email
            // string, so the same email always reopens the same database and a different email
            // opens a different one.
            String uniqueDbName = EncryptionUtils.sha256(userEmail);
            LOGI(TAG, "Using the following hash for the database: " + uniqueDbName);
            database = manager.openDatabase(DATABASE_NAME + "-" + uniqueDbName, dbOptions);
            // Views must be registered after the database is open and before any query, because
            // every accessor below looks its view up by name and relies on the map function set
            // here.
            createViews();
        } catch (Exception e) {
            LOGE(TAG, "Error initializing CouchBase", e);
        }
    }

    /**
     * Closes the shared database if it is open and leaves a closed one alone. The field still
     * refers to the closed instance afterwards, so a new init call is needed before further reads
     * or writes.
     */
    public static void close() {
        if (database.isOpen()) {
            database.close();
        }
    }

    /**
     * Registers one view per record kind. Each map function emits only the documents whose cbtype
     * equals that kind's tag, with the document id as key and the whole property map as value. A
     * query on a view therefore returns complete records, and a query whose start and end key are
     * both one id finds that single document.
     */
    private void createViews() {
        com.couchbase.lite.View profileView = database.getView("profiles");
        // The version string passed with the map function tells Couchbase Lite when to rebuild the
        // index. If this map code is changed, the version must change too, or rows indexed by the
        // old code stay in use.
        profileView.setMap(new Mapper() {
            @Override
            public void map(Map<String, Object> document, Emitter emitter) {
                Object type = document.get("cbtype");
                // TextUtils.isEmpty is true for null as well as for an empty string, so a document
                // without a cbtype is dropped before the equals check runs.
                if (!TextUtils.isEmpty((String) type) && type.equals("profile")) {
                    // The whole document goes out as the row value, including its _id and _rev
                    // beside the saved properties, so readers can rebuild the model from the row
                    // alone without loading the document again.
                    emitter.emit(document.get("_id"), document);
                }
            }

        }, "1");
        // Tag "useraccount" matches what saveUserAccount writes. Keys in this view are account
        // emails, because saveUserAccount uses the email as the document id.
        com.couchbase.lite.View userAccountView = database.getView("useraccounts");
        userAccountView.setMap(new Mapper() {
            @Override
            public void map(Map<String, Object> document, Emitter emitter) {
                Object type = document.get("cbtype");
                if (!TextUtils.isEmpty((String) type) && type.equals("useraccount")) {
                    emitter.emit(document.get("_id"), document);
                }
            }

        }, "1");
        // Tag "treatment". Keys have the form "treatment-" followed by an immunoglobulin id or an
        // other-treatment id, as saveTreatment builds them.
        com.couchbase.lite.View treatmentView = database.getView("treatments");
        treatmentView.setMap(new Mapper() {
            @Override
            public void map(Map<String, Object> document, Emitter emitter) {
                Object type = document.get("cbtype");
                if (!TextUtils.isEmpty((String) type) && type.equals("treatment")) {
                    emitter.emit(document.get("_id"), document);
                }
            }

        }, "1");
        // Tag "othertreatment". Keys are the bare ids of the other-treatment models, with no
        // prefix.
        com.couchbase.lite.View otherTreatmentView = database.getView("othertreatments");
        otherTreatmentView.setMap(new Mapper() {
            @Override
            public void map(Map<String, Object> document, Emitter emitter) {
                Object type = document.get("cbtype");
                if (!TextUtils.isEmpty((String) type) && type.equals("othertreatment")) {
                    emitter.emit(document.get("_id"), document);
                }
            }

        }, "1");
        // Tag "faketreatment". Keys are "faketreatment-" followed by the string form of a
        // treatment type, so there is at most one entry per type value.
        com.couchbase.lite.View fakeTreatmentView = database.getView("faketreatments");
        fakeTreatmentView.setMap(new Mapper() {
            @Override
            public void map(Map<String, Object> document, Emitter emitter) {
                Object type = document.get("cbtype");
                if (!TextUtils.isEmpty((String) type) && type.equals("faketreatment")) {
                    emitter.emit(document.get("_id"), document);
                }
            }

        }, "1");
        // Tag "immunoglobulin". Keys are the bare model ids that saveImmunoglobulin uses.
        com.couchbase.lite.View igView = database.getView("immunoglobulins");
        igView.setMap(new Mapper() {
            @Override
            public void map(Map<String, Object> document, Emitter emitter) {
                Object type = document.get("cbtype");
                if (!TextUtils.isEmpty((String) type) && type.equals("immunoglobulin")) {
                    emitter.emit(document.get("_id"), document);
                }
            }

        }, "1");
        // Tag "team". Keys are team ids, with no prefix.
        com.couchbase.lite.View teamView = database.getView("teams");
        teamView.setMap(new Mapper() {
            @Override
            public void map(Map<String, Object> document, Emitter emitter) {
                Object type = document.get("cbtype");
                if (!TextUtils.isEmpty((String) type) && type.equals("team")) {
                    emitter.emit(document.get("_id"), document);
                }
            }

        }, "1");
        // Tag "doc". Keys are the ids of the MyDoc models.
        com.couchbase.lite.View docView = database.getView("docs");
        docView.setMap(new Mapper() {
            @Override
            public void map(Map<String, Object> document, Emitter emitter) {
                Object type = document.get("cbtype");
                if (!TextUtils.isEmpty((String) type) && type.equals("doc")) {
                    emitter.emit(document.get("_id"), document);
                }
            }

        }, "1");
        // Tag "myimmunoglobulin". Holds immunoglobulin diary entries keyed by their own ids.
        com.couchbase.lite.View myIgView = database.getView("myimmunoglobulins");
        myIgView.setMap(new Mapper() {
            @Override
            public void map(Map<String, Object> document, Emitter emitter) {
                Object type = document.get("cbtype");
                if (!TextUtils.isEmpty((String) type) && type.equals("myimmunoglobulin")) {
                    emitter.emit(document.get("_id"), document);
                }
            }

        }, "1");
        // Tag "myothertreatment". Holds other-treatment diary entries keyed by their own ids.
        com.couchbase.lite.View myOtView = database.getView("myothertreatments");
        myOtView.setMap(new Mapper() {
            @Override
            public void map(Map<String, Object> document, Emitter emitter) {
                Object type = document.get("cbtype");
                if (!TextUtils.isEmpty((String) type) && type.equals("myothertreatment")) {
                    emitter.emit(document.get("_id"), document);
                }
            }

        }, "1");
        // Tag "myfollowup". Holds follow-up diary entries keyed by their own ids.
        com.couchbase.lite.View myFollowUpView = database.getView("myfollowups");
        myFollowUpView.setMap(new Mapper() {
            @Override
            public void map(Map<String, Object> document, Emitter emitter) {
                Object type = document.get("cbtype");
                if (!TextUtils.isEmpty((String) type) && type.equals("myfollowup")) {
                    emitter.emit(document.get("_id"), document);
                }
            }

        }, "1");
        // Tag "myvaccine". Holds vaccine diary entries keyed by their own ids.
        com.couchbase.lite.View myVaccineView = database.getView("myvaccines");
        myVaccineView.setMap(new Mapper() {
            @Override
            public void map(Map<String, Object> document, Emitter emitter) {
                Object type = document.get("cbtype");
                if (!TextUtils.isEmpty((String) type) && type.equals("myvaccine")) {
                    emitter.emit(document.get("_id"), document);
                }
            }

        }, "1");
        // Tag "myappointment". Holds appointment diary entries keyed by their own ids.
        com.couchbase.lite.View myAppointmentView = database.getView("myappointments");
        myAppointmentView.setMap(new Mapper() {
            @Override
            public void map(Map<String, Object> document, Emitter emitter) {
                Object type = document.get("cbtype");
                if (!TextUtils.isEmpty((String) type) && type.equals("myappointment")) {
                    emitter.emit(document.get("_id"), document);
                }
            }

        }, "1");
        // Tag "localalert". Keys are "localalert-" followed by the alert's item id.
        com.couchbase.lite.View localAlertView = database.getView("localalerts");
        localAlertView.setMap(new Mapper() {
            @Override
            public void map(Map<String, Object> document, Emitter emitter) {
                Object type = document.get("cbtype");
                if (!TextUtils.isEmpty((String) type) && type.equals("localalert")) {
                    emitter.emit(document.get("_id"), document);
                }
            }

        }, "1");
        // Tag "dashboardfeeling". Keys are "dashboardfeeling-" followed by the dashboard's id.
        com.couchbase.lite.View dashboardFeelingView = database.getView("dashboardfeelings");
        dashboardFeelingView.setMap(new Mapper() {
            @Override
            public void map(Map<String, Object> document, Emitter emitter) {
                Object type = document.get("cbtype");
                if (!TextUtils.isEmpty((String) type) && type.equals("dashboardfeeling")) {
                    emitter.emit(document.get("_id"), document);
                }
            }

        }, "1");
        // Tag "dashboardabsence". Keys are "dashboardabsence-" followed by the dashboard's id.
        com.couchbase.lite.View dashboardAbsenceView = database.getView("dashboardabsences");
        dashboardAbsenceView.setMap(new Mapper() {
            @Override
            public void map(Map<String, Object> document, Emitter emitter) {
                Object type = document.get("cbtype");
                if (!TextUtils.isEmpty((String) type) && type.equals("dashboardabsence")) {
                    emitter.emit(document.get("_id"), document);
                }
            }

        }, "1");
        // Tag "dashboardheight". Keys are "dashboardheight-" followed by the dashboard's id.
        com.couchbase.lite.View dashboardHeightView = database.getView("dashboardheights");
        dashboardHeightView.setMap(new Mapper() {
            @Override
            public void map(Map<String, Object> document, Emitter emitter) {
                Object type = document.get("cbtype");
                if (!TextUtils.isEmpty((String) type) && type.equals("dashboardheight")) {
                    emitter.emit(document.get("_id"), document);
                }
            }

        }, "1");
        // Tag "dashboardthrough". Keys are "dashboardthrough-" followed by the dashboard's id.
        com.couchbase.lite.View dashboardThroughView = database.getView("dashboardthroughs");
        dashboardThroughView.setMap(new Mapper() {
            @Override
            public void map(Map<String, Object> document, Emitter emitter) {
                Object type = document.get("cbtype");
                if (!TextUtils.isEmpty((String) type) && type.equals("dashboardthrough")) {
                    emitter.emit(document.get("_id"), document);
                }
            }

        }, "1");
    }

    /**
     * Looks up one account by its document id, which saveUserAccount sets to the account email, so
     * callers pass the email. Returns null when no row matches or when the query throws.
     */
    public static UserAccount userAccount(String idUserAccount) {
        UserAccount ua = null;
        try {
            com.couchbase.lite.View view = database.getView("useraccounts");
            Query query = view.createQuery();
            // Setting start and end key to the same value limits the query to rows with exactly
            // that key. Because document ids are unique, at most one row can match.
            query.setStartKey(idUserAccount);
            query.setEndKey(idUserAccount);
            QueryEnumerator qe = query.run();
            if (qe.hasNext()) {
                QueryRow rv = qe.next();
                // The row value is the property map emitted by the view, not a UserAccount.
                Object obj = rv.getValue();
                Gson gson = new Gson();
                // Serialising the map back to JSON and parsing that into UserAccount fills the
                // model's fields by property name. Gson ignores JSON properties that have no
                // matching field.
                ua = gson.fromJson(gson.toJson(obj), UserAccount.class);
            }
        } catch (Exception e) {
            LOGE(TAG, "Query error", e);
        }
        return ua;
    }

    /**
     * Creates the account document, or replaces its properties if it exists, using the account
     * email as the document id.
     */
    public static void saveUserAccount(UserAccount ua) {
        try {
            Gson gson = new Gson();
            // The Gson round trip turns the model into a property map. Gson leaves null fields out
            // by default, and numbers come back as Double inside the map.
            final Map<String, Object> properties = gson.fromJson(gson.toJson(ua), new TypeToken<Map<String, Object>>() {
            }.getType());
            // The tag must equal the one the useraccounts view filters on; a document saved
            // without it would never appear in userAccount lookups.
            properties.put("cbtype", "useraccount");
            // getDocument returns the existing document for this id, or a new unsaved one if there
            // is none.
            Document doc = database.getDocument(ua.getEmail());
            // update builds a new revision on top of the current one, runs the updater and saves
            // the result, retrying with the latest revision if a conflicting save happens first.
            doc.update(new Document.DocumentUpdater() {
                @Override
                public boolean update(UnsavedRevision newRevision) {
                    // setUserProperties replaces every user property of the revision. Any property
                    // missing from the map, including a field that is now null on the model, is
                    // removed from the stored document.
                    newRevision.setUserProperties(properties);

                    // Returning true tells update to save the revision; returning false would
                    // cancel the save.
                    return true;
                }
            });
        } catch (Exception e) {
            LOGE(TAG, "Error while saving useraccount", e);
        }
    }

    /**
     * Finds the profile whose document id equals idProfile, the same id saveProfile writes under.
     * Returns null when no row matches or the query fails.
     */
    public static MyProfile profile(String idProfile) {
        MyProfile profile = null;
        try {
            com.couchbase.lite.View view = database.getView("profiles");
            Query query = view.createQuery();
            query.setStartKey(idProfile);
            query.setEndKey(idProfile);
            QueryEnumerator qe = query.run();
            if (qe.hasNext()) {
                QueryRow rv = qe.next();
                Object obj = rv.getValue();
                Gson gson = new Gson();
                // The emitted map also holds the lastUpdate value written by saveProfile; it
                // reaches the model only if MyProfile has a field with that name.
                profile = gson.fromJson(gson.toJson(obj), MyProfile.class);
            }
        } catch (Exception e) {
            LOGE(TAG, "Query error", e);
        }
        return profile;
    }

    /**
     * Writes the profile under its idProfile, replacing all earlier properties of that document.
     */
    public static void saveProfile(MyProfile profile) {
        try {
            Gson gson = new Gson();
            final Map<String, Object> properties = gson.fromJson(gson.toJson(profile), new TypeToken<Map<String, Object>>() {
            }.getType());
            properties.put("cbtype", "profile");
            // Stamps the save time as the decimal string of System.currentTimeMillis(); it is
            // recomputed and overwritten on every save, whatever the model holds.
            properties.put("lastUpdate", String.valueOf(System.currentTimeMillis()));
            Document doc = database.getDocument(profile.getIdProfile());
            doc.update(new Document.DocumentUpdater() {
                @Override
                public boolean update(UnsavedRevision newRevision) {
                    newRevision.setUserProperties(properties);

                    return true;
                }
            });
        } catch (Exception e) {
            LOGE(TAG, "Error while saving profile", e);
        }
    }

    /**
     * Looks up a treatment by the id it was saved under, adding the "treatment-" prefix here.
     * Example: treatment("7") queries key "treatment-7", which matches an immunoglobulin treatment
     * whose immunoglobulin id is "7".
     */
    public static Treatment treatment(String idTreatment) {
        Treatment treatment = null;
        try {
            com.couchbase.lite.View view = database.getView("treatments");
            Query query = view.createQuery();
            query.setStartKey("treatment-" + idTreatment);
            query.setEndKey("treatment-" + idTreatment);
            QueryEnumerator qe = query.run();
            if (qe.hasNext()) {
                QueryRow rv = qe.next();
                Object obj = rv.getValue();
                Gson gson = new Gson();
                treatment = gson.fromJson(gson.toJson(obj), Treatment.class);
            }
        } catch (Exception e) {
            LOGE(TAG, "Query error", e);
        }
        return treatment;
    }

    /**
     * Writes a treatment under a document id derived from its type, replacing any treatment
     * already stored under that id.
     */
    public static void saveTreatment(Treatment treatment) {
        try {
            Gson gson = new Gson();
            final Map<String, Object> properties = gson.fromJson(gson.toJson(treatment), new TypeToken<Map<String, Object>>() {
            }.getType());
            properties.put("cbtype", "treatment");
            // For IMMUNOGLOBULINS the id is "treatment-" plus the immunoglobulin id; for any other
            // type it is "treatment-" plus the other-treatment id. Saving a second treatment with
            // the same linked id replaces the first. A null type makes this line throw, and the
            // save is then only logged.
            Document doc = treatment.getTypeTreatment().equals(TypeTreatmentEnum.IMMUNOGLOBULINS) ?
                    database.getDocument("treatment-" + treatment.getIdImmunoglobulin()) :
                    database.getDocument("treatment-" + treatment.getIdOtherTreatment());
            doc.update(new Document.DocumentUpdater() {
                @Override
                public boolean update(UnsavedRevision newRevision) {
                    newRevision.setUserProperties(properties);

                    return true;
                }
            });
        } catch (Exception e) {
            LOGE(TAG, "Error while saving treatment", e);
        }
    }

    /**
     * Returns every treatment document in key order, because the query sets no key range. An empty
     * view gives an empty list, and a failure partway through leaves only the rows read before it.
     */
    public static List<Treatment> treatments() {
        List<Treatment> treatments = new ArrayList<Treatment>();
        try {
            com.couchbase.lite.View view = database.getView("treatments");
            Query query = view.createQuery();
            QueryEnumerator qe = query.run();
            while (qe.hasNext()) {
                QueryRow rv = qe.next();
                Object obj = rv.getValue();
                // A new Gson is created for each row; the conversion is the same
                // map-to-JSON-to-model round trip used by the single lookups.
                Gson gson = new Gson();
                treatments.add(gson.fromJson(gson.toJson(obj), Treatment.class));
            }
        } catch (Exception e) {
            LOGE(TAG, "Query error", e);
        }
        return treatments;
    }

    /**
     * Finds the row for the prefixed id and deletes the document behind it; an id with no row does
     * nothing.
     */
    public static void deleteTreatment(String idTreatment) {
        try {
            com.couchbase.lite.View view = database.getView("treatments");
            Query query = view.createQuery();
            query.setStartKey("treatment-" + idTreatment);
            query.setEndKey("treatment-" + idTreatment);
            QueryEnumerator qe = query.run();
            if (qe.hasNext()) {
                Document d = qe.next().getDocument();
                // In Couchbase Lite a delete saves a deletion revision. Deleted documents are not
                // passed to map functions, so the treatment drops out of the view and out of
                // treatments().
                d.delete();
            }
        } catch (Exception e) {
            LOGE(TAG, "Error deleting Treatment", e);
        }
    }

    /**
     * Looks up an other-treatment by its bare model id; unlike treatments, no prefix is added.
     * Returns null when nothing matches or the query fails.
     */
    public static OtherTreatment otherTreatment(String idOtherTreatment) {
        OtherTreatment ot = null;
        try {
            com.couchbase.lite.View view = database.getView("othertreatments");
            Query query = view.createQuery();
            query.setStartKey(idOtherTreatment);
            query.setEndKey(idOtherTreatment);
            QueryEnumerator qe = query.run();
            if (qe.hasNext()) {
                QueryRow rv = qe.next();
                Object obj = rv.getValue();
                Gson gson = new Gson();
                ot = gson.fromJson(gson.toJson(obj), OtherTreatment.class);
            }
        } catch (Exception e) {
            LOGE(TAG, "Query error", e);
        }
        return ot;
    }

    /**
     * Stores the model under its own id with no prefix, so otherTreatment and deleteOtherTreatment
     * must be given that same id.
     */
    public static void saveOtherTreatment(OtherTreatment otherTreatment) {
        try {
            Gson gson = new Gson();
            final Map<String, Object> properties = gson.fromJson(gson.toJson(otherTreatment), new TypeToken<Map<String, Object>>() {
            }.getType());
            // Tag "othertreatment" is what the othertreatments view filters on.
            properties.put("cbtype", "othertreatment");
            Document doc = database.getDocument(otherTreatment.getId());
            doc.update(new Document.DocumentUpdater() {
                @Override
                public boolean update(UnsavedRevision newRevision) {
                    newRevision.setUserProperties(properties);

                    return true;
                }
            });
        } catch (Exception e) {
            LOGE(TAG, "Error while saving othertreatment", e);
        }
    }

    /**
     * Deletes the other-treatment whose document id equals the argument; an unknown id leaves the
     * database unchanged.
     */
    public static void deleteOtherTreatment(String idOtherTreatment) {
        try {
            com.couchbase.lite.View view = database.getView("othertreatments");
            Query query = view.createQuery();
            query.setStartKey(idOtherTreatment);
            query.setEndKey(idOtherTreatment);
            QueryEnumerator qe = query.run();
            if (qe.hasNext()) {
                Document d = qe.next().getDocument();
                d.delete();
            }
        } catch (Exception e) {
            LOGE(TAG, "Error deleting OtherTreatment", e);
        }
    }

    /**
     * The argument must be the string form of a treatment type, because saveFakeTreatment keys
     * these documents by type rather than by an id field.
     */
    public static Treatment fakeTreatment(String idFakeTreatment) {
        Treatment fakeTreatment = null;
        try {
            com.couchbase.lite.View view = database.getView("faketreatments");
            Query query = view.createQuery();
            // Example: a fake treatment saved with a type whose string form is X is found here
            // only when called with X, which gives the key "faketreatment-X".
            query.setStartKey("faketreatment-" + idFakeTreatment);
            query.setEndKey("faketreatment-" + idFakeTreatment);
            QueryEnumerator qe = query.run();
            if (qe.hasNext()) {
                QueryRow rv = qe.next();
                Object obj = rv.getValue();
                Gson gson = new Gson();
                fakeTreatment = gson.fromJson(gson.toJson(obj), Treatment.class);
            }
        } catch (Exception e) {
            LOGE(TAG, "Query error", e);
        }
        return fakeTreatment;
    }

    /**
     * Writes a fake treatment under a document id built from its type, replacing any earlier one
     * of the same type.
     */
    public static void saveFakeTreatment(Treatment fakeTreatment) {
        try {
            Gson gson = new Gson();
            final Map<String, Object> properties = gson.fromJson(gson.toJson(fakeTreatment), new TypeToken<Map<String, Object>>() {
            }.getType());
            properties.put("cbtype", "faketreatment");
            // String concatenation uses the enum's toString, so at most one fake treatment is kept
            // per type value; a null type gives the id "faketreatment-null".
            Document doc = database.getDocument("faketreatment-" + fakeTreatment.getTypeTreatment());
            doc.update(new Document.DocumentUpdater() {
                @Override
                public boolean update(UnsavedRevision newRevision) {
                    newRevision.setUserProperties(properties);

                    return true;
                }
            });
        } catch (Exception e) {
            LOGE(TAG, "Error while saving faketreatment", e);
        }
    }

    /**
     * Returns all fake treatments in key order, which is the order of their type strings, at most
     * one per type.
     */
    public static List<Treatment> fakeTreatments() {
        List<Treatment> treatments = new ArrayList<Treatment>();
        try {
            com.couchbase.lite.View view = database.getView("faketreatments");
            Query query = view.createQuery();
            QueryEnumerator qe = query.run();
            while (qe.hasNext()) {
                QueryRow rv = qe.next();
                Object obj = rv.getValue();
                Gson gson = new Gson();
                treatments.add(gson.fromJson(gson.toJson(obj), Treatment.class));
            }
        } catch (Exception e) {
            LOGE(TAG, "Query error", e);
        }
        return treatments;
    }

    /**
     * Looks up an immunoglobulin by the bare id that saveImmunoglobulin uses; returns null on no
     * match or on failure.
     */
    public static Immunoglobulin immunoglobulin(String idImmunoglobulin) {
        Immunoglobulin ig = null;
        try {
            com.couchbase.lite.View view = database.getView("immunoglobulins");
            Query query = view.createQuery();
            query.setStartKey(idImmunoglobulin);
            query.setEndKey(idImmunoglobulin);
            QueryEnumerator qe = query.run();
            if (qe.hasNext()) {
                QueryRow rv = qe.next();
                Object obj = rv.getValue();
                Gson gson = new Gson();
                ig = gson.fromJson(gson.toJson(obj), Immunoglobulin.class);
            }
        } catch (Exception e) {
            LOGE(TAG, "Query error", e);
        }
        return ig;
    }

    /**
     * Stores the immunoglobulin under its own id with tag "immunoglobulin". It shares the database
     * with treatment documents but sits in a separate view, because the tags differ.
     */
    public static void saveImmunoglobulin(Immunoglobulin immunoglobulin) {
        try {
            Gson gson = new Gson();
            final Map<String, Object> properties = gson.fromJson(gson.toJson(immunoglobulin), new TypeToken<Map<String, Object>>() {
            }.getType());
            properties.put("cbtype", "immunoglobulin");
            Document doc = database.getDocument(immunoglobulin.getId());
            doc.update(new Document.DocumentUpdater() {
                @Override
                public boolean update(UnsavedRevision newRevision) {
                    newRevision.setUserProperties(properties);

                    return true;
                }
            });
        } catch (Exception e) {
            LOGE(TAG, "Error while saving immunoglobulin", e);
        }
    }

    /**
     * Deletes the immunoglobulin document with the given id if the view has it; treatment
     * documents that carry the same id after the "treatment-" prefix are left untouched.
     */
    public static void deleteImmunoglobulin(String idImmunoglobulin) {
        try {
            com.couchbase.lite.View view = database.getView("immunoglobulins");
            Query query = view.createQuery();
            query.setStartKey(idImmunoglobulin);
            query.setEndKey(idImmunoglobulin);
            QueryEnumerator qe = query.run();
            if (qe.hasNext()) {
                Document d = qe.next().getDocument();
                d.delete();
            }
        } catch (Exception e) {
            LOGE(TAG, "Error deleting Immunoglobulin", e);
        }
    }

    /**
     * Looks up a team by id in the teams view; returns null if none matches or the query throws.
     */
    public static MyTeam myTeam(String idTeam) {
        MyTeam team = null;
        try {
            com.couchbase.lite.View view = database.getView("teams");
            Query query = view.createQuery();
            query.setStartKey(idTeam);
            query.setEndKey(idTeam);
            QueryEnumerator qe = query.run();
            if (qe.hasNext()) {
                QueryRow rv = qe.next();
                Object obj = rv.getValue();
                Gson gson = new Gson();
                team = gson.fromJson(gson.toJson(obj), MyTeam.class);
            }
        } catch (Exception e) {
            LOGE(TAG, "Query error", e);
        }
        return team;
    }

    /**
     * Creates or replaces the team document whose id is team.getId(); its user properties become
     * exactly the fields Gson serialises.
     */
    public static void saveMyTeam(MyTeam team) {
        try {
            Gson gson = new Gson();
            final Map<String, Object> properties = gson.fromJson(gson.toJson(team), new TypeToken<Map<String, Object>>() {
            }.getType());
            properties.put("cbtype", "team");
            Document doc = database.getDocument(team.getId());
            doc.update(new Document.DocumentUpdater() {
                @Override
                public boolean update(UnsavedRevision newRevision) {
                    newRevision.setUserProperties(properties);

                    return true;
                }
            });
        } catch (Exception e) {
            LOGE(TAG, "Error while saving team", e);
        }
    }

    /**
     * Lists every team in key order. The list is built fresh on each call, so callers may change
     * it without touching the database.
     */
    public static List<MyTeam> myTeams() {
        List<MyTeam> teams = new ArrayList<MyTeam>();
        try {
            com.couchbase.lite.View view = database.getView("teams");
            Query query = view.createQuery();
            QueryEnumerator qe = query.run();
            while (qe.hasNext()) {
                QueryRow rv = qe.next();
                Object obj = rv.getValue();
                Gson gson = new Gson();
                teams.add(gson.fromJson(gson.toJson(obj), MyTeam.class));
            }
        } catch (Exception e) {
            LOGE(TAG, "Query error", e);
        }
        return teams;
    }

    /**
     * Deletes the team whose document id equals idTeam; nothing happens when the id is absent.
     */
    public static void deleteMyTeam(String idTeam) {
        try {
            com.couchbase.lite.View view = database.getView("teams");
            Query query = view.createQuery();
            query.setStartKey(idTeam);
            query.setEndKey(idTeam);
            QueryEnumerator qe = query.run();
            if (qe.hasNext()) {
                Document d = qe.next().getDocument();
                d.delete();
            }
        } catch (Exception e) {
            LOGE(TAG, "Error deleting team", e);
        }
    }

    /**
     * Returns the MyDoc stored under idDoc, or null when nothing matches or the query fails.
     */
    public static MyDoc myDoc(String idDoc) {
        MyDoc doc = null;
        try {
            com.couchbase.lite.View view = database.getView("docs");
            Query query = view.createQuery();
            query.setStartKey(idDoc);
            query.setEndKey(idDoc);
            QueryEnumerator qe = query.run();
            if (qe.hasNext()) {
                QueryRow rv = qe.next();
                Object obj = rv.getValue();
                Gson gson = new Gson();
                doc = gson.fromJson(gson.toJson(obj), MyDoc.class);
            }
        } catch (Exception e) {
            LOGE(TAG, "Query error", e);
        }
        return doc;
    }

    /**
     * Writes the MyDoc under its own id with tag "doc". The local variable is named d here because
     * doc is already the parameter.
     */
    public static void saveMyDoc(MyDoc doc) {
        try {
            Gson gson = new Gson();
            final Map<String, Object> properties = gson.fromJson(gson.toJson(doc), new TypeToken<Map<String, Object>>() {
            }.getType());
            properties.put("cbtype", "doc");
            Document d = database.getDocument(doc.getId());
            d.update(new Document.DocumentUpdater() {
                @Override
                public boolean update(UnsavedRevision newRevision) {
                    newRevision.setUserProperties(properties);

                    return true;
                }
            });
        } catch (Exception e) {
            LOGE(TAG, "Error while saving doc", e);
        }
    }

    /**
     * Lists every MyDoc in key order, keeping the rows read before any failure.
     */
    public static List<MyDoc> myDocs() {
        List<MyDoc> docs = new ArrayList<MyDoc>();
        try {
            com.couchbase.lite.View view = database.getView("docs");
            Query query = view.createQuery();
            QueryEnumerator qe = query.run();
            while (qe.hasNext()) {
                QueryRow rv = qe.next();
                Object obj = rv.getValue();
                Gson gson = new Gson();
                docs.add(gson.fromJson(gson.toJson(obj), MyDoc.class));
            }
        } catch (Exception e) {
            LOGE(TAG, "Query error", e);
        }
        return docs;
    }

    /**
     * Deletes the MyDoc with the given id if one exists.
     */
    public static void deleteMyDoc(String idDoc) {
        try {
            com.couchbase.lite.View view = database.getView("docs");
            Query query = view.createQuery();
            query.setStartKey(idDoc);
            query.setEndKey(idDoc);
            QueryEnumerator qe = query.run();
            if (qe.hasNext()) {
                Document d = qe.next().getDocument();
                d.delete();
            }
        } catch (Exception e) {
            LOGE(TAG, "Error deleting doc", e);
        }
    }

    /**
     * Returns the immunoglobulin diary entry stored under the given id, or null if none.
     */
    public static MyIGDiary myImmunoglobulin(String idMyImmunoglobulin) {
        MyIGDiary ig = null;
        try {
            com.couchbase.lite.View view = database.getView("myimmunoglobulins");
            Query query = view.createQuery();
            query.setStartKey(idMyImmunoglobulin);
            query.setEndKey(idMyImmunoglobulin);
            QueryEnumerator qe = query.run();
            if (qe.hasNext()) {
                QueryRow rv = qe.next();
                Object obj = rv.getValue();
                Gson gson = new Gson();
                ig = gson.fromJson(gson.toJson(obj), MyIGDiary.class);
            }
        } catch (Exception e) {
            LOGE(TAG, "Query error", e);
        }
        return ig;
    }

    /**
     * Saves an immunoglobulin diary entry under its own id with tag "myimmunoglobulin", kept apart
     * from "immunoglobulin" records by that tag.
     */
    public static void saveMyImmunoglobulin(MyIGDiary myImmunoglobulin) {
        try {
            Gson gson = new Gson();
            final Map<String, Object> properties = gson.fromJson(gson.toJson(myImmunoglobulin), new TypeToken<Map<String, Object>>() {
            }.getType());
            properties.put("cbtype", "myimmunoglobulin");
            Document doc = database.getDocument(myImmunoglobulin.getId());
            doc.update(new Document.DocumentUpdater() {
                @Override
                public boolean update(UnsavedRevision newRevision) {
                    newRevision.setUserProperties(properties);

                    return true;
                }
            });
        } catch (Exception e) {
            LOGE(TAG, "Error while saving myimmunoglobulin", e);
        }
    }

    /**
     * Lists all immunoglobulin diary entries in id order.
     */
    public static List<MyIGDiary> myImmunoglobulins() {
        List<MyIGDiary> igs = new ArrayList<MyIGDiary>();
        try {
            com.couchbase.lite.View view = database.getView("myimmunoglobulins");
            Query query = view.createQuery();
            QueryEnumerator qe = query.run();
            while (qe.hasNext()) {
                QueryRow rv = qe.next();
                Object obj = rv.getValue();
                Gson gson = new Gson();
                igs.add(gson.fromJson(gson.toJson(obj), MyIGDiary.class));
            }
        } catch (Exception e) {
            LOGE(TAG, "Query error", e);
        }
        return igs;
    }

    /**
     * Deletes the immunoglobulin diary entry with that id; the immunoglobulins view is not
     * touched.
     */
    public static void deleteMyImmunoglobulin(String idMyImmunoglobulin) {
        try {
            com.couchbase.lite.View view = database.getView("myimmunoglobulins");
            Query query = view.createQuery();
            query.setStartKey(idMyImmunoglobulin);
            query.setEndKey(idMyImmunoglobulin);
            QueryEnumerator qe = query.run();
            if (qe.hasNext()) {
                Document d = qe.next().getDocument();
                d.delete();
            }
        } catch (Exception e) {
            LOGE(TAG, "Error deleting myimmunoglobulin", e);
        }
    }

    /**
     * Returns the other-treatment diary entry stored under the given id, or null if none.
     */
    public static MyOtherTreatmentDiary myOtherTreatment(String idMyOtherTreatment) {
        MyOtherTreatmentDiary ot = null;
        try {
            com.couchbase.lite.View view = database.getView("myothertreatments");
            Query query = view.createQuery();
            query.setStartKey(idMyOtherTreatment);
            query.setEndKey(idMyOtherTreatment);
            QueryEnumerator qe = query.run();
            if (qe.hasNext()) {
                QueryRow rv = qe.next();
                Object obj = rv.getValue();
                Gson gson = new Gson();
                ot = gson.fromJson(gson.toJson(obj), MyOtherTreatmentDiary.class);
            }
        } catch (Exception e) {
            LOGE(TAG, "Query error", e);
        }
        return ot;
    }

    /**
     * Saves an other-treatment diary entry under its own id with tag "myothertreatment", replacing
     * any earlier properties stored under that id.
     */
    public static void saveMyOtherTreatment(MyOtherTreatmentDiary myOtherTreatment) {
        try {
            Gson gson = new Gson();
            final Map<String, Object> properties = gson.fromJson(gson.toJson(myOtherTreatment), new TypeToken<Map<String, Object>>() {
            }.getType());
            properties.put("cbtype", "myothertreatment");
            Document doc = database.getDocument(myOtherTreatment.getId());
            doc.update(new Document.DocumentUpdater() {
                @Override
                public boolean update(UnsavedRevision newRevision) {
                    newRevision.setUserProperties(properties);

                    return true;
                }
            });
        } catch (Exception e) {
            LOGE(TAG, "Error while saving myothertreatment", e);
        }
    }

    /**
     * Lists all other-treatment diary entries in id order; an empty view gives an empty list.
     */
    public static List<MyOtherTreatmentDiary> myOtherTreatments() {
        List<MyOtherTreatmentDiary> ots = new ArrayList<MyOtherTreatmentDiary>();
        try {
            com.couchbase.lite.View view = database.getView("myothertreatments");
            Query query = view.createQuery();
            QueryEnumerator qe = query.run();
            while (qe.hasNext()) {
                QueryRow rv = qe.next();
                Object obj = rv.getValue();
                Gson gson = new Gson();
                ots.add(gson.fromJson(gson.toJson(obj), MyOtherTreatmentDiary.class));
            }
        } catch (Exception e) {
            LOGE(TAG, "Query error", e);
        }
        return ots;
    }

    /**
     * Deletes the other-treatment diary entry with that id, if present.
     */
    public static void deleteMyOtherTreatment(String idMyOtherTreatment) {
        try {
            com.couchbase.lite.View view = database.getView("myothertreatments");
            Query query = view.createQuery();
            query.setStartKey(idMyOtherTreatment);
            query.setEndKey(idMyOtherTreatment);
            QueryEnumerator qe = query.run();
            if (qe.hasNext()) {
                Document d = qe.next().getDocument();
                d.delete();
            }
        } catch (Exception e) {
            LOGE(TAG, "Error deleting myothertreatment", e);
        }
    }

    /**
     * Returns the follow-up diary entry stored under the given id, or null if none or on error.
     */
    public static MyFollowUpDiary myFollowUp(String idMyFollowUp) {
        MyFollowUpDiary mfu = null;
        try {
            com.couchbase.lite.View view = database.getView("myfollowups");
            Query query = view.createQuery();
            query.setStartKey(idMyFollowUp);
            query.setEndKey(idMyFollowUp);
            QueryEnumerator qe = query.run();
            if (qe.hasNext()) {
                QueryRow rv = qe.next();
                Object obj = rv.getValue();
                Gson gson = new Gson();
                mfu = gson.fromJson(gson.toJson(obj), MyFollowUpDiary.class);
            }
        } catch (Exception e) {
            LOGE(TAG, "Query error", e);
        }
        return mfu;
    }

    /**
     * Saves a follow-up diary entry under its own id with tag "myfollowup".
     */
    public static void saveMyFollowUp(MyFollowUpDiary myFollowUp) {
        try {
            Gson gson = new Gson();
            final Map<String, Object> properties = gson.fromJson(gson.toJson(myFollowUp), new TypeToken<Map<String, Object>>() {
            }.getType());
            properties.put("cbtype", "myfollowup");
            Document doc = database.getDocument(myFollowUp.getId());
            doc.update(new Document.DocumentUpdater() {
                @Override
                public boolean update(UnsavedRevision newRevision) {
                    newRevision.setUserProperties(properties);

                    return true;
                }
            });
        } catch (Exception e) {
            LOGE(TAG, "Error while saving myfollowup", e);
        }
    }

    /**
     * Lists all follow-up diary entries in id order.
     */
    public static List<MyFollowUpDiary> myFollowUps() {
        List<MyFollowUpDiary> mfus = new ArrayList<MyFollowUpDiary>();
        try {
            com.couchbase.lite.View view = database.getView("myfollowups");
            Query query = view.createQuery();
            QueryEnumerator qe = query.run();
            while (qe.hasNext()) {
                QueryRow rv = qe.next();
                Object obj = rv.getValue();
                Gson gson = new Gson();
                mfus.add(gson.fromJson(gson.toJson(obj), MyFollowUpDiary.class));
            }
        } catch (Exception e) {
            LOGE(TAG, "Query error", e);
        }
        return mfus;
    }

    /**
     * Deletes the follow-up diary entry with that id, if present.
     */
    public static void deleteMyFollowUp(String idMyFollowUp) {
        try {
            com.couchbase.lite.View view = database.getView("myfollowups");
            Query query = view.createQuery();
            query.setStartKey(idMyFollowUp);
            query.setEndKey(idMyFollowUp);
            QueryEnumerator qe = query.run();
            if (qe.hasNext()) {
                Document d = qe.next().getDocument();
                d.delete();
            }
        } catch (Exception e) {
            LOGE(TAG, "Error deleting myfollowup", e);
        }
    }

    /**
     * Returns the vaccine diary entry stored under the given id, or null if none or on error.
     */
    public static MyVaccinesDiary myVaccine(String idMyVaccine) {
        MyVaccinesDiary mv = null;
        try {
            com.couchbase.lite.View view = database.getView("myvaccines");
            Query query = view.createQuery();
            query.setStartKey(idMyVaccine);
            query.setEndKey(idMyVaccine);
            QueryEnumerator qe = query.run();
            if (qe.hasNext()) {
                QueryRow rv = qe.next();
                Object obj = rv.getValue();
                Gson gson = new Gson();
                mv = gson.fromJson(gson.toJson(obj), MyVaccinesDiary.class);
            }
        } catch (Exception e) {
            LOGE(TAG, "Query error", e);
        }
        return mv;
    }

    /**
     * Saves a vaccine diary entry under its own id with tag "myvaccine"; a later save with the
     * same id replaces all of its properties.
     */
    public static void saveMyVaccine(MyVaccinesDiary myVaccine) {
        try {
            Gson gson = new Gson();
            final Map<String, Object> properties = gson.fromJson(gson.toJson(myVaccine), new TypeToken<Map<String, Object>>() {
            }.getType());
            properties.put("cbtype", "myvaccine");
            Document doc = database.getDocument(myVaccine.getId());
            doc.update(new Document.DocumentUpdater() {
                @Override
                public boolean update(UnsavedRevision newRevision) {
                    newRevision.setUserProperties(properties);

                    return true;
                }
            });
        } catch (Exception e) {
            LOGE(TAG, "Error while saving myvaccine", e);
        }
    }

    /**
     * Lists all vaccine diary entries in id order.
     */
    public static List<MyVaccinesDiary> myVaccines() {
        List<MyVaccinesDiary> mvs = new ArrayList<MyVaccinesDiary>();
        try {
            com.couchbase.lite.View view = database.getView("myvaccines");
            Query query = view.createQuery();
            QueryEnumerator qe = query.run();
            while (qe.hasNext()) {
                QueryRow rv = qe.next();
                Object obj = rv.getValue();
                Gson gson = new Gson();
                mvs.add(gson.fromJson(gson.toJson(obj), MyVaccinesDiary.class));
            }
        } catch (Exception e) {
            LOGE(TAG, "Query error", e);
        }
        return mvs;
    }

    /**
     * Deletes the vaccine diary entry with that id, if present.
     */
    public static void deleteMyVaccine(String idMyVaccine) {
        try {
            com.couchbase.lite.View view = database.getView("myvaccines");
            Query query = view.createQuery();
            query.setStartKey(idMyVaccine);
            query.setEndKey(idMyVaccine);
            QueryEnumerator qe = query.run();
            if (qe.hasNext()) {
                Document d = qe.next().getDocument();
                d.delete();
            }
        } catch (Exception e) {
            LOGE(TAG, "Error deleting myvaccine", e);
        }
    }

    /**
     * Returns the appointment diary entry stored under the given id, or null if none or on error.
     */
    public static MyAppointmentDiary myAppointment(String idMyAppointment) {
        MyAppointmentDiary app = null;
        try {
            com.couchbase.lite.View view = database.getView("myappointments");
            Query query = view.createQuery();
            query.setStartKey(idMyAppointment);
            query.setEndKey(idMyAppointment);
            QueryEnumerator qe = query.run();
            if (qe.hasNext()) {
                QueryRow rv = qe.next();
                Object obj = rv.getValue();
                Gson gson = new Gson();
                app = gson.fromJson(gson.toJson(obj), MyAppointmentDiary.class);
            }
        } catch (Exception e) {
            LOGE(TAG, "Query error", e);
        }
        return app;
    }

    /**
     * Saves an appointment diary entry under its own id with tag "myappointment".
     */
    public static void saveMyAppointment(MyAppointmentDiary myAppointment) {
        try {
            Gson gson = new Gson();
            final Map<String, Object> properties = gson.fromJson(gson.toJson(myAppointment), new TypeToken<Map<String, Object>>() {
            }.getType());
            properties.put("cbtype", "myappointment");
            Document doc = database.getDocument(myAppointment.getId());
            doc.update(new Document.DocumentUpdater() {
                @Override
                public boolean update(UnsavedRevision newRevision) {
                    newRevision.setUserProperties(properties);

                    return true;
                }
            });
        } catch (Exception e) {
            LOGE(TAG, "Error while saving myappointment", e);
        }
    }

    /**
     * Lists all appointment diary entries in id order.
     */
    public static List<MyAppointmentDiary> myAppointments() {
        List<MyAppointmentDiary> apps = new ArrayList<MyAppointmentDiary>();
        try {
            com.couchbase.lite.View view = database.getView("myappointments");
            Query query = view.createQuery();
            QueryEnumerator qe = query.run();
            while (qe.hasNext()) {
                QueryRow rv = qe.next();
                Object obj = rv.getValue();
                Gson gson = new Gson();
                apps.add(gson.fromJson(gson.toJson(obj), MyAppointmentDiary.class));
            }
        } catch (Exception e) {
            LOGE(TAG, "Query error", e);
        }
        return apps;
    }

    /**
     * Deletes the appointment diary entry with that id, if present.
     */
    public static void deleteMyAppointment(String idMyAppointment) {
        try {
            com.couchbase.lite.View view = database.getView("myappointments");
            Query query = view.createQuery();
            query.setStartKey(idMyAppointment);
            query.setEndKey(idMyAppointment);
            QueryEnumerator qe = query.run();
            if (qe.hasNext()) {
                Document d = qe.next().getDocument();
                d.delete();
            }
        } catch (Exception e) {
            LOGE(TAG, "Error deleting myappointment", e);
        }
    }

    /**
     * Looks up a local alert by item id; the "localalert-" prefix is added here to match the id
     * saveLocalAlert builds. Example: localAlert("42") queries key "localalert-42".
     */
    public static LocalAlert localAlert(String idLocalAlert) {
        LocalAlert la = null;
        try {
            com.couchbase.lite.View view = database.getView("localalerts");
            Query query = view.createQuery();
            query.setStartKey("localalert-" + idLocalAlert);
            query.setEndKey("localalert-" + idLocalAlert);
            QueryEnumerator qe = query.run();
            if (qe.hasNext()) {
                QueryRow rv = qe.next();
                Object obj = rv.getValue();
                Gson gson = new Gson();
                la = gson.fromJson(gson.toJson(obj), LocalAlert.class);
            }
        } catch (Exception e) {
            LOGE(TAG, "Query error", e);
        }
        return la;
    }

    /**
     * Writes the alert under "localalert-" plus its item id, so there is at most one alert per
     * item id and a later save for the same item replaces the earlier one.
     */
    public static void saveLocalAlert(LocalAlert la) {
        try {
            Gson gson = new Gson();
            final Map<String, Object> properties = gson.fromJson(gson.toJson(la), new TypeToken<Map<String, Object>>() {
            }.getType());
            properties.put("cbtype", "localalert");
            Document doc = database.getDocument("localalert-" + la.getItemId());
            doc.update(new Document.DocumentUpdater() {
                @Override
                public boolean update(UnsavedRevision newRevision) {
                    newRevision.setUserProperties(properties);

                    return true;
                }
            });
        } catch (Exception e) {
            LOGE(TAG, "Error while saving localalert", e);
        }
    }

    /**
     * Lists all local alerts in key order. Keys are strings, so item ids sort as text; for example
     * "localalert-10" comes before "localalert-9".
     */
    public static List<LocalAlert> localAlerts() {
        List<LocalAlert> localalerts = new ArrayList<LocalAlert>();
        try {
            com.couchbase.lite.View view = database.getView("localalerts");
            Query query = view.createQuery();
            QueryEnumerator qe = query.run();
            while (qe.hasNext()) {
                QueryRow rv = qe.next();
                Object obj = rv.getValue();
                Gson gson = new Gson();
                localalerts.add(gson.fromJson(gson.toJson(obj), LocalAlert.class));
            }
        } catch (Exception e) {
            LOGE(TAG, "Query error", e);
        }
        return localalerts;
    }

    /**
     * Deletes the alert for the given item id, adding the same prefix as the lookup; an unknown id
     * does nothing.
     */
    public static void deleteLocalAlert(String idLocalAlert) {
        try {
            com.couchbase.lite.View view = database.getView("localalerts");
            Query query = view.createQuery();
            query.setStartKey("localalert-" + idLocalAlert);
            query.setEndKey("localalert-" + idLocalAlert);
            QueryEnumerator qe = query.run();
            if (qe.hasNext()) {
                Document d = qe.next().getDocument();
                d.delete();
            }
        } catch (Exception e) {
            LOGE(TAG, "Error deleting LocalAlert", e);
        }
    }

    /**
     * Looks up a feeling-problems dashboard by its id, adding the "dashboardfeeling-" prefix
     * before querying.
     */
    public static FeelingProblemsDashboard dashboardFeeling(String idDashboardFeeling) {
        FeelingProblemsDashboard fp = null;
        try {
            com.couchbase.lite.View view = database.getView("dashboardfeelings");
            Query query = view.createQuery();
            query.setStartKey("dashboardfeeling-" + idDashboardFeeling);
            query.setEndKey("dashboardfeeling-" + idDashboardFeeling);
            QueryEnumerator qe = query.run();
            if (qe.hasNext()) {
                QueryRow rv = qe.next();
                Object obj = rv.getValue();
                Gson gson = new Gson();
                fp = gson.fromJson(gson.toJson(obj), FeelingProblemsDashboard.class);
            }
        } catch (Exception e) {
            LOGE(TAG, "Query error", e);
        }
        return fp;
    }

    /**
     * Writes the dashboard under "dashboardfeeling-" plus its id, so an id shared with another
     * record kind cannot collide with it.
     */
    public static void saveDashboardFeeling(FeelingProblemsDashboard feelingProblemsDashboard) {
        try {
            Gson gson = new Gson();
            final Map<String, Object> properties = gson.fromJson(gson.toJson(feelingProblemsDashboard), new TypeToken<Map<String, Object>>() {
            }.getType());
            properties.put("cbtype", "dashboardfeeling");
            Document doc = database.getDocument("dashboardfeeling-" + feelingProblemsDashboard.getId());
            doc.update(new Document.DocumentUpdater() {
                @Override
                public boolean update(UnsavedRevision newRevision) {
                    newRevision.setUserProperties(properties);

                    return true;
                }
            });
        } catch (Exception e) {
            LOGE(TAG, "Error while saving dashboardfeeling", e);
        }
    }

    /**
     * Lists all feeling-problems dashboards in key order.
     */
    public static List<FeelingProblemsDashboard> dashboardFeelings() {
        List<FeelingProblemsDashboard> fps = new ArrayList<FeelingProblemsDashboard>();
        try {
            com.couchbase.lite.View view = database.getView("dashboardfeelings");
            Query query = view.createQuery();
            QueryEnumerator qe = query.run();
            while (qe.hasNext()) {
                QueryRow rv = qe.next();
                Object obj = rv.getValue();
                Gson gson = new Gson();
                fps.add(gson.fromJson(gson.toJson(obj), FeelingProblemsDashboard.class));
            }
        } catch (Exception e) {
            LOGE(TAG, "Query error", e);
        }
        return fps;
    }

    /**
     * Deletes the feeling-problems dashboard for that id, using the same prefixed key as the save.
     */
    public static void deleteDashboardFeeling(String idDashboardFeeling) {
        try {
            com.couchbase.lite.View view = database.getView("dashboardfeelings");
            Query query = view.createQuery();
            query.setStartKey("dashboardfeeling-" + idDashboardFeeling);
            query.setEndKey("dashboardfeeling-" + idDashboardFeeling);
            QueryEnumerator qe = query.run();
            if (qe.hasNext()) {
                Document d = qe.next().getDocument();
                d.delete();
            }
        } catch (Exception e) {
            LOGE(TAG, "Error deleting FeelingProblemsDashboard", e);
        }
    }

    /**
     * Looks up an absences-events dashboard by id, adding the "dashboardabsence-" prefix before
     * querying.
     */
    public static AbsencesEventsDashboard dashboardAbsence(String idDashboardAbsence) {
        AbsencesEventsDashboard ae = null;
        try {
            com.couchbase.lite.View view = database.getView("dashboardabsences");
            Query query = view.createQuery();
            query.setStartKey("dashboardabsence-" + idDashboardAbsence);
            query.setEndKey("dashboardabsence-" + idDashboardAbsence);
            QueryEnumerator qe = query.run();
            if (qe.hasNext()) {
                QueryRow rv = qe.next();
                Object obj = rv.getValue();
                Gson gson = new Gson();
                ae = gson.fromJson(gson.toJson(obj), AbsencesEventsDashboard.class);
            }
        } catch (Exception e) {
            LOGE(TAG, "Query error", e);
        }
        return ae;
    }

    /**
     * Writes the dashboard under "dashboardabsence-" plus its id and tags it "dashboardabsence".
     */
    public static void saveDashboardAbsence(AbsencesEventsDashboard absencesEventsDashboard) {
        try {
            Gson gson = new Gson();
            final Map<String, Object> properties = gson.fromJson(gson.toJson(absencesEventsDashboard), new TypeToken<Map<String, Object>>() {
            }.getType());
            properties.put("cbtype", "dashboardabsence");
            Document doc = database.getDocument("dashboardabsence-" + absencesEventsDashboard.getId());
            doc.update(new Document.DocumentUpdater() {
                @Override
                public boolean update(UnsavedRevision newRevision) {
                    newRevision.setUserProperties(properties);

                    return true;
                }
            });
        } catch (Exception e) {
            LOGE(TAG, "Error while saving dashboardabsence", e);
        }
    }

    /**
     * Lists all absences-events dashboards in key order.
     */
    public static List<AbsencesEventsDashboard> dashboardAbsences() {
        List<AbsencesEventsDashboard> aes = new ArrayList<AbsencesEventsDashboard>();
        try {
            com.couchbase.lite.View view = database.getView("dashboardabsences");
            Query query = view.createQuery();
            QueryEnumerator qe = query.run();
            while (qe.hasNext()) {
                QueryRow rv = qe.next();
                Object obj = rv.getValue();
                Gson gson = new Gson();
                aes.add(gson.fromJson(gson.toJson(obj), AbsencesEventsDashboard.class));
            }
        } catch (Exception e) {
            LOGE(TAG, "Query error", e);
        }
        return aes;
    }

    /**
     * Deletes the absences-events dashboard for that id, if present.
     */
    public static void deleteDashboardAbsence(String idDashboardAbsence) {
        try {
            com.couchbase.lite.View view = database.getView("dashboardabsences");
            Query query = view.createQuery();
            query.setStartKey("dashboardabsence-" + idDashboardAbsence);
            query.setEndKey("dashboardabsence-" + idDashboardAbsence);
            QueryEnumerator qe = query.run();
            if (qe.hasNext()) {
                Document d = qe.next().getDocument();
                d.delete();
            }
        } catch (Exception e) {
            LOGE(TAG, "Error deleting AbsencesEventsDashboard", e);
        }
    }

    /**
     * Looks up a height-weight dashboard by id, adding the "dashboardheight-" prefix before
     * querying.
     */
    public static HeightWeightDashboard dashboardHeight(String idDashboardHeight) {
        HeightWeightDashboard hw = null;
        try {
            com.couchbase.lite.View view = database.getView("dashboardheights");
            Query query = view.createQuery();
            query.setStartKey("dashboardheight-" + idDashboardHeight);
            query.setEndKey("dashboardheight-" + idDashboardHeight);
            QueryEnumerator qe = query.run();
            if (qe.hasNext()) {
                QueryRow rv = qe.next();
                Object obj = rv.getValue();
                Gson gson = new Gson();
                hw = gson.fromJson(gson.toJson(obj), HeightWeightDashboard.class);
            }
        } catch (Exception e) {
            LOGE(TAG, "Query error", e);
        }
        return hw;
    }

    /**
     * Writes the dashboard under "dashboardheight-" plus its id and tags it "dashboardheight".
     */
    public static void saveDashboardHeight(HeightWeightDashboard heightWeightDashboard) {
        try {
            Gson gson = new Gson();
            final Map<String, Object> properties = gson.fromJson(gson.toJson(heightWeightDashboard), new TypeToken<Map<String, Object>>() {
            }.getType());
            properties.put("cbtype", "dashboardheight");
            Document doc = database.getDocument("dashboardheight-" + heightWeightDashboard.getId());
            doc.update(new Document.DocumentUpdater() {
                @Override
                public boolean update(UnsavedRevision newRevision) {
                    newRevision.setUserProperties(properties);

                    return true;
                }
            });
        } catch (Exception e) {
            LOGE(TAG, "Error while saving dashboardheight", e);
        }
    }

    /**
     * Lists all height-weight dashboards in key order.
     */
    public static List<HeightWeightDashboard> dashboardHeights() {
        List<HeightWeightDashboard> hws = new ArrayList<HeightWeightDashboard>();
        try {
            com.couchbase.lite.View view = database.getView("dashboardheights");
            Query query = view.createQuery();
            QueryEnumerator qe = query.run();
            while (qe.hasNext()) {
                QueryRow rv = qe.next();
                Object obj = rv.getValue();
                Gson gson = new Gson();
                hws.add(gson.fromJson(gson.toJson(obj), HeightWeightDashboard.class));
            }
        } catch (Exception e) {
            LOGE(TAG, "Query error", e);
        }
        return hws;
    }

    /**
     * Deletes the height-weight dashboard for that id, if present.
     */
    public static void deleteDashboardHeight(String idDashboardHeight) {
        try {
            com.couchbase.lite.View view = database.getView("dashboardheights");
            Query query = view.createQuery();
            query.setStartKey("dashboardheight-" + idDashboardHeight);
            query.setEndKey("dashboardheight-" + idDashboardHeight);
            QueryEnumerator qe = query.run();
            if (qe.hasNext()) {
                Document d = qe.next().getDocument();
                d.delete();
            }
        } catch (Exception e) {
            LOGE(TAG, "Error deleting HeightWeightDashboard", e);
        }
    }

    /**
     * Looks up a ThroughLevelIGGDashboard by id, adding the "dashboardthrough-" prefix before
     * querying; returns null when none matches.
     */
    public static ThroughLevelIGGDashboard dashboardThrough(String idDashboardThrough) {
        ThroughLevelIGGDashboard tig = null;
        try {
            com.couchbase.lite.View view = database.getView("dashboardthroughs");
            Query query = view.createQuery();
            query.setStartKey("dashboardthrough-" + idDashboardThrough);
            query.setEndKey("dashboardthrough-" + idDashboardThrough);
            QueryEnumerator qe = query.run();
            if (qe.hasNext()) {
                QueryRow rv = qe.next();
                Object obj = rv.getValue();
                Gson gson = new Gson();
                tig = gson.fromJson(gson.toJson(obj), ThroughLevelIGGDashboard.class);
            }
        } catch (Exception e) {
            LOGE(TAG, "Query error", e);
        }
        return tig;
    }

    /**
     * Writes the dashboard under "dashboardthrough-" plus its id and tags it "dashboardthrough",
     * replacing any earlier properties stored under that id.
     */
    public static void saveDashboardThrough(ThroughLevelIGGDashboard throughLevelIGGDashboard) {
        try {
            Gson gson = new Gson();
            final Map<String, Object> properties = gson.fromJson(gson.toJson(throughLevelIGGDashboard), new TypeToken<Map<String, Object>>() {
            }.getType());
            properties.put("cbtype", "dashboardthrough");
            Document doc = database.getDocument("dashboardthrough-" + throughLevelIGGDashboard.getId());
            doc.update(new Document.DocumentUpdater() {
                @Override
                public boolean update(UnsavedRevision newRevision) {
                    newRevision.setUserProperties(properties);

                    return true;
                }
            });
        } catch (Exception e) {
            LOGE(TAG, "Error while saving dashboardthrough", e);
        }
    }

    /**
     * Lists all ThroughLevelIGGDashboard records in key order, keeping whatever was read before
     * any failure.
     */
    public static List<ThroughLevelIGGDashboard> dashboardThroughs() {
        List<ThroughLevelIGGDashboard> tigs = new ArrayList<ThroughLevelIGGDashboard>();
        try {
            com.couchbase.lite.View view = database.getView("dashboardthroughs");
            Query query = view.createQuery();
            QueryEnumerator qe = query.run();
            while (qe.hasNext()) {
                QueryRow rv = qe.next();
                Object obj = rv.getValue();
                Gson gson = new Gson();
                tigs.add(gson.fromJson(gson.toJson(obj), ThroughLevelIGGDashboard.class));
            }
        } catch (Exception e) {
            LOGE(TAG, "Query error", e);
        }
        return tigs;
    }

    /**
     * Deletes the ThroughLevelIGGDashboard for that id, if present; as with every delete here, the
     * document leaves the view once its deletion revision is saved.
     */
    public static void deleteDashboardThrough(String idDashboardThrough) {
        try {
            com.couchbase.lite.View view = database.getView("dashboardthroughs");
            Query query = view.createQuery();
            query.setStartKey("dashboardthrough-" + idDashboardThrough);
            query.setEndKey("dashboardthrough-" + idDashboardThrough);
            QueryEnumerator qe = query.run();
            if (qe.hasNext()) {
                Document d = qe.next().getDocument();
                d.delete();
            }
        } catch (Exception e) {
            LOGE(TAG, "Error deleting ThroughLevelIGGDashboard", e);
        }
    }
}
