/*
 * Sends follow-up diary entries to the diary web API and keeps the local database in step with
 * what the server accepts or returns. Each method builds a new REST service inside
 * Observable.create and first checks SyncUtils.canSync. When syncing is not possible, it emits a
 * fixed fallback (false, null or an empty list) and makes no request. Requests run on the io
 * scheduler, and their results arrive on the Android main thread, where the database writes
 * happen. Reads merge server copies into DatabaseHelper by comparing numeric lastUpdate strings,
 * so a local row with a newer stamp, such as one soft-deleted locally, is not overwritten.
 */
package com.dalrotra.pidgenius.viewmodel;

import android.content.Context;

import com.dalrotra.pidgenius.rest.RestClient;
import com.dalrotra.pidgenius.rest.RestServiceFactory;
import com.dalrotra.pidgenius.sync.DatabaseHelper;
import com.dalrotra.pidgenius.utils.LogUtils;
import com.dalrotra.pidgenius.utils.SyncUtils;

import io.swagger.client.api.HealthDiaryfollowUpApi;
import io.swagger.client.model.GenericId;
import io.swagger.client.model.IdProfile;
import io.swagger.client.model.MyFollowUpDiary;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyFollowUpRemoteRepository implements Repository<MyFollowUpDiary> {

    private static final String TAG = LogUtils.makeLogTag(MyFollowUpRemoteRepository.class);

    private Context context;

    public MyFollowUpRemoteRepository(Context context) {
        this.context = context;
    }

    @Override
    public Observable<Boolean> addEdit(final MyFollowUpDiary myFollowUpDiary) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                // When canSync is false nothing is sent and false is emitted, the same value a
                // failed request produces.
                if (SyncUtils.canSync(context)) {
                    String endPoint = "https://diary-api.example/";
                    HealthDiaryfollowUpApi apiService = new RestClient(endPoint).getApiClient().createService(HealthDiaryfollowUpApi.class);
                    // subscriber.add ties the request's subscription to the outer subscriber, so
                    // unsubscribing from the returned Observable also unsubscribes the request.
                    // parseHttpErrors turns HTTP failures into errors that reach onError below.
                    subscriber.add(apiService.addEditFUDiary(myFollowUpDiary)
                            .compose(RestServiceFactory.<String>parseHttpErrors(endPoint))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<String>() {
                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onError(Throwable e) {
                                    LogUtils.LOGE(TAG, "Error in addEditFUDiary", e);
                                    // A failed save becomes false followed by completion, never
                                    // onError, so the caller's chain does not end with an error.
                                    subscriber.onNext(false);
                                    subscriber.onCompleted();
                                }

                                @Override
                                public void onNext(String s) {
                                    LogUtils.LOGD(TAG, "addEditFUDiary SUCCEEDED");
                                    // lastSync is stamped with the current milliseconds, and the
                                    // entry is written locally, only after the server has accepted
                                    // it.
                                    myFollowUpDiary.setLastSync(String.valueOf(System.currentTimeMillis()));
                                    DatabaseHelper.saveMyFollowUp(myFollowUpDiary);
                                    subscriber.onNext(true);
                                    subscriber.onCompleted();
                                }
                            }));
                } else {
                    subscriber.onNext(false);
                    subscriber.onCompleted();
                }
            }
        });
    }

    @Override
    public Observable<MyFollowUpDiary> item(final String followUpId) {
        return Observable.create(new Observable.OnSubscribe<MyFollowUpDiary>() {
            @Override
            public void call(final Subscriber<? super MyFollowUpDiary> subscriber) {
                if (SyncUtils.canSync(context)) {
                    String endPoint = "https://diary-api.example/";
                    HealthDiaryfollowUpApi apiService = new RestClient(endPoint).getApiClient().createService(HealthDiaryfollowUpApi.class);
                    GenericId itemId = new GenericId();
                    itemId.setId(followUpId);
                    // The id is sent wrapped in a GenericId body. Errors reach the caller as
                    // onError here, unlike addEdit.
                    apiService.getMyFUDiary(itemId)
                            .compose(RestServiceFactory.<MyFollowUpDiary>parseHttpErrors(endPoint))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<MyFollowUpDiary>() {
                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onError(Throwable e) {
                                    LogUtils.LOGE(TAG, "Error in getMyFUDiary", e);
                                    subscriber.onError(e);
                                }

                                @Override
                                public void onNext(MyFollowUpDiary diary) {
                                    LogUtils.LOGD(TAG, "getMyFUDiary SUCCEEDED");
                                    try {
                                        if (diary != null) {
                                            // The server copy is stamped as synced before the
                                            // comparison. isDeleted here only means the server
                                            // copy is skipped and not saved.
                                            diary.setLastSync(String.valueOf(System.currentTimeMillis()));
                                            boolean isDeleted = false;
                                            MyFollowUpDiary myLocalDiary = DatabaseHelper.myFollowUp(diary.getId());
                                            // A local row with no lastUpdate is kept. Otherwise
                                            // Long.parseLong throws on a null or non-numeric
                                            // lastUpdate, and the catch below turns that into
                                            // onError. Example: a local "2000" against a server
                                            // "1500" keeps the local row, while equal values let
                                            // the server copy overwrite it.
                                            if (myLocalDiary != null && (myLocalDiary.getLastUpdate() == null || Long.parseLong(myLocalDiary.getLastUpdate()) > Long.parseLong(diary.getLastUpdate())))
                                                isDeleted = true;
                                            if (!isDeleted)
                                                DatabaseHelper.saveMyFollowUp(diary);

                                            // The emitted value is read back from the database. It
                                            // is the kept local row when the local copy was newer,
                                            // or the server copy just saved otherwise.
                                            MyFollowUpDiary itemLocal = DatabaseHelper.myFollowUp(diary.getId());
                                            subscriber.onNext(itemLocal);
                                            subscriber.onCompleted();
                                        } else
                                            subscriber.onError(new Throwable("MyFollowUpDiary not found"));
                                    } catch (Exception e) {
                                        // Catches parse failures from the lastUpdate comparison
                                        // and database errors, and reports them as onError.
                                        subscriber.onError(e);
                                    }
                                }
                            });
                } else {
                    // Offline, item emits a null item and completes without touching the database.
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                }
            }
        });
    }

    @Override
    public Observable<List<MyFollowUpDiary>> list(final String idProfile) {
        return Observable.create(new Observable.OnSubscribe<List<MyFollowUpDiary>>() {
            @Override
            public void call(final Subscriber<? super List<MyFollowUpDiary>> subscriber) {
                if (SyncUtils.canSync(context)) {
                    String endPoint = "https://diary-api.example/";
                    HealthDiaryfollowUpApi apiService = new RestClient(endPoint).getApiClient().createService(HealthDiaryfollowUpApi.class);
                    IdProfile itemId = new IdProfile();
                    itemId.setIdProfile(idProfile);
                    // Sends idProfile in an IdProfile body to fetch all follow-ups the server
                    // holds for that profile.
                    apiService.getAllFollowups(itemId)
                            .compose(RestServiceFactory.<List<MyFollowUpDiary>>parseHttpErrors(endPoint))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<List<MyFollowUpDiary>>() {
                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onError(Throwable e) {
                                    LogUtils.LOGE(TAG, "Error getting all the followup", e);
                                    subscriber.onError(e);
                                }

                                @Override
                                public void onNext(List<MyFollowUpDiary> list) {
                                    LogUtils.LOGD(TAG, "Got all the followup");
                                    try {
                                        if (list != null) {
                                            for (MyFollowUpDiary item : list) {
                                                item.setLastSync(String.valueOf(System.currentTimeMillis()));
                                                boolean isDeleted = false;
                                                MyFollowUpDiary myLocalDiary = DatabaseHelper.myFollowUp(item.getId());
                                                // Unlike item, this check also keeps the local row
                                                // when the server lastUpdate is null. Example: a
                                                // local "2000" against a server "1500" skips the
                                                // server copy. A local "1500" against a server
                                                // "2000", or no local row at all, saves it.
                                                if (myLocalDiary != null && (item.getLastUpdate() == null || myLocalDiary.getLastUpdate() == null || Long.parseLong(myLocalDiary.getLastUpdate()) > Long.parseLong(item.getLastUpdate())))
                                                    isDeleted = true;
                                                // An exception on one item leaves the loop through
                                                // the catch below, so earlier items stay saved and
                                                // later ones are not processed.
                                                if (!isDeleted)
                                                    DatabaseHelper.saveMyFollowUp(item);
                                            }

                                            // Emits the whole local table after the merge, not the
                                            // server list, so rows that exist only locally are
                                            // included.
                                            subscriber.onNext(DatabaseHelper.myFollowUps());
                                            subscriber.onCompleted();
                                        } else
                                            subscriber.onError(new Throwable("Followups not found"));
                                    } catch (Exception e) {
                                        subscriber.onError(e);
                                    }
                                }
                            });
                } else {
                    // Offline, list emits an empty list, not the cached rows.
                    subscriber.onNext(new ArrayList<MyFollowUpDiary>());
                    subscriber.onCompleted();
                }
            }
        });
    }

    @Override
    public Observable<Boolean> delete(final String followUpId) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                if (SyncUtils.canSync(context)) {
                    String endPoint = "https://diary-api.example/";
                    HealthDiaryfollowUpApi apiService = new RestClient(endPoint).getApiClient().createService(HealthDiaryfollowUpApi.class);
                    GenericId itemId = new GenericId();
                    itemId.setId(followUpId);
                    apiService.deleteMyFUDiary(itemId)
                            .compose(RestServiceFactory.<Void>parseHttpErrors(endPoint))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<Void>() {
                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onError(Throwable e) {
                                    LogUtils.LOGE(TAG, "Error in deleteMyFUDiary", e);
                                    // Server and HTTP errors are forwarded as onError, and the
                                    // local row is left in place.
                                    subscriber.onError(e);
                                }

                                @Override
                                public void onNext(Void v) {
                                    LogUtils.LOGD(TAG, "deleteMyFUDiary SUCCEEDED");
                                    // After the server confirms, the local row is removed
                                    // outright, unlike the local repository's delete, which only
                                    // marks it.
                                    DatabaseHelper.deleteMyFollowUp(followUpId);
                                    subscriber.onNext(true);
                                    subscriber.onCompleted();
                                }
                            });
                } else {
                    // Offline, delete emits false and leaves the local row untouched.
                    subscriber.onNext(false);
                    subscriber.onCompleted();
                }
            }
        });
    }


}
