/*
 * Serves profiles from the local database through DatabaseHelper as the local ProfileRepository,
 * and offers the cache checks ProfileViewModel uses to choose between local and remote reads.
 */
package com.dalrotra.pidgenius.viewmodel;

import com.dalrotra.pidgenius.sync.DatabaseHelper;

import io.swagger.client.model.MyProfile;

import rx.Observable;
import rx.Subscriber;

import static com.dalrotra.pidgenius.utils.LogUtils.makeLogTag;

public class ProfileLocalRepository implements ProfileRepository {

    private static final String TAG = makeLogTag(ProfileLocalRepository.class);
    /**
     * 1000 * 60 * 60 * 10 milliseconds, that is 36,000,000 ms or ten hours.
     */
    private static final int EXPIRATION_TIME = 1000 * 60 * 60 * 10;

    @Override
    public Observable<MyProfile> profile(final String idProfile) {
        // The database lookup runs again on each subscription, on the subscribing thread. When no
        // row is found, the stream ends with an error and emits nothing.
        return Observable.create(new Observable.OnSubscribe<MyProfile>() {
            @Override
            public void call(Subscriber<? super MyProfile> subscriber) {
                MyProfile profile = DatabaseHelper.profile(idProfile);
                if(profile != null){
                    subscriber.onNext(profile);
                    subscriber.onCompleted();
                }else{
                    subscriber.onError(new Throwable("Profile not found in local database"));
                }
            }
        });
    }

    public boolean isCached(String cacheId) {
        return DatabaseHelper.profile(cacheId) != null;
    }

    public boolean isExpired(String cacheId) {
        // Expiry is not checked: the cache is always reported as expired
        return true;
    }
}
