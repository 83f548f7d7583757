/*
 * Sends immunoglobulin diary entries to a remote web service and mirrors successful replies into
 * the local database through DatabaseHelper. Every public method returns a cold Observable built
 * with Observable.create, so no request is made until someone subscribes, and each subscription
 * builds a new client. The server call runs on the io scheduler and its callbacks run on the
 * Android main thread, where the inner subscriber forwards one value and completion, or an error,
 * to the outer subscriber. All methods but downloadBatch first check canSync and, when syncing is
 * not possible, emit a neutral value (false, null or an empty list) without calling the server.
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

import io.swagger.client.api.HealthDiaryimmunoglobulinApi;
import io.swagger.client.api.MediaApi;
import io.swagger.client.model.GenericId;
import io.swagger.client.model.IdProfile;
import io.swagger.client.model.Image1;
import io.swagger.client.model.MyHD;
import io.swagger.client.model.MyIGDiary;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import static com.dalrotra.pidgenius.utils.LogUtils.LOGD;
import static com.dalrotra.pidgenius.utils.LogUtils.LOGE;
import static com.dalrotra.pidgenius.utils.LogUtils.makeLogTag;
import static com.dalrotra.pidgenius.utils.SyncUtils.canSync;

/**
 * Concrete implementation that access MyImmunoglobulinDiary infos from the remote webservice
 */
public class MyImmunoglobulinRemoteRepository implements Repository<MyIGDiary> {
    private static final String TAG = makeLogTag(MyImmunoglobulinRemoteRepository.class);

    /**
     * Needed by canSync and by BitmapUtils to read and write the stored batch images.
     */
    private Context context;

    public MyImmunoglobulinRemoteRepository(Context context) {
        this.context = context;
    }

    @Override
    public Observable<Boolean> addEdit(final MyIGDiary myIGDiary) {

        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {

                // When canSync is false no request is made and false is emitted at once, so a
                // false result can mean either that syncing was not possible or that the request
                // failed.
                if (canSync(context)) {
                    // The compose step runs the reply through RestServiceFactory.parseHttpErrors
                    // for the same base URL. subscribeOn and observeOn move the request onto the
                    // io scheduler and its callbacks onto the main thread, so the outer subscriber
                    // also receives its value on the main thread.
                    new RestClient("https://health-diary.example/")
                            .getApiClient()
                            .createService(HealthDiaryimmunoglobulinApi.class)
                            .addEditIGDiary(myIGDiary)
                            .compose(RestServiceFactory.parseHttpErrors("https://health-diary.example/"))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<String>() {
                                // Left empty because onNext already completes the outer
                                // subscriber.
                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onError(Throwable e) {
                                    LOGE(TAG, "Error in addEditIGDiary", e);
                                    // A failure becomes a plain false value followed by
                                    // completion.
                                    subscriber.onNext(false);
                                    subscriber.onCompleted();
                                }

                                @Override
                                public void onNext(String response) {
                                    LOGD(TAG, "addEditIGDiary SUCCEEDED");
                                    // The argument object itself is modified: lastSync becomes the
                                    // current time in millis as a string before the save, marking
                                    // when the server confirmed it.
                                    myIGDiary.setLastSync(String.valueOf(System.currentTimeMillis()));
                                    // The local row is written only on success, so a failed or
                                    // skipped upload leaves the database as it was.
                                    DatabaseHelper.saveMyImmunoglobulin(myIGDiary);
                                    subscriber.onNext(true);
                                    subscriber.onCompleted();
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
    public Observable<MyIGDiary> item(final String id) {
        return Observable.create(new Observable.OnSubscribe<MyIGDiary>() {
            @Override
            public void call(final Subscriber<? super MyIGDiary> subscriber) {

                if (canSync(context)) {
                    HealthDiaryimmunoglobulinApi healthDiaryimmunoglobulinApi = new RestClient("https://health-diary.example/")
                            .getApiClient()
                            .createService(HealthDiaryimmunoglobulinApi.class);

                    // The id is sent wrapped in a GenericId request body.
                    GenericId ge = new GenericId();
                    ge.setId(id);
                    healthDiaryimmunoglobulinApi
                            .getMyIGDiary(ge)
                            .compose(RestServiceFactory.<MyIGDiary>parseHttpErrors("https://health-diary.example/"))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<MyIGDiary>() {
                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onError(Throwable e) {
                                    LOGE(TAG, "Error in getMyIGDiary", e);
                                    // Unlike addEdit, server errors reach the caller through
                                    // onError.
                                    subscriber.onError(e);
                                }

                                @Override
                                public void onNext(MyIGDiary myIGDiary) {
                                    LOGD(TAG, "getMyIGDiary SUCCEEDED");
                                    try {
                                        if (myIGDiary != null) {
                                            // The stamp is set before the comparison. If the local
                                            // row is kept, this stamped object is not saved and
                                            // the stamp is lost.
                                            myIGDiary.setLastSync(String.valueOf(System.currentTimeMillis()));
                                            // lastUpdate values are compared as longs, and a local
                                            // row with none is kept. Otherwise a null or
                                            // non-numeric value throws NumberFormatException,
                                            // which the catch below turns into onError. For
                                            // example, local "200" and remote "150" keep the local
                                            // row; equal values save the remote copy.
                                            MyIGDiary localMyIgDiary = DatabaseHelper.myImmunoglobulin(myIGDiary.getId());
                                            // keep the local copy when it was updated more recently than the remote one
                                            if (!(localMyIgDiary != null && (localMyIgDiary.getLastUpdate() == null || Long.parseLong(localMyIgDiary.getLastUpdate()) > Long.parseLong(myIGDiary.getLastUpdate())))) {
                                                DatabaseHelper.saveMyImmunoglobulin(myIGDiary);
                                            }

                                            // Reading back after the optional save means the
                                            // emitted entry is whichever copy won the merge. For
                                            // example, when a newer local row was kept, that local
                                            // row is returned.
                                            subscriber.onNext(DatabaseHelper.myImmunoglobulin(myIGDiary.getId()));
                                            subscriber.onCompleted();
                                        } else {
                                            // A null reply body is reported as an error rather
                                            // than as a null value.
                                            subscriber.onError(new Throwable("MyIGDiary not found"));
                                        }
                                    } catch (Exception ex) {
                                        subscriber.onError(ex);
                                    }
                                }
                            });
                } else {
                    // Callers must handle a null item, which here means syncing was not possible
                    // rather than that the entry is missing.
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                }
            }
        });
    }

    @Override
    public Observable<List<MyIGDiary>> list(final String idProfile) {
        return Observable.create(new Observable.OnSubscribe<List<MyIGDiary>>() {
            @Override
            public void call(final Subscriber<? super List<MyIGDiary>> subscriber) {

                if (canSync(context)) {
                    HealthDiaryimmunoglobulinApi healthDiaryimmunoglobulinApi = new RestClient("https://health-diary.example/")
                            .getApiClient()
                            .createService(HealthDiaryimmunoglobulinApi.class);

                    // The profile id is sent wrapped in an IdProfile request body.
                    IdProfile ip = new IdProfile();
                    ip.setIdProfile(idProfile);
                    healthDiaryimmunoglobulinApi
                            .getAllImmunoglobulines(ip)
                            .compose(RestServiceFactory.<List<MyIGDiary>>parseHttpErrors("https://health-diary.example/"))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<List<MyIGDiary>>() {
                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onError(Throwable e) {
                                    LOGE(TAG, "Error getting all my immunoglobulines", e);
                                    subscriber.onError(e);
                                }

                                @Override
                                public void onNext(List<MyIGDiary> myIGDiaryList) {
                                    LOGD(TAG, "Got all my immunoglobulines");
                                    try {
                                        if (myIGDiaryList != null) {
                                            for (MyIGDiary myIGDiary : myIGDiaryList) {
                                                // Each entry gets its own currentTimeMillis call, so
                                                // stamps within one batch can differ slightly.
                                                myIGDiary.setLastSync(String.valueOf(System.currentTimeMillis()));
                                                MyIGDiary localMyIgDiary = DatabaseHelper.myImmunoglobulin(myIGDiary.getId());
                                                // This is true only when the local copy has no
                                                // stamp or is strictly newer. On a tie the remote
                                                // copy overwrites it.
                                                boolean isPreviousRecord = (localMyIgDiary != null && (localMyIgDiary.getLastUpdate() == null || Long.parseLong(localMyIgDiary.getLastUpdate()) > Long.parseLong(myIGDiary.getLastUpdate())));
                                                if (!isPreviousRecord) {
                                                    DatabaseHelper.saveMyImmunoglobulin(myIGDiary);
                                                }
                                            }

                                            // The list is read from the database after the loop,
                                            // so it reflects every save made above.
                                            subscriber.onNext(DatabaseHelper.myImmunoglobulins());
                                            subscriber.onCompleted();
                                        } else {
                                            subscriber.onError(new Throwable("My immunoglobulines not found"));
                                        }
                                    } catch (Exception ex) {
                                        // A parse failure on any entry stops the loop. Entries
                                        // saved before it stay saved, and the caller gets the
                                        // error instead of a list.
                                        subscriber.onError(ex);
                                    }
                                }
                            });
                } else {
                    // When syncing is not possible the result is an empty list, not an error.
                    subscriber.onNext(new ArrayList<MyIGDiary>());
                    subscriber.onCompleted();
                }
            }
        });
    }

    @Override
    public Observable<Boolean> delete(final String immunoglobulinId) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {

                if (canSync(context)) {
                    HealthDiaryimmunoglobulinApi healthDiaryimmunoglobulinApi = new RestClient("https://health-diary.example/")
                            .getApiClient()
                            .createService(HealthDiaryimmunoglobulinApi.class);

                    // The id is sent wrapped in a GenericId request body.
                    GenericId id = new GenericId();
                    id.setId(immunoglobulinId);

                    healthDiaryimmunoglobulinApi
                            .deleteMyIGDiary(id)
                            .compose(RestServiceFactory.<Void>parseHttpErrors("https://health-diary.example/"))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<Void>() {
                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onError(Throwable e) {
                                    LOGE(TAG, "Error in deleteMyIGDiary", e);
                                    subscriber.onError(e);
                                }

                                @Override
                                public void onNext(Void itemId) {
                                    LOGD(TAG, "deleteMyIGDiary SUCCEEDED");
                                    // The local delete uses the id argument, since the Void reply
                                    // carries no id.
                                    DatabaseHelper.deleteMyImmunoglobulin(immunoglobulinId);
                                    subscriber.onNext(true);
                                    subscriber.onCompleted();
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
     * Downloads the binary batch image for an entry through BinaryClient, stores it with
     * BitmapUtils.saveSecureRaw keyed by the entry id and profile, and then emits the bytes. There
     * is no canSync check, so the request runs on every subscription.
     */
    public Observable<byte[]> downloadBatch(final String idProfile, final String id) {
        return Observable.create(new Observable.OnSubscribe<byte[]>() {
            @Override
            public void call(final Subscriber<? super byte[]> subscriber) {

                MediaApi mediaApi = new BinaryClient("https://health-diary.example/")
                        .getApiClient()
                        .createService(MediaApi.class);

                Image1 image = new Image1();

                GenericId genericId = new GenericId();
                genericId.setId(id);

                mediaApi.getIGBatch(genericId)
                        .compose(RestServiceFactory.parseHttpErrors("https://health-diary.example/"))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<byte[]>() {
                            @Override
                            public void onError(final Throwable e) {
                                LOGE(TAG, "Error while downloading the image", e);
                                subscriber.onError(e);
                            }

                            @Override
                            public void onNext(byte[] image) {
                                LOGD(TAG, "Image downloaded successfully");
                                try {
                                    // If storing fails, the error is sent and the return stops the
                                    // bytes from being emitted, so a subscriber that sees the
                                    // bytes knows they were stored.
                                    BitmapUtils.saveSecureRaw(context, image, id, idProfile);
                                } catch (Exception ex) {
                                    subscriber.onError(ex);
                                    return;
                                }

                                subscriber.onNext(image);
                                subscriber.onCompleted();
                            }

                            @Override
                            public void onCompleted() {
                            }
                        });
            }
        });
    }

    /**
     * Reads the stored batch image for an entry, Base64-encodes it into a MyHD body and uploads it
     * through MediaClient, emitting true on a server reply.
     */
    public Observable<Boolean> uploadBatch(final String idProfile, final String treatmentId) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {

                if (canSync(context)) {
                    MediaApi mediaApi = new MediaClient("https://health-diary.example/")
                            .getApiClient()
                            .createService(MediaApi.class);

                    MyHD myHD = new MyHD();

                    // treatmentId serves both as the diary id sent to the server and as the
                    // storage key, the same key that downloadBatch uses when it saves under its
                    // id.
                    myHD.setIdMyIGDiary(treatmentId);
                    myHD.setIdProfile(idProfile);
                    byte[] data = BitmapUtils.loadSecureRaw(context, treatmentId, idProfile);
                    // With no stored image, false is emitted and the method returns before any
                    // request, so false here covers both no sync and no image.
                    if (data == null) {
                        subscriber.onNext(false);
                        subscriber.onCompleted();
                        return;
                    }
                    // The server receives the image as a Base64 string field, not as raw bytes.
                    myHD.setImage(Base64Utils.byteArrayToBase64(data));
                    // lastUpdate is set to the time of this upload in millis.
                    myHD.setLastUpdate(String.valueOf(System.currentTimeMillis()));

                    mediaApi.uploadIGBatch(myHD)
                            .compose(RestServiceFactory.parseHttpErrors("https://health-diary.example/"))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<String>() {
                                @Override
                                public void onError(final Throwable e) {
                                    LOGE(TAG, "Error in uploadIGBatch", e);
                                    subscriber.onError(e);
                                }

                                @Override
                                public void onNext(String itemId) {
                                    LOGD(TAG, "uploadIGBatch SUCCEEDED");
                                    // The returned string is ignored; any reply value counts as
                                    // success.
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
