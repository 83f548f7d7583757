/*
 * Keeps other-treatment records in the local database only, without any network call. Each
 * operation is a lazy Observable that runs synchronously on whatever thread subscribes. Saving
 * also writes a Treatment entry that links back to the record, with the link field chosen by
 * treatment type. Deleting marks both the record and its Treatment as deleted instead of removing
 * the rows.
 */
package com.dalrotra.pidgenius.viewmodel;

import android.content.Context;

import com.dalrotra.pidgenius.sync.DatabaseHelper;
import com.dalrotra.pidgenius.utils.LogUtils;

import io.swagger.client.model.OtherTreatment;
import io.swagger.client.model.Treatment;
import io.swagger.client.model.TypeTreatmentEnum;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

import static com.dalrotra.pidgenius.utils.LogUtils.LOGW;

public class OtherTreatmentLocalRepository implements Repository<OtherTreatment>{
    private static final String TAG = LogUtils.makeLogTag(OtherTreatmentLocalRepository.class);
    private Context context;

    /**
     * 10 * 60 * 60000 ms is 36,000,000 ms, that is ten hours.
     */
    private static final int EXPIRATION_TIME = 10 * 60 * 60000;

    public OtherTreatmentLocalRepository(Context context) {
        this.context = context;
    }

    @Override
    public Observable<OtherTreatment> item(final String id) {
        return Observable.create(new Observable.OnSubscribe<OtherTreatment>() {
            @Override
            public void call(Subscriber<? super OtherTreatment> subscriber) {
                // Looks the record up by id; nothing is fetched from the server.
                OtherTreatment otherTreatment = DatabaseHelper.otherTreatment(id);
                if (otherTreatment != null) {
                    subscriber.onNext(otherTreatment);
                    subscriber.onCompleted();
                } else {
                    LOGW(TAG, "OtherTreatment not found in local database: " + id);
                    // A missing record is only logged as a warning, and the subscriber receives
                    // null followed by completion, not an error.
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                }
            }
        });
    }

    @Override
    public Observable<List<OtherTreatment>> list(final String idProfile) {
        // listing is not supported here
        return null;
    }

    @Override
    public Observable<Boolean> addEdit(final OtherTreatment otherTreatment) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                // The record is saved before its Treatment link, so the link always refers to a
                // stored id.
                DatabaseHelper.saveOtherTreatment(otherTreatment);
                Treatment treatment = new Treatment();
                treatment.setIdProfile(otherTreatment.getIdProfile());
                treatment.setTypeTreatment(otherTreatment.getTypeTreatment());
                // getTypeTreatment must not be null, or equals throws; immunoglobulins link
                // through idImmunoglobulin and every other type through idOtherTreatment.
                if(otherTreatment.getTypeTreatment().equals(TypeTreatmentEnum.IMMUNOGLOBULINS))
                    treatment.setIdImmunoglobulin(otherTreatment.getId());
                else
                    treatment.setIdOtherTreatment(otherTreatment.getId());
                DatabaseHelper.saveTreatment(treatment);
                subscriber.onNext(true);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<Boolean> delete(final String otherTreatmentId) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                OtherTreatment otherTreatment = DatabaseHelper.otherTreatment(otherTreatmentId);
                if (otherTreatment != null) {
                    // A fresh lastUpdate makes this soft-deleted copy win the strictly-greater
                    // comparison in OtherTreatmentRemoteRepository.item against an older server
                    // copy.
                    otherTreatment.setIsDeleted(true);
                    otherTreatment.setLastUpdate(String.valueOf(System.currentTimeMillis()));
                    DatabaseHelper.saveOtherTreatment(otherTreatment);
                }
                // The Treatment is looked up by the other treatment's id, not by an id of its own.
                Treatment treatment = DatabaseHelper.treatment(otherTreatmentId);
                if (treatment != null) {
                    treatment.setIsDeleted(true);
                    DatabaseHelper.saveTreatment(treatment);
                }
                // Reports true even when neither row existed.
                subscriber.onNext(true);
                subscriber.onCompleted();
            }
        });
    }
}
