/*
 * Implements the remote side of the MyDoc repository. Each method returns a deferred Observable
 * that, when subscribed, checks SyncUtils.canSync, calls a generated REST service on a fixed base
 * URL, and copies successful results into local storage through DatabaseHelper before passing them
 * to the outer subscriber. Network calls run on the io scheduler, and inner callbacks arrive on
 * the Android main thread, so the database writes in onNext happen there. When syncing is not
 * possible, most methods complete at once with an empty list, null or false instead of an error.
 * addEdit runs deleteImages before its save call, uploadImages runs uploadImage once per image,
 * and image bytes are stored and read through BitmapUtils, keyed by an id plus the profile id.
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

import io.swagger.client.api.MediaApi;
import io.swagger.client.api.MyDocApi;
import io.swagger.client.model.GenericId;
import io.swagger.client.model.IdProfile;
import io.swagger.client.model.MyDoc;
import io.swagger.client.model.MyDocImage;
import io.swagger.client.model.MyDocUpload;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import static com.dalrotra.pidgenius.utils.LogUtils.LOGD;
import static com.dalrotra.pidgenius.utils.LogUtils.LOGE;

/**
 * Repository<MyDoc> implementation that DocViewModel pairs with DocLocalRepository. Apart from the
 * context it holds no state, so each call builds a fresh client.
 */
public class DocRemoteRepository implements Repository<MyDoc> {
    private static final String TAG = LogUtils.makeLogTag(DocRemoteRepository.class);
    /**
     * Used for the SyncUtils.canSync checks and for BitmapUtils secure file storage; it is kept
     * for the lifetime of the repository.
     */
    private Context context;

    public DocRemoteRepository(Context context) {
        this.context = context;
    }

    /**
     * Fetches every doc for a profile and reconciles the local table with the response. Local docs
     * missing from the response are deleted, and server docs are saved unless the local copy has a
     * newer lastUpdate. The subscriber then receives the whole local table rather than the raw
     * response.
     */
    @Override
    public Observable<List<MyDoc>> list(final String idProfile) {
        // Observable.create defers the body until subscription, so calling list alone sends no
        // request.
        return Observable.create(new Observable.OnSubscribe<List<MyDoc>>() {
            @Override
            public void call(final Subscriber<? super List<MyDoc>> subscriber) {
                // The offline path skips the network and the database entirely and emits an empty
                // list, not the cached table.
                if (SyncUtils.canSync(context)) {
                    MyDocApi service = new RestClient("https://api.service.example/").getApiClient()
                            .createService(MyDocApi.class);

                    // The API takes the profile id wrapped in an IdProfile request body rather
                    // than as a bare string.
                    IdProfile profile = new IdProfile();
                    profile.setIdProfile(idProfile);

                    // parseHttpErrors turns HTTP failures into onError; such errors are logged and
                    // passed through unchanged.
                    service.getAllMyDoc(profile)
                            .compose(RestServiceFactory.<List<MyDoc>>parseHttpErrors("https://api.service.example/"))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<List<MyDoc>>() {
                                // Completion is signalled from onNext after the local table is
                                // updated, so nothing is needed here.
                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onError(Throwable e) {
                                    LOGE(TAG, "Error getting all the docs", e);
                                    subscriber.onError(e);
                                }

                                @Override
                                public void onNext(List<MyDoc> model) {
                                    LOGD(TAG, "Got all the docs");

                                    try {
                                        // Pruning pass that compares each stored doc by id against
                                        // every server doc. For example, a stored doc with id "a"
                                        // survives only if some response entry also has id "a";
                                        // otherwise it is removed locally.
                                        for (MyDoc myDoc : DatabaseHelper.myDocs()) {
                                            Boolean delete = true;
                                            for (MyDoc m : model) {
                                                if (myDoc.getId().equals(m.getId())) {
                                                    delete = false;
                                                }
                                            }
                                            if (delete) {
                                                DatabaseHelper.deleteMyDoc(myDoc.getId());
                                            }
                                        }

                                        if (model != null) {
                                            for (MyDoc myDoc : model) {
                                                // lastSync is the local wall-clock time in
                                                // milliseconds, stored as a string. It is set before
                                                // the save so the stored row records when it was
                                                // fetched.
                                                myDoc.setLastSync(String.valueOf(System.currentTimeMillis()));

                                                MyDoc entity = DatabaseHelper.myDoc(myDoc.getId());
                                                // Conflict rule: both lastUpdate values are parsed
                                                // as longs. If the stored doc has 1700 and the
                                                // server sends 1600, cancel is true and the local
                                                // copy is kept. Equal values, or no local row, let
                                                // the server copy overwrite it. A lastUpdate that is
                                                // not numeric throws and ends in onError through the
                                                // catch below.
                                                Boolean cancel = entity != null && Long.parseLong(entity.getLastUpdate()) > Long.parseLong(myDoc.getLastUpdate());

                                                if (!cancel) {
                                                    DatabaseHelper.saveMyDoc(myDoc);
                                                }
                                            }
                                            // Emits a fresh read of the whole table, so the caller
                                            // sees the merged result, including local rows that
                                            // won a conflict.
                                            subscriber.onNext(DatabaseHelper.myDocs());
                                            subscriber.onCompleted();
                                        } else {
                                            // A null response body is reported as an error, not as
                                            // an empty list.
                                            subscriber.onError(new Throwable("Docs not found"));
                                        }

                                    } catch (Exception e) {
                                        // Any database or parse failure during the merge reaches
                                        // the outer subscriber as onError.
                                        subscriber.onError(e);
                                    }
                                }
                            });
                } else {
                    subscriber.onNext(new ArrayList<MyDoc>());
                    subscriber.onCompleted();
                }
            }
        });
    }

    /**
     * Fetches one doc by id and applies the same rule as list, where the newer lastUpdate wins. It
     * then emits the row re-read from the database, so a locally newer copy is returned instead of
     * the server's.
     */
    @Override
    public Observable<MyDoc> item(final String id) {
        return Observable.create(new Observable.OnSubscribe<MyDoc>() {
            @Override
            public void call(final Subscriber<? super MyDoc> subscriber) {
                // When offline, no request is made and null is emitted (see the else branch
                // below).
                if (SyncUtils.canSync(context)) {
                    MyDocApi service = new RestClient("https://api.service.example/").getApiClient()
                            .createService(MyDocApi.class);

                    // The id is sent inside a GenericId request body.
                    GenericId genericId = new GenericId();
                    genericId.setId(id);

                    service.getMyDoc(genericId)
                            .compose(RestServiceFactory.<MyDoc>parseHttpErrors("https://api.service.example/"))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<MyDoc>() {
                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onError(Throwable e) {
                                    LOGE(TAG, "Error getting the doc", e);
                                    subscriber.onError(e);
                                }

                                @Override
                                public void onNext(MyDoc model) {
                                    LOGD(TAG, "Got the doc");

                                    try {
                                        if (model != null) {
                                            model.setLastSync(String.valueOf(System.currentTimeMillis()));

                                            MyDoc entity = DatabaseHelper.myDoc(model.getId());
                                            // Same rule as in list: if the stored lastUpdate is
                                            // larger than the server's, the local copy is left
                                            // untouched.
                                            Boolean cancel = entity != null && Long.parseLong(entity.getLastUpdate()) > Long.parseLong(model.getLastUpdate());

                                            if (!cancel) {
                                                DatabaseHelper.saveMyDoc(model);
                                            }

                                            // Re-reading after the conditional save means the
                                            // emitted doc is whichever copy won.
                                            subscriber.onNext(DatabaseHelper.myDoc(model.getId()));
                                            subscriber.onCompleted();
                                        } else {
                                            subscriber.onError(new Throwable("Doc not found"));
                                        }

                                    } catch (Exception e) {
                                        subscriber.onError(e);
                                    }
                                }
                            });
                } else {
                    // Offline emits a null item rather than an error, so subscribers must handle a
                    // null value.
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                }
            }
        });
    }

    /**
     * Two-step save. It first sends image deletions for the doc through deleteImages, and only
     * after that emits does it send the doc itself. The doc is then written locally with a new
     * lastSync and true is emitted; when offline it emits false.
     */
    @Override
    public Observable<Boolean> addEdit(final MyDoc model) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                if (SyncUtils.canSync(context)) {
                    // deleteImages reads the stored copy of this doc by id, so images flagged
                    // deleted there are removed on the server before the edited model replaces the
                    // stored copy.
                    deleteImages(model.getId())
                            .subscribeOn(Schedulers.io())
                            .subscribe(new Subscriber<Boolean>() {
                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onError(Throwable e) {
                                    LOGE(TAG, "Error in deleteImages", e);
                                    subscriber.onError(e);
                                }

                                @Override
                                public void onNext(Boolean aBoolean) {
                                    MyDocApi service = new RestClient("https://api.service.example/").getApiClient()
                                            .createService(MyDocApi.class);

                                    service.addEditMyDoc(model)
                                            .compose(RestServiceFactory.<String>parseHttpErrors("https://api.service.example/"))
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new Subscriber<String>() {
                                                @Override
                                                public void onCompleted() {
                                                }

                                                @Override
                                                public void onError(Throwable e) {
                                                    LOGE(TAG, "Error in addEditMyDoc", e);
                                                    subscriber.onError(e);
                                                }

                                                @Override
                                                public void onNext(String idDoc) {
                                                    LOGD(TAG, "addEditMyDoc SUCCEEDED");

                                                    model.setLastSync(String.valueOf(System.currentTimeMillis()));

                                                    // Saved without the lastUpdate comparison used in
                                                    // list and item, so it always overwrites the stored
                                                    // copy.
                                                    DatabaseHelper.saveMyDoc(model);

                                                    subscriber.onNext(true);
                                                    subscriber.onCompleted();
                                                }
                                            });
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
     * Deletes on the server first and removes the local row only in the success callback, so a
     * failed request leaves local data in place. When offline it emits false without touching
     * local storage.
     */
    @Override
    public Observable<Boolean> delete(final String id) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                if (SyncUtils.canSync(context)) {
                    MyDocApi service = new RestClient("https://api.service.example/").getApiClient()
                            .createService(MyDocApi.class);

                    GenericId genericId = new GenericId();
                    genericId.setId(id);

                    service.deleteMyDoc(genericId)
                            .compose(RestServiceFactory.<Void>parseHttpErrors("https://api.service.example/"))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<Void>() {
                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onError(Throwable e) {
                                    LOGE(TAG, "Error in deleteMyDoc", e);
                                    subscriber.onError(e);
                                }

                                @Override
                                public void onNext(Void v) {
                                    LOGD(TAG, "deleteMyDoc SUCCEEDED");

                                    // Uses the id captured from the method argument, because the
                                    // Void response carries no data.
                                    DatabaseHelper.deleteMyDoc(id);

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
     * Downloads the file for an id and saves the bytes to secure storage under that id and the
     * profile id before emitting them. It sends the request without checking SyncUtils.canSync.
     */
    public Observable<byte[]> getImage(final String idProfile, final String id) {
        return Observable.create(new Observable.OnSubscribe<byte[]>() {
            @Override
            public void call(final Subscriber<? super byte[]> subscriber) {
                // BinaryClient is used with getMyDocFile, whose response is typed as byte[].
                MediaApi service = new BinaryClient("https://api.service.example/").getApiClient()
                        .createService(MediaApi.class);

                GenericId genericId = new GenericId();
                genericId.setId(id);

                service.getMyDocFile(genericId)
                        .compose(RestServiceFactory.<byte[]>parseHttpErrors("https://api.service.example/"))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<byte[]>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                LOGE(TAG, "Error while downloading the image", e);
                                subscriber.onError(e);
                            }

                            @Override
                            public void onNext(byte[] data) {
                                LOGD(TAG, "Image downloaded successfully");
                                // A storage failure ends the stream with onError and the bytes are
                                // not emitted. The return stops onNext from following that
                                // onError.
                                try {
                                    BitmapUtils.saveSecureRaw(context, data, id, idProfile);
                                } catch (Exception e) {
                                    subscriber.onError(e);
                                    return;
                                }
                                subscriber.onNext(data);
                                subscriber.onCompleted();
                            }
                        });
            }
        });
    }


    /**
     * Reads an image's bytes from secure storage, Base64-encodes them into a MyDocUpload body with
     * the doc id, profile id and order, and posts it. Emits true on success, and false when
     * offline or when no bytes are stored for the image.
     */
    public Observable<Boolean> uploadImage(final String idProfile, final String idDoc, final MyDocImage model) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                if (SyncUtils.canSync(context)) {
                    MediaApi service = new MediaClient("https://api.service.example/").getApiClient()
                            .createService(MediaApi.class);

                    // The upload reuses the image's own id, so the server record and the local
                    // file share one key.
                    MyDocUpload doc = new MyDocUpload();
                    doc.setId(model.getId());
                    doc.setIdMyDoc(idDoc);
                    doc.setIdProfile(idProfile);

                    // Bytes are looked up by image id and profile id, the same pair of keys that
                    // getImage saves under.
                    byte[] image = BitmapUtils.loadSecureRaw(context, model.getId(), idProfile);

                    // A missing local file is not an error here: it emits false, which
                    // uploadImages then counts as a failed image.
                    if (image == null) {
                        subscriber.onNext(false);
                        subscriber.onCompleted();
                        return;
                    }

                    String base64 = Base64Utils.byteArrayToBase64(image);

                    doc.setImage(base64);
                    doc.setOrder(model.getOrder());
                    // lastUpdate is stamped with the upload time in milliseconds, not copied from
                    // the model.
                    doc.setLastUpdate(String.valueOf(System.currentTimeMillis()));

                    service.uploadMyDoc(doc)
                            .compose(RestServiceFactory.<String>parseHttpErrors("https://api.service.example/"))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<String>() {
                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onError(Throwable e) {
                                    LOGE(TAG, "Error in uploadImage", e);
                                    subscriber.onError(e);
                                }

                                @Override
                                public void onNext(String uuid) {
                                    LOGD(TAG, "uploadImage SUCCEEDED");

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
     * Uploads every image of the doc that is not flagged deleted, one at a time. It then reduces
     * the per-image results to one flag, which is true only if no upload emitted false.
     */
    public Observable<Boolean> uploadImages(final String idProfile, final MyDoc model) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                if (SyncUtils.canSync(context)) {
                    // An empty image list counts as success and emits true without sending any
                    // request.
                    if (model.getImages().size() > 0) {
                        Observable.from(model.getImages())
                                .concatMap(new Func1<MyDocImage, Observable<Boolean>>() {
                                    @Override
                                    public Observable<Boolean> call(MyDocImage image) {
                                        if (!image.getIsDeleted()) {
                                            return uploadImage(idProfile, model.getId(), image);
                                        } else {
                                            // Images flagged deleted are skipped but still
                                            // contribute true, so they never make the overall
                                            // result false.
                                            return Observable.just(true);
                                        }
                                    }
                                })
                                .toList()
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Subscriber<List<Boolean>>() {
                                    @Override
                                    public void onCompleted() {
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        subscriber.onError(e);
                                    }

                                    @Override
                                    public void onNext(List<Boolean> uploaded) {
                                        // For example, results [true, false, true] give false at
                                        // the second entry, while [true, true] gives true. An
                                        // error from any single upload instead fails the whole
                                        // chain through onError.
                                        Boolean allUploaded = true;

                                        for (Boolean b : uploaded) {
                                            if (!b) {
                                                allUploaded = false;
                                                break;
                                            }
                                        }

                                        subscriber.onNext(allUploaded);
                                        subscriber.onCompleted();
                                    }
                                });
                    } else {
                        subscriber.onNext(true);
                        subscriber.onCompleted();
                    }
                } else {
                    // Offline emits false without reading the image list.
                    subscriber.onNext(false);
                    subscriber.onCompleted();
                }
            }
        });
    }

    /**
     * Deletes one image file on the server and, on success, removes the matching image entry from
     * the stored doc and saves that doc. It emits false only when offline.
     */
    public Observable<Boolean> deleteImage(final String idDoc, final String idImage) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                if (SyncUtils.canSync(context)) {
                    MediaApi service = new MediaClient("https://api.service.example/").getApiClient()
                            .createService(MediaApi.class);

                    GenericId genericId = new GenericId();
                    genericId.setId(idImage);

                    service.deleteMyDocFile(genericId)
                            .compose(RestServiceFactory.<Void>parseHttpErrors("https://api.service.example/"))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<Void>() {
                                @Override
                                public void onCompleted() {
                                }

                                // Errors are logged and turned into a true result, and the stored
                                // doc is left unchanged. deleteImages and addEdit therefore
                                // continue after a failed deletion.
                                @Override
                                public void onError(Throwable e) {
                                    LOGE(TAG, "Error in deleteMyDocFile", e);

                                    subscriber.onNext(true);
                                    subscriber.onCompleted();
                                }

                                @Override
                                public void onNext(Void v) {
                                    LOGD(TAG, "deleteMyDocFile SUCCEEDED");

                                    MyDoc model = DatabaseHelper.myDoc(idDoc);
                                    if (model != null) {
                                        if (model.getImages() != null) {
                                            // The remove inside the for-each is followed by break,
                                            // so iteration stops straight after the change; only
                                            // the first entry with a matching id is removed.
                                            for (MyDocImage local_image : model.getImages()) {
                                                if (local_image.getId().equals(idImage)) {
                                                    model.getImages().remove(local_image);
                                                    break;
                                                }
                                            }
                                        }
                                        // The doc is saved even when no entry matched, in which
                                        // case it is rewritten unchanged.
                                        DatabaseHelper.saveMyDoc(model);
                                    }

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
     * Reads the stored doc, calls deleteImage for each image flagged deleted, waits for all of
     * them, and emits true. It emits true at once when the doc is missing or has no images, and
     * false only when offline.
     */
    public Observable<Boolean> deleteImages(final String idDoc) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                if (SyncUtils.canSync(context)) {
                    // The stored copy, not a caller-supplied model, decides which images are
                    // deleted; this is why addEdit runs this before saving the new model.
                    final MyDoc model = DatabaseHelper.myDoc(idDoc);
                    if (model != null && model.getImages() != null && model.getImages().size() > 0) {
                        Observable.from(model.getImages())
                                .flatMap(new Func1<MyDocImage, Observable<Boolean>>() {
                                    @Override
                                    public Observable<Boolean> call(MyDocImage image) {
                                        if (image.getIsDeleted()) {
                                            return deleteImage(model.getId(), image.getId());
                                        } else {
                                            return Observable.just(true);
                                        }
                                    }
                                })
                                .toList()
                                .map(new Func1<List<Boolean>, Boolean>() {
                                    @Override
                                    public Boolean call(List<Boolean> booleans) {
                                        return true;
                                    }
                                })
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Subscriber<Boolean>() {
                                    @Override
                                    public void onCompleted() {
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        subscriber.onError(e);
                                    }

                                    @Override
                                    public void onNext(Boolean aBoolean) {
                                        subscriber.onNext(aBoolean);
                                        subscriber.onCompleted();
                                    }
                                });
                    } else {
                        // No stored doc, or no images, means there is nothing to delete, which
                        // counts as success.
                        subscriber.onNext(true);
                        subscriber.onCompleted();
                    }
                } else {
                    subscriber.onNext(false);
                    subscriber.onCompleted();
                }
            }
        });
    }

    /**
     * Same download-and-store sequence as getImage, but the id it sends and saves under is the
     * idDoc argument. Bytes are emitted only after the secure write succeeds.
     */
    public Observable<byte[]> downloadImage(final String idProfile, final String idDoc) {
        return Observable.create(new Observable.OnSubscribe<byte[]>() {
            @Override
            public void call(final Subscriber<? super byte[]> subscriber) {
                MediaApi service = new BinaryClient("https://api.service.example/").getApiClient()
                        .createService(MediaApi.class);

                GenericId genericId = new GenericId();
                genericId.setId(idDoc);

                service.getMyDocFile(genericId)
                        .compose(RestServiceFactory.<byte[]>parseHttpErrors("https://api.service.example/"))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<byte[]>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                LOGE(TAG, "Error while downloading the image", e);
                                subscriber.onError(e);
                            }

                            @Override
                            public void onNext(byte[] data) {
                                LOGD(TAG, "Image downloaded successfully");
                                // A failed write ends the stream with onError, and the return
                                // stops the bytes from being emitted afterwards.
                                try {
                                    BitmapUtils.saveSecureRaw(context, data, idDoc, idProfile);
                                } catch (Exception e) {
                                    subscriber.onError(e);
                                    return;
                                }
                                subscriber.onNext(data);
                                subscriber.onCompleted();
                            }
                        });
            }
        });
    }
}
