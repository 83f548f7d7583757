/*
 * Wraps the server calls for vaccine diary entries and their barcode images as lazy RxJava
 * Observables. Each subscription builds a fresh API client, checks SyncUtils.canSync (except
 * downloadBarcode), runs the request on the io scheduler, takes the reply on the main thread and
 * relays it to the outer subscriber. Successful reads are merged into the local database through
 * DatabaseHelper, which keeps a local row whose lastUpdate is newer. Those reads then emit the
 * stored rows rather than the raw server objects. Writes and deletes touch the local database only
 * after the server confirms them, and when syncing is not allowed the methods emit a neutral
 * value: false, null or an empty list.
 */
package com.dalrotra.pidgenius.viewmodel;

import android.content.Context;

import com.dalrotra.pidgenius.rest.BinaryClient;
import com.dalrotra.pidgenius.rest.MediaClient;
import com.dalrotra.pidgenius.rest.RestClient;
import com.dalrotra.pidgenius.rest.RestServiceFactory;
import com.dalrotra.pidgenius.sync.DatabaseHelper;
import com.dalrotra.pidgenius.utils.Base64Utils;
import com.dalrotra.pidgenius.utils.BitmapUtils;
import com.dalrotra.pidgenius.utils.LogUtils;
import com.dalrotra.pidgenius.utils.SyncUtils;

import io.swagger.client.api.HealthDiaryvaccinesApi;
import io.swagger.client.api.MediaApi;
import io.swagger.client.model.GenericId;
import io.swagger.client.model.IdProfile;
import io.swagger.client.model.Image1;
import io.swagger.client.model.MyBarcode;
import io.swagger.client.model.MyVaccinesDiary;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import static com.dalrotra.pidgenius.utils.LogUtils.LOGD;
import static com.dalrotra.pidgenius.utils.LogUtils.LOGE;

/**
 * Remote counterpart of the Repository contract for MyVaccinesDiary, plus two barcode-image
 * operations that are not part of that contract.
 */
public class MyVaccineRemoteRepository implements Repository<MyVaccinesDiary> {
    private static final String TAG = LogUtils.makeLogTag(MyVaccineRemoteRepository.class);
    /**
     * Used for the sync check and as the storage context when reading or writing barcode bytes
     * through BitmapUtils.
     */
    private Context context;

    public MyVaccineRemoteRepository(Context context) {
        this.context = context;
    }

    // Makes an API call to upload a barcode
    public Observable<Boolean> uploadBarcode(final String idProfile, final String vacineId) {
        // Observable.create is lazy: nothing below runs until someone subscribes, and every new
        // subscription repeats the whole request.
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                // When syncing is not allowed the result is false followed by completion, not an
                // error, so callers see offline as an ordinary failed upload.
                if(SyncUtils.canSync(context)) {
                    MediaApi api = new MediaClient("https://api.example/").getApiClient().createService(MediaApi.class);

                    MyBarcode myBarcode = new MyBarcode();
                    myBarcode.setIdMyIGDiary(vacineId);
                    myBarcode.setIdProfile(idProfile);
                    // load image
                    byte[] barcodeImage = BitmapUtils.loadSecureRaw(context, vacineId, idProfile);
                    // With no stored image the observable emits false and completes without
                    // sending any request.
                    if (barcodeImage == null) {
                        subscriber.onNext(false);
                        subscriber.onCompleted();
                        return;
                    }
                    // The raw bytes travel as Base64 text inside the request model.
                    myBarcode.setImage(Base64Utils.byteArrayToBase64(barcodeImage));

                    // Epoch milliseconds as a decimal string, the same format item() and list()
                    // read back with Long.parseLong.
                    myBarcode.setLastUpdate(String.valueOf(System.currentTimeMillis()));
                    // parseHttpErrors is applied before the scheduler switches, so HTTP failures
                    // reach onError below as converted errors on the main thread.
                    api.uploadBarcode(myBarcode)
                            .compose(RestServiceFactory.<String>parseHttpErrors("https://api.example/"))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<String>() {
                                @Override
                                public void onError(Throwable e) {
                                    LOGE(TAG, "Error in uploadIGBatch", e);
                                    // Upload failures are forwarded as onError, unlike addEdit, so
                                    // subscribers need an error handler here.
                                    subscriber.onError(e);
                                }

                                @Override
                                public void onNext(String t) {
                                    LOGD(TAG, "uploadIGBatch SUCCEEDED");
                                    // The first server reply completes the outer subscriber, which
                                    // is why the inner onCompleted below has nothing to do.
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

    // Makes an API call to download a barcode
    public Observable<byte[]> downloadBarcode(final String idProfile, final String id) {
        // Unlike the other methods there is no canSync check, so the request is attempted whatever
        // the sync setting.
        return Observable.create(new Observable.OnSubscribe<byte[]>() {
            @Override
            public void call(final Subscriber<? super byte[]> subscriber) {
                // BinaryClient is used here because the reply is read as raw bytes (byte[]), while
                // the upload goes through MediaClient.
                MediaApi api = new BinaryClient("https://api.example/").getApiClient().createService(MediaApi.class);

                Image1 image1 = new Image1();
                GenericId genericId = new GenericId();
                // The server is asked by diary id alone; idProfile is used only as part of the
                // local storage key.
                genericId.setId(id);
                api.getVaccinesBarcode(genericId)
                        .compose(RestServiceFactory.<byte[]>parseHttpErrors("https://api.example/"))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<byte[]>() {
                            @Override
                            public void onError(Throwable e) {
                                LOGE(TAG, "Error while downloading the image", e);
                                subscriber.onError(e);
                            }

                            @Override
                            public void onNext(byte[] t) {
                                LOGD(TAG, "Image downloaded successfully");
                                try {
                                    // Bytes are persisted before being emitted; if saving throws,
                                    // the subscriber receives that error and never the bytes.
                                    BitmapUtils.saveSecureRaw(context, t, id, idProfile);
                                } catch (Exception e) {
                                    subscriber.onError(e);
                                    return;
                                }
                                // Emits the same array that was just saved, so callers can display
                                // it without reading storage again.
                                subscriber.onNext(t);
                                subscriber.onCompleted();
                            }

                            @Override
                            public void onCompleted() {
                            }
                        });
            }
        });
    }

    // Add or edit my vaccines diary
    @Override
    public Observable<Boolean> addEdit(final MyVaccinesDiary myVaccinesDiary) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                // Offline gives false and completion, the same shape as a server failure below.
                if (SyncUtils.canSync(context)) {
                    RestClient restClient = new RestClient("https://api.example/");
                    HealthDiaryvaccinesApi api = restClient.getApiClient().createService(HealthDiaryvaccinesApi.class);
                    api.addEditVaccinesDiary(myVaccinesDiary)
                            .compose(RestServiceFactory.<String>parseHttpErrors("https://api.example/"))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<String>() {
                                @Override
                                public void onError(Throwable e) {
                                    LOGE(TAG, "Error in addEditVaccinesDiary", e);
                                    // Server failures are turned into false plus completion rather
                                    // than onError, so callers never need an error handler for
                                    // this call.
                                    subscriber.onNext(false);
                                    subscriber.onCompleted();
                                }

                                @Override
                                public void onNext(String t) {
                                    LOGD(TAG, "addEditVaccinesDiary SUCCEEDED");
                                    // lastSync is stamped on the caller's own object, and the row
                                    // is written locally only after the server has accepted it.
                                    myVaccinesDiary.setLastSync(String.valueOf(System.currentTimeMillis()));
                                    DatabaseHelper.saveMyVaccine(myVaccinesDiary);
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
    public Observable<MyVaccinesDiary> item(final String id) {
        return Observable.create(new Observable.OnSubscribe<MyVaccinesDiary>() {
            @Override
            public void call(final Subscriber<? super MyVaccinesDiary> subscriber) {
                // When syncing is not allowed the observable emits null and completes, so
                // subscribers must handle a null item.
                if (SyncUtils.canSync(context)) {
                    HealthDiaryvaccinesApi api = new RestClient("https://api.example/").getApiClient().createService(HealthDiaryvaccinesApi.class);
                    GenericId genericId = new GenericId();
                    genericId.setId(id);
                    api.getMyVaccinesDiary(genericId)
                            .compose(RestServiceFactory.<MyVaccinesDiary>parseHttpErrors("https://api.example/"))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<MyVaccinesDiary>() {
                                @Override
                                public void onError(Throwable e) {
                                    LOGE(TAG, "Error in getMyVaccinesDiary", e);
                                    // Network and HTTP errors go straight to the outer subscriber;
                                    // nothing local is read as a fallback.
                                    subscriber.onError(e);
                                }

                                @Override
                                public void onNext(MyVaccinesDiary t) {
                                    LOGD(TAG, "getMyVaccinesDiary SUCCEEDED");
                                    try {
                                        if(t != null) {
                                            // Stamping lastSync before the merge means a saved row
                                            // records when it was fetched.
                                            t.setLastSync(String.valueOf(System.currentTimeMillis()));
                                            // The local copy is looked up by the id the server
                                            // returned, not by the requested id.
                                            MyVaccinesDiary r = DatabaseHelper.myVaccine(t.getId());
                                            boolean doSave = true;
                                            if(r != null) {
                                                // The local row is kept when either copy has no
                                                // lastUpdate or the local stamp is strictly greater.
                                                // For example, local "2000" against server "1500"
                                                // keeps local, while equal stamps let the server
                                                // copy overwrite.
                                                if(t.getLastUpdate() == null ||
                                                        r.getLastUpdate() == null ||
                                                        Long.parseLong(r.getLastUpdate()) > Long.parseLong(t.getLastUpdate()))
                                                    doSave = false;
                                            }
                                            if(doSave) {
                                                DatabaseHelper.saveMyVaccine(t);
                                            }
                                            // Re-reads from the database so the caller gets
                                            // whichever copy won the merge; when the local row is
                                            // newer the server values are discarded.
                                            subscriber.onNext(DatabaseHelper.myVaccine(t.getId()));
                                            subscriber.onCompleted();
                                        } else {
                                            // A null body is reported as an error instead of
                                            // emitting null, which is reserved for the offline
                                            // case.
                                            subscriber.onError(new Throwable("MyVaccinesDiary not found"));
                                        }
                                    } catch(Exception ex) {
                                        // Catches NumberFormatException from parseLong on
                                        // non-numeric stamps as well as any database failure, and
                                        // reports them through onError.
                                        subscriber.onError(ex);
                                    }
                                }

                                @Override
                                public void onCompleted() {
                                }
                            });
                } else {
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                }
            }
        });
    }

    @Override
    public Observable<List<MyVaccinesDiary>> list(final String idProfile) {
        return Observable.create(new Observable.OnSubscribe<List<MyVaccinesDiary>>() {
            @Override
            public void call(final Subscriber<? super List<MyVaccinesDiary>> subscriber) {
                // Offline gives an empty list rather than null, so callers can iterate without a
                // null check.
                if (SyncUtils.canSync(context)) {
                    HealthDiaryvaccinesApi api = new RestClient("https://api.example/").getApiClient().createService(HealthDiaryvaccinesApi.class);
                    IdProfile profile = new IdProfile();
                    // The server list is requested per profile.
                    profile.setIdProfile(idProfile);
                    api.getAllVaccines(profile)
                            .compose(RestServiceFactory.<List<MyVaccinesDiary>>parseHttpErrors("https://api.example/"))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<List<MyVaccinesDiary>>() {
                                @Override
                                public void onError(Throwable e) {
                                    LOGE(TAG, "Error getting all the vaccine", e);
                                    subscriber.onError(e);
                                }

                                @Override
                                public void onNext(List<MyVaccinesDiary> t) {
                                    LOGD(TAG, "Got all the vaccine");
                                    try {
                                        if(t != null) {
                                            // Each server row is merged on its own; one row that
                                            // throws stops the loop, and rows already saved stay
                                            // saved.
                                            for (MyVaccinesDiary myVaccinesDiary : t) {
                                                myVaccinesDiary.setLastSync(String.valueOf(System.currentTimeMillis()));
                                                MyVaccinesDiary r = DatabaseHelper.myVaccine(myVaccinesDiary.getId());
                                                boolean doSave = true;
                                                if (r != null) {
                                                    // Same rule as item(): keep the local row when
                                                    // either stamp is missing or the local one is
                                                    // strictly greater, for example local "3000" against
                                                    // server "2500".
                                                    if(myVaccinesDiary.getLastUpdate() == null ||
                                                        r.getLastUpdate() == null ||
                                                        Long.parseLong(r.getLastUpdate()) > Long.parseLong(myVaccinesDiary.getLastUpdate()))
                                                        doSave = false;
                                                }
                                                if(doSave) {
                                                    DatabaseHelper.saveMyVaccine(myVaccinesDiary);
                                                }
                                            }
                                            // Emits what DatabaseHelper.myVaccines() returns after
                                            // the merge, so locally kept versions appear instead
                                            // of the server copies.
                                            subscriber.onNext(DatabaseHelper.myVaccines());
                                            subscriber.onCompleted();
                                        } else {
                                            // A null list body is an error here, while offline
                                            // yields an empty list.
                                            subscriber.onError(new Throwable("Vaccines not found"));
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
                    subscriber.onNext(new ArrayList<MyVaccinesDiary>());
                    subscriber.onCompleted();
                }
            }
        });
    }

    // Delete my vaccines diary
    @Override
    public Observable<Boolean> delete(final String id) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                if(SyncUtils.canSync(context)) {
                    HealthDiaryvaccinesApi api = new RestClient("https://api.example/").getApiClient().createService(HealthDiaryvaccinesApi.class);
                    GenericId genericId = new GenericId();
                    genericId.setId(id);
                    // The reply carries no body, so onNext receives a Void value and is used only
                    // as the success signal.
                    api.deleteMyVaccinesDiary(genericId)
                            .compose(RestServiceFactory.<Void>parseHttpErrors("https://api.example/"))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<Void>() {
                                @Override
                                public void onError(Throwable e) {
                                    LOGE(TAG, "Error in deleteMyVaccinesDiary", e);
                                    // On error the local row is left in place, so local and server
                                    // copies still match.
                                    subscriber.onError(e);
                                }

                                @Override
                                public void onNext(Void t) {
                                    LOGD(TAG, "deleteMyVaccinesDiary SUCCEEDED");
                                    // The local row is removed only after the server confirms the
                                    // delete.
                                    DatabaseHelper.deleteMyVaccine(id);
                                    subscriber.onNext(true);
                                    subscriber.onCompleted();
                                }

                                @Override
                                public void onCompleted() {
                                }
                            });
                } else {
                    // Offline deletes are not queued; they simply report false.
                    subscriber.onNext(false);
                    subscriber.onCompleted();
                }
            }
        });
    }
}
