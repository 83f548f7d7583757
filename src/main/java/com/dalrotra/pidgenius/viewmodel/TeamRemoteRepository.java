/*
 * Fetches and changes team records on the backend through the generated MyTeamApi client, then
 * mirrors each successful result into the local store via DatabaseHelper. Every method builds a
 * fresh RestClient inside an Observable that runs only on subscription. The request runs on the io
 * scheduler, and its callbacks, including the database writes, arrive on the Android main thread
 * before being forwarded to the outer subscriber. Fetched teams are stamped with lastSync and
 * replace a stored copy only when that copy's lastUpdate is not newer, which preserves edits made
 * offline. When SyncUtils.canSync is false, each method skips the network and emits a fallback
 * value or an error instead.
 */
package com.dalrotra.pidgenius.viewmodel;

import android.content.Context;

import com.dalrotra.pidgenius.rest.RestClient;
import com.dalrotra.pidgenius.rest.RestServiceFactory;
import com.dalrotra.pidgenius.sync.DatabaseHelper;
import com.dalrotra.pidgenius.utils.LogUtils;
import com.dalrotra.pidgenius.utils.SyncUtils;

import io.swagger.client.api.MyTeamApi;
import io.swagger.client.model.GenericId;
import io.swagger.client.model.IdProfile;
import io.swagger.client.model.MyTeam;
import io.swagger.client.model.MyTeamEmergency;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TeamRemoteRepository implements Repository<MyTeam> {

    private static final String TAG = LogUtils.makeLogTag(TeamRemoteRepository.class);

    private Context context;

    public TeamRemoteRepository(Context context) {
        this.context = context;
    }

    @Override
    public Observable<List<MyTeam>> list(final String idProfile) {
        return Observable.create(new Observable.OnSubscribe<List<MyTeam>>() {
            @Override
            public void call(final Subscriber<? super List<MyTeam>> subscriber) {
                if (SyncUtils.canSync(context)) {
                    // A new client is built on every subscription; the same base URL string is
                    // also passed to parseHttpErrors below.
                    RestClient restClient = new RestClient("https://backend.example/");
                    MyTeamApi apiClient = restClient.getApiClient().createService(MyTeamApi.class);

                    // The request body wraps the profile id in an IdProfile object rather than
                    // sending the bare string.
                    IdProfile idProfileObj = new IdProfile();
                    idProfileObj.setIdProfile(idProfile);

                    // parseHttpErrors is composed before the thread switches. subscribeOn moves
                    // the call to the io pool, and observeOn delivers onNext and onError on the
                    // main thread, so the DatabaseHelper calls below run there.
                    apiClient.getAllMyTeam(idProfileObj)
                            .compose(RestServiceFactory.<List<MyTeam>>parseHttpErrors("https://backend.example/"))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<List<MyTeam>>() {
                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onError(Throwable e) {
                                    LogUtils.LOGE(TAG, "Error getting all the team", e);
                                    // Errors are logged and forwarded unchanged, with nothing
                                    // written locally.
                                    subscriber.onError(e);
                                }

                                @Override
                                public void onNext(List<MyTeam> teams) {
                                    LogUtils.LOGD(TAG, "Got all the team");

                                    try {
                                        if (teams != null) {
                                            for (MyTeam team : teams) {
                                                // Each fetched team is stamped with the time of this
                                                // response, so TeamLocalRepository's expiry checks
                                                // measure from now.
                                                team.setLastSync(String.valueOf(System.currentTimeMillis()));

                                                MyTeam localTeam = DatabaseHelper.myTeam(team.getId());
                                                boolean toSave = true;

                                                if (localTeam != null) {
                                                    // Conflict rule: the stored copy wins only when its
                                                    // lastUpdate is strictly greater. For example, local
                                                    // 2000 against server 1500 keeps the local copy,
                                                    // while equal values of 1500 save the server copy.
                                                    // When the local copy is kept, its lastSync is left
                                                    // as it was. Both strings must parse as longs, or
                                                    // the catch below turns the failure into onError.
                                                    if (Long.parseLong(localTeam.getLastUpdate()) > Long.parseLong(team.getLastUpdate())) {
                                                        toSave = false;
                                                    }
                                                }

                                                if (toSave) {
                                                    DatabaseHelper.saveMyTeam(team);
                                                }
                                            }

                                            // Emits what DatabaseHelper.myTeams returns after the
                                            // merge, not the response itself, so kept local copies
                                            // appear in place of the skipped server ones.
                                            subscriber.onNext(DatabaseHelper.myTeams());
                                            subscriber.onCompleted();

                                        } else {
                                            // A null response body is treated as a failure, not as
                                            // an empty list.
                                            subscriber.onError(new Throwable("Teams not found"));
                                        }

                                    } catch (Exception e) {
                                        // Catches parse failures from the lastUpdate comparison
                                        // and any exception from the store writes, routing them to
                                        // onError.
                                        subscriber.onError(e);
                                    }
                                }
                            });

                } else {
                    // Offline, an empty list is emitted as a success. TeamLocalRepository.list, by
                    // contrast, errors when the store returns null.
                    subscriber.onNext(new ArrayList<MyTeam>());
                    subscriber.onCompleted();
                }
            }
        });
    }

    @Override
    public Observable<MyTeam> item(final String id) {
        return Observable.create(new Observable.OnSubscribe<MyTeam>() {
            @Override
            public void call(final Subscriber<? super MyTeam> subscriber) {
                if (SyncUtils.canSync(context)) {
                    RestClient restClient = new RestClient("https://backend.example/");
                    MyTeamApi apiClient = restClient.getApiClient().createService(MyTeamApi.class);

                    GenericId idObj = new GenericId();
                    idObj.setId(id);

                    // Same pipeline as list, but for one team requested by a GenericId body.
                    apiClient.getMyTeam(idObj)
                            .compose(RestServiceFactory.<MyTeam>parseHttpErrors("https://backend.example/"))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<MyTeam>() {
                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onError(Throwable e) {
                                    LogUtils.LOGE(TAG, "Error getting the team", e);
                                    subscriber.onError(e);
                                }

                                @Override
                                public void onNext(MyTeam team) {
                                    LogUtils.LOGD(TAG, "Got the team");

                                    try {
                                        if (team != null) {
                                            team.setLastSync(String.valueOf(System.currentTimeMillis()));

                                            MyTeam localTeam = DatabaseHelper.myTeam(team.getId());
                                            boolean toSave = true;

                                            if (localTeam != null) {
                                                // Same strictly-greater lastUpdate rule as in list:
                                                // the server copy is saved on a tie or when it is
                                                // newer.
                                                if (Long.parseLong(localTeam.getLastUpdate()) > Long.parseLong(team.getLastUpdate())) {
                                                    toSave = false;
                                                }
                                            }

                                            if (toSave) {
                                                DatabaseHelper.saveMyTeam(team);
                                            }

                                            // Re-reads the team by id, so a kept newer local copy
                                            // is emitted instead of the server one.
                                            subscriber.onNext(DatabaseHelper.myTeam(team.getId()));
                                            subscriber.onCompleted();

                                        } else {
                                            subscriber.onError(new Throwable("Team not found"));
                                        }

                                    } catch (Exception e) {
                                        subscriber.onError(e);
                                    }
                                }
                            });

                } else {
                    // Offline emits null as the item, which RxJava 1 permits, so subscribers must
                    // handle a null team.
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                }
            }
        });
    }

    @Override
    public Observable<Boolean> addEdit(final MyTeam myTeam) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                if (SyncUtils.canSync(context)) {
                    RestClient restClient = new RestClient("https://backend.example/");
                    MyTeamApi apiClient = restClient.getApiClient().createService(MyTeamApi.class);

                    // The String returned by addEditMyTeam is ignored; any onNext counts as
                    // success.
                    apiClient.addEditMyTeam(myTeam)
                            .compose(RestServiceFactory.<String>parseHttpErrors("https://backend.example/"))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<String>() {
                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onError(Throwable e) {
                                    LogUtils.LOGE(TAG, "Error in addEditMyTeam", e);
                                    subscriber.onError(e);
                                }

                                @Override
                                public void onNext(String result) {
                                    LogUtils.LOGD(TAG, "addEditMyTeam SUCCEEDED");

                                    // Saved exactly as sent, with lastSync stamped and lastUpdate
                                    // untouched. No lastUpdate comparison is made here, so the
                                    // sent copy overwrites whatever is stored.
                                    myTeam.setLastSync(String.valueOf(System.currentTimeMillis()));
                                    DatabaseHelper.saveMyTeam(myTeam);

                                    subscriber.onNext(true);
                                    subscriber.onCompleted();
                                }
                            });

                } else {
                    // Offline emits false without saving locally; TeamViewModel routes offline
                    // writes to TeamLocalRepository instead.
                    subscriber.onNext(false);
                    subscriber.onCompleted();
                }
            }
        });
    }

    @Override
    public Observable<Boolean> delete(final String id) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                if (SyncUtils.canSync(context)) {
                    RestClient restClient = new RestClient("https://backend.example/");
                    MyTeamApi apiClient = restClient.getApiClient().createService(MyTeamApi.class);

                    GenericId idObj = new GenericId();
                    idObj.setId(id);

                    apiClient.deleteMyTeam(idObj)
                            .compose(RestServiceFactory.<Void>parseHttpErrors("https://backend.example/"))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<Void>() {
                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onError(Throwable e) {
                                    LogUtils.LOGE(TAG, "Error in deleteMyTeam", e);
                                    subscriber.onError(e);
                                }

                                @Override
                                public void onNext(Void result) {
                                    LogUtils.LOGD(TAG, "deleteMyTeam SUCCEEDED");

                                    // The local record is removed only after the server accepts
                                    // the delete. This calls deleteMyTeam rather than setting
                                    // isDeleted as the offline path does.
                                    DatabaseHelper.deleteMyTeam(id);

                                    subscriber.onNext(true);
                                    subscriber.onCompleted();
                                }
                            });

                } else {
                    // Offline emits false and leaves the local record untouched.
                    subscriber.onNext(false);
                    subscriber.onCompleted();
                }
            }
        });
    }

    public Observable<Boolean> setEmergencyMyTeam(final String id, final boolean flag) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                if (SyncUtils.canSync(context)) {
                    RestClient restClient = new RestClient("https://backend.example/");
                    MyTeamApi apiClient = restClient.getApiClient().createService(MyTeamApi.class);

                    // The server expects the id and the new flag together in one MyTeamEmergency
                    // body.
                    MyTeamEmergency emergencyObj = new MyTeamEmergency();
                    emergencyObj.setId(id);
                    emergencyObj.setFlag(flag);

                    apiClient.setEmergencyMyTeam(emergencyObj)
                            .compose(RestServiceFactory.<Void>parseHttpErrors("https://backend.example/"))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<Void>() {
                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onError(Throwable e) {
                                    LogUtils.LOGE(TAG, "Error in setEmergencyMyTeam", e);
                                    subscriber.onError(e);
                                }

                                @Override
                                public void onNext(Void result) {
                                    LogUtils.LOGD(TAG, "setEmergencyMyTeam SUCCEEDED");

                                    // Updates the stored team only if it is present; a missing
                                    // team still reports true. Only lastSync is stamped, not
                                    // lastUpdate, so this change does not count as a newer local
                                    // edit in later list or item merges.
                                    MyTeam myTeam = DatabaseHelper.myTeam(id);

                                    if (myTeam != null) {
                                        myTeam.setIsEmergency(flag);
                                        myTeam.setLastSync(String.valueOf(System.currentTimeMillis()));
                                        DatabaseHelper.saveMyTeam(myTeam);
                                    }

                                    subscriber.onNext(true);
                                    subscriber.onCompleted();
                                }
                            });

                } else {
                    // Unlike the other methods here, offline yields an error rather than a
                    // fallback value.
                    subscriber.onError(new Throwable("No network available"));
                }
            }
        });
    }
}
