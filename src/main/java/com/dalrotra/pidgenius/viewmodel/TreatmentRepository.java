/*
 * Declares the treatment data operations as RxJava Observables: fetching one other treatment or
 * immunoglobulin by id, listing a profile's treatments, adding or editing each kind with a String
 * result, and deleting each kind with a Boolean result.
 */
package com.dalrotra.pidgenius.viewmodel;

import io.swagger.client.model.Immunoglobulin;
import io.swagger.client.model.OtherTreatment;
import io.swagger.client.model.Treatment;

import java.util.List;

import rx.Observable;

public interface TreatmentRepository {

	Observable<OtherTreatment> otherTreatment(final String idOtherTreatment);

	Observable<List<Treatment>> getAllTreatments(final String idProfile);

	Observable<String> addEditOtherTreatment(OtherTreatment treatment);

	Observable<Boolean> deleteOtherTreatment(final String idTreatment);

	Observable<Immunoglobulin> immunoglobulin(final String idImmunoglobulin);

	Observable<String> addEditImmunoglobulin(Immunoglobulin immunoglobulin);

	Observable<Boolean> deleteImmunoglobulin(String idTreatment);

}
