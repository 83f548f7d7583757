/*
 * Serves immunoglobulin diary entries from the on-device database through the Repository
 * interface. Each method wraps a DatabaseHelper call in Observable.create, so the work runs on
 * subscription, on the subscribing thread. A missing entry is emitted as null plus completion,
 * while a null list becomes an error. Delete marks the row and stamps lastUpdate instead of
 * removing it, and itemByDate returns one entry for a given calendar day.
 */
package com.dalrotra.pidgenius.viewmodel;

import android.content.Context;

import com.dalrotra.pidgenius.sync.DatabaseHelper;
import com.dalrotra.pidgenius.utils.LogUtils;
import com.dalrotra.pidgenius.utils.StringUtils;

import io.swagger.client.model.MyIGDiary;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.joda.time.DateTime;

import rx.Observable;
import rx.Subscriber;

public class MyImmunoglobulinLocalRepository implements Repository<MyIGDiary> {

    private static final String TAG = LogUtils.makeLogTag(MyImmunoglobulinLocalRepository.class);

    /**
     * 10 * 60 * 60 * 1000 is 36,000,000 milliseconds, ten hours, within int range.
     */
    private static final int EXPIRATION_TIME = 10 * 60 * 60 * 1000;

    private Context context;

    public MyImmunoglobulinLocalRepository(Context context) {
        this.context = context;
    }

    @Override
    public Observable<MyIGDiary> item(final String id) {
        return Observable.create(new Observable.OnSubscribe<MyIGDiary>() {
            @Override
            public void call(Subscriber<? super MyIGDiary> subscriber) {
                MyIGDiary itemLocal = DatabaseHelper.myImmunoglobulin(id);
                // A missing row becomes a null item plus completion, not an error, so subscribers
                // must null-check.
                if (itemLocal != null) {
                    subscriber.onNext(itemLocal);
                    subscriber.onCompleted();
                } else {
                    LogUtils.LOGW(TAG, "MyIGDiary not found in local database: " + id);
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                }
            }
        });
    }

    @Override
    public Observable<List<MyIGDiary>> list(String idProfile) {
        return Observable.create(new Observable.OnSubscribe<List<MyIGDiary>>() {
            @Override
            public void call(Subscriber<? super List<MyIGDiary>> subscriber) {
                // idProfile is not used, so all stored rows are returned. Only a null list raises
                // onError, and an empty list is emitted.
                List<MyIGDiary> list = DatabaseHelper.myImmunoglobulins();
                if (list != null) {
                    subscriber.onNext(list);
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(new Throwable("MyIGDiary not found in local database"));
                }
            }
        });
    }

    @Override
    public Observable<Boolean> addEdit(final MyIGDiary immunoglobulin) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                DatabaseHelper.saveMyImmunoglobulin(immunoglobulin);
                subscriber.onNext(true);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<Boolean> delete(final String immunoglobulinId) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                MyIGDiary itemLocal = DatabaseHelper.myImmunoglobulin(immunoglobulinId);
                if (itemLocal != null) {
                    // The row stays with isDeleted set, and lastUpdate is set to the current
                    // milliseconds as a decimal string, so the deletion carries a newer stamp than
                    // earlier copies.
                    itemLocal.setIsDeleted(true);
                    itemLocal.setLastUpdate(String.valueOf(System.currentTimeMillis()));
                    DatabaseHelper.saveMyImmunoglobulin(itemLocal);
                }
                // true is emitted whether or not a row with that id existed.
                subscriber.onNext(true);
                subscriber.onCompleted();
            }
        });
    }

    public Observable<MyIGDiary> itemByDate(final DateTime date) {
        return Observable.create(new Observable.OnSubscribe<MyIGDiary>() {
            @Override
            public void call(Subscriber<? super MyIGDiary> subscriber) {
                List<MyIGDiary> list = DatabaseHelper.myImmunoglobulins();
                List<MyIGDiary> listRes = new ArrayList<>();
                // Sorts the stored list in place by the date string, ignoring case. If the first
                // date is null, the comparator returns -1 without checking the second, which puts
                // null dates before dated ones.
                Collections.sort(list, new Comparator<MyIGDiary>() {
                    @Override
                    public int compare(MyIGDiary o1, MyIGDiary o2) {
                        if (o1.getDate() == null)
                            return -1;
                        if (o2.getDate() == null)
                            return 1;
                        return o1.getDate().compareToIgnoreCase(o2.getDate());
                    }
                });

                DateTime itemDate;
                for (MyIGDiary item : list) {
                    itemDate = StringUtils.fromMillisString(item.getDate());
                    // Matches on day, month and year only, so any time on the requested day
                    // counts.
                    if (itemDate.getDayOfMonth() == date.getDayOfMonth() &&
                            itemDate.getMonthOfYear() == date.getMonthOfYear() &&
                            itemDate.getYear() == date.getYear())
                        listRes.add(item);
                }
                if (listRes.size() > 0) {
                    // The last match in sorted order is emitted. Among equal-length strings "1500"
                    // and "1600" on the same day, "1600" wins. No match gives a null item and
                    // completion.
                    subscriber.onNext(listRes.get(listRes.size() - 1));
                    subscriber.onCompleted();
                } else {
                    LogUtils.LOGW(TAG, "MyIGDiary not found in local database: " + date);
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                }
            }
        });
    }
}
