/*
 * Serves team records from the on-device store through DatabaseHelper. Each read or write is
 * wrapped in an Observable whose body runs only when subscribed, on the subscribing thread. Reads
 * fail with an error when the store returns null, while writes emit true whether or not a matching
 * team exists. Offline edits stamp lastUpdate with the current time, so the remote repository's
 * merge keeps a newer local copy over the server copy. The expiry and cache checks measure each
 * team's lastSync against a ten-hour window and short-circuit when SyncUtils.canSync is false.
 */
package com.dalrotra.pidgenius.viewmodel;

import android.content.Context;
import android.text.TextUtils;

import com.dalrotra.pidgenius.sync.DatabaseHelper;
import com.dalrotra.pidgenius.utils.LogUtils;
import com.dalrotra.pidgenius.utils.SyncUtils;

import io.swagger.client.model.BaseModel;
import io.swagger.client.model.MyTeam;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * Implements the raw Repository type, so addEdit receives a BaseModel and has to cast it.
 */
public class TeamLocalRepository implements Repository {

    private static final String TAG = LogUtils.makeLogTag(TeamLocalRepository.class);

    /**
     * Value is in milliseconds: 10 × 60 × 60 × 1000 = 36,000,000. A team last synced at 1,000
     * becomes expired once the clock passes 36,001,000; an age of exactly 36,000,000 is still
     * fresh.
     */
    private static final int EXPIRATION_TIME = 36000000; // 10 hours expiration time

    private Context context;

    public TeamLocalRepository(Context context) {
        this.context = context;
    }

    @Override
    public Observable<List<MyTeam>> list(final String idProfile) {
        return Observable.create(new Observable.OnSubscribe<List<MyTeam>>() {
            @Override
            public void call(Subscriber<? super List<MyTeam>> subscriber) {
                // Only a null result becomes an error; a non-null empty list is emitted as a
                // normal success.
                List<MyTeam> teams = DatabaseHelper.myTeams();

                if (teams != null) {
                    subscriber.onNext(teams);
                    subscriber.onCompleted();

                } else {
                    subscriber.onError(new Throwable("Teams not found in local database"));
                }
            }
        });
    }

    @Override
    public Observable<MyTeam> item(final String id) {
        return Observable.create(new Observable.OnSubscribe<MyTeam>() {
            @Override
            public void call(Subscriber<? super MyTeam> subscriber) {
                // A missing id surfaces as onError, not as a null emission.
                MyTeam myTeam = DatabaseHelper.myTeam(id);

                if (myTeam != null) {
                    subscriber.onNext(myTeam);
                    subscriber.onCompleted();

                } else {
                    subscriber.onError(new Throwable("Team not found in local database"));
                }
            }
        });
    }

    @Override
    public Observable<Boolean> addEdit(final BaseModel myTeam) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                // Callers must pass a MyTeam; any other BaseModel throws ClassCastException inside
                // the subscription. Unlike delete and setEmergencyMyTeam, lastUpdate is not
                // stamped here.
                DatabaseHelper.saveMyTeam((MyTeam) myTeam);
                subscriber.onNext(true);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<Boolean> delete(final String id) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                MyTeam myTeam = DatabaseHelper.myTeam(id);

                if (myTeam != null) {
                    // Soft delete: the record stays stored with isDeleted set. Stamping lastUpdate
                    // means a later server copy with an older lastUpdate will not overwrite this
                    // change during the remote merge.
                    myTeam.setIsDeleted(true);
                    myTeam.setLastUpdate(String.valueOf(System.currentTimeMillis()));
                    DatabaseHelper.saveMyTeam(myTeam);
                }

                // Emits true even when no team matched the id.
                subscriber.onNext(true);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Offline counterpart of the remote call: it changes the flag only in the local store and
     * stamps lastUpdate rather than lastSync.
     */
    public Observable<Boolean> setEmergencyMyTeam(final String id, final boolean flag) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                MyTeam myTeam = DatabaseHelper.myTeam(id);

                if (myTeam != null) {
                    myTeam.setIsEmergency(flag);
                    myTeam.setLastUpdate(String.valueOf(System.currentTimeMillis()));
                    DatabaseHelper.saveMyTeam(myTeam);
                }

                subscriber.onNext(true);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Returns true as soon as any stored team is stale, so one old team marks the whole list
     * expired. When canSync is false, it returns false without reading the store.
     */
    public boolean areMyTeamsExpired() {
        if (!SyncUtils.canSync(context)) {
            return false;
        }

        List<MyTeam> teams = DatabaseHelper.myTeams();

        // An empty or null store counts as expired.
        if (teams == null || teams.size() == 0) {
            return true;
        }

        long currentTime = System.currentTimeMillis();

        for (MyTeam team : teams) {
            // A team with an empty lastSync counts as expired. Otherwise lastSync must parse as a
            // decimal millisecond count, and a non-numeric value throws NumberFormatException.
            if (TextUtils.isEmpty(team.getLastSync())) {
                return true;

            } else if ((currentTime - Long.parseLong(team.getLastSync())) > EXPIRATION_TIME) {
                return true;
            }
        }

        return false;
    }

    /**
     * When canSync is false, reports true regardless of store contents; otherwise true only if at
     * least one team is stored.
     */
    public boolean areMyTeamsCached() {
        if (!SyncUtils.canSync(context)) {
            return true;
        }

        List<MyTeam> teams = DatabaseHelper.myTeams();
        return teams != null && teams.size() > 0;
    }

    /**
     * Per-item version of the expiry check; a team absent from the store counts as expired.
     */
    public boolean isMyTeamExpired(final String id) {
        if (!SyncUtils.canSync(context)) {
            return false;
        }

        MyTeam team = DatabaseHelper.myTeam(id);
        if (team == null) {
            return true;
        }

        if (TextUtils.isEmpty(team.getLastSync())) {
            return true;

        } else if ((System.currentTimeMillis() - Long.parseLong(team.getLastSync())) > EXPIRATION_TIME) {
            return true;
        }

        return false;
    }

    /**
     * When canSync is false, reports true even if the team is absent.
     */
    public boolean isMyTeamCached(final String id) {
        if (!SyncUtils.canSync(context)) {
            return true;
        }

        MyTeam team = DatabaseHelper.myTeam(id);
        return team != null;
    }
}
