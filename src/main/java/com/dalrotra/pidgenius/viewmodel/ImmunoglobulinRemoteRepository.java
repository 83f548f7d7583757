/*
 * Sends immunoglobulin treatments to the server and fetches them back through the generated
 * TreatmentimmunoglobulinApi client, mirroring the results into the local database through
 * DatabaseHelper. Each method returns a deferred Observable whose body first asks
 * SyncUtils.canSync. When that is false, the method answers at once with a neutral value and makes
 * no network call. Otherwise it builds a fresh RestClient, composes the request with
 * RestServiceFactory.parseHttpErrors, runs it on the io scheduler and delivers the result on the
 * Android main thread, where the local database writes then happen. Failures are reported
 * differently by method: addEdit turns them into false, while item and delete pass them on through
 * onError.
 */
package com.dalrotra.pidgenius.viewmodel;

import android.content.Context;

import com.dalrotra.pidgenius.rest.RestClient;
import com.dalrotra.pidgenius.rest.RestServiceFactory;
import com.dalrotra.pidgenius.sync.DatabaseHelper;
import com.dalrotra.pidgenius.utils.LogUtils;
import com.dalrotra.pidgenius.utils.SyncUtils;

import io.swagger.client.api.TreatmentimmunoglobulinApi;
import io.swagger.client.model.GenericId;
import io.swagger.client.model.Immunoglobulin;
import io.swagger.client.model.Treatment;
import io.swagger.client.model.TypeTreatmentEnum;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import static com.dalrotra.pidgenius.utils.LogUtils.LOGD;
import static com.dalrotra.pidgenius.utils.LogUtils.LOGE;

public class ImmunoglobulinRemoteRepository implements Repository<Immunoglobulin> {

    private static final String TAG = LogUtils.makeLogTag(ImmunoglobulinRemoteRepository.class);

    private Context context;

    public ImmunoglobulinRemoteRepository(Context context) {
        this.context = context;
    }

    @Override
    public Observable<Boolean> addEdit(final Immunoglobulin immunoglobulin) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                if (SyncUtils.canSync(context)) {
                    // A new client and service proxy are created on every subscription; no
                    // connection state is kept between calls.
                    RestClient restClient = new RestClient("https://api.service.example/");
                    TreatmentimmunoglobulinApi immunoglobulinApi = restClient.getApiClient().createService(TreatmentimmunoglobulinApi.class);
                    // The String response only signals success; its content is never read.
                    Observable<String> observableImmunoglobulin = immunoglobulinApi.addEditImmunoglobulin(immunoglobulin)
                            .compose(RestServiceFactory.parseHttpErrors("https://api.service.example/"))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread());

                    observableImmunoglobulin.subscribe(new Subscriber<String>() {
                        @Override
                        public void onCompleted() {}

                        @Override
                        public void onError(Throwable error) {
                            // We were not able to add the immunoglobulin: notify the caller
                            LOGE(TAG, "Error in addEditImmunoglobulin", error);
                            // A failed request is turned into a single false value plus
                            // completion, so callers of addEdit never receive onError.
                            subscriber.onNext(false);
                            subscriber.onCompleted();
                        }

                        @Override
                        public void onNext(String response) {
                            LOGD(TAG, "addEditImmunoglobulin SUCCEEDED");
                            // save the immunoglobulin
                            immunoglobulin.setLastSync(String.valueOf(System.currentTimeMillis()));
                            DatabaseHelper.saveImmunoglobulin(immunoglobulin);

                            // Save reference to treatment
                            Treatment treatment = new Treatment();
                            treatment.setIdProfile(immunoglobulin.getIdProfile());
                            treatment.setTypeTreatment(TypeTreatmentEnum.IMMUNOGLOBULINS);
                            treatment.setIdImmunoglobulin(immunoglobulin.getId());
                            DatabaseHelper.saveTreatment(treatment);

                            subscriber.onNext(true);
                            subscriber.onCompleted();
                        }
                    });
                } else {
                    // We were not able to add the immunoglobulin: notify the caller
                    subscriber.onNext(false);
                    subscriber.onCompleted();
                }
            }
        });
    }

    @Override
    public Observable<Immunoglobulin> item(final String id) {
        return Observable.create(new Observable.OnSubscribe<Immunoglobulin>() {
            @Override
            public void call(Subscriber<? super Immunoglobulin> subscriber) {
                if (SyncUtils.canSync(context)) {
                    RestClient restClient = new RestClient("https://api.service.example/");
                    TreatmentimmunoglobulinApi immunoglobulinApi = restClient.getApiClient().createService(TreatmentimmunoglobulinApi.class);
                    GenericId genericId = new GenericId();
                    genericId.setId(id);
                    Observable<Immunoglobulin> observableItem = immunoglobulinApi.getImmunoglobulinTreatment(genericId)
                                    .compose(RestServiceFactory.parseHttpErrors("https://api.service.example/"))
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread());

                    observableItem.subscribe(new Subscriber<Immunoglobulin>() {
                        @Override
                        public void onCompleted() {}

                        @Override
                        public void onError(Throwable error) {
                            LOGE(TAG, "Error in getImmunoglobulinTreatment", error);
                            // Network and HTTP errors, after passing through parseHttpErrors,
                            // reach the caller unchanged.
                            subscriber.onError(error);
                        }

                        @Override
                        public void onNext(Immunoglobulin immunoglobulin) {
                            LOGD(TAG, "getImmunoglobulinTreatment SUCCEEDED");

                            try {
                                if (immunoglobulin != null) {

                                    // save the immunoglobulin in the local db unless the local copy is newer
                                    immunoglobulin.setLastSync(String.valueOf(System.currentTimeMillis()));
                                    Immunoglobulin currentImmunoglobulin = DatabaseHelper.immunoglobulin(immunoglobulin.getId());
                                    boolean serverIsNewer = currentImmunoglobulin != null && Long.parseLong(currentImmunoglobulin.getLastUpdate()) > Long.parseLong(immunoglobulin.getLastUpdate());
                                    if (!serverIsNewer) {
                                        DatabaseHelper.saveImmunoglobulin(immunoglobulin);
                                    }

                                    // get the local immunoglobulin (to check if data was updated properly)
                                    Immunoglobulin localImmunoglobulin = DatabaseHelper.immunoglobulin(immunoglobulin.getId());
                                    subscriber.onNext(localImmunoglobulin);
                                    subscriber.onCompleted();
                                } else {
                                    // An empty server response is an error here, while the offline
                                    // branch below emits null instead.
                                    subscriber.onError(new Throwable("Immunoglobulin not found"));
                                }
                            } catch (Exception error) {
                                subscriber.onError(error);
                            }
                        }
                    });
                } else {
                    // Offline, null is emitted, which matches the local repository's not-found
                    // result. A caller therefore cannot tell "offline" from "missing" by the value
                    // alone.
                    Immunoglobulin localImmunoglobulin = null;
                    subscriber.onNext(localImmunoglobulin);
                    subscriber.onCompleted();
                }
            }
        });
    }

    @Override
    public Observable<List<Immunoglobulin>> list(String idProfile) {
        // Not Implemented
        return null;
    }

    @Override
    public Observable<Boolean> delete(final String id) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                if (SyncUtils.canSync(context)) {
                    RestClient restClient = new RestClient("https://api.service.example/");
                    TreatmentimmunoglobulinApi immunoglobulinApi = restClient.getApiClient().createService(TreatmentimmunoglobulinApi.class);
                    GenericId genericId = new GenericId();
                    genericId.setId(id);
                    Observable<Void> observableItem = immunoglobulinApi.deleteImmunoglobulinTreatment(genericId)
                            .compose(RestServiceFactory.parseHttpErrors("https://api.service.example/"))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread());

                    observableItem.subscribe(new Subscriber<Void>() {
                        @Override
                        public void onCompleted() {}

                        @Override
                        public void onError(Throwable error) {
                            LOGE(TAG, "Error in deleteImmunoglobulin", error);
                            subscriber.onError(error);
                        }

                        @Override
                        public void onNext(Void response) {
                            LOGD(TAG, "deleteImmunoglobulin SUCCEEDED");

                            // delete the immunoglobulin and its treatment from the db
                            DatabaseHelper.deleteImmunoglobulin(id);
                            DatabaseHelper.deleteTreatment(id);

                            subscriber.onNext(true);
                            subscriber.onCompleted();
                        }
                    });
                } else {
                    // We were not able to delete the immunoglobulin: notify the caller
                    subscriber.onNext(false);
                    subscriber.onCompleted();
                }
            }
        });
    }

}
