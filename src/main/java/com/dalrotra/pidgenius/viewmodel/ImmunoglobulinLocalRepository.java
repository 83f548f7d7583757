/*
 * Serves immunoglobulin treatment records straight from the on-device database through
 * DatabaseHelper. Each operation is wrapped in an Observable created with Observable.create, so
 * nothing is read or written until something subscribes, and the work then runs on the subscribing
 * thread. Writes keep two records in step: the immunoglobulin itself and a Treatment entry of type
 * IMMUNOGLOBULINS that points back to it by id. Deleting marks both records with a flag instead of
 * removing them.
 */
package com.dalrotra.pidgenius.viewmodel;

import android.content.Context;

import com.dalrotra.pidgenius.sync.DatabaseHelper;
import com.dalrotra.pidgenius.utils.LogUtils;

import io.swagger.client.model.Immunoglobulin;
import io.swagger.client.model.Treatment;
import io.swagger.client.model.TypeTreatmentEnum;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

import static com.dalrotra.pidgenius.utils.LogUtils.LOGW;

public class ImmunoglobulinLocalRepository implements Repository<Immunoglobulin> {

    private static final String TAG = LogUtils.makeLogTag(ImmunoglobulinLocalRepository.class);
    // Cache expiration time of 10 hours
    private static final int EXPIRATION_TIME = 10 * 60 * 60 * 1000;

    private Context context;

    public ImmunoglobulinLocalRepository(Context context) {
        this.context = context;
    }

    @Override
    public Observable<Immunoglobulin> item(final String id) {
        return Observable.create(new Observable.OnSubscribe<Immunoglobulin>() {
            @Override
            public void call(Subscriber<? super Immunoglobulin> subscriber) {
                // A missing record is not treated as an error: the stream emits null and then
                // completes, so subscribers must check for null.
                Immunoglobulin immunoglobulin = DatabaseHelper.immunoglobulin(id);
                if (immunoglobulin != null) {
                    subscriber.onNext(immunoglobulin);
                    subscriber.onCompleted();
                } else {
                    LOGW(TAG, "Immunoglobulin not found in local database: " + id);
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                }
            }
        });
    }

    @Override
    public Observable<List<Immunoglobulin>> list(String idProfile) {
        // Not implemented
        return null;
    }

    @Override
    public Observable<Boolean> addEdit(final Immunoglobulin immunoglobulin) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                // Save immunoglobulin treatment
                DatabaseHelper.saveImmunoglobulin(immunoglobulin);

                // Save reference to treatment
                Treatment treatment = new Treatment();
                // The Treatment is built fresh on each call and only gets the profile, the fixed
                // IMMUNOGLOBULINS type and the immunoglobulin's id; that id is what links the two
                // records.
                treatment.setIdProfile(immunoglobulin.getIdProfile());
                treatment.setTypeTreatment(TypeTreatmentEnum.IMMUNOGLOBULINS);
                treatment.setIdImmunoglobulin(immunoglobulin.getId());
                DatabaseHelper.saveTreatment(treatment);

                // True is emitted once both saves have returned; the code does not check their
                // outcome.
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
                // Set immunoglobulin isDeleted to True
                Immunoglobulin immunoglobulin = DatabaseHelper.immunoglobulin(immunoglobulinId);
                if (immunoglobulin != null) {
                    // The entry is kept but flagged. lastUpdate is set to the current epoch
                    // milliseconds as a string, the same form the remote repositories parse with
                    // Long.parseLong when comparing local and server copies.
                    immunoglobulin.setIsDeleted(true);
                    immunoglobulin.setLastUpdate(String.valueOf(System.currentTimeMillis()));
                    DatabaseHelper.saveImmunoglobulin(immunoglobulin);
                }

                // Set treatment isDeleted to True
                Treatment treatment = DatabaseHelper.treatment(immunoglobulinId);
                if (treatment != null) {
                    treatment.setIsDeleted(true);
                    DatabaseHelper.saveTreatment(treatment);
                }

                // True is emitted even when neither record existed.
                subscriber.onNext(true);
                subscriber.onCompleted();
            }
        });
    }

}
