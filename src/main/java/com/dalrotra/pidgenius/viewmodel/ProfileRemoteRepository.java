/*
 * Fetches a profile from the REST user API, stores it in the local database and emits it, acting
 * as the network ProfileRepository. Each subscription checks connectivity with SyncUtils, builds
 * its own RestClient and UserApi, runs the request on the io scheduler and handles the reply on
 * the Android main thread. The profile is saved there before it is passed on.
 */
package com.dalrotra.pidgenius.viewmodel;

import android.content.Context;

import com.dalrotra.pidgenius.rest.RestClient;
import com.dalrotra.pidgenius.rest.RestServiceFactory;
import com.dalrotra.pidgenius.sync.DatabaseHelper;
import com.dalrotra.pidgenius.utils.SyncUtils;

import io.swagger.client.api.UserApi;
import io.swagger.client.model.IdProfile;
import io.swagger.client.model.MyProfile;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import static com.dalrotra.pidgenius.utils.LogUtils.LOGD;
import static com.dalrotra.pidgenius.utils.LogUtils.makeLogTag;

public class ProfileRemoteRepository implements ProfileRepository {

    private static final String TAG = makeLogTag(ProfileRemoteRepository.class);

    private Context context;

    public ProfileRemoteRepository(Context context){
        this.context = context;
    }

    @Override
    public Observable<MyProfile> profile(final String idProfile) {
        return Observable.create(new Observable.OnSubscribe<MyProfile>() {
            @Override
            public void call(final Subscriber<? super MyProfile> subscriber) {

                // Without a network the stream fails at once with "No network available", and no
                // request is made.
                if(SyncUtils.canSync(context)){

                    final RestClient restClient = new RestClient("https://api.example/");
                    final UserApi userApi = restClient.getApiClient().createService(UserApi.class);
                    // The request's subscription is added to the outer subscriber, so
                    // unsubscribing from the returned Observable also cancels the request.
                    subscriber.add(userApi.getMyProfile(new IdProfile().idProfile(idProfile))
                            .compose(RestServiceFactory.<MyProfile>parseHttpErrors("https://api.example/"))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<MyProfile>() {
                                @Override
                                public void onCompleted() {}

                                @Override
                                public void onError(Throwable e) {
                                    subscriber.onError(e);
                                }

                                @Override
                                public void onNext(MyProfile profile) {

                                    LOGD(TAG,profile.toString());

                                    // The database write comes before onNext, so the profile is
                                    // already stored locally when callers receive it. If saving
                                    // fails, onError is sent instead of the profile.
                                    try {

                                        if(profile != null){
                                            DatabaseHelper.saveProfile(profile);
                                            subscriber.onNext(profile);
                                            subscriber.onCompleted();
                                        }else{
                                            subscriber.onError(new Throwable("Profile not found"));
                                        }

                                    } catch (Exception e) {
                                        subscriber.onError(e);
                                    }
                                }
                            }));

                }else{
                    subscriber.onError(new Throwable("No network available"));
                }
            }
        });
    }
}
