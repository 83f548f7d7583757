/*
 * Fetches the feeling-problems dashboard for a FeelingProblemsInput from the REST API as a
 * one-value Observable. The work starts only on subscription; the subscriber then receives either
 * the server response or, when SyncUtils.canSync rules out syncing, an empty
 * FeelingProblemsOutput.
 */
package com.dalrotra.pidgenius.viewmodel;

import android.content.Context;

import com.dalrotra.pidgenius.rest.RestClient;
import com.dalrotra.pidgenius.rest.RestServiceFactory;
import com.dalrotra.pidgenius.utils.LogUtils;
import com.dalrotra.pidgenius.utils.SyncUtils;

import io.swagger.client.api.DashboardfeelingproblemsApi;
import io.swagger.client.model.FeelingProblemsInput;
import io.swagger.client.model.FeelingProblemsOutput;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DashboardFeelingViewModel extends BaseViewModel {

    private static final String TAG = LogUtils.makeLogTag(DashboardFeelingViewModel.class);
    private Context context;


    public DashboardFeelingViewModel(Context context) {
        this.context = context;
    }


    /**
     * A new RestClient and service are built on every subscription, so calls share no client
     * state.
     */
    public Observable<FeelingProblemsOutput> list(final FeelingProblemsInput input) {
        return Observable.create(new Observable.OnSubscribe<FeelingProblemsOutput>() {
            @Override
            public void call(final Subscriber<? super FeelingProblemsOutput> subscriber) {
                if (SyncUtils.canSync(context)) {
                    RestClient restClient = new RestClient("https://api-host.example/");
                    DashboardfeelingproblemsApi dashboardfeelingproblemsApi = restClient.getApiClient().createService(DashboardfeelingproblemsApi.class);
                    // The inner subscription is tied to the outer subscriber, so unsubscribing
                    // from the result also cancels the request. The request runs on the io
                    // scheduler and its results are observed on the Android main thread.
                    subscriber.add(dashboardfeelingproblemsApi.getFeelingProblemsDashboard(input)
                        .compose(RestServiceFactory.<FeelingProblemsOutput>parseHttpErrors("https://api-host.example/"))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<FeelingProblemsOutput>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                LogUtils.LOGE(TAG, "Error getting all the feeling problems", e);
                                // Errors that have passed through parseHttpErrors are logged and
                                // then forwarded to the caller.
                                subscriber.onError(e);
                            }

                            @Override
                            public void onNext(FeelingProblemsOutput feelingProblemsOutput) {
                                LogUtils.LOGD(TAG, "Got all the feeling problems");
                                subscriber.onNext(feelingProblemsOutput);
                                // Completing here ends the outer stream after the first response.
                                subscriber.onCompleted();
                            }
                        }));
                } else {
                    // When syncing is not possible, an empty output object is emitted instead of
                    // making a request.
                    subscriber.onNext(new FeelingProblemsOutput());
                    subscriber.onCompleted();
                }
            }
        });
    }
}
