/*
 * Gives callers one entry point for team data. Reads are delegated to CachedRepository together
 * with both team repositories. Each write picks the remote or local repository by checking
 * SyncUtils.canSync at the moment the method is called.
 */
package com.dalrotra.pidgenius.viewmodel;

import android.content.Context;

import com.dalrotra.pidgenius.utils.LogUtils;
import com.dalrotra.pidgenius.utils.SyncUtils;

import io.swagger.client.model.MyTeam;

import java.util.List;

import rx.Observable;

public class TeamViewModel extends BaseViewModel {

    private static final String TAG = LogUtils.makeLogTag(TeamViewModel.class);

    private Context context;

    private TeamLocalRepository teamLocalRepository;
    private TeamRemoteRepository teamRemoteRepository;
    /**
     * Typed to MyTeam and given MyTeam.class on every read call.
     */
    private CachedRepository<MyTeam> cachedRepository;

    public TeamViewModel(Context context) {
        this.context = context;
        teamLocalRepository = new TeamLocalRepository(context);
        teamRemoteRepository = new TeamRemoteRepository(context);
        cachedRepository = new CachedRepository<MyTeam>(context);
    }

    public Observable<List<MyTeam>> getAllMyTeam(String idProfile) {
        return cachedRepository.list(MyTeam.class, teamLocalRepository, teamRemoteRepository, idProfile);
    }

    public Observable<MyTeam> getMyTeam(String id) {
        return cachedRepository.item(MyTeam.class, teamLocalRepository, teamRemoteRepository, id);
    }

    public Observable<Boolean> addEditMyTeam(MyTeam myTeam) {
        // The check runs when the Observable is built, and the chosen repository checks canSync
        // again on subscription. If sync becomes unavailable in between, remote addEdit and delete
        // emit false, and remote setEmergencyMyTeam errors.
        if (SyncUtils.canSync(context)) {
            return teamRemoteRepository.addEdit(myTeam);
        } else {
            return teamLocalRepository.addEdit(myTeam);
        }
    }

    public Observable<Boolean> deleteMyTeam(String id) {
        if (SyncUtils.canSync(context)) {
            return teamRemoteRepository.delete(id);
        } else {
            return teamLocalRepository.delete(id);
        }
    }

    public Observable<Boolean> setEmergencyMyTeam(String id, boolean flag) {
        if (SyncUtils.canSync(context)) {
            return teamRemoteRepository.setEmergencyMyTeam(id, flag);
        } else {
            return teamLocalRepository.setEmergencyMyTeam(id, flag);
        }
    }
}
