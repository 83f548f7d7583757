/*
 * Synchronises appointment diary entries with the server through the generated
 * HealthDiaryappointmentApi client and mirrors them into the local database through
 * DatabaseHelper. Every method returns a deferred Observable that first checks SyncUtils.canSync
 * and, when that is false, answers immediately without a network call: false for writes and
 * deletes, null for a single item, an empty list for the list. Otherwise it builds a fresh
 * RestClient, passes the request through RestServiceFactory.parseHttpErrors, runs it on the io
 * scheduler and handles the response on the Android main thread, where the database writes take
 * place. Reads keep a local entry whose lastUpdate is numerically larger than the server's;
 * addEdit overwrites without comparing.
 */
package com.dalrotra.pidgenius.viewmodel;

import android.content.Context;

import com.dalrotra.pidgenius.rest.RestClient;
import com.dalrotra.pidgenius.rest.RestServiceFactory;
import com.dalrotra.pidgenius.sync.DatabaseHelper;
import com.dalrotra.pidgenius.utils.LogUtils;
import com.dalrotra.pidgenius.utils.SyncUtils;

import io.swagger.client.api.HealthDiaryappointmentApi;
import io.swagger.client.model.GenericId;
import io.swagger.client.model.IdProfile;
import io.swagger.client.model.MyAppointmentDiary;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import static com.dalrotra.pidgenius.utils.LogUtils.LOGD;
import static com.dalrotra.pidgenius.utils.LogUtils.LOGE;

public class MyAppointmentRemoteRepository implements Repository<MyAppointmentDiary> {

    private static final String TAG = LogUtils.makeLogTag(MyAppointmentRemoteRepository.class);

    private Context context;

    public MyAppointmentRemoteRepository(Context context) {
        this.context = context;
    }

    @Override
    public Observable<Boolean> addEdit(final MyAppointmentDiary myAppointmentDiary) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                if (SyncUtils.canSync(context)) {
                    // A new client and service proxy are created per subscription; nothing is
                    // cached across calls.
                    RestClient restClient = new RestClient("https://api.service.example/");
                    HealthDiaryappointmentApi healthDiaryappointmentApi = restClient.getApiClient().createService(HealthDiaryappointmentApi.class);
                    // Only the arrival of a String response matters; its body is ignored.
                    Observable<String> observableMyAppointmentDiary = healthDiaryappointmentApi.addEditAppointmentDiary(myAppointmentDiary)
                            .compose(RestServiceFactory.parseHttpErrors("https://api.service.example/"))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread());

                    observableMyAppointmentDiary.subscribe(new Subscriber<String>() {
                        @Override
                        public void onCompleted() {}

                        @Override
                        public void onError(Throwable error) {
                            // We were not able to add the my appointment: notify the caller
                            LOGE(TAG, "Error in addEditAppointmentDiary", error);
                            // A failed request is reported as false followed by completion, never
                            // as onError.
                            subscriber.onNext(false);
                            subscriber.onCompleted();
                        }

                        @Override
                        public void onNext(String response) {
                            LOGD(TAG, "addEditAppointmentDiary SUCCEEDED");

                            // save the myAppointmentDiary in the local db
                            myAppointmentDiary.setLastSync(String.valueOf(System.currentTimeMillis()));
                            DatabaseHelper.saveMyAppointment(myAppointmentDiary);

                            subscriber.onNext(true);
                            subscriber.onCompleted();
                        }
                    });
                } else {
                    // We were not able to add the my appointment: notify the caller
                    subscriber.onNext(false);
                    subscriber.onCompleted();
                }
            }
        });
    }

    @Override
    public Observable<MyAppointmentDiary> item(final String id) {
        return Observable.create(new Observable.OnSubscribe<MyAppointmentDiary>() {
            @Override
            public void call(Subscriber<? super MyAppointmentDiary> subscriber) {
                if (SyncUtils.canSync(context)) {
                    RestClient restClient = new RestClient("https://api.service.example/");
                    HealthDiaryappointmentApi healthDiaryappointmentApi = restClient.getApiClient().createService(HealthDiaryappointmentApi.class);
                    GenericId genericId = new GenericId();
                    genericId.setId(id);
                    Observable<MyAppointmentDiary> observableItem = healthDiaryappointmentApi.getMyAppointmentDiary(genericId)
                            .compose(RestServiceFactory.parseHttpErrors("https://api.service.example/"))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread());

                    observableItem.subscribe(new Subscriber<MyAppointmentDiary>() {
                        @Override
                        public void onCompleted() {}

                        @Override
                        public void onError(Throwable error) {
                            LOGE(TAG, "Error in getMyAppointmentDiary", error);
                            // Transport and HTTP errors are passed to the caller as they arrive.
                            subscriber.onError(error);
                        }

                        @Override
                        public void onNext(MyAppointmentDiary myAppointmentDiary) {
                            LOGD(TAG, "getMyAppointmentDiary SUCCEEDED");

                            try {
                                if (myAppointmentDiary != null) {

                                    // save the my appointment diary in the local db unless the local copy is newer
                                    myAppointmentDiary.setLastSync(String.valueOf(System.currentTimeMillis()));
                                    MyAppointmentDiary currentmyAppointmentDiary = DatabaseHelper.myAppointment(myAppointmentDiary.getId());
                                    boolean serverIsNewer = currentmyAppointmentDiary != null && Long.parseLong(currentmyAppointmentDiary.getLastUpdate()) > Long.parseLong(myAppointmentDiary.getLastUpdate());
                                    if (!serverIsNewer) {
                                        DatabaseHelper.saveMyAppointment(myAppointmentDiary);
                                    }

                                    // get the local my appointment diary(to check if data was updated properly)
                                    MyAppointmentDiary localmyAppointmentDiary = DatabaseHelper.myAppointment(myAppointmentDiary.getId());
                                    subscriber.onNext(localmyAppointmentDiary);
                                    subscriber.onCompleted();
                                } else {
                                    // An empty server response becomes an error, while the offline
                                    // branch emits null.
                                    subscriber.onError(new Throwable("MyAppointmentDiary not found"));
                                }
                            } catch (Exception error) {
                                subscriber.onError(error);
                            }
                        }
                    });
                } else {
                    // Offline, null is emitted, the same value the local repository returns for a
                    // missing entry.
                    MyAppointmentDiary localMyAppointment = null;
                    subscriber.onNext(localMyAppointment);
                    subscriber.onCompleted();
                }
            }
        });
    }

    @Override
    public Observable<List<MyAppointmentDiary>> list(final String idProfile) {
        return Observable.create(new Observable.OnSubscribe<List<MyAppointmentDiary>>() {
            @Override
            public void call(Subscriber<? super List<MyAppointmentDiary>> subscriber) {
                if (SyncUtils.canSync(context)) {
                    RestClient restClient = new RestClient("https://api.service.example/");
                    HealthDiaryappointmentApi healthDiaryappointmentApi = restClient.getApiClient().createService(HealthDiaryappointmentApi.class);
                    IdProfile identifier = new IdProfile();
                    identifier.setIdProfile(idProfile);
                    Observable<List<MyAppointmentDiary>> call = healthDiaryappointmentApi.getAllAppointments(identifier)
                            .compose(RestServiceFactory.parseHttpErrors("https://api.service.example/"))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread());

                    call.subscribe(new Subscriber<List<MyAppointmentDiary>>() {
                        @Override
                        public void onCompleted() {}

                        @Override
                        public void onError(Throwable error) {
                            LOGE(TAG, "Error getting all the appointment", error);
                            subscriber.onError(error);
                        }

                        @Override
                        public void onNext(List<MyAppointmentDiary> myAppointmentDiaries) {
                            LOGD(TAG, "Got all the appointment");

                            try {
                                if (myAppointmentDiaries != null) {
                                    // Each server entry is compared with its own local row. The
                                    // timestamp is taken on each pass, so lastSync can differ
                                    // slightly between entries in one batch.
                                    for (MyAppointmentDiary myAppointmentDiary : myAppointmentDiaries) {
                                        // save the appointment in the local db unless the local copy is newer
                                        myAppointmentDiary.setLastSync(String.valueOf(System.currentTimeMillis()));
                                        MyAppointmentDiary currentAppointment = DatabaseHelper.myAppointment(myAppointmentDiary.getId());

                                        // This follows the same rule as item: local "5000" against
                                        // server "4000" keeps local, while equal or absent local
                                        // entries take the server copy.
                                        boolean serverIsNewer = currentAppointment != null && Long.parseLong(currentAppointment.getLastUpdate()) > Long.parseLong(myAppointmentDiary.getLastUpdate());
                                        if (!serverIsNewer) {
                                            DatabaseHelper.saveMyAppointment(myAppointmentDiary);
                                        }
                                    }

                                    // return the resulting records
                                    myAppointmentDiaries = DatabaseHelper.myAppointments();

                                    subscriber.onNext(myAppointmentDiaries);
                                    subscriber.onCompleted();
                                } else {
                                    subscriber.onError(new Throwable("Appointments not found"));
                                }
                            } catch (Exception error) {
                                subscriber.onError(error);
                            }
                        }
                    });
                } else {
                    // Offline, an empty list is emitted rather than null, so callers can iterate
                    // without a null check.
                    subscriber.onNext(new ArrayList<MyAppointmentDiary>());
                    subscriber.onCompleted();
                }
            }
        });
    }

    @Override
    public Observable<Boolean> delete(final String id) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                if (SyncUtils.canSync(context)) {
                    RestClient restClient = new RestClient("https://api.service.example/");
                    HealthDiaryappointmentApi healthDiaryappointmentApi = restClient.getApiClient().createService(HealthDiaryappointmentApi.class);
                    GenericId genericId = new GenericId();
                    genericId.setId(id);
                    Observable<Void> observableItem = healthDiaryappointmentApi.deleteMyAppointmentDiary(genericId)
                            .compose(RestServiceFactory.parseHttpErrors("https://api.service.example/"))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread());

                    observableItem.subscribe(new Subscriber<Void>() {
                        @Override
                        public void onCompleted() {}

                        @Override
                        public void onError(Throwable error) {
                            LOGE(TAG, "Error in deleteMyAppointmentDiary", error);
                            // Delete failures reach the caller through onError; the local entry is
                            // left as it was.
                            subscriber.onError(error);
                        }

                        @Override
                        public void onNext(Void response) {
                            LOGD(TAG, "deleteMyAppointmentDiary SUCCEEDED");

                            // delete the my appointment from the db
                            DatabaseHelper.deleteMyAppointment(id);

                            subscriber.onNext(true);
                            subscriber.onCompleted();
                        }
                    });
                } else {
                    // We were not able to delete the my appointment: notify the caller
                    subscriber.onNext(false);
                    subscriber.onCompleted();
                }
            }
        });
    }

}
