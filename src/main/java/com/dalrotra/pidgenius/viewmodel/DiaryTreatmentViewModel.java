/*
 * Serves two kinds of treatment diary records, other treatments and immunoglobulin entries, each
 * with its own local repository, remote repository and CachedRepository. Reads by id or owner take
 * the cached path, date lookups use only the local repository, the getRemote methods use only the
 * remote one, and each write goes to one side chosen by SyncUtils.canSync at call time. Batch file
 * transfer is delegated to the remote immunoglobulin repository alone.
 */
package com.dalrotra.pidgenius.viewmodel;

import android.content.Context;

import com.dalrotra.pidgenius.utils.LogUtils;
import com.dalrotra.pidgenius.utils.SyncUtils;

import io.swagger.client.model.MyIGDiary;
import io.swagger.client.model.MyOtherTreatmentDiary;
import io.swagger.client.model.TypeTreatmentEnum;

import java.util.List;

import org.joda.time.DateTime;

import rx.Observable;

public class DiaryTreatmentViewModel extends BaseViewModel {

    private static final String TAG = LogUtils.makeLogTag(DiaryTreatmentViewModel.class);
    private Context context;
    private MyOtherTreatmentLocalRepository otherTreatmentLocalRepository;
    private MyOtherTreatmentRemoteRepository otherTreatmentRemoteRepository;
    private MyImmunoglobulinLocalRepository immunoglobulinLocalRepository;
    private MyImmunoglobulinRemoteRepository immunoglobulinRemoteRepository;
    private CachedRepository<MyOtherTreatmentDiary> otherTreatmentCachedRepository;
    private CachedRepository<MyIGDiary> immunoglobulinCachedRepository;

    public DiaryTreatmentViewModel(Context context) {
        this.context = context;
        this.otherTreatmentLocalRepository = new MyOtherTreatmentLocalRepository(context);
        this.otherTreatmentRemoteRepository = new MyOtherTreatmentRemoteRepository(context);
        this.immunoglobulinLocalRepository = new MyImmunoglobulinLocalRepository(context);
        this.immunoglobulinRemoteRepository = new MyImmunoglobulinRemoteRepository(context);
        // Two separate CachedRepository instances keep the other-treatment and immunoglobulin
        // element types apart; neither instance stores records between calls.
        this.otherTreatmentCachedRepository = new CachedRepository(context);
        this.immunoglobulinCachedRepository = new CachedRepository(context);
    }

    public Observable<MyOtherTreatmentDiary> getOtherTreatment(String id) {
        return otherTreatmentCachedRepository.item(MyOtherTreatmentDiary.class, otherTreatmentLocalRepository, otherTreatmentRemoteRepository, id);
    }

    /**
     * Matches on both date and treatment type, reading the local repository only.
     */
    public Observable<MyOtherTreatmentDiary> getOtherTreatment(DateTime date, TypeTreatmentEnum treatment) {
        return otherTreatmentLocalRepository.itemByDate(date, treatment);
    }

    /**
     * A remote read that skips the local copy and the pending-change push.
     */
    public Observable<MyOtherTreatmentDiary> getRemoteOtherTreatment(String id) { return otherTreatmentRemoteRepository.item(id); }

    /**
     * An empty local list for the owner falls back to the remote list.
     */
    public Observable<List<MyOtherTreatmentDiary>> getAllOtherTreatment(String owner) { return otherTreatmentCachedRepository.list(MyOtherTreatmentDiary.class, otherTreatmentLocalRepository, otherTreatmentRemoteRepository, owner); }

    /**
     * Writes remotely when syncing is possible and locally otherwise, never to both.
     */
    public Observable<Boolean> addEditOtherTreatment(MyOtherTreatmentDiary treatmentDiary) {
        if (SyncUtils.canSync(context)) {
            return otherTreatmentRemoteRepository.addEdit(treatmentDiary);
        } else {
            return otherTreatmentLocalRepository.addEdit(treatmentDiary);
        }
    }

    public Observable<Boolean> deleteOtherTreatment(String id) {
        if (SyncUtils.canSync(context)) {
            return otherTreatmentRemoteRepository.delete(id);
        } else {
            return otherTreatmentLocalRepository.delete(id);
        }
    }

    /**
     * A cached read: the local item is synced first, and the remote item is used only when the
     * local side yields null.
     */
    public Observable<MyIGDiary> getImmunoglobulin(String id) {
        return immunoglobulinCachedRepository.item(MyIGDiary.class, immunoglobulinLocalRepository, immunoglobulinRemoteRepository, id);
    }

    /**
     * A date-only local lookup; unlike getOtherTreatment, it takes no treatment type.
     */
    public Observable<MyIGDiary> getImmunoglobulin(DateTime date) {
        return immunoglobulinLocalRepository.itemByDate(date);
    }

    public Observable<List<MyIGDiary>> getAllImmunoglobulines(String owner) {
        return immunoglobulinCachedRepository.list(MyIGDiary.class, immunoglobulinLocalRepository, immunoglobulinRemoteRepository, owner);
    }

    public Observable<MyIGDiary> getRemoteImmunoglobulin(String id) { return immunoglobulinRemoteRepository.item(id); }

    /**
     * Uses the same canSync routing as addEditOtherTreatment, against the immunoglobulin
     * repositories.
     */
    public Observable<Boolean> addEditImmunoglobulin(MyIGDiary igDiary) {
        if (SyncUtils.canSync(context)) {
            return immunoglobulinRemoteRepository.addEdit(igDiary);
        } else {
            return immunoglobulinLocalRepository.addEdit(igDiary);
        }
    }

    /**
     * Deletes by id remotely when syncing is possible, locally otherwise.
     */
    public Observable<Boolean> deleteImmunoglobulin(String id) {
        if (SyncUtils.canSync(context)) {
            return immunoglobulinRemoteRepository.delete(id);
        } else {
            return immunoglobulinLocalRepository.delete(id);
        }
    }

    /**
     * No canSync check is made here; the id and filepath go straight to the remote repository.
     */
    public Observable<byte[]> downloadBatch(String id, String filepath) {
        return  immunoglobulinRemoteRepository.downloadBatch(id, filepath);
    }

    /**
     * Uploads also go only to the remote repository, with no local fallback in this class.
     */
    public Observable<Boolean> uploadBatch(String id, String filepath) {
        return  immunoglobulinRemoteRepository.uploadBatch(id, filepath);
    }

}
