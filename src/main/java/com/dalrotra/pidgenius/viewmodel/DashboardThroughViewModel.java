/*
 * Fetches the through-level IGG dashboard for a ThroughLevelIGGInput from the REST API as a
 * one-value Observable. The request is sent only on subscription; the subscriber then receives the
 * server response, or an empty ThroughLevelIGGOutput when SyncUtils.canSync reports that syncing
 * is not possible.
 */
package com.dalrotra.pidgenius.viewmodel;

import android.content.Context;

import com.dalrotra.pidgenius.rest.RestClient;
import com.dalrotra.pidgenius.rest.RestServiceFactory;
import com.dalrotra.pidgenius.utils.LogUtils;
import com.dalrotra.pidgenius.utils.SyncUtils;

import io.swagger.client.api.DashboardthroughLevelIGGApi;
import io.swagger.client.model.ThroughLevelIGGInput;
import io.swagger.client.model.ThroughLevelIGGOutput;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DashboardThroughViewModel extends BaseViewModel {

    private static final String TAG = LogUtils.makeLogTag(DashboardThroughViewModel.class);
    private Context context;


    public DashboardThroughViewModel(Context context) {
        this.context = context;
    }


    /**
     * Each subscription builds a fresh RestClient and service, so no client state carries over
     * between calls.
     */
    public Observable<ThroughLevelIGGOutput> list(final ThroughLevelIGGInput input) {
        return Observable.create(new Observable.OnSubscribe<ThroughLevelIGGOutput>() {
            @Override
            public void call(final Subscriber<? super ThroughLevelIGGOutput> subscriber) {
                if (SyncUtils.canSync(context)) {
                    RestClient restClient = new RestClient("https://api-host.example/");
                    DashboardthroughLevelIGGApi dashboardthroughLevelIGGApi = restClient.getApiClient().createService(DashboardthroughLevelIGGApi.class);
                    // Adding the inner subscription to the outer subscriber lets an unsubscribe
                    // from the returned Observable cancel the request. The call runs on the io
                    // scheduler and results come back on the Android main thread.
                    subscriber.add(dashboardthroughLevelIGGApi.getThroughLevelIGGDashboard(input)
                        .compose(RestServiceFactory.<ThroughLevelIGGOutput>parseHttpErrors("https://api-host.example/"))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<ThroughLevelIGGOutput>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                LogUtils.LOGE(TAG, "Error getting all the through level IGGs", e);
                                // Errors, once parseHttpErrors has handled them, are logged and
                                // forwarded to the caller.
                                subscriber.onError(e);
                            }

                            @Override
                            public void onNext(ThroughLevelIGGOutput throughLevelIGGOutput) {
                                LogUtils.LOGD(TAG, "Got all the through level IGGs");
                                subscriber.onNext(throughLevelIGGOutput);
                                // The outer stream completes as soon as the first response has
                                // been passed on.
                                subscriber.onCompleted();
                            }
                        }));
                } else {
                    // Without sync, an empty output object is emitted and no request is made.
                    subscriber.onNext(new ThroughLevelIGGOutput());
                    subscriber.onCompleted();
                }
            }
        });
    }
}
