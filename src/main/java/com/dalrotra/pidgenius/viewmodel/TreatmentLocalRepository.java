/*
 * Builds the treatment list by combining stored treatments with entries from
 * DatabaseHelper.fakeTreatments, so a treatment type with no live stored entry still appears. The
 * work runs when the Observable is subscribed, and it reads both lists from DatabaseHelper on
 * every subscription.
 */
package com.dalrotra.pidgenius.viewmodel;

import android.content.Context;

import com.dalrotra.pidgenius.sync.DatabaseHelper;
import com.dalrotra.pidgenius.utils.LogUtils;

import io.swagger.client.model.Treatment;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class TreatmentLocalRepository {

    private static final String TAG = LogUtils.makeLogTag(TreatmentLocalRepository.class);

    private static final int EXPIRATION_TIME = 36000000; // 10 hours expiration time

    private Context context;

    public TreatmentLocalRepository(Context context) {
        this.context = context;
    }

    public Observable<List<Treatment>> getAllTreatments(final String idProfile) {
        return Observable.create(new Observable.OnSubscribe<List<Treatment>>() {
            @Override
            public void call(Subscriber<? super List<Treatment>> subscriber) {
                // Both lists must be non-null; a null from either call throws inside the
                // subscription.
                List<Treatment> realmTreatments = DatabaseHelper.fakeTreatments();

                List<Treatment> savedTreatments = DatabaseHelper.treatments();

                List<Treatment> treatments = new ArrayList<Treatment>();

                // Every stored treatment is kept, deleted ones included, and the placeholders
                // follow in fakeTreatments order.
                treatments.addAll(savedTreatments);
                // add a placeholder treatment for every type without a non-deleted saved one
                for(Treatment treatment:realmTreatments){
                    boolean isPresent=false;
                    for(Treatment savedD:savedTreatments){
                        // Types are matched by their toString text. Example: a deleted stored type
                        // A plus placeholders A and B yields stored A, placeholder A and
                        // placeholder B, because a deleted entry does not count as present.
                        if(savedD.getTypeTreatment().toString().equals(treatment.getTypeTreatment().toString())&&!savedD.getIsDeleted()){
                            isPresent=true;
                        }
                    }
                    if(!isPresent){
                        treatments.add(treatment);
                    }
                }

                subscriber.onNext(treatments);
                subscriber.onCompleted();
            }
        });
    }
}
