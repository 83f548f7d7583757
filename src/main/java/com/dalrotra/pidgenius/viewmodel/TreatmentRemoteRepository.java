/*
 * Synchronizes treatment data between the local database and the backend, with each step exposed
 * as an RxJava Observable. sync runs syncOtherTreatments on the io scheduler and turns its result
 * into a single true followed by completion. That step walks every stored treatment and, for each
 * one flagged deleted, pushes the linked immunoglobulin or other treatment through a
 * CachedRepository, one blocking call at a time. getAllTreatments fetches the profile's treatments
 * from the REST API and saves each into the database before emitting the list.
 */
package com.dalrotra.pidgenius.viewmodel;

import android.content.Context;
import android.text.TextUtils;

import com.dalrotra.pidgenius.exceptions.AppException;
import com.dalrotra.pidgenius.rest.RestClient;
import com.dalrotra.pidgenius.rest.RestServiceFactory;
import com.dalrotra.pidgenius.sync.DatabaseHelper;
import com.dalrotra.pidgenius.utils.LogUtils;
import com.dalrotra.pidgenius.utils.SyncUtils;

import io.swagger.client.api.TreatmentApi;
import io.swagger.client.model.CodeErrorEnum;
import io.swagger.client.model.IdProfile;
import io.swagger.client.model.Immunoglobulin;
import io.swagger.client.model.OtherTreatment;
import io.swagger.client.model.Treatment;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class TreatmentRemoteRepository{

	private static final String TAG = LogUtils.makeLogTag(TreatmentRemoteRepository.class);

	/**
	 * Context handed to every repository this class builds and to SyncUtils.canSync.
	 */
	private Context context;

	public TreatmentRemoteRepository(Context context) {
		this.context = context;
	}

	/**
	 * Emits true and completes once the deleted-item push has emitted its value; errors from that
	 * step pass straight through. The inner onCompleted is left empty because completion is
	 * already signalled from onNext.
	 */
	public Observable<Boolean> sync(final String idProfile) {

		return Observable.create(new Observable.OnSubscribe<Boolean>() {
			@Override
			public void call(final Subscriber<? super Boolean> subscriber) {

				syncOtherTreatments(idProfile)
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new Subscriber<Boolean>() {
							@Override
							public void onCompleted() {

							}

							@Override
							public void onError(Throwable e) {
								subscriber.onError(e);
							}

							@Override
							public void onNext(Boolean result) {
								subscriber.onNext(true);
								subscriber.onCompleted();
							}
						});

			}
		});

	}

	/**
	 * Builds fresh repositories on each subscription, then scans every treatment returned by
	 * DatabaseHelper.treatments(). A treatment with both an immunoglobulin id and an
	 * other-treatment id is handled only by the immunoglobulin branch, because the checks form an
	 * if/else-if. Errors delivered to an item's onError do not stop the loop and never reach this
	 * observable's subscriber.
	 */
	public Observable<Boolean> syncOtherTreatments(final String idProfile) {

		return Observable.create(new Observable.OnSubscribe<Boolean>() {
			@Override
			public void call(final Subscriber<? super Boolean> subscriber) {

				OtherTreatmentLocalRepository otherTreatmentLocalRepository = new OtherTreatmentLocalRepository(context);
				final OtherTreatmentRemoteRepository otherTreatmentRemoteRepository = new OtherTreatmentRemoteRepository(context);
				final CachedRepository<OtherTreatment> otherTreatmentCachedRepository = new CachedRepository<>(context);

				ImmunoglobulinLocalRepository immunoglobulinLocalRepository = new ImmunoglobulinLocalRepository(context);
				final ImmunoglobulinRemoteRepository immunoglobulinRemoteRepository = new ImmunoglobulinRemoteRepository(context);
				final CachedRepository<Immunoglobulin> immunoglobulinCachedRepository = new CachedRepository<>(context);

				// Push locally deleted treatments to the server, one at a time
				List<Treatment> treatments = DatabaseHelper.treatments();
				for (final Treatment treatment : treatments) {

					if (!TextUtils.isEmpty(treatment.getIdImmunoglobulin()) && treatment.getIsDeleted()) {

						final Immunoglobulin immunoglobulin = DatabaseHelper.immunoglobulin(treatment.getIdImmunoglobulin());
						// A deleted treatment whose immunoglobulin row is missing locally has
						// nothing to send, so it is skipped.
						if (immunoglobulin == null) {
							continue;
						}

						// toBlocking makes the loop wait for this sync to finish before moving to
						// the next treatment, so items are pushed strictly one after another on
						// the thread running the loop.
						immunoglobulinCachedRepository.sync(immunoglobulinRemoteRepository, immunoglobulin)
								.subscribeOn(Schedulers.io())
								.observeOn(AndroidSchedulers.mainThread())
								.toBlocking()
								.subscribe(new Subscriber<Immunoglobulin>() {
									@Override
									public void onCompleted() {

									}

									@Override
									public void onError(Throwable e) {

										// Already gone on the server: drop the local copy
										if (e.getClass().equals(AppException.class)) {
											AppException appException = (AppException) e;
											if (appException.getCode().equals(CodeErrorEnum.CodeEnum.TREATMENT_NOT_FOUND.toString())) {
												DatabaseHelper.deleteImmunoglobulin(immunoglobulin.getId());
												DatabaseHelper.deleteTreatment(immunoglobulin.getId());
											}
										}

									}

									@Override
									public void onNext(Immunoglobulin immunoglobulin) {

									}
								});

					} else if (!TextUtils.isEmpty(treatment.getIdOtherTreatment()) && treatment.getIsDeleted()) {

						// Same flow as the immunoglobulin branch: a missing local row is skipped,
						// and a TREATMENT_NOT_FOUND error removes the local other treatment and
						// the treatment entry stored under the same id.
						final OtherTreatment otherTreatment = DatabaseHelper.otherTreatment(treatment.getIdOtherTreatment());
						if (otherTreatment == null) {
							continue;
						}

						otherTreatmentCachedRepository.sync(otherTreatmentRemoteRepository, otherTreatment)
								.subscribeOn(Schedulers.io())
								.observeOn(AndroidSchedulers.mainThread())
								.toBlocking()
								.subscribe(new Subscriber<OtherTreatment>() {
									@Override
									public void onCompleted() {

									}

									@Override
									public void onError(Throwable e) {

										// Already gone on the server: drop the local copy
										if (e.getClass().equals(AppException.class)) {
											AppException appException = (AppException) e;
											if (appException.getCode().equals(CodeErrorEnum.CodeEnum.TREATMENT_NOT_FOUND.toString())) {
												DatabaseHelper.deleteOtherTreatment(otherTreatment.getId());
												DatabaseHelper.deleteTreatment(otherTreatment.getId());
											}
										}

									}

									@Override
									public void onNext(OtherTreatment otherTreatment) {

									}
								});

					}

				}

				// Reached after every flagged item has been attempted, whatever each outcome was.
				subscriber.onNext(true);
				subscriber.onCompleted();

			}
		});

	}

	/**
	 * Reads the profile's immunoglobulins from the local repository, then sends each one through
	 * the cached repository's sync and merges the per-item results with flatMap, so items may
	 * finish in any order. An error from any item is forwarded to the outer subscriber.
	 */
	public Observable<Boolean> syncImmunoglobulins(final String idProfile) {

		return Observable.create(new Observable.OnSubscribe<Boolean>() {
			@Override
			public void call(final Subscriber<? super Boolean> subscriber) {

				ImmunoglobulinLocalRepository immunoglobulinLocalRepository = new ImmunoglobulinLocalRepository(context);
				final ImmunoglobulinRemoteRepository immunoglobulinRemoteRepository = new ImmunoglobulinRemoteRepository(context);
				final CachedRepository<Immunoglobulin> immunoglobulinCachedRepository = new CachedRepository<>(context);

				immunoglobulinLocalRepository.list(idProfile)
						.flatMap(new Func1<List<Immunoglobulin>, Observable<Immunoglobulin>>() {
							@Override
							public Observable<Immunoglobulin> call(List<Immunoglobulin> immunoglobulins) {

								return Observable.from(immunoglobulins)
										.flatMap(new Func1<Immunoglobulin, Observable<Immunoglobulin>>() {
											@Override
											public Observable<Immunoglobulin> call(Immunoglobulin immunoglobulin) {
												return immunoglobulinCachedRepository.sync(immunoglobulinRemoteRepository, immunoglobulin);
											}
										});

							}
						})
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new Subscriber<Immunoglobulin>() {
							// Makes sure the outer subscriber gets one true and one completion,
							// whether the trigger is the first item or the end of the stream.
							private boolean emitted;

							@Override
							public void onCompleted() {
								if (!emitted) {
									emitted = true;
									subscriber.onNext(true);
									subscriber.onCompleted();
								}
							}

							@Override
							public void onError(Throwable e) {
								subscriber.onError(e);
							}

							@Override
							public void onNext(Immunoglobulin immunoglobulin) {
								// Completes on the first synced item and ignores the rest. An
								// empty list emits a value and completes when the source completes.
								if (!emitted) {
									emitted = true;
									subscriber.onNext(true);
									subscriber.onCompleted();
								}
							}
						});

			}
		});

	}

	/**
	 * Calls the API only when SyncUtils.canSync allows it; otherwise it fails at once with a "No
	 * network available" error. The request body is an IdProfile holding the given id, and the
	 * response passes through RestServiceFactory.parseHttpErrors before reaching this subscriber.
	 */
	public Observable<List<Treatment>> getAllTreatments(final String idProfile) {

		return Observable.create(new Observable.OnSubscribe<List<Treatment>>() {
			@Override
			public void call(final Subscriber<? super List<Treatment>> subscriber) {

				if (SyncUtils.canSync(context)) {

					TreatmentApi api = new RestClient("https://backend.example/").getApiClient().createService(TreatmentApi.class);
					IdProfile idProfiledTO = new IdProfile();
					idProfiledTO.setIdProfile(idProfile);

					api.getAllTreatments(idProfiledTO)
							.compose(RestServiceFactory.parseHttpErrors("https://backend.example/"))
							.subscribeOn(Schedulers.io())
							.observeOn(AndroidSchedulers.mainThread())
							.subscribe(new Subscriber<List<Treatment>>() {
								@Override
								public void onCompleted() {

								}

								@Override
								public void onError(Throwable e) {
									LogUtils.LOGE(TAG, "Error getting all the treatments", e);
									subscriber.onError(e);
								}

								@Override
								public void onNext(List<Treatment> treatments) {

									LogUtils.LOGD(TAG, "Got all the treatments");

									try {
										if (treatments != null) {

											for (Treatment treatment : treatments) {
												// Each item is stamped with the current time in
												// epoch milliseconds, stored as a decimal string.
												treatment.setLastSync(String.valueOf(System.currentTimeMillis()));
												// A treatment linked to neither an immunoglobulin
												// nor an other treatment goes through
												// saveFakeTreatment. One linked to either or both
												// uses saveTreatment.
												if (TextUtils.isEmpty(treatment.getIdImmunoglobulin()) && TextUtils.isEmpty(treatment.getIdOtherTreatment())) {
													DatabaseHelper.saveFakeTreatment(treatment);
												} else {
													DatabaseHelper.saveTreatment(treatment);
												}
											}

											subscriber.onNext(treatments);
											subscriber.onCompleted();
										} else {
											// A null body is reported as an error instead of an
											// empty list. An empty list saves nothing and is still
											// emitted.
											subscriber.onError(new Throwable("Profile not found"));
										}
									} catch (Exception e) {
										// An exception while saving ends the stream with that
										// error, and items earlier in the loop may already be
										// stored.
										subscriber.onError(e);
									}

								}
							});

				} else {
					subscriber.onError(new Throwable("No network available"));
				}

			}
		});

	}

}
