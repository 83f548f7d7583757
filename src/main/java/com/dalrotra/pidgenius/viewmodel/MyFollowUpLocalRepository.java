/*
 * Serves follow-up diary entries from the on-device database through the Repository interface.
 * Each method wraps a DatabaseHelper call in Observable.create, so the call runs only on
 * subscription and on the subscribing thread, since no scheduler is set. A missing single entry is
 * reported as a null item plus completion, while a null list becomes an error. Delete only marks
 * the row and stamps its lastUpdate, and itemByDate picks one entry for a calendar day from the
 * full stored list.
 */
package com.dalrotra.pidgenius.viewmodel;

import android.content.Context;

import com.dalrotra.pidgenius.sync.DatabaseHelper;
import com.dalrotra.pidgenius.utils.LogUtils;
import com.dalrotra.pidgenius.utils.StringUtils;

import io.swagger.client.model.MyFollowUpDiary;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.joda.time.DateTime;

import rx.Observable;
import rx.Subscriber;

public class MyFollowUpLocalRepository implements Repository<MyFollowUpDiary> {

    private static final String TAG = LogUtils.makeLogTag(MyFollowUpLocalRepository.class);

    /**
     * 10 * 60 * 60 * 1000 is 36,000,000 milliseconds, ten hours, which fits in an int.
     */
    private static final int EXPIRATION_TIME = 10 * 60 * 60 * 1000;

    private Context context;

    public MyFollowUpLocalRepository(Context context) {
        this.context = context;
    }

    @Override
    public Observable<MyFollowUpDiary> item(final String id) {
        return Observable.create(new Observable.OnSubscribe<MyFollowUpDiary>() {
            @Override
            public void call(Subscriber<? super MyFollowUpDiary> subscriber) {
                MyFollowUpDiary itemLocal = DatabaseHelper.myFollowUp(id);
                // A missing row is passed on as a null item followed by normal completion, not as
                // an error, so subscribers must null-check the value.
                if (itemLocal != null) {
                    subscriber.onNext(itemLocal);
                    subscriber.onCompleted();
                } else {
                    LogUtils.LOGW(TAG, "MyFollowUpDiary not found in local database: " + id);
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                }
            }
        });
    }

    @Override
    public Observable<List<MyFollowUpDiary>> list(String idProfile) {
        return Observable.create(new Observable.OnSubscribe<List<MyFollowUpDiary>>() {
            @Override
            public void call(Subscriber<? super List<MyFollowUpDiary>> subscriber) {
                // idProfile is not used here, so every stored follow-up row is returned. Only a
                // null list is an error, and an empty list is emitted as is.
                List<MyFollowUpDiary> list = DatabaseHelper.myFollowUps();
                if (list != null) {
                    subscriber.onNext(list);
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(new Throwable("MyFollowUpDiary not found in local database"));
                }
            }
        });
    }

    @Override
    public Observable<Boolean> addEdit(final MyFollowUpDiary myFollowUpDiary) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                DatabaseHelper.saveMyFollowUp(myFollowUpDiary);
                subscriber.onNext(true);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<Boolean> delete(final String followUpId) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                MyFollowUpDiary itemLocal = DatabaseHelper.myFollowUp(followUpId);
                if (itemLocal != null) {
                    // The row is kept with isDeleted set, and lastUpdate becomes the current time
                    // in milliseconds as a decimal string. The remote list merge compares this
                    // stamp, so a server copy with lastUpdate 1500 does not overwrite a local
                    // 2000.
                    itemLocal.setIsDeleted(true);
                    itemLocal.setLastUpdate(String.valueOf(System.currentTimeMillis()));
                    DatabaseHelper.saveMyFollowUp(itemLocal);
                }
                // true is emitted even when no row has that id.
                subscriber.onNext(true);
                subscriber.onCompleted();
            }
        });
    }

    public Observable<MyFollowUpDiary> itemByDate(final DateTime date) {
        return Observable.create(new Observable.OnSubscribe<MyFollowUpDiary>() {
            @Override
            public void call(Subscriber<? super MyFollowUpDiary> subscriber) {
                List<MyFollowUpDiary> list = DatabaseHelper.myFollowUps();
                List<MyFollowUpDiary> listRes = new ArrayList<>();
                // Sorts the stored list in place by its date string, ignoring case, with null
                // dates first and two nulls equal. For equal-length millisecond strings, text
                // order matches numeric order, so "1500" sorts before "1600".
                Collections.sort(list, new Comparator<MyFollowUpDiary>() {
                    @Override
                    public int compare(MyFollowUpDiary o1, MyFollowUpDiary o2) {
                        if (o1.getDate() == null)
                            return o2.getDate() == null ? 0 : -1;
                        if (o2.getDate() == null)
                            return 1;
                        return o1.getDate().compareToIgnoreCase(o2.getDate());
                    }
                });

                DateTime itemDate;
                for (MyFollowUpDiary item : list) {
                    itemDate = StringUtils.fromMillisString(item.getDate());
                    // Keeps entries with the same day, month and year as the requested date,
                    // ignoring the time of day, in sorted order.
                    if (itemDate.getDayOfMonth() == date.getDayOfMonth() &&
                            itemDate.getMonthOfYear() == date.getMonthOfYear() &&
                            itemDate.getYear() == date.getYear())
                        listRes.add(item);
                }
                if (listRes.size() > 0) {
                    // The last match is the one whose date string sorts highest. With matches
                    // "1500" and "1600" on the same day, "1600" is emitted. No match gives a null
                    // item and completion.
                    subscriber.onNext(listRes.get(listRes.size() - 1));
                    subscriber.onCompleted();
                } else {
                    LogUtils.LOGW(TAG, "MyFollowUpDiary not found in local database: " + date);
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                }
            }
        });
    }
}
