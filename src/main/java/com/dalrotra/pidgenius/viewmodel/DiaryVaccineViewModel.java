/*
 * Gives the UI vaccine diary operations as RxJava Observables, backed by a local and a remote
 * repository. Single and list reads go through a CachedRepository that is handed both repositories
 * and decides where the data comes from. Barcode download and upload go only to the remote
 * repository. Add, edit and delete pick one repository per call from SyncUtils.canSync.
 */
package com.dalrotra.pidgenius.viewmodel;

import android.content.Context;

import com.dalrotra.pidgenius.utils.LogUtils;
import com.dalrotra.pidgenius.utils.SyncUtils;

import io.swagger.client.model.MyVaccinesDiary;

import java.util.List;

import rx.Observable;

public class DiaryVaccineViewModel extends BaseViewModel {

  private static final String TAG = LogUtils.makeLogTag(DiaryVaccineViewModel.class);
  /**
   * Kept so the add/edit and delete paths can ask SyncUtils whether syncing is possible.
   */
  private Context context;
  private MyVaccineLocalRepository localRepository;
  private MyVaccineRemoteRepository remoteRepository;
  private CachedRepository<MyVaccinesDiary> cachedRepository;

  public DiaryVaccineViewModel(Context context) {
    this.context = context;
    this.localRepository = new MyVaccineLocalRepository(context);
    this.remoteRepository = new MyVaccineRemoteRepository(context);
    this.cachedRepository = new CachedRepository<>(context);
  }

  /**
   * The model class is passed along with both repositories so the cache can handle MyVaccinesDiary
   * without knowing its type.
   */
  public Observable<MyVaccinesDiary> getVaccine(String vaccineId) {
    return cachedRepository.item(MyVaccinesDiary.class, localRepository, remoteRepository,
        vaccineId);
  }

  public Observable<List<MyVaccinesDiary>> getAllVaccines(String response) {
    return cachedRepository.list(MyVaccinesDiary.class, localRepository, remoteRepository, response);
  }

  public Observable<byte[]> downloadBarcode(String patient, String barcode) {
    return remoteRepository.downloadBarcode(patient, barcode);
  }

  public Observable<Boolean> uploadBarcode(String patient, String barcode) {
    return remoteRepository.uploadBarcode(patient, barcode);
  }

  /**
   * The sync check runs when this method is called, not when the returned Observable is
   * subscribed. A change in sync state between those moments does not change which repository gets
   * the write.
   */
  public Observable<Boolean> addEditVaccine(MyVaccinesDiary vaccine) {
    if (SyncUtils.canSync(context)) {
      return remoteRepository.addEdit(vaccine);
    } else {
      return localRepository.addEdit(vaccine);
    }
  }

  /**
   * Routed the same way as addEditVaccine, so an offline delete only touches the local store.
   */
  public Observable<Boolean> deleteVaccine(final String id) {
    if (SyncUtils.canSync(context)) {
      return remoteRepository.delete(id);
    } else {
      return localRepository.delete(id);
    }
  }
}
