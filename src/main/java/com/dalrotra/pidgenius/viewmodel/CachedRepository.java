/*
 * Joins a local and a remote Repository into one read path for BaseModel records. item and list
 * read locally first, pass each record through sync to push any pending delete or add/edit to the
 * remote side, then emit the local result while the same remote query runs in the background, or
 * emit the remote result when the local side gives null or an empty list. The repositories are
 * passed in on every call, so an instance keeps no records between calls.
 */
package com.dalrotra.pidgenius.viewmodel;

import android.content.Context;

import com.dalrotra.pidgenius.utils.LogUtils;

import io.swagger.client.model.BaseModel;

import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Reads items from the local repository, pushes pending local changes (delete/edit) to the remote repository
 * and then re-runs the same query against the remote repository.
 * When nothing is found locally, the result of the remote query is returned instead.
 */
public class CachedRepository<T extends BaseModel> {

    private static final String TAG = LogUtils.makeLogTag(CachedRepository.class);
    private Context context;

    public CachedRepository(Context context) {
        this.context = context;
    }

    /**
     * When the local observable completes without emitting, neither flatMap step runs and the
     * returned Observable completes empty.
     */
    public Observable<T> item(final Class<T> clazz, final Repository localRepository, final Repository remoteRepository, final String idProfile) {
        Observable<T> ret = null;

        ret = localRepository.item(idProfile).flatMap(new Func1<T, Observable<T>>() {
            @Override
            public Observable<T> call(final T t) {
                return sync(remoteRepository, t);
            }
        }).flatMap(new Func1<T, Observable<T>>() {
            @Override
            public Observable<T> call(final T t) {
                Observable<T> ret;
                // sync passes a null local item through unchanged, so this is the only case in
                // which the caller receives the remote item.
                if (t == null) {
                    ret = remoteRepository.item(idProfile).map(new Func1<T, T>() {
                        @Override
                        public T call(T t) {
                            return t;
                        }
                    });
                } else {
                    // The remote read runs on the io scheduler and its items are discarded; only
                    // errors are logged, and the caller gets the local item without waiting for
                    // it.
                    remoteRepository.item(idProfile).subscribeOn(Schedulers.io())
                        .subscribe(new Subscriber() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                LogUtils.LOGE(TAG, "Remote item get error", e);
                            }

                            @Override
                            public void onNext(Object o) {
                            }
                        });
                    ret = Observable.just(t);
                }
                return ret;
            }
        });

        return ret;
    }

    /**
     * Works like item but per element: each local element is synced and the results are gathered
     * back into one list. flatMap merges the sync results as they finish, so the gathered order
     * can differ from the local order.
     */
    public Observable<List<T>> list(final Class<T> clazz, final Repository localRepository, final Repository remoteRepository, final String idProfile) {
        Observable<List<T>> ret = null;

        ret = localRepository.list(idProfile).flatMapIterable(new Func1<List<T>, Iterable<T>>() {
            @Override
            public Iterable<T> call(List<T> ts) {
                // The checked view only type-checks insertions; here it is just iterated, so each
                // element flows on by itself.
                return Collections.checkedList(ts, clazz);
            }
        }).flatMap(new Func1<T, Observable<T>>() {
            @Override
            public Observable<T> call(final T t) {
                return sync(remoteRepository, t);
            }
        })
        .toList()
        .flatMap(new Func1<List<T>, Observable<List<T>>>() {
            @Override
            public Observable<List<T>> call(List<T> ts) {
                Observable<List<T>> ret;
                // An owner with no local rows gives an empty list after toList and gets the remote
                // list; with three local rows, the three synced rows are returned.
                if (ts.size() == 0) {
                    ret = remoteRepository.list(idProfile).map(new Func1<List<T>, List<T>>() {
                        @Override
                        public List<T> call(List<T> ts) {
                            return Collections.checkedList(ts, clazz);
                        }
                    });
                } else {
                    remoteRepository.list(idProfile).subscribeOn(Schedulers.io())
                        .subscribe(new Subscriber() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                LogUtils.LOGE(TAG, "Remote list get error", e);
                            }

                            @Override
                            public void onNext(Object o) {
                            }
                        });
                    ret = Observable.just(ts);
                }
                return ret;
            }
        });

        return ret;
    }

    /**
     * Emits t after pushing its pending change, if any. A record is pending when lastUpdate is set
     * and lastSync is either null or numerically smaller; both values are parsed with
     * Long.parseLong, so a non-decimal string throws NumberFormatException. For example,
     * lastUpdate 1500 with lastSync 1200 is pending, while 1200 with 1500 is not.
     */
    public Observable<T> sync(Repository repository, final T t) {
        Observable ret = null;

        if (t == null) {
            LogUtils.LOGD(TAG, "Item is null. Won't delete nor add/edit.");
            ret = Observable.just(null);
        } else {
            if ((t.getLastUpdate() != null && t.getLastSync() != null && Long.parseLong(t.getLastUpdate()) > Long.parseLong(t.getLastSync())) ||
                    (t.getLastUpdate() != null && t.getLastSync() == null)) {

                // A pending record flagged as deleted is removed remotely by id instead of being
                // written.
                if (t.getIsDeleted()) {

                    ret = repository.delete(t.getId())
                            .doOnNext(new Action1<Boolean>() {
                                @Override
                                public void call(Boolean aBoolean) {
                                    LogUtils.LOGD(TAG, "delete");
                                }
                            })
                            .map(new Func1<Boolean, T>() {
                                @Override
                                public T call(Boolean bool) {
                                    // The Boolean is ignored, so t is emitted for each value the
                                    // delete emits, whether true or false.
                                    return t;
                                }
                            });

                } else {

                    ret = repository.addEdit(t)
                            .doOnNext(new Action1<Boolean>() {
                                @Override
                                public void call(Boolean aBoolean) {
                                    LogUtils.LOGD(TAG, "addEdit");
                                }
                            })
                            .map(new Func1<Boolean, T>() {
                                @Override
                                public T call(Boolean bool) {
                                    return t;
                                }
                            });
                }
            } else {
                // Nothing is pending, so the record passes through with no remote call.
                ret = Observable.just(t);
            }
        }

        return ret;
    }
}
