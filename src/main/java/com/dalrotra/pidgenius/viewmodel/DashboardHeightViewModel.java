/*
 * Fetches the height and weight dashboard for a HeightWeightInput from the REST API as a one-value
 * Observable. Nothing is sent until subscription; the subscriber then gets the server response, or
 * an empty HeightWeightOutput when SyncUtils.canSync reports that syncing is not possible.
 */
package com.dalrotra.pidgenius.viewmodel;

import android.content.Context;

import com.dalrotra.pidgenius.rest.RestClient;
import com.dalrotra.pidgenius.rest.RestServiceFactory;
import com.dalrotra.pidgenius.utils.LogUtils;
import com.dalrotra.pidgenius.utils.SyncUtils;

import io.swagger.client.api.DashboardheightWeightApi;
import io.swagger.client.model.HeightWeightInput;
import io.swagger.client.model.HeightWeightOutput;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DashboardHeightViewModel extends BaseViewModel {

    private static final String TAG = LogUtils.makeLogTag(DashboardHeightViewModel.class);
    private Context context;


    public DashboardHeightViewModel(Context context) {
        this.context = context;
    }


    /**
     * Every subscription creates its own RestClient and service, so calls share no client state.
     */
    public Observable<HeightWeightOutput> list(final HeightWeightInput input) {
        return Observable.create(new Observable.OnSubscribe<HeightWeightOutput>() {
            @Override
            public void call(final Subscriber<? super HeightWeightOutput> subscriber) {
                if (SyncUtils.canSync(context)) {
                    RestClient restClient = new RestClient("https://api-host.example/");
                    DashboardheightWeightApi dashboardheightWeightApi = restClient.getApiClient().createService(DashboardheightWeightApi.class);
                    // The inner subscription is added to the outer subscriber, so unsubscribing
                    // from the returned Observable also cancels the request. The call runs on the
                    // io scheduler and delivers on the Android main thread.
                    subscriber.add(dashboardheightWeightApi.getHeightWeightDashboard(input)
                        .compose(RestServiceFactory.<HeightWeightOutput>parseHttpErrors("https://api-host.example/"))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<HeightWeightOutput>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                LogUtils.LOGE(TAG, "Error getting all the heights", e);
                                // Errors that have gone through parseHttpErrors are logged and
                                // then passed to the caller.
                                subscriber.onError(e);
                            }

                            @Override
                            public void onNext(HeightWeightOutput heightWeightOutput) {
                                LogUtils.LOGD(TAG, "Got all the heights");
                                subscriber.onNext(heightWeightOutput);
                                // The outer stream completes right after the first response.
                                subscriber.onCompleted();
                            }
                        }));
                } else {
                    // Offline path: an empty output object with no request and no error.
                    subscriber.onNext(new HeightWeightOutput());
                    subscriber.onCompleted();
                }
            }
        });
    }
}
