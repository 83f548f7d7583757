/*
 * Serves vaccine diary entries straight from the local database, with each operation wrapped in an
 * Observable that does its work synchronously on the subscribing thread. Deletion is a soft delete
 * that flags the entry and stamps its lastUpdate, and add or edit always reports success.
 */
package com.dalrotra.pidgenius.viewmodel;

import android.content.Context;

import com.dalrotra.pidgenius.sync.DatabaseHelper;
import com.dalrotra.pidgenius.utils.LogUtils;

import io.swagger.client.model.MyVaccinesDiary;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class MyVaccineLocalRepository implements Repository<MyVaccinesDiary> {

    private static final String TAG = LogUtils.makeLogTag(MyVaccineLocalRepository.class);
    private static final int EXPIRATION_TIME = 1000 * 60 * 60 * 10;

    private Context context;

    public MyVaccineLocalRepository(Context context) {
        this.context = context;
    }

    /**
     * Emits the stored entry, or null with a warning log when the id is not found, so a missing
     * entry never ends in onError.
     */
    @Override
    public Observable<MyVaccinesDiary> item(final String id) {

        return Observable.create(new Observable.OnSubscribe<MyVaccinesDiary>() {
            @Override
            public void call(Subscriber<? super MyVaccinesDiary> subscriber) {
                MyVaccinesDiary myVaccineDiary = DatabaseHelper.myVaccine(id);

                if (myVaccineDiary != null) {
                    subscriber.onNext(myVaccineDiary);
                    subscriber.onCompleted();
                } else {
                    LogUtils.LOGW(TAG, "MyVaccinesDiary not found in local database: " + id);
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                }
            }
        });
    }

    /**
     * A null result from the database is an error, while an empty list is emitted as a normal
     * result.
     */
    @Override
    public Observable<List<MyVaccinesDiary>> list(final String idProfile) {

        return Observable.create(new Observable.OnSubscribe<List<MyVaccinesDiary>>() {
            @Override
            public void call(Subscriber<? super List<MyVaccinesDiary>> subscriber) {
                List<MyVaccinesDiary> result = DatabaseHelper.myVaccines();

                if (result != null) {
                    subscriber.onNext(result);
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(new Throwable("MyVaccinesDiary not found in local database"));
                }
            }
        });
    }

    /**
     * Emits true once saveMyVaccine returns; there is no false outcome.
     */
    @Override
    public Observable<Boolean> addEdit(final MyVaccinesDiary myVaccinesDiary) {

        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                DatabaseHelper.saveMyVaccine(myVaccinesDiary);
                subscriber.onNext(true);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<Boolean> delete(final String id) {

        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                MyVaccinesDiary myVaccinesDiary = DatabaseHelper.myVaccine(id);

                // Soft delete: the entry is only flagged as deleted
                if (myVaccinesDiary != null) {
                    myVaccinesDiary.setIsDeleted(true);
                    // lastUpdate is stamped with the current time in milliseconds, as a decimal
                    // string.
                    myVaccinesDiary.setLastUpdate(String.valueOf(System.currentTimeMillis()));
                    DatabaseHelper.saveMyVaccine(myVaccinesDiary);
                }

                // True is emitted even when no entry had the id, so the result does not show
                // whether anything was flagged.
                subscriber.onNext(true);
                subscriber.onCompleted();
            }
        });
    }
}
