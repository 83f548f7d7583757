/*
 * Gives the UI access to follow-up diary records. Reads by id and by owner go through
 * CachedRepository across the local and remote repositories. The date lookup reads local data
 * only, getRemoteFollowUp reads remote data only, and each write goes to one side chosen by
 * SyncUtils.canSync.
 */
package com.dalrotra.pidgenius.viewmodel;

import android.content.Context;

import com.dalrotra.pidgenius.utils.LogUtils;
import com.dalrotra.pidgenius.utils.SyncUtils;

import io.swagger.client.model.MyFollowUpDiary;

import java.util.List;

import org.joda.time.DateTime;

import rx.Observable;

public class DiaryFollowUpViewModel extends BaseViewModel {

    private static final String TAG = LogUtils.makeLogTag(DiaryFollowUpViewModel.class);
    private Context context;
    private MyFollowUpLocalRepository localRepository;
    private MyFollowUpRemoteRepository remoteRepository;
    private CachedRepository<MyFollowUpDiary> cachedRepository;

    public DiaryFollowUpViewModel(Context context) {
        this.context = context;
        this.localRepository = new MyFollowUpLocalRepository(context);
        this.remoteRepository = new MyFollowUpRemoteRepository(context);
        this.cachedRepository = new CachedRepository<>(context);
    }


    /**
     * An owner with no local follow-ups gets the remote list instead.
     */
    public Observable<List<MyFollowUpDiary>> getAllFollowUp(String owner) {
        return cachedRepository.list(MyFollowUpDiary.class, localRepository, remoteRepository, owner);
    }

    public Observable<MyFollowUpDiary> getFollowUp(String id) {
        return cachedRepository.item(MyFollowUpDiary.class, localRepository, remoteRepository, id);
    }

    /**
     * Local lookup only, with no sync step and no remote fallback.
     */
    public Observable<MyFollowUpDiary> getFollowUp(DateTime date) {
        return localRepository.itemByDate(date);
    }

    /**
     * Reads straight from the remote repository, skipping the local copy and any pending-change
     * push.
     */
    public Observable<MyFollowUpDiary> getRemoteFollowUp(String id) { return remoteRepository.item(id); }

    /**
     * Writes only remotely when syncing is possible, and only locally otherwise.
     */
    public Observable<Boolean> addEditFollowUp(MyFollowUpDiary followUpDiary) {
        if (SyncUtils.canSync(context)) {
            return remoteRepository.addEdit(followUpDiary);
        } else {
            return localRepository.addEdit(followUpDiary);
        }
    }

    /**
     * Deletes by id on the side chosen by the same canSync check as addEditFollowUp.
     */
    public Observable<Boolean> deleteFollowUp(String id) {
        if (SyncUtils.canSync(context)) {
            return remoteRepository.delete(id);
        } else {
            return localRepository.delete(id);
        }
    }

}
