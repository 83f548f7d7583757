/*
 * Fetches, saves and deletes other-treatment diary entries through the backend REST API and keeps
 * the local database in step with the results. Each operation returns an Observable that, on
 * subscribe, first checks SyncUtils.canSync. When syncing is not allowed, it emits a fixed
 * fallback (null, an empty list or false) without any network call. Otherwise it builds a client
 * for the backend, runs the request on the IO scheduler and handles the response on the Android
 * main thread. There, downloaded entries are merged into the database by comparing lastUpdate
 * timestamps before the stored copies are emitted. Completion of each returned Observable is
 * signalled from the inner onNext, not from the inner onCompleted.
 */
package com.dalrotra.pidgenius.viewmodel;

import android.content.Context;

import com.dalrotra.pidgenius.rest.RestClient;
import com.dalrotra.pidgenius.rest.RestServiceFactory;
import com.dalrotra.pidgenius.sync.DatabaseHelper;
import com.dalrotra.pidgenius.utils.LogUtils;
import com.dalrotra.pidgenius.utils.SyncUtils;

import io.swagger.client.api.HealthDiaryotherTreatmentApi;
import io.swagger.client.model.GenericId;
import io.swagger.client.model.IdProfile;
import io.swagger.client.model.MyOtherTreatmentDiary;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements the shared Repository contract for MyOtherTreatmentDiary against the remote API.
 * Every method defers its work until subscription, so no request or database access happens until
 * a caller subscribes.
 */
public class MyOtherTreatmentRemoteRepository implements Repository<MyOtherTreatmentDiary> {

    private static final String TAG = LogUtils.makeLogTag(MyOtherTreatmentRemoteRepository.class);

    /**
     * Read only to ask SyncUtils whether syncing is currently possible.
     */
    private Context context;

    public MyOtherTreatmentRemoteRepository(Context context) {
        this.context = context;
    }

    /**
     * Downloads one entry by id, stores it unless the local copy wins the timestamp comparison,
     * and emits whatever the database then holds for that id. Network and HTTP failures are passed
     * on to the caller as onError.
     */
    @Override
    public Observable<MyOtherTreatmentDiary> item(final String id) {

        return Observable.create(new Observable.OnSubscribe<MyOtherTreatmentDiary>() {
            @Override
            public void call(final Subscriber<? super MyOtherTreatmentDiary> subscriber) {
                if (SyncUtils.canSync(context)) {
                    // A new client and service are built on each subscription, so no client state
                    // is shared between calls or subscribers.
                    RestClient restClient = new RestClient("https://diary-backend.example/");
                    HealthDiaryotherTreatmentApi retroService = restClient.getApiClient().createService(HealthDiaryotherTreatmentApi.class);

                    // The API takes the id wrapped in a GenericId object.
                    GenericId diaryId = new GenericId();
                    diaryId.setId(id);

                    // parseHttpErrors is applied before the scheduler operators. subscribeOn moves
                    // the request onto the IO pool, and observeOn delivers results on the main
                    // thread, so the database reads and writes in onNext run on the main thread.
                    retroService.getMyOTDiary(diaryId)
                            .compose(RestServiceFactory.parseHttpErrors("https://diary-backend.example/"))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<MyOtherTreatmentDiary>() {
                                @Override
                                public void onError(Throwable e) {
                                    LogUtils.LOGE(TAG, "Error in getMyOTDiary", e);
                                    subscriber.onError(e);
                                }

                                @Override
                                public void onNext(MyOtherTreatmentDiary otherTreatment) {
                                    LogUtils.LOGD(TAG, "getMyOTDiary SUCCEEDED");

                                    try {
                                        if (otherTreatment != null) {
                                            // lastSync is stamped with the current time in
                                            // milliseconds, as a decimal string, before the merge,
                                            // so a saved server copy records when it was fetched.
                                            otherTreatment.setLastSync(String.valueOf(System.currentTimeMillis()));

                                            // A local copy changed after the server's one is kept
                                            MyOtherTreatmentDiary localOtherTreatment = DatabaseHelper.myOtherTreatment(otherTreatment.getId());
                                            // The comparison is strict, so on equal timestamps the
                                            // server copy overwrites the local one. For example,
                                            // local 1700 against server 1600 keeps local, and 1600
                                            // against 1600 saves the server copy. A local copy
                                            // with no lastUpdate is kept. Long.parseLong throws on
                                            // any other null or non-numeric lastUpdate, and the
                                            // catch turns that into onError.
                                            boolean localUpdated = localOtherTreatment != null && (localOtherTreatment.getLastUpdate() == null || Long.parseLong(localOtherTreatment.getLastUpdate()) > Long.parseLong(otherTreatment.getLastUpdate())) ? true : false;

                                            if(!localUpdated) {
                                                DatabaseHelper.saveMyOtherTreatment(otherTreatment);
                                            }

                                            // The database is read again instead of emitting the
                                            // response, so the caller receives the local copy
                                            // whenever that copy won the comparison.
                                            subscriber.onNext(DatabaseHelper.myOtherTreatment(otherTreatment.getId()));
                                            subscriber.onCompleted();
                                        } else {
                                            // A null response body is reported as an error, not as
                                            // an empty result.
                                            subscriber.onError(new Throwable("My other treatment not found"));
                                        }
                                    } catch (Exception e) {
                                        subscriber.onError(e);
                                    }
                                }

                                @Override
                                public void onCompleted() {

                                }
                            });
                } else {
                    // When syncing is not allowed, the Observable still completes normally after
                    // emitting null, so callers must handle a missing value.
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                }
            }
        });
    }

    /**
     * Downloads every entry for a profile, merges each into the database with the same timestamp
     * rule as item, and emits the stored copies in response order. Emits an empty list when
     * syncing is not allowed.
     */
    @Override
    public Observable<List<MyOtherTreatmentDiary>> list(final String idProfile) {

        return Observable.create(new Observable.OnSubscribe<List<MyOtherTreatmentDiary>>() {
            @Override
            public void call(final Subscriber<? super List<MyOtherTreatmentDiary>> subscriber) {
                if (SyncUtils.canSync(context)) {
                    RestClient restClient = new RestClient("https://diary-backend.example/");
                    HealthDiaryotherTreatmentApi retroService = restClient.getApiClient().createService(HealthDiaryotherTreatmentApi.class);

                    // The profile id is sent wrapped in an IdProfile object.
                    IdProfile _idProfile = new IdProfile();
                    _idProfile.setIdProfile(idProfile);

                    retroService.getAllOtherTreatments(_idProfile)
                            .compose(RestServiceFactory.parseHttpErrors("https://diary-backend.example/"))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<List<MyOtherTreatmentDiary>>() {
                                @Override
                                public void onError(Throwable e) {
                                    LogUtils.LOGE(TAG, "Error getting all my other treatments", e);
                                    subscriber.onError(e);
                                }

                                @Override
                                public void onNext(List<MyOtherTreatmentDiary> otherTreatments) {
                                    LogUtils.LOGD(TAG, "Got all my other treatments");

                                    try {
                                        if (otherTreatments != null) {
                                            for (MyOtherTreatmentDiary otherTreatment : otherTreatments) {
                                                // The clock is read once per entry, so entries from
                                                // one response can carry slightly different lastSync
                                                // values.
                                                otherTreatment.setLastSync(String.valueOf(System.currentTimeMillis()));

                                                // A local copy changed after the server's one is kept
                                                MyOtherTreatmentDiary localOtherTreatment = DatabaseHelper.myOtherTreatment(otherTreatment.getId());
                                                // As in item, a local copy with no lastUpdate or a
                                                // strictly larger one wins. A parse failure on
                                                // either side escapes the loop and ends in onError,
                                                // but entries already saved earlier in the loop stay
                                                // in the database.
                                                boolean localUpdated = localOtherTreatment != null && (localOtherTreatment.getLastUpdate() == null || Long.parseLong(localOtherTreatment.getLastUpdate()) > Long.parseLong(otherTreatment.getLastUpdate())) ? true : false;

                                                if(!localUpdated) {
                                                    DatabaseHelper.saveMyOtherTreatment(otherTreatment);
                                                }
                                            }

                                            // This emits the stored copy of each entry in the
                                            // server response, whichever copy won.
                                            // myOtherTreatments() takes no profile id.
                                            List<MyOtherTreatmentDiary> profileTreatments = new ArrayList<MyOtherTreatmentDiary>();
                                            for (MyOtherTreatmentDiary otherTreatment : otherTreatments) {
                                                profileTreatments.add(DatabaseHelper.myOtherTreatment(otherTreatment.getId()));
                                            }
                                            subscriber.onNext(profileTreatments);
                                            subscriber.onCompleted();
                                        } else {
                                            // A null list is an error, while an empty list reaches
                                            // onNext as an empty result.
                                            subscriber.onError(new Throwable("My other treatments not found"));
                                        }
                                    } catch (Exception e) {
                                        subscriber.onError(e);
                                    }
                                }

                                @Override
                                public void onCompleted() {

                                }
                            });
                } else {
                    // When syncing is not allowed, callers see an empty list, the same value as a
                    // profile with no entries on the server.
                    subscriber.onNext(new ArrayList<MyOtherTreatmentDiary>());
                    subscriber.onCompleted();
                }
            }
        });
    }

    /**
     * Sends the entry to the server and, on success, stores it locally with a fresh lastSync. A
     * server failure is reported as false, not as onError, so false covers both the case where
     * syncing is not allowed and a failed request.
     */
    @Override
    public Observable<Boolean> addEdit(final MyOtherTreatmentDiary otherTreatment) {

        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                if (SyncUtils.canSync(context)) {
                    RestClient restClient = new RestClient("https://diary-backend.example/");
                    HealthDiaryotherTreatmentApi retroService = restClient.getApiClient().createService(HealthDiaryotherTreatmentApi.class);

                    retroService.addEditOTDiary(otherTreatment)
                            .compose(RestServiceFactory.parseHttpErrors("https://diary-backend.example/"))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<String>() {
                                @Override
                                public void onError(Throwable e) {
                                    LogUtils.LOGE(TAG, "Error in addEditOTDiary", e);
                                    subscriber.onNext(false);
                                    subscriber.onCompleted();
                                }

                                @Override
                                public void onNext(String result) {
                                    LogUtils.LOGD(TAG, "addEditOTDiary SUCCEEDED");

                                    // The passed object itself is stamped and saved, so the
                                    // caller's instance is changed too.
                                    otherTreatment.setLastSync(String.valueOf(System.currentTimeMillis()));
                                    DatabaseHelper.saveMyOtherTreatment(otherTreatment);

                                    subscriber.onNext(true);
                                    subscriber.onCompleted();
                                }

                                @Override
                                public void onCompleted() {

                                }
                            });
                } else {
                    subscriber.onNext(false);
                    subscriber.onCompleted();
                }
            }
        });
    }

    /**
     * Deletes the entry on the server first. A failed request reaches the caller as onError and
     * leaves the local row in place, while the case where syncing is not allowed emits false.
     */
    @Override
    public Observable<Boolean> delete(final String otherTreatmentId) {

        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                if (SyncUtils.canSync(context)) {
                    RestClient restClient = new RestClient("https://diary-backend.example/");
                    HealthDiaryotherTreatmentApi retroService = restClient.getApiClient().createService(HealthDiaryotherTreatmentApi.class);

                    GenericId id = new GenericId();
                    id.setId(otherTreatmentId);

                    retroService.deleteMyOTDiary(id)
                            .compose(RestServiceFactory.parseHttpErrors("https://diary-backend.example/"))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<Void>() {
                                @Override
                                public void onError(Throwable e) {
                                    LogUtils.LOGE(TAG, "Error in deleteMyOTDiary", e);
                                    subscriber.onError(e);
                                }

                                @Override
                                public void onNext(Void aVoid) {
                                    LogUtils.LOGD(TAG, "deleteMyOTDiary SUCCEEDED");

                                    // The local row is removed only here, after the server call
                                    // has emitted a value, so the database never loses an entry
                                    // that the server still holds after a failure.
                                    DatabaseHelper.deleteMyOtherTreatment(otherTreatmentId);

                                    subscriber.onNext(true);
                                    subscriber.onCompleted();
                                }

                                @Override
                                public void onCompleted() {

                                }
                            });
                } else {
                    subscriber.onNext(false);
                    subscriber.onCompleted();
                }
            }
        });
    }
}
