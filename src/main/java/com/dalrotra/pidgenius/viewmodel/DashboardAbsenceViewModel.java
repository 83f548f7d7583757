/*
 * Fetches the absence-events dashboard for an AbsencesEventsInput from the REST API as a one-value
 * Observable. Nothing happens until subscription; each subscriber then gets either the server
 * response or, when SyncUtils.canSync says syncing is not possible, an empty AbsencesEventsOutput.
 */
package com.dalrotra.pidgenius.viewmodel;

import android.content.Context;

import com.dalrotra.pidgenius.rest.RestClient;
import com.dalrotra.pidgenius.rest.RestServiceFactory;
import com.dalrotra.pidgenius.utils.LogUtils;
import com.dalrotra.pidgenius.utils.SyncUtils;

import io.swagger.client.api.DashboardabsencesEventsApi;
import io.swagger.client.model.AbsencesEventsInput;
import io.swagger.client.model.AbsencesEventsOutput;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class  DashboardAbsenceViewModel extends BaseViewModel {

    private static final String TAG = LogUtils.makeLogTag(DashboardAbsenceViewModel.class);
    private Context context;


    public DashboardAbsenceViewModel(Context context) {
        this.context = context;
    }


    /**
     * Each subscription builds a new RestClient and service, so no client state is shared between
     * calls.
     */
    public Observable<AbsencesEventsOutput> list(final AbsencesEventsInput input) {
        return Observable.create(new Observable.OnSubscribe<AbsencesEventsOutput>() {
            @Override
            public void call(final Subscriber<? super AbsencesEventsOutput> subscriber) {
                if (SyncUtils.canSync(context)) {
                    RestClient restClient = new RestClient("https://api-host.example/");
                    DashboardabsencesEventsApi dashboardabsencesEventsApi = restClient.getApiClient().createService(DashboardabsencesEventsApi.class);
                    // Adding the inner subscription to the outer subscriber means unsubscribing
                    // from the returned Observable also cancels the request. The call runs on the
                    // io scheduler and its results arrive on the Android main thread.
                    subscriber.add(dashboardabsencesEventsApi.getAbsencesEventsDashboard(input)
                        .compose(RestServiceFactory.<AbsencesEventsOutput>parseHttpErrors("https://api-host.example/"))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<AbsencesEventsOutput>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                LogUtils.LOGE(TAG, "Error getting all the absences", e);
                                // Errors, after parseHttpErrors has handled them, are logged and
                                // handed to the caller as they are.
                                subscriber.onError(e);
                            }

                            @Override
                            public void onNext(AbsencesEventsOutput absencesEventsOutput) {
                                LogUtils.LOGD(TAG, "Got all the absences");
                                subscriber.onNext(absencesEventsOutput);
                                // The outer stream completes right after the first response.
                                subscriber.onCompleted();
                            }
                        }));
                } else {
                    // Offline fallback: an empty output object with no network call and no error.
                    subscriber.onNext(new AbsencesEventsOutput());
                    subscriber.onCompleted();
                }
            }
        });
    }

}
