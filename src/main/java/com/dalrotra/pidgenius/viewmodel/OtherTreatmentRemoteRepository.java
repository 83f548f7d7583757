/*
 * Wraps the server calls for other-treatment records as lazy RxJava Observables. Each subscription
 * builds a fresh RestClient, checks SyncUtils.canSync, runs the request on the io scheduler and
 * handles the reply on the main thread. item merges the server row into the local database unless
 * the local lastUpdate is strictly newer, then emits the stored row. addEdit and delete change the
 * local record and its linked Treatment entry only after the server succeeds. When syncing is not
 * allowed, item emits null and the other calls emit false.
 */
package com.dalrotra.pidgenius.viewmodel;

import android.content.Context;

import com.dalrotra.pidgenius.rest.RestClient;
import com.dalrotra.pidgenius.rest.RestServiceFactory;
import com.dalrotra.pidgenius.sync.DatabaseHelper;
import com.dalrotra.pidgenius.utils.LogUtils;
import com.dalrotra.pidgenius.utils.SyncUtils;

import io.swagger.client.api.TreatmentotherApi;
import io.swagger.client.model.GenericId;
import io.swagger.client.model.OtherTreatment;
import io.swagger.client.model.Treatment;
import io.swagger.client.model.TypeTreatmentEnum;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import static com.dalrotra.pidgenius.utils.LogUtils.LOGD;
import static com.dalrotra.pidgenius.utils.LogUtils.LOGE;

public class OtherTreatmentRemoteRepository implements Repository<OtherTreatment> {
    private static final String TAG = LogUtils.makeLogTag(OtherTreatmentRemoteRepository.class);
    private Context context;

    public OtherTreatmentRemoteRepository(Context context) {
        this.context = context;
    }

    @Override
    public Observable<OtherTreatment> item(final String id) {
        return Observable.create(new Observable.OnSubscribe<OtherTreatment>() {
            @Override
            public void call(final Subscriber<? super OtherTreatment> subscriber) {
                // Offline yields null plus completion, not an error.
                if(SyncUtils.canSync(context)) {
                    // prepare request
                    RestClient restClient = new RestClient("https://api.example/");
                    TreatmentotherApi api = restClient.getApiClient().createService(TreatmentotherApi.class);
                    GenericId genericId = new GenericId();
                    // The id is wrapped in a GenericId model because the API takes a request body
                    // rather than a path value.
                    genericId.setId(id);

                    // make the request
                    api.getOtherTreatment(genericId)
                            .compose(RestServiceFactory.<OtherTreatment>parseHttpErrors("https://api.example/"))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<OtherTreatment>() {
                                @Override
                                public void onError(Throwable e) {
                                    LOGE(TAG, "Error in getOtherTreatment", e);
                                    // Fetch errors are forwarded unchanged, and no local copy is
                                    // returned as a fallback.
                                    subscriber.onError(e);
                                }

                                @Override
                                public void onNext(OtherTreatment t) {
                                    LOGD(TAG, "getOtherTreatment SUCCEEDED");
                                    try {
                                        if(t != null) {
                                            // lastSync is stamped before the merge, so the saved
                                            // row records when it was fetched.
                                            t.setLastSync(String.valueOf(System.currentTimeMillis()));
                                            OtherTreatment r = DatabaseHelper.otherTreatment(t.getId());
                                            boolean doSave = true;
                                            if(r != null) {
                                                // Only a strictly greater local stamp keeps the
                                                // local row, for example local "2000" against server
                                                // "1500"; equal stamps let the server copy
                                                // overwrite, and a null or non-numeric stamp makes
                                                // parseLong throw into the catch below.
                                                if(Long.parseLong(r.getLastUpdate()) > Long.parseLong(t.getLastUpdate()))
                                                    doSave = false;
                                            }
                                            if(doSave) {
                                                DatabaseHelper.saveOtherTreatment(t);
                                            }
                                            // Emits the row re-read from the database, so the
                                            // caller sees the local version when it won the merge.
                                            subscriber.onNext(DatabaseHelper.otherTreatment(t.getId()));
                                            subscriber.onCompleted();
                                        } else {
                                            // A null body is an error, while null as an emitted
                                            // value signals offline.
                                            subscriber.onError(new Throwable("Other treatment not found"));
                                        }
                                    } catch(Exception ex) {
                                        subscriber.onError(ex);
                                    }
                                }

                                @Override
                                public void onCompleted() {
                                }
                            });
                } else {
                    // Subscribers must expect null here.
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                }
            }
        });
    }

    @Override
    public Observable<List<OtherTreatment>> list(final String idProfile) {
        // listing is not supported here
        return null;
    }

    @Override
    public Observable<Boolean> addEdit(final OtherTreatment otherTreatment) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                // Offline gives false and nothing is written locally.
                if(SyncUtils.canSync(context)) {
                    // prepare request
                    RestClient restClient = new RestClient("https://api.example/");
                    TreatmentotherApi api = restClient.getApiClient().createService(TreatmentotherApi.class);

                    // make the request
                    api.addEditOtherTreatment(otherTreatment)
                            .compose(RestServiceFactory.<String>parseHttpErrors("https://api.example/"))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<String>() {
                                @Override
                                public void onError(Throwable e) {
                                    LOGE(TAG, "Error in addEditOtherTreatment", e);
                                    // Server failures become false plus completion, so this call
                                    // never signals onError.
                                    subscriber.onNext(false);
                                    subscriber.onCompleted();
                                }

                                @Override
                                public void onNext(String t) {
                                    LOGD(TAG, "addEditOtherTreatment SUCCEEDED");

                                    // save locally
                                    otherTreatment.setLastSync(String.valueOf(System.currentTimeMillis()));
                                    // Runs only after the server accepted the record; the caller's
                                    // object is stamped with lastSync and stored.
                                    DatabaseHelper.saveOtherTreatment(otherTreatment);
                                    Treatment treatment = new Treatment();
                                    treatment.setIdProfile(otherTreatment.getIdProfile());
                                    treatment.setTypeTreatment(otherTreatment.getTypeTreatment());
                                    // Uses the same type branch as
                                    // OtherTreatmentLocalRepository.addEdit, so both paths write
                                    // the same kind of Treatment link; a null type throws here.
                                    if(otherTreatment.getTypeTreatment().equals(TypeTreatmentEnum.IMMUNOGLOBULINS))
                                        treatment.setIdImmunoglobulin(otherTreatment.getId());
                                    else
                                        treatment.setIdOtherTreatment(otherTreatment.getId());
                                    DatabaseHelper.saveTreatment(treatment);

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

    @Override
    public Observable<Boolean> delete(final String id) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                if(SyncUtils.canSync(context)) {
                    // prepare request
                    RestClient restClient = new RestClient("https://api.example/");
                    TreatmentotherApi api = restClient.getApiClient().createService(TreatmentotherApi.class);
                    GenericId genericId = new GenericId();
                    // Sent as a GenericId body, the same wrapper item uses.
                    genericId.setId(id);

                    // make the request
                    api.deleteOtherTreatment(genericId)
                            .compose(RestServiceFactory.<Void>parseHttpErrors("https://api.example/"))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<Void>() {
                                @Override
                                public void onError(Throwable e) {
                                    LOGE(TAG, "Error in deleteOtherTreatment", e);
                                    // Errors are forwarded and both local rows are left untouched.
                                    subscriber.onError(e);
                                }

                                @Override
                                public void onNext(Void t) {
                                    LOGD(TAG, "deleteOtherTreatment SUCCEEDED");

                                    // delete the treatment locally
                                    DatabaseHelper.deleteOtherTreatment(id);
                                    // The Treatment is removed by the other treatment's id, the
                                    // same key OtherTreatmentLocalRepository.delete uses to find
                                    // it; here the rows are removed instead of being marked
                                    // deleted.
                                    DatabaseHelper.deleteTreatment(id);
                                    subscriber.onNext(true);
                                    subscriber.onCompleted();
                                }

                                @Override
                                public void onCompleted() {
                                }
                            });
                } else {
                    // Offline deletes are not queued; they report false.
                    subscriber.onNext(false);
                    subscriber.onCompleted();
                }
            }
        });
    }
}
