/*
 * Serves other-treatment diary entries from the local database only, wrapping each DatabaseHelper
 * call in a cold Observable that runs on the subscribing thread, since no scheduler is set here.
 * Deletion is soft: the row is kept, marked as deleted and given a new lastUpdate. itemByDate
 * sorts the stored entries by their date string and picks the last one of a given type that falls
 * on the reference calendar day.
 */
package com.dalrotra.pidgenius.viewmodel;

import android.content.Context;

import com.dalrotra.pidgenius.sync.DatabaseHelper;
import com.dalrotra.pidgenius.utils.StringUtils;

import io.swagger.client.model.MyOtherTreatmentDiary;
import io.swagger.client.model.TypeTreatmentEnum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.joda.time.DateTime;

import rx.Observable;
import rx.Subscriber;

import static com.dalrotra.pidgenius.utils.LogUtils.LOGW;
import static com.dalrotra.pidgenius.utils.LogUtils.makeLogTag;

/**
 * Concrete implementation that access MyOtherTreatmentDiary infos from the local database
 */
public class MyOtherTreatmentLocalRepository implements Repository<MyOtherTreatmentDiary> {
    private static final String TAG = makeLogTag(MyOtherTreatmentLocalRepository.class);

    private Context context;
    private static final int EXPIRATION_TIME = 36000000 /*10 hours in millis*/;

    public MyOtherTreatmentLocalRepository(Context context) {
        this.context = context;
    }

    @Override
    public Observable<MyOtherTreatmentDiary> item(final String id) {
        return Observable.create(new Observable.OnSubscribe<MyOtherTreatmentDiary>() {
            @Override
            public void call(final Subscriber<? super MyOtherTreatmentDiary> subscriber) {

                MyOtherTreatmentDiary localMyOtherTreatmentDiary = DatabaseHelper.myOtherTreatment(id);

                if (localMyOtherTreatmentDiary != null) {
                    subscriber.onNext(localMyOtherTreatmentDiary);
                    subscriber.onCompleted();
                } else {
                    LOGW(TAG, "MyOtherTreatment not found in local database: " + id);
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                }
            }
        });
    }

    @Override
    public Observable<List<MyOtherTreatmentDiary>> list(final String idProfile) {
        return Observable.create(new Observable.OnSubscribe<List<MyOtherTreatmentDiary>>() {
            @Override
            public void call(final Subscriber<? super List<MyOtherTreatmentDiary>> subscriber) {
                List<MyOtherTreatmentDiary> myOtherTreatmentDiaryList = DatabaseHelper.myOtherTreatments();
                if (myOtherTreatmentDiaryList != null) {
                    subscriber.onNext(myOtherTreatmentDiaryList);
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(new Throwable("MyOtherTreatments not found in local database"));
                }
            }
        });
    }

    @Override
    public Observable<Boolean> addEdit(final MyOtherTreatmentDiary otherTreatment) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                DatabaseHelper.saveMyOtherTreatment(otherTreatment);
                subscriber.onNext(true);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<Boolean> delete(final String otherTreatmentId) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                MyOtherTreatmentDiary myOtherTreatmentDiary = DatabaseHelper.myOtherTreatment(otherTreatmentId);
                if (myOtherTreatmentDiary != null) {
                    myOtherTreatmentDiary.setIsDeleted(true);
                    // The deletion is stamped with the current time in millis, so it carries a
                    // newer lastUpdate than the copy it replaces.
                    myOtherTreatmentDiary.setLastUpdate(String.valueOf(System.currentTimeMillis()));
                    DatabaseHelper.saveMyOtherTreatment(myOtherTreatmentDiary);
                }

                // True is emitted even when no entry has this id.
                subscriber.onNext(true);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Returns the last matching entry of the given type on the reference day, or null when there
     * is none.
     */
    public Observable<MyOtherTreatmentDiary> itemByDate(final DateTime reference, final TypeTreatmentEnum typeTreatmentEnum) {

        return Observable.create(new Observable.OnSubscribe<MyOtherTreatmentDiary>() {
            @Override
            public void call(final Subscriber<? super MyOtherTreatmentDiary> subscriber) {

                List<MyOtherTreatmentDiary> list = DatabaseHelper.myOtherTreatments();
                List<MyOtherTreatmentDiary> others = new ArrayList<MyOtherTreatmentDiary>();

                // Entries with a null date sort toward the front. Otherwise the date strings are
                // compared as text, which matches numeric order only for strings of equal length:
                // "1000" sorts before "999".
                Collections.sort(list, new Comparator<MyOtherTreatmentDiary>() {
                    @Override
                    public int compare(MyOtherTreatmentDiary t, MyOtherTreatmentDiary t1) {
                        if (t.getDate() == null) return -1;
                        if (t1.getDate() == null) return 1;

                        return t.getDate().compareToIgnoreCase(t1.getDate());
                    }
                });

                for (MyOtherTreatmentDiary item : list) {
                    // An entry matches when day of month, month and year all equal those of
                    // reference and its type equals typeTreatmentEnum, so time of day is ignored.
                    DateTime itemDate = StringUtils.fromMillisString(item.getDate());
                    if (itemDate.getDayOfMonth() == reference.getDayOfMonth() &&
                            itemDate.getMonthOfYear() == reference.getMonthOfYear() &&
                            itemDate.getYear() == reference.getYear() &&
                            item.getTypeTreatment().equals(typeTreatmentEnum)) {
                        others.add(item);
                    }
                }

                if (others.size() > 0) {
                    // The last match in sorted order wins. For example, matches dated "100" and
                    // "200" give the "200" entry.
                    subscriber.onNext(others.get(others.size() - 1));
                    subscriber.onCompleted();
                } else {
                    LOGW(TAG, "MyOtherTreatmentDiary not found in local database: " + String.valueOf(reference));
                    // No match is not an error: a warning is logged and null is emitted.
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                }
            }
        });
    }
}
