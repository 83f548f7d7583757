/*
 * Downloads all of the active account's data from the server in one chain when a network is
 * available: profile, documents, appointment, follow-up, other-treatment, immunoglobulin and
 * vaccine diaries, teams and treatments, and then the detail record behind each treatment. Each
 * data area is fetched through its own view model. The stages are nested with flatMap, so each
 * request starts only after the stage before it emits. The result is a single true when the chain
 * finishes, or an error from whichever stage failed, and syncSubscription holds the running chain
 * until then.
 */
package com.dalrotra.pidgenius.viewmodel;

import android.content.Context;
import android.text.TextUtils;

import com.dalrotra.pidgenius.utils.AccountUtils;
import com.dalrotra.pidgenius.utils.SyncUtils;

import io.swagger.client.model.MyAppointmentDiary;
import io.swagger.client.model.MyDoc;
import io.swagger.client.model.MyFollowUpDiary;
import io.swagger.client.model.MyIGDiary;
import io.swagger.client.model.MyOtherTreatmentDiary;
import io.swagger.client.model.MyProfile;
import io.swagger.client.model.MyTeam;
import io.swagger.client.model.MyVaccinesDiary;
import io.swagger.client.model.Treatment;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import static com.dalrotra.pidgenius.utils.LogUtils.LOGE;
import static com.dalrotra.pidgenius.utils.LogUtils.makeLogTag;

public class SyncViewModel extends BaseViewModel {

    /**
     * Set when the chain is subscribed and reset to null on its result or error, so a non-null
     * value means a sync started by syncAll has not finished yet.
     */
    public Subscription syncSubscription = null;
    private static final String TAG = makeLogTag(DashboardFeelingViewModel.class);
    private Context context;

    /**
     * The context is kept and passed to every view model built in syncAll, and to SyncUtils and
     * AccountUtils.
     */
    public SyncViewModel(Context context) {
        super();
        this.context = context;
    }

    /**
     * Nothing happens until the returned Observable is subscribed; each subscription builds fresh
     * view models and a new chain.
     */
    public Observable<Boolean> syncAll() {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {

                if (SyncUtils.canSync(context)) {

                    // One view model per data area, all sharing the given context.
                    // treatmentDiaryViewModel serves both the other-treatment and immunoglobulin
                    // diaries, and treatmentViewModel both lists treatments and fetches their
                    // details.
                    final ProfileViewModel profileViewModel = new ProfileViewModel(context);
                    final DocViewModel docViewModel = new DocViewModel(context);

                    final DiaryAppointmentViewModel appointmentDiaryViewModel = new DiaryAppointmentViewModel(context);
                    final DiaryFollowUpViewModel followUpDiaryViewModel = new DiaryFollowUpViewModel(context);
                    final DiaryTreatmentViewModel treatmentDiaryViewModel = new DiaryTreatmentViewModel(context);
                    final DiaryVaccineViewModel vaccineDiaryViewModel = new DiaryVaccineViewModel(context);
                    final TreatmentViewModel treatmentViewModel = new TreatmentViewModel(context);
                    final TeamViewModel teamViewModel = new TeamViewModel(context);


                    // Under flatMap, each stream is subscribed only when the stage enclosing it
                    // emits, and the active account id is read separately for each stage. The
                    // profile stage also stores the fetched profile in the database, as
                    // ProfileRemoteRepository does.
                    Observable<MyProfile> profileObservable = profileViewModel.getRemoteProfileWithIdProfile(AccountUtils.getActiveAccountId(context)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                    final Observable<List<MyDoc>> docs = docViewModel.getAllMyDoc(AccountUtils.getActiveAccountId(context)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                    final Observable<List<MyAppointmentDiary>> apps = appointmentDiaryViewModel.getAllAppointments(AccountUtils.getActiveAccountId(context)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                    final Observable<List<MyFollowUpDiary>> fups = followUpDiaryViewModel.getAllFollowUp(AccountUtils.getActiveAccountId(context)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                    final Observable<List<MyOtherTreatmentDiary>> otherTreatments = treatmentDiaryViewModel.getAllOtherTreatment(AccountUtils.getActiveAccountId(context)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                    final Observable<List<MyIGDiary>> immunoglobulins = treatmentDiaryViewModel.getAllImmunoglobulines(AccountUtils.getActiveAccountId(context)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                    final Observable<List<MyVaccinesDiary>> vaccines = vaccineDiaryViewModel.getAllVaccines(AccountUtils.getActiveAccountId(context)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                    final Observable<List<MyTeam>> teams = teamViewModel.getAllMyTeam(AccountUtils.getActiveAccountId(context)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                    // Treatments are the last stage, and the only one whose values are used.
                    final Observable<List<Treatment>> treatments = treatmentViewModel.getAllTreatments(AccountUtils.getActiveAccountId(context)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

                    // The values emitted by the outer stages are not used; each stage only gates
                    // the next one. If a stage emits N items, everything nested inside it runs N
                    // times. If a stage completes without emitting, the inner stages are skipped
                    // and the chain still ends normally. The chain is added to the outer
                    // subscriber, so unsubscribing from syncAll's Observable stops every nested
                    // request.
                    subscriber.add(syncSubscription = profileObservable.flatMap(new Func1<MyProfile, Observable<Object>>() {
                        @Override
                        public Observable<Object> call(MyProfile profile) {
                            return docs.flatMap(new Func1<List<MyDoc>, Observable<Object>>() {
                                @Override
                                public Observable<Object> call(List<MyDoc> docList) {
                                    return apps.flatMap(new Func1<List<MyAppointmentDiary>, Observable<Object>>() {
                                        @Override
                                        public Observable<Object> call(List<MyAppointmentDiary> appointmentList) {
                                            return fups.flatMap(new Func1<List<MyFollowUpDiary>, Observable<?>>() {
                                                @Override
                                                public Observable<?> call(List<MyFollowUpDiary> followUpList) {
                                                    return otherTreatments.flatMap(new Func1<List<MyOtherTreatmentDiary>, Observable<?>>() {
                                                        @Override
                                                        public Observable<?> call(List<MyOtherTreatmentDiary> otherTreatmentList) {
                                                            return immunoglobulins.flatMap(new Func1<List<MyIGDiary>, Observable<?>>() {
                                                                @Override
                                                                public Observable<?> call(List<MyIGDiary> igList) {
                                                                    return vaccines.flatMap(new Func1<List<MyVaccinesDiary>, Observable<?>>() {
                                                                        @Override
                                                                        public Observable<?> call(List<MyVaccinesDiary> vaccineList) {
                                                                            return teams.flatMap(new Func1<List<MyTeam>, Observable<?>>() {
                                                                                @Override
                                                                                public Observable<?> call(List<MyTeam> teamList) {
                                                                                    return treatments.flatMap(new Func1<List<Treatment>, Observable<?>>() {
                                                                                        @Override
                                                                                        public Observable<?> call(List<Treatment> treatmentList) {
                                                                                            // Each treatment in the final list becomes its own
                                                                                            // detail request, and flatMap merges the results in
                                                                                            // arrival order. Example: three treatments, one with
                                                                                            // an other-treatment id, one with an immunoglobulin
                                                                                            // id and one with neither, give two detail requests
                                                                                            // and one empty stream.
                                                                                            return Observable.from(treatmentList).flatMap(new Func1<Treatment, Observable<?>>() {
                                                                                                @Override
                                                                                                public Observable<?> call(Treatment treatment) {
                                                                                                    // An other-treatment id wins when both ids are set;
                                                                                                    // TextUtils.isEmpty treats null and "" alike.
                                                                                                    if(!TextUtils.isEmpty(treatment.getIdOtherTreatment())){
                                                                                                        return treatmentViewModel.getOtherTreatment(treatment.getIdOtherTreatment());
                                                                                                    }else if (!TextUtils.isEmpty(treatment.getIdImmunoglobulin())){
                                                                                                        return treatmentViewModel.getImmunoglobulin(treatment.getIdImmunoglobulin());
                                                                                                    }
                                                                                                    return Observable.empty();
                                                                                                }
                                                                                            });
                                                                                        }
                                                                                    });
                                                                                }
                                                                            });
                                                                        }
                                                                    });
                                                                }
                                                            });
                                                        }
                                                    });
                                                }
                                            });
                                        }
                                    });
                                }
                            });
                        }

                    })
                            .toList()
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<List<Object>>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    // The first error from any stage ends the whole chain, and
                                    // syncSubscription is cleared before the error reaches the
                                    // caller.
                                    LOGE(TAG, "Error during sync", e);
                                    syncSubscription = null;
                                    subscriber.onError(e);
                                }

                                // toList emits one list only after the whole chain completes, even
                                // when that list is empty, so this runs once per successful sync.
                                // The collected values are discarded and only true is passed on.
                                @Override
                                public void onNext(List<Object> o) {
                                    syncSubscription = null;
                                    subscriber.onNext(true);
                                    subscriber.onCompleted();

                                }
                            }));
                } else {
                    // Offline, no data is fetched, yet the result is still true, the same as after
                    // a completed sync.
                    subscriber.onNext(true);
                    subscriber.onCompleted();
                }

            }
        });
    }
}
