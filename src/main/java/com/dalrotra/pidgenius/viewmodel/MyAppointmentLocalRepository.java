/*
 * Reads and writes appointment diary entries directly in the on-device database through
 * DatabaseHelper. Each operation is deferred inside an Observable until something subscribes and
 * then runs on the subscribing thread. Single lookups and deletes work by id, while the list
 * returns the stored entries without any profile filter. Deleting marks an entry with a flag
 * instead of removing it.
 */
package com.dalrotra.pidgenius.viewmodel;

import android.content.Context;

import com.dalrotra.pidgenius.sync.DatabaseHelper;
import com.dalrotra.pidgenius.utils.LogUtils;

import io.swagger.client.model.MyAppointmentDiary;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

import static com.dalrotra.pidgenius.utils.LogUtils.LOGW;

public class MyAppointmentLocalRepository implements Repository<MyAppointmentDiary> {

    private static final String TAG = LogUtils.makeLogTag(MyAppointmentLocalRepository.class);
    // Cache expiration time of 10 hours
    private static final int EXPIRATION_TIME = 10 * 60 * 60 * 1000;

    private Context context;

    public MyAppointmentLocalRepository(Context context) {
        this.context = context;
    }

    @Override
    public Observable<MyAppointmentDiary> item(final String id) {
        return Observable.create(new Observable.OnSubscribe<MyAppointmentDiary>() {
            @Override
            public void call(Subscriber<? super MyAppointmentDiary> subscriber) {
                // A miss emits null followed by completion, not an error.
                MyAppointmentDiary myAppointmentDiary = DatabaseHelper.myAppointment(id);
                if (myAppointmentDiary != null) {
                    subscriber.onNext(myAppointmentDiary);
                    subscriber.onCompleted();
                } else {
                    LOGW(TAG, "MyAppointmentDiary not found in local database: " + id);
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                }
            }
        });
    }

    @Override
    public Observable<List<MyAppointmentDiary>> list(String idProfile) {
        return Observable.create(new Observable.OnSubscribe<List<MyAppointmentDiary>>() {
            @Override
            public void call(Subscriber<? super List<MyAppointmentDiary>> subscriber) {
                List<MyAppointmentDiary> myAppointmentDiaries = DatabaseHelper.myAppointments();
                if (myAppointmentDiaries != null) {
                    subscriber.onNext(myAppointmentDiaries);
                    subscriber.onCompleted();
                } else {
                    // A null list from the database becomes onError, unlike item, which emits null
                    // for a missing entry.
                    subscriber.onError(new Throwable("MyAppointmentDiary not found in local database"));
                }
            }
        });
    }

    @Override
    public Observable<Boolean> addEdit(final MyAppointmentDiary myAppointmentDiary) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                // Save my appointment diary
                DatabaseHelper.saveMyAppointment(myAppointmentDiary);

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
                // Set isDeleted to True
                MyAppointmentDiary myAppointmentDiary = DatabaseHelper.myAppointment(id);
                if (myAppointmentDiary != null) {
                    // The entry is flagged as deleted and lastUpdate is set to the current epoch
                    // milliseconds as a string. This makes it compare as the larger value against
                    // older server copies in the remote repository's lastUpdate check, so a later
                    // fetch keeps this local copy.
                    myAppointmentDiary.setIsDeleted(true);
                    myAppointmentDiary.setLastUpdate(String.valueOf(System.currentTimeMillis()));
                    DatabaseHelper.saveMyAppointment(myAppointmentDiary);
                }

                // True is emitted even when no entry with this id existed.
                subscriber.onNext(true);
                subscriber.onCompleted();
            }
        });
    }

}
