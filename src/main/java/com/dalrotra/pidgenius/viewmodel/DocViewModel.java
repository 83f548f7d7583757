/*
 * Gives the UI layer MyDoc operations by choosing between a remote repository, a local repository
 * and a CachedRepository that draws on both. Adding, editing, deleting and image deletion check
 * SyncUtils.canSync and go remote when online, otherwise local. Listing, uploading and downloading
 * always go remote, where that repository's own offline fallbacks apply. Single-doc and image
 * reads go through the cache, which is given MyDoc.class and both repositories.
 */
package com.dalrotra.pidgenius.viewmodel;

import android.content.Context;

import com.fernandocejas.frodo.annotation.RxLogObservable;
import com.dalrotra.pidgenius.utils.LogUtils;
import com.dalrotra.pidgenius.utils.SyncUtils;

import io.swagger.client.model.MyDoc;
import io.swagger.client.model.MyDocImage;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class DocViewModel extends BaseViewModel {
    private static final String TAG = LogUtils.makeLogTag(DocViewModel.class);
    private Context context;
    private DocLocalRepository docLocalRepository;
    private DocRemoteRepository docRemoteRepository;
    private CachedRepository<MyDoc> cachedRepository;

    public DocViewModel(Context context) {
        this.context = context;
        this.docLocalRepository = new DocLocalRepository(context);
        this.docRemoteRepository = new DocRemoteRepository(context);
        this.cachedRepository = new CachedRepository<>(context);
    }

    @RxLogObservable
    public Observable<List<MyDoc>> getAllMyDoc(String idProfile) {
        return docRemoteRepository.list(idProfile);
    }

    public Observable<MyDoc> getMyDoc(String id) {
        return cachedRepository.item(MyDoc.class, docLocalRepository, docRemoteRepository, id);
    }

    /**
     * The online check runs when this method is called, not when the returned Observable is
     * subscribed, so the choice of repository is fixed at call time.
     */
    public Observable<Boolean> addEditMyDoc(MyDoc model) {
        if (SyncUtils.canSync(context)) {
            return docRemoteRepository.addEdit(model);
        } else {
            return docLocalRepository.addEdit(model);
        }
    }

    public Observable<Boolean> deleteMyDoc(String id) {
        if (SyncUtils.canSync(context)) {
            return docRemoteRepository.delete(id);
        } else {
            return docLocalRepository.delete(id);
        }
    }

    public Observable<List<MyDocImage>> getImages(MyDoc model) {
        return cachedRepository.item(MyDoc.class, docLocalRepository, docRemoteRepository, model.getId())
                .flatMap(new Func1<MyDoc, Observable<List<MyDocImage>>>() {
                    @Override
                    public Observable<List<MyDocImage>> call(MyDoc doc) {
                        // Images come from whichever doc the cache emits; toList regroups them
                        // into a single list emission.
                        return Observable.from(doc.getImages()).toList();
                    }
                });
    }

    public Observable<Boolean> uploadImages(String idProfile, MyDoc model) {
        return docRemoteRepository.uploadImages(idProfile, model);
    }

    public Observable<Boolean> deleteImage(MyDoc model, MyDocImage image) {
        if (SyncUtils.canSync(context)) {
            return docRemoteRepository.deleteImage(model.getId(), image.getId());
        } else {
            return docLocalRepository.deleteImage(model, image);
        }
    }

    public Observable<byte[]> downloadImage(String idProfile, String idDoc) {
        return docRemoteRepository.downloadImage(idProfile, idDoc);
    }
}
