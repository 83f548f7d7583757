/*
 * Gives the UI one entry point for appointment diary records. Reads go through CachedRepository,
 * which combines the local and remote appointment repositories; each write goes to only one of
 * them, chosen by SyncUtils.canSync at call time.
 */
package com.dalrotra.pidgenius.viewmodel;

import android.content.Context;

import com.dalrotra.pidgenius.utils.LogUtils;
import com.dalrotra.pidgenius.utils.SyncUtils;

import io.swagger.client.model.MyAppointmentDiary;

import java.util.List;

import rx.Observable;

public class DiaryAppointmentViewModel extends BaseViewModel {

    private static final String TAG = LogUtils.makeLogTag(DiaryAppointmentViewModel.class);
    private Context context;
    private MyAppointmentLocalRepository localRepository;
    private MyAppointmentRemoteRepository remoteRepository;
    private CachedRepository<MyAppointmentDiary> cachedRepository;

    public DiaryAppointmentViewModel(Context context) {
        this.context = context;
        this.localRepository = new MyAppointmentLocalRepository(context);
        this.remoteRepository = new MyAppointmentRemoteRepository(context);
        this.cachedRepository = new CachedRepository<>(context);
    }

    /**
     * The id is the key for the item lookup in both repositories, with the remote item used only
     * when the local one is null.
     */
    public Observable<MyAppointmentDiary> getAppointment(String id) {
        return cachedRepository.item(MyAppointmentDiary.class, localRepository, remoteRepository, id);
    }

    public Observable<List<MyAppointmentDiary>> getAllAppointments(String owner) {
        return cachedRepository.list(MyAppointmentDiary.class, localRepository, remoteRepository, owner);
    }

    /**
     * When syncing is possible the change is sent only to the remote repository; otherwise it is
     * stored only locally.
     */
    public Observable<Boolean> addEditAppointment(MyAppointmentDiary appointmentDiary) {
        if (SyncUtils.canSync(context)) {
            return remoteRepository.addEdit(appointmentDiary);
        } else {
            return localRepository.addEdit(appointmentDiary);
        }
    }

    /**
     * Uses the same routing as addEditAppointment: remote when syncing is possible, local
     * otherwise.
     */
    public Observable<Boolean> deleteAppointment(String id) {
        if (SyncUtils.canSync(context)) {
            return remoteRepository.delete(id);
        } else {
            return localRepository.delete(id);
        }
    }

}
