/*
 * Gives callers one entry point for treatment data, choosing on each call between local and remote
 * repositories according to SyncUtils.canSync. Single-item reads go through a CachedRepository
 * that is handed both the local and the remote repository. Listing a profile's treatments first
 * runs the remote sync and then fetches the list. All repositories are created once in the
 * constructor from the same Context and kept for the life of the view model.
 */
package com.dalrotra.pidgenius.viewmodel;

import android.content.Context;

import com.dalrotra.pidgenius.utils.LogUtils;
import com.dalrotra.pidgenius.utils.SyncUtils;

import io.swagger.client.model.Immunoglobulin;
import io.swagger.client.model.OtherTreatment;
import io.swagger.client.model.Treatment;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class TreatmentViewModel extends BaseViewModel {

	private static final String TAG = LogUtils.makeLogTag(TreatmentViewModel.class);

	private Context context;
	private TreatmentLocalRepository treatmentLocalRepository;
	private TreatmentRemoteRepository treatmentRemoteRepository;
	private OtherTreatmentLocalRepository otherTreatmentLocalRepository;
	private OtherTreatmentRemoteRepository otherTreatmentRemoteRepository;
	private ImmunoglobulinLocalRepository immunoglobulinLocalRepository;
	private ImmunoglobulinRemoteRepository immunoglobulinRemoteRepository;
	private CachedRepository<OtherTreatment> otherTreatmentCachedRepository;
	private CachedRepository<Immunoglobulin> immunoglobulinCachedRepository;

	public TreatmentViewModel(Context context) {
		this.context = context;
		this.treatmentLocalRepository = new TreatmentLocalRepository(context);
		this.treatmentRemoteRepository = new TreatmentRemoteRepository(context);
		this.otherTreatmentLocalRepository = new OtherTreatmentLocalRepository(context);
		this.otherTreatmentRemoteRepository = new OtherTreatmentRemoteRepository(context);
		this.immunoglobulinLocalRepository = new ImmunoglobulinLocalRepository(context);
		this.immunoglobulinRemoteRepository = new ImmunoglobulinRemoteRepository(context);
		this.otherTreatmentCachedRepository = new CachedRepository<>(context);
		this.immunoglobulinCachedRepository = new CachedRepository<>(context);
	}

	public Observable<OtherTreatment> getOtherTreatment(String idOtherTreatment) {
		return otherTreatmentCachedRepository.item(OtherTreatment.class, otherTreatmentLocalRepository, otherTreatmentRemoteRepository, idOtherTreatment);
	}

	/**
	 * The connectivity check runs when this method is called, not when the returned observable is
	 * subscribed, so a stream built offline stays local even if the network comes back before
	 * subscription.
	 */
	public Observable<List<Treatment>> getAllTreatments(final String idProfile) {

		if (!SyncUtils.canSync(context)) {
			return treatmentLocalRepository.getAllTreatments(idProfile);
		}

		return treatmentRemoteRepository.sync(idProfile)
				.flatMap(new Func1<Boolean, Observable<List<Treatment>>>() {
					// The Boolean from sync is not read. The remote fetch starts only after sync
					// emits, and a sync error ends the stream without any fetch.
					@Override
					public Observable<List<Treatment>> call(Boolean expenses) {
						return treatmentRemoteRepository.getAllTreatments(idProfile);
					}
				});

	}

	/**
	 * Online edits go only to the remote repository and offline ones only to the local repository.
	 * As in getAllTreatments, the choice is fixed at call time.
	 */
	public Observable<Boolean> addEditOtherTreatment(OtherTreatment treatment) {

		if (SyncUtils.canSync(context)) {
			return otherTreatmentRemoteRepository.addEdit(treatment);
		}

		return otherTreatmentLocalRepository.addEdit(treatment);

	}

	/**
	 * Makes the same call-time choice as the add/edit methods: the remote delete when a sync is
	 * possible, otherwise the local one.
	 */
	public Observable<Boolean> deleteOtherTreatment(String idOtherTreatment) {

		if (SyncUtils.canSync(context)) {
			return otherTreatmentRemoteRepository.delete(idOtherTreatment);
		}

		return otherTreatmentLocalRepository.delete(idOtherTreatment);

	}

	public Observable<Immunoglobulin> getImmunoglobulin(String idImmunoglobulin) {
		return immunoglobulinCachedRepository.item(Immunoglobulin.class, immunoglobulinLocalRepository, immunoglobulinRemoteRepository, idImmunoglobulin);
	}

	public Observable<Boolean> addEditImmunoglobulin(Immunoglobulin immunoglobulin) {

		if (SyncUtils.canSync(context)) {
			return immunoglobulinRemoteRepository.addEdit(immunoglobulin);
		}

		return immunoglobulinLocalRepository.addEdit(immunoglobulin);

	}

	/**
	 * Mirrors deleteOtherTreatment for immunoglobulins: remote when online, local otherwise.
	 */
	public Observable<Boolean> deleteImmunoglobulin(String idImmunoglobulin) {

		if (SyncUtils.canSync(context)) {
			return immunoglobulinRemoteRepository.delete(idImmunoglobulin);
		}

		return immunoglobulinLocalRepository.delete(idImmunoglobulin);

	}

}
